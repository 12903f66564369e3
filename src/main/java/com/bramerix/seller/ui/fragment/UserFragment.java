/*
 * Shows the logged-in user's avatar and nickname plus the app version name, and wires rows that
 * open the settings, feedback and about screens or start an update check. The header is redrawn on
 * two main-thread events, UploadAvatarEvent and UpdateUserInfoEvent, and after the user-info
 * screen returns RESULT_OK. The updater's finish receiver is registered in onActivityCreated and
 * unregistered in onDestroy, so the two calls stay paired.
 */
package com.bramerix.seller.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.libs.bramerix.HostSpecAdapter;
import com.bramerix.libs.bramerix.BramerixUpdater;
import com.bramerix.seller.R;
import com.bramerix.seller.ui.AboutActivity;
import com.bramerix.seller.ui.FeedbackActivity;
import com.bramerix.seller.ui.SystemSettingActivity;
import com.bramerix.seller.ui.UserInfoActivity;
import com.bramerix.seller.ui.base.BaseFragment;
import com.bramerix.seller.utils.Utils;
import com.bramerix.service.Config;
import com.bramerix.service.jobs.events.UpdateUserInfoEvent;
import com.bramerix.service.jobs.events.UploadAvatarEvent;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.SystemUtils;
import com.squareup.picasso.Picasso;

public class UserFragment extends BaseFragment {

    /**
     * Assigned only in showUser, and reused by the avatar-upload handler.
     */
    private ImageView avatarView;

    private BramerixUpdater updater;

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_user, container, false);
    }

    @Override
    public void onDestroy() {
        // Unregisters only when onActivityCreated actually created an updater.
        if (updater != null) {
            updater.unregisterFinishReceiver();
        }

        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updater = new BramerixUpdater(getActivity(), new HostSpecAdapter());
        updater.registerFinishReceiver();
        ((TextView)findView(R.id.tv_version)).setText(SystemUtils.getVersionName(getActivity()));
        // With no stored user, the header stays as inflated and its row gets no click listener.
        if (preferences.getUser() != null) {
            showUser(preferences.getUser());
        }

        findView(R.id.rl_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),SystemSettingActivity.class);
                startActivity(intent);
            }
        });

        findView(R.id.rl_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              updater.checkUpdate();
            }
        });

        findView(R.id.rl_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),FeedbackActivity.class);
                startActivity(intent);
            }
        });

        findView(R.id.rl_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),AboutActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Loads the avatar at a resized 200 size, showing a placeholder while it loads and the
     * fallback image on error, then sets the nickname and binds the row to UserInfoActivity with
     * request 1003, which onActivityResult checks.
     */
    private void showUser(User user) {
        avatarView = (ImageView) findView(R.id.iv_avatar);
        Picasso.with(getActivity()).load(Utils.getResizedUrl(user.getHeadUrl(), 200))
            .placeholder(Config.placeholderImage)
            .error(Config.fallbackImage)
            .into(avatarView,null);
        ((TextView)findView(R.id.tv_nick)).setText(user.getCustomerDisplayName());

        findView(R.id.rl_user_face_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),UserInfoActivity.class);
                startActivityForResult(intent, 1003);
            }
        });
    }

    /**
     * Only status 1 is handled: the stored user is replaced and only the avatar is reloaded, into
     * the view found by the last showUser call.
     */
    public void onEventMainThread(UploadAvatarEvent event) {
        if (event.status == 1) {
            preferences.setUser(event.user);
            User user = event.user;
            Picasso.with(getActivity()).load(Utils.getResizedUrl(user.getHeadUrl(), 200))
                .placeholder(Config.placeholderImage)
                .error(Config.fallbackImage)
                .into(avatarView,null);
        }
    }

    /**
     * On status 1, the user is stored and the full header is redrawn, including the row's click
     * listener.
     */
    public void onEventMainThread(UpdateUserInfoEvent event) {
        if (event.status == 1) {
            preferences.setUser(event.user);
            showUser(event.user);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Redraws from the user held in preferences rather than from the returned Intent.
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            showUser(preferences.getUser());
        }
    }
}
