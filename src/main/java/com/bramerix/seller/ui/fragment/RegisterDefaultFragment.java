/*
 * Runs the phone-verification step for three flows: seller registration, password reset, and
 * WeChat binding (chosen when a WeChat user is in the arguments). The code button checks the phone
 * first, through CheckRegisterJob or, when binding, GetSellerInfoJob. Its result event then leads
 * to sendVerifyCode, whose GetCodeEvent starts a ten-second resend countdown in MyHandler. Submit
 * sends ValidCodeJob, and the ValidCodeEvent handler runs field rules, then opens the shop-info
 * step, registers with WeChat or resets the password. Each handler accepts an event only when its
 * info string matches the tag set on the job, and one progressDialog is shared across all these
 * steps.
 */
package com.bramerix.seller.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerix.seller.R;
import com.bramerix.seller.ui.FindPasswordActivity;
import com.bramerix.seller.ui.LoginActivity;
import com.bramerix.seller.ui.MainActivity;
import com.bramerix.seller.ui.RegisterUserActivity;
import com.bramerix.seller.ui.base.BaseFragment;
import com.bramerix.service.api.http.entities.UserForm;
import com.bramerix.service.jobs.CheckRegisterJob;
import com.bramerix.service.jobs.GetCodeJob;
import com.bramerix.service.jobs.GetSellerInfoJob;
import com.bramerix.service.jobs.RegisterWithWechatJob;
import com.bramerix.service.jobs.ValidCodeJob;
import com.bramerix.service.jobs.events.CheckRegisterEvent;
import com.bramerix.service.jobs.events.GetCodeEvent;
import com.bramerix.service.jobs.events.GetUserInfoEvent;
import com.bramerix.service.jobs.events.RegisterEvent;
import com.bramerix.service.jobs.events.ValidCodeEvent;
import com.bramerix.service.pojo.User;
import com.bramerix.service.pojo.ValidInfo;
import com.bramerix.service.pojo.WeChatUser;
import com.bramerix.service.utils.FuckValid;
import com.bramerix.service.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.List;

public class RegisterDefaultFragment extends BaseFragment {
    /**
     * Values read from the "arg_action_type" argument. With no arguments getActionType returns
     * typeRegister, and a bundle without that key also yields 0 through Bundle.getInt, so register
     * is the default either way.
     */
    public static int typeRegister = 0;
    public static int typeFindPassword = 1;

    // Enables the submit button once phone, code and (unless binding WeChat) password are complete
    private final TextWatcher validateWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Phone must be exactly 11 characters, code exactly 4 and password at least 6. For
            // example, an 11-digit phone, code "123" and password "abcdef" leave submit disabled
            // until a fourth code digit is typed.
            boolean v1 = !TextUtils.isEmpty(phoneInput.getText()) && phoneInput.getText().length() == 11;
            boolean v2 = !TextUtils.isEmpty(codeInput.getText()) && codeInput.getText().length() == 4;
            boolean v3 = !TextUtils.isEmpty(passwordInput.getText()) && passwordInput.getText().length() >= 6;
            // Binding a WeChat account needs no password, so that condition is forced true.
            if (isWeChatBinding()) v3 = true;
            if (v1 && v2 && v3) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    };

    /**
     * Attached only to phoneInput, this watcher also repeats the submit check, so editing the
     * phone updates submit as well as the code button.
     */
    private final TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The code button is usable only at exactly 11 characters; 10 or 12 disables it.
            if (s.length() == 11) {
                codeButton.setEnabled(true);
            } else {
                codeButton.setEnabled(false);
            }
            boolean v1 = !TextUtils.isEmpty(phoneInput.getText()) && phoneInput.getText().length() == 11;
            boolean v2 = !TextUtils.isEmpty(codeInput.getText()) && codeInput.getText().length() == 4;
            boolean v3 = !TextUtils.isEmpty(passwordInput.getText()) && passwordInput.getText().length() >= 6;
            if (isWeChatBinding()) v3 = true;
            if (v1 && v2 && v3) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    };

    EditText phoneInput;
    private TextView codeButton;
    private View codeLayout;
    private EditText codeInput;
    private EditText passwordInput;
    private Button submitButton;
    /**
     * Seller account returned by the GetUserInfoEvent handler while binding. It stays null until
     * that lookup succeeds and decides the route taken after the code is validated.
     */
    private User user;
    /**
     * Shared by the phone check, the code request and code validation. sendVerifyCode checks
     * isShowing so a dialog left open by the phone check is reused rather than shown twice.
     */
    private ProgressDialog progressDialog;

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_register_default, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before any code request so GetCodeEvent can start the countdown. onDestroy
        // clears it.
        countdownHandler = new MyHandler(this);
        progressDialog = new ProgressDialog(getActivity());
        phoneInput = (EditText) findViewInContent(R.id.phone);
        phoneInput.addTextChangedListener(phoneWatcher);
        codeButton = (TextView) findViewInContent(R.id.code_send);
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once to block repeat requests. It is enabled again by a failed user
                // lookup, by either CheckRegisterEvent dialog, or by any GetCodeEvent for this
                // fragment.
                v.setEnabled(false);
                toggleKeyboard(phoneInput, false);
                String phone = phoneInput.getText().toString();
                // When binding, the phone is looked up as a seller instead of checked for
                // registration. The session is the activity's full class name, which the
                // GetUserInfoEvent handler compares with event.info.
                if (isWeChatBinding()) {
                    GetSellerInfoJob getSellerInfoJob = new GetSellerInfoJob(null);
                    getSellerInfoJob.setPhone(phone);
                    getSellerInfoJob.setSession(getActivity().getClass().getName());
                    jobManager.addJobInBackground(getSellerInfoJob);
                } else {
                    progressDialog.setMessage("正在校验手机号码…");
                    progressDialog.show();
                    CheckRegisterJob checkRegisterJob = new CheckRegisterJob(phone);
                    // Tagged with the fragment's simple name; the CheckRegisterEvent handler
                    // compares it ignoring case.
                    checkRegisterJob.setActivity(RegisterDefaultFragment.this.getClass().getSimpleName());
                    jobManager.addJobInBackground(checkRegisterJob);
                }
            }
        });
        // Made visible only when a countdown reaches zero, so the voice-code option appears after
        // the first SMS code's wait ends.
        codeLayout = findViewInContent(R.id.code_layout);
        // The voice path goes straight to sendVerifyCode with voice set, skipping the registration
        // check and leaving the code button's enabled state alone.
        findViewInContent(R.id.code_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity())
                        .setMessage("您将接到搜芽的语音验证码播报，请注意接听。")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("接听", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String phone = phoneInput.getText().toString();
                                sendVerifyCode(phone, true);
                            }
                        })
                        .show();
            }
        });
        codeInput = (EditText) findViewInContent(R.id.code);
        codeInput.addTextChangedListener(validateWatcher);
        passwordInput = (EditText) findViewInContent(R.id.password);
        passwordInput.addTextChangedListener(validateWatcher);
        submitButton = (Button) findViewInContent(R.id.submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the request if the fragment is no longer attached to an activity.
                if (getActivity() == null) return;
                toggleKeyboard(phoneInput, false);
                String phone = phoneInput.getText().toString();
                String code = codeInput.getText().toString();
                progressDialog.setMessage("校验验证码有效性…");
                progressDialog.show();
                ValidCodeJob job = new ValidCodeJob(phone, code);
                // Tagged with the full class name, which the ValidCodeEvent handler compares with
                // event.info.
                job.setActivityName(RegisterDefaultFragment.this.getClass().getName());
                jobManager.addJobInBackground(job);
            }
        });
        // A phone passed in the arguments is prefilled with the cursor at its end. The keyboard
        // opens only when that phone is missing or not 11 characters long.
        if (!TextUtils.isEmpty(getPhone())) {
            phoneInput.setText(getPhone());
            phoneInput.setSelection(getPhone().length());
            if (getPhone().length() == 11) {
                codeButton.setEnabled(true);
            } else {
                toggleKeyboard(phoneInput, true);
            }
        } else {
            toggleKeyboard(phoneInput, true);
        }
        if (getActionType() == typeFindPassword) {
            TextView passwordTip = (TextView) findViewInContent(R.id.register_tip_password);
            passwordTip.setText("新密码");
            submitButton.setText("重置密码");
        }
        // Binding hides the normal code tip, shows the WeChat one and relabels submit. The
        // password is still shown but not required.
        if (isWeChatBinding()) {
            findViewInContent(R.id.register_tip_code).setVisibility(View.GONE);
            findViewInContent(R.id.wechat_code).setVisibility(View.VISIBLE);
            submitButton.setText("完成绑定");
        }
    }

    private boolean isWeChatBinding() {
        return getWeChatUser() != null;
    }

    /**
     * Status 1 means the code was accepted. The phone is then checked against the "User.name"
     * rules and, unless binding, the password against "User.pwd". The first failing rule shows its
     * message and stops, and nothing is sent.
     */
    public void onEventMainThread(ValidCodeEvent event) {
        if (TextUtils.equals(event.info, getClass().getName())) {
            progressDialog.dismiss();
            if (event.status == 1) {
                String phone = phoneInput.getText().toString();
                String code = codeInput.getText().toString();
                String pass = passwordInput.getText().toString();
                List<ValidInfo> v1 = validator.parseValidInfos("User.name");
                if (v1 != null) {
                    for (ValidInfo info : v1) {
                        if (!FuckValid.matches2(info, phone)) {
                            Toast.makeText(getActivity(), info.msg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                if (!isWeChatBinding()) {
                    List<ValidInfo> v = validator.parseValidInfos("User.pwd");
                    if (v != null) {
                        for (ValidInfo info : v) {
                            if (!FuckValid.matches2(info, pass)) {
                                Toast.makeText(getActivity(), info.msg, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                }
                // Binding routes by the looked-up user. With no user, or one that is not yet a
                // seller, the shop-info step opens with phone and code. An existing seller is
                // registered with WeChat directly.
                if (getWeChatUser() != null) {
                    if (user != null) {
                        if (!user.isSellerNow()) {
                            ((RegisterUserActivity) getActivity()).showShopInfoFragment(phone, code);
                        } else {
                            RegisterWithWechatJob registerWithWechatJob = new RegisterWithWechatJob();
                            registerWithWechatJob.setWeChatUser(getWeChatUser());
                            // The form is built from the looked-up account's fields, not from the
                            // typed password. Only the code comes from this screen.
                            UserForm entity = new UserForm(user.getName(), user.getPwd(), code);
                            entity.type = 1;
                            entity.tel = user.getTel();
                            entity.company = user.getCompany();
                            entity.province = user.getProvince();
                            entity.city = user.getCity();
                            entity.area = user.getArea();
                            entity.addr = user.getAddr();
                            entity.tags = user.getTags();
                            registerWithWechatJob.setFormEntity(entity);
                            jobManager.addJobInBackground(registerWithWechatJob);
                        }
                    } else {
                        ((RegisterUserActivity) getActivity()).showShopInfoFragment(phone, code);
                        return;
                    }
                } else if (getActionType() == typeRegister) {
                    // The cast assumes register mode is hosted by RegisterUserActivity, just as
                    // reset mode assumes FindPasswordActivity below.
                    RegisterUserActivity activity = (RegisterUserActivity) getActivity();
                    Bundle args = new Bundle();
                    args.putInt("arg_action_type", 1);
                    args.putString("arg_phone", phone);
                    args.putString("arg_code", code);
                    args.putString("arg_password", pass);
                    // Added over this fragment and kept on the back stack so Back returns here.
                    // Allowing state loss lets the commit go through even if the event arrives
                    // after the activity saved its state.
                    activity.getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.content, Fragment.instantiate(activity, RegisterShopInfoFragment.class.getName(), args))
                            .addToBackStack("RegisterShopInfoFragment")
                            .commitAllowingStateLoss();
                } else if (getActionType() == typeFindPassword) {
                    ((FindPasswordActivity) getActivity()).resetPassword(phone, code, pass);
                }
            } else {
                ToastUtils.showMessage(event.message);
            }
        }
    }

    /**
     * Unlike the other handlers this one checks no info tag, so it handles any RegisterEvent it
     * receives. Status 1 with a null user does nothing. With a user it is saved, MainActivity
     * opens and the host activity finishes.
     */
    public void onEventMainThread(RegisterEvent event) {
        if (event.status == 1) {
            if (event.user != null) {
                preferences.saveUser(event.user);
                ToastUtils.showMessage("操作成功");
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("ref_activity", getClass().getSimpleName());
                startActivity(intent);
                getActivity().finish();
            }
        } else {
            ToastUtils.showMessage(event.message);
        }
    }

    /**
     * Matches the activity-name session set when binding. On success the account is kept for the
     * ValidCodeEvent routing and an SMS code is requested for event.nickname. On failure the code
     * button is re-enabled.
     */
    public void onEventMainThread(GetUserInfoEvent event) {
        if (TextUtils.equals(getActivity().getClass().getName(), event.info)) {
            if (event.status == 1) {
                user = event.user;
                sendVerifyCode(event.nickname, false);
            } else {
                codeButton.setEnabled(true);
                ToastUtils.showMessage(event.message);
            }
        }
    }

    /**
     * The status meaning depends on the mode. In register mode a status other than 1 offers login,
     * and in reset mode status 1 offers registration. Both stop there. Every other outcome falls
     * through to send the code with the dialog still open, and an unknown mode is ignored.
     */
    public void onEventMainThread(CheckRegisterEvent event) {
        if (getClass().getSimpleName().equalsIgnoreCase(event.info)) {
            if (getActionType() == typeRegister) {
                if (event.status != 1) {
                    progressDialog.dismiss();
                    final String phone = event.phone;
                    // The dialog takes the checked phone on to LoginActivity and closes the
                    // current flow.
                    new AlertDialog.Builder(getActivity())
                            .setMessage("您已是搜芽用户, 请直接登录")
                            .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    intent.putExtra("extra_phone", phone);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    codeButton.setEnabled(true);
                    return;
                }
            } else if (getActionType() == typeFindPassword) {
                if (event.status == 1) {
                    progressDialog.dismiss();
                    final String phone = event.phone;
                    // The dialog takes the checked phone on to registration and closes the reset
                    // flow.
                    new AlertDialog.Builder(getActivity())
                            .setMessage("抱歉, 您还不是搜芽用户, 请先注册")
                            .setPositiveButton("注册", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(getActivity(), RegisterUserActivity.class);
                                    intent.putExtra("extra_phone", phone);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    codeButton.setEnabled(true);
                    return;
                }
            } else {
                return;
            }
            sendVerifyCode(event.phone, false);
        }
    }

    /**
     * Accepts any non-empty phone of 11 or more characters. Shorter input only shows a toast, and
     * no job or dialog is started.
     */
    private void sendVerifyCode(String phone, boolean voice) {
        if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
            if (!voice) {
                progressDialog.setMessage("正在获取短信验证码…");
            } else {
                progressDialog.setMessage("正在获取语音验证码…");
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            GetCodeJob job = new GetCodeJob(phone);
            // Tagged with the simple name that the GetCodeEvent handler matches.
            job.setComponentName(getClass().getSimpleName());
            if (voice) job.setTypeIsPhone(true);
            jobManager.addJobInBackground(job);
        } else {
            ToastUtils.showMessage("手机号不合法…");
        }
    }

    /**
     * On success or failure the button is re-enabled and the dialog closed, and the server message
     * is shown. Only success starts the countdown, which disables the button again on its first
     * tick.
     */
    public void onEventMainThread(GetCodeEvent event) {
        if (TextUtils.equals(getClass().getSimpleName(), event.info)) {
            codeButton.setEnabled(true);
            if (progressDialog.isShowing()) progressDialog.dismiss();
            if (event.status == 1) {
                Message msg = new Message();
                msg.what = 1;
                // Boxed as an Integer because MyHandler casts obj back to Integer; 10 is the
                // countdown length in seconds.
                msg.obj = 10;
                countdownHandler.sendMessage(msg);
            }
            ToastUtils.showMessage(event.message);
        }
    }

    @Override
    public void onDestroy() {
        // Dropping queued ticks stops the countdown from touching views after destruction.
        // handleMessage also reads countdownHandler to schedule the next tick.
        if (countdownHandler != null) {
            countdownHandler.removeMessages(1);
            countdownHandler = null;
        }
        super.onDestroy();
    }

    private Handler countdownHandler;

    // Counts down the resend delay, one message per second
    private static class MyHandler extends Handler {
        /**
         * Held weakly so a delayed tick in the queue does not keep the fragment alive.
         */
        final WeakReference<RegisterDefaultFragment> fragmentRef;

        MyHandler(RegisterDefaultFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final RegisterDefaultFragment fragment = fragmentRef.get();
            // The fragment is gone, so any remaining ticks are dropped.
            if (fragment == null) {
                removeMessages(1);
                return;
            }
            if (msg.what == 1) {
                int seconds = (Integer) msg.obj;
                // Each tick shows the seconds left and queues the next one 1000 ms later. Starting
                // at 10, the button shows 10 down to 1, and at 0, about ten seconds in, it reverts
                // to its label, is enabled and reveals the voice-code layout.
                if (seconds > 0) {
                    fragment.codeButton.setEnabled(false);
                    fragment.codeButton.setText(String.format("%d秒重新发送", seconds));
                    Message message = new Message();
                    message.obj = seconds - 1;
                    message.what = 1;
                    fragment.countdownHandler.sendMessageDelayed(message, 1000);
                } else {
                    fragment.codeButton.setText("获取验证码");
                    fragment.codeButton.setEnabled(true);
                    fragment.codeLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Binding mode is on exactly when this parcelable argument is present.
     */
    private WeChatUser getWeChatUser() {
        return getArguments() != null ? (WeChatUser) getArguments().getParcelable("arg_wechat_user") : null;
    }

    private String getPhone() {
        return getArguments() != null ? getArguments().getString("arg_phone") : null;
    }

    private int getActionType() {
        return getArguments() != null ? getArguments().getInt("arg_action_type") : typeRegister;
    }

    /**
     * Run after a short delay by toggleKeyboard, so the view can get focus before the keyboard is
     * asked for.
     */
    private Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Hidden API, invoked reflectively; failures are only logged
                try {
                    Method method = InputMethodManager.class.getMethod("showSoftInputUnchecked", int.class, ResultReceiver.class);
                    method.invoke(imm, 0, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // After the reflective call, the public request targets passwordInput, whichever
                // view was passed to toggleKeyboard.
                imm.showSoftInput(passwordInput, 0);
            }
        }
    };

    /**
     * Showing posts the task 100 ms later on the given view. Hiding first removes any queued show
     * task from the same view so it cannot reopen the keyboard, then hides it using that view's
     * window token.
     */
    final void toggleKeyboard(View v, boolean show) {
        if (show) {
            v.postDelayed(showKeyboardTask, 100);
        } else {
            v.removeCallbacks(showKeyboardTask);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }
}
