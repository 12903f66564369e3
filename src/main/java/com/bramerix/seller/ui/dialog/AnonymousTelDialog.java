/*
 * Offers a choice between an anonymous call set up through a server and a direct dial to a given
 * user. The anonymous path first checks the network. It then runs a background task that shows a
 * progress dialog and asks the API to set up the call. When the response's success field is 1, it
 * dials a fixed number; any other outcome shows a failure toast. The progress dialog and the task
 * share state, because dismissing the dialog cancels the current task.
 */
package com.bramerix.seller.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.bramerix.service.api.Api;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.NetworkUtil;
import com.bramerix.service.utils.SystemUtils;
import com.bramerix.service.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AnonymousTelDialog {

    private final Context context;
    private final ProgressDialog progressDialog;
    /**
     * The current task instance is shared by the progress dialog and the anonymous option.
     */
    private CallServerTask serverTask;

    public AnonymousTelDialog(Context context) {
        this.context = context;
        // A task is created up front so the dismiss listener always has one to check.
        this.serverTask = new CallServerTask();

        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setMessage("正在连接匿名电话服务器…");
        // Dismissing the progress dialog cancels the current task unless it is already cancelled.
        // Cancelling a running task leads to onCancelled and its toast.
        this.progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!serverTask.isCancelled()) {
                    serverTask.cancel(true);
                }
            }
        });
    }

    public final void showCallOptions(final User user) {
        new AlertDialog.Builder(context)
            .setMessage("匿名拨打可以隐藏您的手机号，保护隐私，拒绝骚扰")
            .setPositiveButton("匿名拨打", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (!NetworkUtil.isNetworkAvailable()) {
                        ToastUtils.showMessage("无网络连接,请检查您的网络");
                        return;
                    }
                    // Each press gets a fresh task, since an AsyncTask instance can only be
                    // executed once.
                    serverTask = new CallServerTask();
                    if (!serverTask.isCancelled()) {
                        serverTask.execute(user);
                    }
                }
            })
            .setNegativeButton("直接拨打", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Sellers and customers are dialed directly; any other user gets no call.
                    if (user.isSeller()) {
                        SystemUtils.dial(context, user.getName());
                    } else if (user.isCustomer()) {
                        SystemUtils.dial(context, user.getName());
                    }
                }
            })
            .show();
    }

    private class CallServerTask extends AsyncTask<User, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(User... users) {
            return callServer(users);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            ToastUtils.showMessage("取消拨打…");
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            // The progress dialog closes before the response is read.
            progressDialog.dismiss();
            boolean callServerFail = false;
            // Null or empty data, unparsable JSON, and a success value other than 1 all end in the
            // failure toast. A missing success field counts as 0.
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int success = jsonObject.optInt("success", 0);
                    if (success == 1) {
                        SystemUtils.dial(context, "02012345678");
                    } else {
                        callServerFail = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callServerFail = true;
                }
            } else {
                callServerFail = true;
            }

            if (callServerFail) {
                ToastUtils.showMessage("无法拨打匿名电话…");
            }
        }

        private String callServer(User... users) {
            // Only the first user is used. Returns the server's raw response, or null when the
            // user is neither seller nor customer or when the request throws.
            User user = users[0];
            Api api = Api.getInstance();
            try {
                if (user.isSeller()) {
                    return api.makeCall(user.getId(), user.getName(), user.getNickName());
                } else if (user.isCustomer()) {
                    return api.makeCall(user.getId(), user.getName(), user.getNickName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
