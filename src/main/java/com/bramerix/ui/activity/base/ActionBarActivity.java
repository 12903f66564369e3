/*
 * Base activity that wraps every screen in a shared layout holding a title bar, a state container
 * with loading and error overlays, and a container frame. onCreate builds that layout, creates the
 * ActionBar with the manifest label as its title, and installs the layout as the window content.
 * After that, the overridden setContentView(int) adds a subclass layout inside the state
 * container's content view, and findViewById searches only that content, so subclasses must call
 * super.onCreate before using either. The show and hide methods switch the overlays above the
 * content. requestPermission and setStatusBarColor2 are standalone helpers.
 */
package com.bramerix.ui.activity.base;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bramerix.ui.R;
import com.bramerix.ui.view.ContainerFrame;
import com.bramerix.ui.view.StateContainerView;

public class ActionBarActivity extends AppCompatActivity {

    public ActionBar actionBar;
    private LayoutInflater layoutInflater;
    protected ContainerFrame containerFrame;
    protected StateContainerView stateContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before any content is set on the window, so it comes before the
        // setContentView call below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.activity_base, null, false);
        stateContainer = (StateContainerView) view.findViewById(R.id.base_content);
        containerFrame = (ContainerFrame) view.findViewById(R.id.sys_container);

        if (actionBar == null) {
            actionBar = new ActionBar(view.findViewById(R.id.actionbar), this);
            PackageManager pm = this.getPackageManager();
            ComponentName comp = new ComponentName(this, getClass());
            try {
                // GET_META_DATA loads the activity's manifest entry. A labelRes of 0 means there
                // is no label, so the title is left unset.
                ActivityInfo activityInfo = pm.getActivityInfo(comp, PackageManager.GET_META_DATA);
                if (activityInfo != null && activityInfo.labelRes != 0) {
                    actionBar.setTitle(getString(activityInfo.labelRes));
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // This is the View overload, which is not overridden, so the base layout becomes the
        // window content instead of being nested inside itself.
        this.setContentView(view);
    }

    /**
     * The placeholder must be visible for either overlay to show, and the error view is hidden so
     * only the loading view appears.
     */
    public final void showLoading() {
        if (stateContainer.placeHolder.getVisibility() != View.VISIBLE) {
            stateContainer.placeHolder.setVisibility(View.VISIBLE);
        }
        if (stateContainer.errorView.getVisibility() != View.GONE) {
            stateContainer.errorView.setVisibility(View.GONE);
        }
        stateContainer.loadingView.setVisibility(View.VISIBLE);
        ((TextView) stateContainer.loadingView.findViewById(R.id.loading_text)).setText("正在加载…");
    }

    /**
     * Hiding the placeholder as well leaves only the content visible.
     */
    public final void hideStates() {
        if (stateContainer.loadingView.getVisibility() != View.GONE) {
            stateContainer.loadingView.setVisibility(View.GONE);
        }
        if (stateContainer.errorView.getVisibility() != View.GONE) {
            stateContainer.errorView.setVisibility(View.GONE);
        }
        stateContainer.placeHolder.setVisibility(View.GONE);
    }

    public final void showError(View.OnClickListener listener) {
        if (stateContainer.placeHolder.getVisibility() != View.VISIBLE) {
            stateContainer.placeHolder.setVisibility(View.VISIBLE);
        }
        stateContainer.loadingView.setVisibility(View.GONE);
        stateContainer.errorView.setVisibility(View.VISIBLE);
        ((TextView) stateContainer.errorView.findViewById(R.id.error_text)).setText("哎呀, 网络加载失败");
        ((Button) stateContainer.errorView.findViewById(R.id.error_retry)).setOnClickListener(listener);
    }

    /**
     * Views in the title bar or the overlays cannot be found here, only views inside the content
     * view.
     */
    @Override
    public View findViewById(int id) {
        return stateContainer.getContentView().findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        View view = layoutInflater.inflate(layoutResID, null, false);
        stateContainer.getContentView().addView(view);
    }

    public final void requestPermission(final String permission, String reason, final int requestCode) {
        String[] permissions = {permission};
        final ActionBarActivity activity = this;
        // Should we show an explanation?
        boolean shouldShowRequestPermissionRationale = false;
        // The loop covers the single requested permission. One positive rationale result is enough
        // to show the explanation.
        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                shouldShowRequestPermissionRationale = true;
                break;
            }
        }
        // The dialog has only a positive button, so dismissing it makes no request. Results reach
        // this activity's onRequestPermissionsResult with requestCode.
        if (shouldShowRequestPermissionRationale) {
            new AlertDialog.Builder(this)
                    .setMessage(reason)
                    .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                        }
                    })
                    .show();
        } else {
            // No explanation needed, we can request the permission.
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * From Lollipop the window colours the real status bar. On KitKat the container frame's status
     * bar view is painted instead. Older versions are left unchanged.
     */
    public final void setStatusBarColor2(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.containerFrame.getStatusBarView().setBackgroundColor(color);
        }
    }


}
