/*
 * Second registration step, where a seller enters shop details: company, region, street address, a
 * two-part landline and shop tags. Region and tags come back from separate picker activities
 * through onActivityResult. Four text fields and the two picker labels feed refreshSubmitState,
 * which enables submit only when all six are non-empty. Submit branches on the action-type
 * argument to registerAccount (new account, optionally through WeChat) or to updateProfile. Each
 * of these validates fields against rules from the validator, shows a progress dialog and queues a
 * background job. The matching onEventMainThread handler then dismisses the dialog and, on status
 * 1, saves the user and opens MainActivity.
 */
package com.bramerix.seller.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerix.seller.R;
import com.bramerix.seller.ui.MainActivity;
import com.bramerix.seller.ui.ShopTagSelectActivity;
import com.bramerix.seller.ui.WebActivity;
import com.bramerix.seller.ui.base.BaseFragment;
import com.bramerix.seller.utils.LocationManager;
import com.bramerix.seller.utils.Utils;
import com.bramerix.service.api.http.entities.UserForm;
import com.bramerix.service.jobs.RegisterJob;
import com.bramerix.service.jobs.RegisterWithWechatJob;
import com.bramerix.service.jobs.UpdateUserJob;
import com.bramerix.service.jobs.events.RegisterEvent;
import com.bramerix.service.jobs.events.UpdateUserInfoEvent;
import com.bramerix.service.pojo.Tag;
import com.bramerix.service.pojo.ValidInfo;
import com.bramerix.service.pojo.WeChatUser;
import com.bramerix.service.utils.FuckValid;
import com.bramerix.service.utils.ListUtils;
import com.bramerix.service.utils.StringUtils;
import com.bramerix.service.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import me.nereo.android_address_selector.AddressSelector;

import org.json.JSONObject;

/**
 * 注册页，第二步店铺信息
 */
public class RegisterShopInfoFragment extends BaseFragment {
    /**
     * Province, city and area are set only from the region picker result, and latitude and
     * longitude only from the location callback. These fields are package-private because the
     * generated Icicle class in the same package reads and writes them directly.
     */
    String province, city, area, latitude, longitude;

    /**
     * Created in onAttach and stopped in onDetach, so it lives as long as the fragment is
     * attached.
     */
    private LocationManager locationManager;

    private EditText companyInput;
    private TextView regionText;
    private EditText addressInput;
    private EditText telAreaCodeInput;
    private EditText telNumberInput;
    /**
     * Nested tag tree returned by the tag picker. It is replaced wholesale on each result and is
     * sent back to the picker as extra_original only when it is non-empty.
     */
    private ArrayList<Tag> selectedTags = new ArrayList<>();
    private TextView tagsText;

    private Button submitButton;
    private ProgressDialog progressDialog;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_register_shop_info, container, false);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One dialog is shared by both submit paths and is dismissed by the two event handlers.
        progressDialog = new ProgressDialog(getActivity());

        View divider = findViewInContent(R.id.register_shop_info_ll_action_bar);//是否显示顶部bar
        // Action type 2 (profile update) hides the top bar, and any other value keeps it.
        if (getActionType() == 2)
            divider.setVisibility(View.GONE);

        //init view
        companyInput = (EditText) findViewInContent(R.id.register_shop_info_et_company);
        regionText = (TextView) findViewInContent(R.id.register_shop_info_text_region);
        addressInput = (EditText) findViewInContent(R.id.register_shop_info_et_address);
        telAreaCodeInput = (EditText) findViewInContent(R.id.register_shop_info_et_tel_area_code);
        telNumberInput = (EditText) findViewInContent(R.id.register_shop_info_et_tel_number);
        tagsText = (TextView) findViewInContent(R.id.register_shop_info_text_tags);

        // Region and tags are plain TextViews filled from picker results, so they re-check the
        // submit state from onActivityResult instead of through this watcher.
        companyInput.addTextChangedListener(textWatcher);
        addressInput.addTextChangedListener(textWatcher);
        telAreaCodeInput.addTextChangedListener(textWatcher);
        telNumberInput.addTextChangedListener(textWatcher);

        findViewInContent(R.id.register_shop_info_region).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddressSelector.class); //省市选择页面
                // Request code 2 marks the region picker, and onActivityResult reads the province,
                // city and area extras for it.
                startActivityForResult(intent, 2);
            }
        });
        findViewInContent(R.id.register_shop_info_select_tags).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShopTagSelectActivity.class);
                if (selectedTags.size() > 0)
                    intent.putParcelableArrayListExtra("extra_original", selectedTags);
                intent.putExtra("extra_enable_custom", false);
                // Request code 1 marks the tag picker, with custom tags switched off.
                startActivityForResult(intent, 1);
            }
        });
        findViewInContent(R.id.register_shop_info_user_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("web_title", "用户协议");
                intent.putExtra("web_url", Utils.getBaseUrl() + "/page.html?name=agreement");
                startActivity(intent);
            }
        });

        submitButton = (Button) findViewInContent(R.id.register_shop_info_btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Phone, code and password come from the fragment arguments and are null when
                // there are none. Only the registration path uses them.
                String phone = getArguments() != null ? getArguments().getString("arg_phone") : null;
                String code = getArguments() != null ? getArguments().getString("arg_code") : null;
                String password = getArguments() != null ? getArguments().getString("arg_password") : null;
                String company = companyInput.getText().toString();
                String addr = addressInput.getText().toString();
                // The landline is joined as area code, hyphen and number, so "0571" and "8888"
                // give "0571-8888". Two empty fields would still give "-", but the submit button
                // stays disabled in that case.
                String tel = telAreaCodeInput.getText().toString() + "-" + telNumberInput.getText().toString();
                String tags = collectTagIds(selectedTags);
                // Type 1 registers and type 2 updates the profile. getActionType returns 1 without
                // arguments, but Bundle.getInt returns 0 when the arguments lack the key, and 0
                // matches neither case, so the click does nothing.
                switch (getActionType()) {
                    case 1:
                        registerAccount(phone, code, password, company, province, city, area, addr, tel, tags);
                        break;
                    case 2:
                        updateProfile(company, province, city, area, addr, tel, tags);
                        break;
                }
            }
        });
    }

    /**
     * Each field is checked against the rule list the validator returns for its key, in a fixed
     * order. The first failing rule shows its message and aborts, so later fields go unchecked. A
     * null rule list skips that field.
     */
    private void registerAccount(String phone, String code, String password, String company, String province, String city, String area, String addr, String tel, String tags) {
        List<ValidInfo> rules;
        rules = validator.parseValidInfos("User.company");
        if (rules != null) {
            for (ValidInfo rule : rules) {
                if (!FuckValid.matches2(rule, company)) {
                    Toast.makeText(getActivity(), rule.msg, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        rules = validator.parseValidInfos("User.province");
        if (rules != null) {
            for (ValidInfo rule : rules) {
                if (!FuckValid.matches2(rule, province)) {
                    Toast.makeText(getActivity(), rule.msg, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        rules = validator.parseValidInfos("User.city");
        if (rules != null) {
            for (ValidInfo rule : rules) {
                if (!FuckValid.matches2(rule, city)) {
                    Toast.makeText(getActivity(), rule.msg, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        rules = validator.parseValidInfos("User.area");
        if (rules != null) {
            for (ValidInfo rule : rules) {
                if (!FuckValid.matches2(rule, area)) {
                    Toast.makeText(getActivity(), rule.msg, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        rules = validator.parseValidInfos("User.addr");
        if (rules != null) {
            for (ValidInfo rule : rules) {
                if (!FuckValid.matches2(rule, addr)) {
                    Toast.makeText(getActivity(), rule.msg, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        rules = validator.parseValidInfos("User.tel");
        if (rules != null) {
            for (ValidInfo rule : rules) {
                if (!FuckValid.matches2(rule, tel)) {
                    Toast.makeText(getActivity(), rule.msg, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        // The phone number is checked against the User.name rules because it also becomes the user
        // name below.
        rules = validator.parseValidInfos("User.name");
        if (rules != null) {
            for (ValidInfo rule : rules) {
                if (!FuckValid.matches2(rule, phone)) {
                    Toast.makeText(getActivity(), rule.msg, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        // Password rules apply only when no WeChat user is present in the arguments.
        if (getWeChatUser() == null) {
            rules = validator.parseValidInfos("User.pwd");
            if (rules != null) {
                for (ValidInfo rule : rules) {
                    if (!FuckValid.matches2(rule, password)) {
                        Toast.makeText(getActivity(), rule.msg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        }

        progressDialog.setMessage("正在完成注册…");
        progressDialog.show();

        // The phone is copied into both userName and phone. loc joins only the non-empty region
        // parts, so a missing area leaves just province and city.
        UserForm userForm = new UserForm(phone, password, code);
        userForm.type = 1;
        userForm.userName = phone;
        userForm.phone = phone;
        userForm.company = company;
        userForm.tel = tel;
        userForm.province = province;
        userForm.city = city;
        userForm.area = area;
        userForm.loc = StringUtils.joinNonEmpty(province, city, area);
        userForm.addr = addr;
        userForm.type = 1;
        userForm.tags = tags;
        // With a WeChat user the WeChat registration job is queued, otherwise the plain one. Both
        // jobs are tagged with this class's simple name, which the event handler compares with
        // event.info.
        if (getWeChatUser() != null) {
            RegisterWithWechatJob job = new RegisterWithWechatJob();
            job.setFormEntity(userForm);
            job.setWeChatUser(getWeChatUser());
            job.setActivityName(getClass().getSimpleName());
            jobManager.addJobInBackground(job);
        } else {
            RegisterJob job = new RegisterJob();
            job.setFormEntity(userForm);
            job.setSession(getClass().getSimpleName());
            jobManager.addJobInBackground(job);
        }
    }

    public void onEventMainThread(RegisterEvent event) {
        // Only events whose info equals this class's simple name are handled, so results for other
        // screens are ignored.
        if (TextUtils.equals(getClass().getSimpleName(), event.info)) {
            progressDialog.dismiss();
            // On status 1 the user is saved, MainActivity starts and the host activity finishes
            // with RESULT_OK. The event message is toasted for every matching event, whether it
            // succeeded or failed.
            if (event.status == 1) {
                preferences.saveUser(event.user);
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
            ToastUtils.showMessage(event.message);
        }
    }

    /**
     * Runs the same rule-by-rule checks as registerAccount, but only on the shop fields. Phone and
     * password play no part here.
     */
    private void updateProfile(String company, String province, String city, String area, String addr, String tel, String tags) {
        List<ValidInfo> rules;
        rules = validator.parseValidInfos("User.company");
        if (rules != null) {
            for (ValidInfo rule : rules) {
                if (!FuckValid.matches2(rule, company)) {
                    Toast.makeText(getActivity(), rule.msg, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        rules = validator.parseValidInfos("User.province");
        if (rules != null) {
            for (ValidInfo rule : rules) {
                if (!FuckValid.matches2(rule, province)) {
                    Toast.makeText(getActivity(), rule.msg, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        rules = validator.parseValidInfos("User.city");
        if (rules != null) {
            for (ValidInfo rule : rules) {
                if (!FuckValid.matches2(rule, city)) {
                    Toast.makeText(getActivity(), rule.msg, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        rules = validator.parseValidInfos("User.area");
        if (rules != null) {
            for (ValidInfo rule : rules) {
                if (!FuckValid.matches2(rule, area)) {
                    Toast.makeText(getActivity(), rule.msg, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        rules = validator.parseValidInfos("User.addr");
        if (rules != null) {
            for (ValidInfo rule : rules) {
                if (!FuckValid.matches2(rule, addr)) {
                    Toast.makeText(getActivity(), rule.msg, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        rules = validator.parseValidInfos("User.tel");
        if (rules != null) {
            for (ValidInfo rule : rules) {
                if (!FuckValid.matches2(rule, tel)) {
                    Toast.makeText(getActivity(), rule.msg, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        progressDialog.setMessage("正在完善资料…");
        progressDialog.show();

        UpdateUserJob job = new UpdateUserJob();
        // The shop fields go to the job as one JSON object. If any put throws, the method returns
        // before the job is queued.
        JSONObject userData = new JSONObject();
        try {
            userData.put("tags", tags);
            userData.put("company", company);
            userData.put("tel", tel);
            userData.put("addr", addr);
            userData.put("province", province);
            userData.put("city", city);
            userData.put("area", area);
            job.setUserData(userData);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        job.setActivityName(getClass().getSimpleName());
        jobManager.addJobInBackground(job);
    }

    public void onEventMainThread(UpdateUserInfoEvent event) {
        // Filters by this class's simple name exactly like the register handler. Status 1 saves
        // the user, opens MainActivity and finishes the host with RESULT_OK.
        if (TextUtils.equals(getClass().getSimpleName(), event.info)) {
            progressDialog.dismiss();
            if (event.status == 1) {
                preferences.saveUser(event.user);
                preferences.saveUser(event.user);
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
            ToastUtils.showMessage(event.message);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are dispatched by request code: 1 comes from the tag picker and 2 from the
        // region picker. A cancelled result or missing data leaves the current values untouched.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<Tag> tmpTags = data.getParcelableArrayListExtra("extra_filter_result");
                    // The returned list replaces the selection even when it is null or empty, and
                    // in that case the label is cleared.
                    selectedTags = tmpTags;
                    String tagNames;
                    if (!ListUtils.isEmpty(selectedTags)) {
                        // 二级标签名以顿号连接
                        StringBuilder builder = new StringBuilder();
                        for (Tag tag : selectedTags) {
                            if (!ListUtils.isEmpty(tag.value)) {
                                for (Tag subTag : tag.value) {
                                    builder.append(subTag.name);
                                    builder.append("、");
                                }
                            }
                        }
                        // Drops the trailing separator, so subtags x and y build "x、y、" and show
                        // "x、y". Only second-level names are shown here.
                        tagNames = builder.length() > 0 ? builder.subSequence(0, builder.length() - 1).toString() : "";
                    } else {
                        tagNames = "";
                    }
                    tagsText.setText(tagNames);
                    // A non-empty tag label is what counts as having tags when the submit state is
                    // computed.
                    refreshSubmitState();
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    province = data.getStringExtra("province");
                    city = data.getStringExtra("city");
                    area = data.getStringExtra("area");
                    // The label shows the non-empty region parts. Its text is what
                    // refreshSubmitState treats as having a region.
                    regionText.setText(StringUtils.joinNonEmpty(province, city, area));
                    refreshSubmitState();
                }
                break;
        }

    }

    /**
     * Submit is enabled only when company, region label, address, area code, number and tag label
     * are all non-empty. The validator rules run later, on click.
     */
    private void refreshSubmitState() {
        boolean hasCompany = !TextUtils.isEmpty(companyInput.getText());
        boolean hasRegion = !TextUtils.isEmpty(regionText.getText());
        boolean hasAddress = !TextUtils.isEmpty(addressInput.getText());
        boolean hasAreaCode = !TextUtils.isEmpty(telAreaCodeInput.getText());
        boolean hasNumber = !TextUtils.isEmpty(telNumberInput.getText());
        boolean hasTags = !TextUtils.isEmpty(tagsText.getText());// tags
        if (hasCompany && hasRegion && hasAddress && hasAreaCode && hasNumber && hasTags)
            submitButton.setEnabled(true);
        else
            submitButton.setEnabled(false);
    }

    /**
     * Walks four levels of the tag tree and collects ids from the fourth level only, skipping
     * duplicates, so ids 3, 5, 3 give "3,5". It returns null when the list is empty or no
     * fourth-level ids exist, and the form then carries null tags.
     */
    private static String collectTagIds(ArrayList<Tag> list) {
        if (!ListUtils.isEmpty(list)) {
            List<String> ids = new ArrayList<>();
            for (Tag tag : list) {
                List<Tag> tmpTags = tag.value;
                if (!ListUtils.isEmpty(tmpTags)) {
                    for (Tag subTag : tmpTags) {
                        List<Tag> subTmpTags = subTag.value;
                        if (!ListUtils.isEmpty(subTmpTags)) {
                            for (Tag detailTag : subTmpTags) {
                                if (detailTag.value != null) {
                                    for (Tag saleTag : detailTag.value) {
                                        if (!ids.contains(saleTag.id)) {
                                            ids.add(saleTag.id);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return ids.size() > 0 ? ListUtils.join(ids, ",") : null;
        }
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Location updates begin as soon as the fragment attaches. The callback keeps the last
        // non-null fix, and a null info leaves the earlier coordinates in place.
        locationManager = new LocationManager(activity);
        locationManager.callback = new LocationManager.Callback() {
            @Override
            public void onLocationReceived(LocationManager.LocationInfo info) {
                if (info != null) {
                    latitude = info.latitude;
                    longitude = info.longitude;
                }
            }
        };
        locationManager.registerListener();
        locationManager.start();
    }

    @Override
    public void onDetach() {
        // Stops updates before detaching. The null check covers a detach where onAttach never
        // created the manager.
        if (locationManager != null)
            locationManager.stop();
        super.onDetach();
    }

    /**
     * Shared by the four text inputs. Only afterTextChanged acts, re-evaluating the submit button
     * on every edit.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            refreshSubmitState();
        }
    };

    private WeChatUser getWeChatUser() {
        // A non-null WeChat user selects the WeChat registration job and skips the password rules.
        // The result is null without arguments or the key.
        return getArguments() != null ? (WeChatUser) getArguments().getParcelable("arg_wechat_user_2") : null;
    }

    private int getActionType() {
        // Defaults to 1 (register) only when the fragment has no arguments at all.
        return getArguments() != null ? getArguments().getInt("arg_action_type") : 1;
    }
}
