package com.bramerix.seller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerix.service.pojo.Tag;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers for the screens' tests: running the main looper while the app's job threads
 * work, as Android would, finding what a screen shows or starts, and what other screens or the
 * device hand a screen (picked tags, a picture).
 */
public final class Screens {
    /** The screens start() made. */
    private static final List<ActivityController<? extends Activity>> made = new ArrayList<>();

    private Screens() {
    }

    /**
     * Runs the main looper, its clock going with the real one, until the condition holds or 10 s
     * pass; returns the last check.
     */
    public static boolean until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return condition.call();
    }

    /** The SMS code the stub server sent to a phone, read through its test aid. */
    public static String smsCode(ServerSetting setting, String phone) throws Exception {
        URL url = new URL("http://127.0.0.1:" + setting.server.getPort() + "/test/sms-code?phone=" + phone);
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject().get("obj").getAsString();
        }
    }

    /** The MD5 hex the app sends for a password. */
    public static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The fragment of a type the activity holds, or null. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The shown view in a tree whose text is the given one, or null. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the middle of a view as a finger would: once the pending layout is done, scrolls it into
     * sight, then touches its window at that point, so the touch reaches whatever is drawn there (a
     * view of no size gets none).
     */
    public static void tap(View view) {
        ShadowLooper.idleMainLooper();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Creates a screen from its intent, as Android would; close() ends it. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        made.add(controller);
        return controller.get();
    }

    /** Ends the screens start() made, as leaving them would; after each test: EventBus outlives a test. */
    public static void close() {
        for (ActivityController<? extends Activity> controller : made) {
            controller.pause().stop().destroy();
        }
        made.clear();
    }

    /** Waits for the activity to start another and creates that one from its intent. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = nextStarted(from);
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** The next activity the given one starts, waiting for the app's jobs; null when none. */
    public static Intent nextStarted(Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Picked tags as the tag picker nests them in its result: group, category, kind, value. */
    public static ArrayList<Tag> pickedTags(String group, String category, String kind, String value) {
        Tag leaf = tag(value, null);
        Tag kindTag = tag(kind, leaf);
        Tag categoryTag = tag(category, kindTag);
        categoryTag.name = group;
        ArrayList<Tag> list = new ArrayList<>();
        list.add(tag(group, categoryTag));
        return list;
    }

    private static Tag tag(String id, Tag child) {
        Tag tag = new Tag();
        tag.id = id;
        tag.name = id;
        if (child != null) {
            tag.value = new ArrayList<>();
            tag.value.add(child);
        }
        return tag;
    }

    /** A picture file on the device, as the image selector returns it. */
    public static String image(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }
}
