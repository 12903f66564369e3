/*
 * Lets the seller toggle notification and recommendation switches, and sends the states of all
 * five in one UpdateSettingJob whenever one of them changes. While a request is pending, every
 * switch is disabled and the changed one is kept in pendingSwitch. The UpdateUserInfoEvent handler
 * then re-enables them and either stores the returned user or flips the pending switch back.
 * Toggling auto-recommend for a user whose business profile is incomplete opens a confirm dialog
 * instead. From there ShopTagSelectActivity is started with request code 2, and a RESULT_OK checks
 * the switch again.
 */
package com.bramerix.seller.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.kyleduo.switchbutton.SwitchButton;
import com.bramerix.common.views.R;
import com.bramerix.seller.jobs.UpdateSettingJob;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.service.jobs.events.UpdateUserInfoEvent;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.service.utils.SystemUtils;

public class MessageSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private SwitchButton pushClothFavoriteSwitch;
    private SwitchButton pushSellerFavoriteSwitch;
    private SwitchButton clothUserViewSwitch;
    private SwitchButton buyRecommendSwitch;
    private SwitchButton autoRecommendSwitch;
    /**
     * The switch whose change is waiting for the server's answer; it is reverted if the update
     * fails.
     */
    private SwitchButton pendingSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting);

        pushClothFavoriteSwitch = (SwitchButton) findViewById(R.id.push_cloth_favorite);
        pushClothFavoriteSwitch.setOnCheckedChangeListener(this);

        pushSellerFavoriteSwitch = (SwitchButton) findViewById(R.id.push_seller_favorite);
        pushSellerFavoriteSwitch.setOnCheckedChangeListener(this);

        clothUserViewSwitch = (SwitchButton) findViewById(R.id.cloth_user_view);
        clothUserViewSwitch.setOnCheckedChangeListener(this);

        buyRecommendSwitch = (SwitchButton) findViewById(R.id.buy_recommend);
        buyRecommendSwitch.setOnCheckedChangeListener(this);

        autoRecommendSwitch = (SwitchButton) findViewById(R.id.auto_recommend);
        autoRecommendSwitch.setOnCheckedChangeListener(this);

        if(preferences.getUser() != null){
            User user = preferences.getUser();
            // setCheckedNoEvent keeps the initial state from firing onCheckedChanged and sending
            // an update. A switch is on only when the getter's value prints as "1".
            pushClothFavoriteSwitch.setCheckedNoEvent(TextUtils.equals("1", String.valueOf(user.getPushClothFavorite())));
            pushSellerFavoriteSwitch.setCheckedNoEvent(TextUtils.equals("1", String.valueOf(user.getPushSellerFavorite())));

            // An incomplete business profile forces auto-recommend to show as off.
            if(!user.isCompleteBusiness()){
                autoRecommendSwitch.setCheckedNoEvent(false);
            }
        }
    }

    /**
     * Confirm dialog for auto-recommend. It is held in a field so the button listeners and
     * onActivityResult can dismiss it.
     */
    Dialog dialog;

    public void onEventMainThread(UpdateUserInfoEvent event) {
        // Handles only events tagged with this class's simple name, compared without regard to
        // case.
        if (getClass().getSimpleName().equalsIgnoreCase(event.info)) {
            pushClothFavoriteSwitch.setEnabled(true);
            pushSellerFavoriteSwitch.setEnabled(true);
            clothUserViewSwitch.setEnabled(true);
            buyRecommendSwitch.setEnabled(true);
            autoRecommendSwitch.setEnabled(true);

            if (event.status == 1) {
                preferences.setUser(event.user);
            } else {
                if (pendingSwitch != null) {
                    // Reverts only what the switch shows, using setCheckedNoEvent, so the rollback
                    // does not send another update.
                    pendingSwitch.setCheckedNoEvent(!pendingSwitch.isChecked());
                }
                toastManager.showToast(event.message);
            }
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The test ignores b, so while the profile is incomplete both turning auto-recommend on
        // and turning it off open the dialog.
        if (compoundButton.getId() == R.id.auto_recommend && preferences.getUser() != null
                && !preferences.getUser().isCompleteBusiness()) {
            dialog = new Dialog(this, R.style.dialog);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_confirm_auto_subscribe);
            dialog.findViewById(R.id.cancel).setOnClickListener(new DismissDialogListener(this));
            dialog.findViewById(R.id.ok).setOnClickListener(new SelectShopTagsListener(this));

            Point screenSize = SystemUtils.getScreenSize(MessageSettingActivity.this);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // For example, a 1080px-wide screen at density 3 gives 1080 - 120 = 960px.
            params.width = screenSize.x - MeasureUtils.dpToPx(MessageSettingActivity.this, 40);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params);
            dialog.show();
            // SwitchButton 2.1.0 calls this after the change: auto-recommend stays off until tags are chosen
            autoRecommendSwitch.setCheckedNoEvent(!b);
        } else {
            // Reads every switch after the change, so the just-toggled one already holds its new
            // value. The order must match the setters below.
            int[] values = new int[]{
                    pushClothFavoriteSwitch.isChecked() ? 1 : 0,
                    pushSellerFavoriteSwitch.isChecked() ? 1 : 0,
                    clothUserViewSwitch.isChecked() ? 1 : 0,
                    buyRecommendSwitch.isChecked() ? 1 : 0,
                    autoRecommendSwitch.isChecked() ? 1 : 0
            };

            // The cast holds because this listener is registered only on SwitchButtons.
            pendingSwitch = (SwitchButton) compoundButton;
            // All switches stay disabled until the matching UpdateUserInfoEvent re-enables them,
            // so a second change cannot be sent while one is pending.
            pushClothFavoriteSwitch.setEnabled(false);
            pushSellerFavoriteSwitch.setEnabled(false);
            clothUserViewSwitch.setEnabled(false);
            buyRecommendSwitch.setEnabled(false);
            autoRecommendSwitch.setEnabled(false);

            UpdateSettingJob job = new UpdateSettingJob();
            job.setActivityName(getClass().getSimpleName());
            job.setClothFavorite(values[0]);
            job.setUserFavorite(values[1]);
            job.setClothUserView(values[2]);
            job.setBuyRecommend(values[3]);
            job.setAutoRecommend(values[4]);
            jobManager.addJobInBackground(job);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 is the one used by SelectShopTagsListener. setChecked fires onCheckedChanged,
        // which checks isCompleteBusiness again before any update is sent.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (dialog != null) {
                dialog.dismiss();
                autoRecommendSwitch.setChecked(true);
            }
        }
    }

    /**
     * Only closes the dialog; the switch was already reset when the dialog opened.
     */
    static class DismissDialogListener implements View.OnClickListener {
        final MessageSettingActivity activity;


        DismissDialogListener(MessageSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.dialog.dismiss();
        }
    }

    static class SelectShopTagsListener implements View.OnClickListener {
        final MessageSettingActivity activity;


        SelectShopTagsListener(MessageSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(activity, ShopTagSelectActivity.class);
            // Starts tag selection with saving enabled, under request code 2, which
            // onActivityResult waits for.
            intent.putExtra("extra_enable_save", true);
            activity.startActivityForResult(intent, 2);
        }
    }

}
