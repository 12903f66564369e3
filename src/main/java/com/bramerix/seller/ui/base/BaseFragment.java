/*
 * Base for fragments. On attach it takes the shared job manager and toast manager from App and
 * makes its own Preferences, validator and session id. It listens on the default EventBus from
 * onCreate to onDestroy, and leaves ServerEvent handling to subclasses.
 */
package com.bramerix.seller.ui.base;

import android.content.Context;
import android.os.Bundle;

import com.path.android.jobqueue.JobManager;
import com.bramerix.seller.App;
import com.bramerix.seller.utils.ToastManager;
import com.bramerix.service.jobs.events.ServerEvent;
import com.bramerix.service.preferences.Preferences;
import com.bramerix.service.utils.FuckValid;
import com.bramerix.ui.fragment.StateFragment;

import de.greenrobot.event.EventBus;

import java.util.UUID;

/**
 * 封装JobManager
 */
public abstract class BaseFragment extends StateFragment {
    public JobManager jobManager;
    public Preferences preferences;
    protected FuckValid validator;
    protected ToastManager toastManager;
    protected String sessionId;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        preferences = new Preferences(activity);
        // A new id on each attach, so a fragment that is attached again gets a different one.
        sessionId = UUID.randomUUID().toString();
        jobManager = App.getInstance().jobManager;
        toastManager = App.getInstance().toastManager;
        validator = new FuckValid(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            try {
                // A failure to unregister is only logged, so super.onDestroy still runs.
                EventBus.getDefault().unregister(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onDestroy();
    }

    /**
     * Empty default that subclasses override to react to server events; it also gives EventBus an
     * event method to find when the fragment registers.
     */
    public void onEventMainThread(ServerEvent event) {
    }

}
