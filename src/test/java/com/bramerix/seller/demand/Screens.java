package com.bramerix.seller.demand;

import android.app.Activity;
import android.content.Intent;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Starts screens as Android would and destroys them when the test ends: Robolectric keeps the
 * event bus between tests, so a screen left alive would still answer the next test's events.
 */
public class Screens extends ExternalResource {
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    public <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        return controller.setup().get();
    }

    @Override
    protected void after() {
        Collections.reverse(started);
        for (ActivityController<? extends Activity> controller : started) {
            controller.pause().stop().destroy();
        }
    }
}
