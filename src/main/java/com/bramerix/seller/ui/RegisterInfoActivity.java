/*
 * Collects a new seller's company name, shop phone, address and tags, then submits them with the
 * phone, password and code passed in by the launching screen. Address, phone and tags are each
 * edited in a separate activity started for result under request codes 1, 4 and 3, and
 * onActivityResult copies their results back. On submit, each field is checked against the
 * validator's rules for it, or against a local check when it has none. A UserForm is then built
 * and a RegisterJob queued. The job's RegisterEvent returns on the main thread, stores the user
 * and opens the avatar editor.
 */
package com.bramerix.seller.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerix.seller.R;
import com.bramerix.seller.jobs.RegisterJob;
import com.bramerix.seller.jobs.events.RegisterEvent;
import com.bramerix.service.pojo.Tag;
import com.bramerix.service.pojo.ValidInfo;
import com.bramerix.seller.pojo.form.UserForm;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.utils.Utils;
import com.bramerix.service.utils.FuckValid;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class RegisterInfoActivity extends BaseActivity {
    EditText companyEdit;
    TextView telText;
    private TextView addressText;
    /**
     * Address parts start as empty strings, so the emptiness checks and buildAddress work before
     * any address is chosen. The Icicle class saves and restores these four fields.
     */
    String province = "";
    String city = "";
    String area = "";
    String addr = "";
    private TextView tagsText;
    /**
     * Selected tag tree as returned by the tag picker; it is passed back to the picker as the
     * starting selection.
     */
    ArrayList<Tag> tags = new ArrayList<Tag>();
    private Button submitButton;
    ProgressDialog progressDialog;
    private TextView agreementLink;

    /**
     * Concatenates without separators and skips area only when it is empty. For example,
     * "P","C","" gives "PC" and "P","C","A" gives "PCA". Used for both the address label and
     * form.loc.
     */
    private String buildAddress(String province, String city, String area) {
        StringBuilder addressBuilder = new StringBuilder();
        addressBuilder.append(province);
        addressBuilder.append(city);
        if (!TextUtils.isEmpty(area)) {
            addressBuilder.append(area);
        }
        return addressBuilder.toString();
    }

    /**
     * Collects ids only at the fourth level of the tag tree, each followed by a comma that is cut
     * off at the end, e.g. leaves 7 and 9 give "7,9". The upper three levels give structure only.
     * Returns null for a null or empty list, and an empty string when no tag reaches the fourth
     * level.
     */
    private String joinTagIds(ArrayList<Tag> tags) {
        String result = null;
        if (tags != null && tags.size() > 0) {
            StringBuilder builder = new StringBuilder();
            if (tags != null && tags.size() > 0) {
                for (Tag t : tags) {
                    if (t.value != null && t.value.size() > 0) {
                        for (Tag t2 : t.value) {
                            if (t2.value != null && t2.value.size() > 0) {
                                for (Tag t3 : t2.value) {
                                    if (t3.value != null) {
                                        for (Tag t4 : t3.value) {
                                            builder.append(t4.id);
                                            builder.append(",");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            result = builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "";
        }
        return result;

    }

    /**
     * Runs in the background; the outcome arrives as a RegisterEvent in onEventMainThread.
     */
    private void register(UserForm entity) {
        RegisterJob job = new RegisterJob(this);
        job.setFormEntity(entity);
        jobManager.addJobInBackground(job);
    }

    /**
     * Lists only second-level tag names, separated by "、", and drops the final one-character
     * separator, e.g. names a and b give "a、b". Returns an empty string when nothing qualifies.
     */
    private String joinTagNames(ArrayList<Tag> shopTags) {
        String result = "";
        if (shopTags != null && shopTags.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (Tag t : shopTags) {
                if (t.value != null && t.value.size() > 0) {
                    for (Tag t2 : t.value) {
                        builder.append(t2.name);
                        builder.append("、");
                    }
                }
            }
            result = builder.length() > 0 ? builder.subSequence(0, builder.length() - 1).toString() : "";
        }
        return result;
    }

    /**
     * Pre-fills the editor only with non-empty parts so it opens on the current choice; the result
     * comes back under request code 1.
     */
    final void openAddressEditor() {
        Intent intent = new Intent(this, AddressEditorActivity.class);
        if (!TextUtils.isEmpty(province)) {
            intent.putExtra("province", province);
        }

        if (!TextUtils.isEmpty(city)) {
            intent.putExtra("city", city);
        }

        if (!TextUtils.isEmpty(area)) {
            intent.putExtra("area", area);
        }
        if (!TextUtils.isEmpty(addr)) {
            intent.putExtra("address_addr", addr);
        }
        startActivityForResult(intent, 1);
    }

    /**
     * Every close goes through here and sets result code 1 just before finishing. This replaces
     * any result set earlier, including the RESULT_OK set in onEventMainThread.
     */
    @Override
    public void finish() {
        setResult(1);
        super.finish();
    }

    /**
     * Request codes: 1 is the address editor, 2 the avatar editor, 3 the tag picker and 4 the
     * phone editor. Only 1 and 2 check for RESULT_OK; 3 and 4 accept any result that carries data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                province = data.getStringExtra("province");
                city = data.getStringExtra("city");
                area = data.getStringExtra("area");
                addr = data.getStringExtra("address_addr");
                // The label shows the joined parts followed by the street address, e.g. "PCA" plus
                // the street text.
                addressText.setText(buildAddress(province, city, area) + addr);
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == 3) {
            if (data != null) {
                // Replaces the whole selection, and the label is rebuilt from the new list.
                tags = data.getParcelableArrayListExtra("extra_filter_result");
                tagsText.setText(joinTagNames(tags));
            }
        } else if (requestCode == 4) {
            if (data != null) {
                String tel = data.getStringExtra("extra_result");
                telText.setText(tel);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_info);
        // Credentials gathered by the previous screen. They are captured as finals for the submit
        // handler and are not checked here.
        final String password = getIntent().getStringExtra("extra_password");
        final String phone = getIntent().getStringExtra("extra_phone");
        final String code = getIntent().getStringExtra("extra_code");
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getResources().getString(R.string.register_hint));
        agreementLink = (TextView) findViewById(R.id.agreement_link);
        // Rendered as a link from HTML, but taps are handled by the click listener, which opens
        // the agreement page in WebActivity.
        agreementLink.setText(Html.fromHtml("<a href=\"#\">用户协议</a>"));
        agreementLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("web_title", "用户协议");
                intent.putExtra("web_url", Utils.getBaseUrl() + "/page.html?name=agreement");
                startActivity(intent);
            }
        });
        companyEdit = (EditText) findViewById(R.id.company_edit);
        telText = (TextView) findViewById(R.id.tel_text);
        addressText = (TextView) findViewById(R.id.address_text);
        findViewById(R.id.address_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddressEditor();
            }
        });
        findViewById(R.id.tel_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ShopTelEditActivity.class);
                intent.putExtra("extra_original", telText.getText().toString());
                // Passes the current text as the starting value; the new number comes back under
                // request code 4.
                startActivityForResult(intent, 4);
            }
        });
        tagsText = (TextView) findViewById(R.id.tag_text);
        findViewById(R.id.popular_tag_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ShopTagSelectActivity.class);
                // The current selection is passed only when it is non-empty, and custom tags are
                // turned off for this picker.
                if (tags.size() > 0) {
                    intent.putParcelableArrayListExtra("extra_original", tags);
                }
                intent.putExtra("extra_enable_custom", false);
                startActivityForResult(intent, 3);
            }
        });
        submitButton = (Button) findViewById(R.id.btn_submit_form);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order (company, tel, addr, area, tags), and the first
                // failure shows its message and stops, so each tap reports at most one error.
                String company = companyEdit.getText().toString().trim();
                String tel = telText.getText().toString().trim();
                // server-provided rules take precedence; the local checks are the fallback
                List<ValidInfo> companyValid = validator.parseValidInfos("User.company");
                // A null list means the field has no rules, which selects the local check. Every
                // rule in a non-null list must pass, and an empty list passes with no check at
                // all.
                if (companyValid != null) {
                    for (ValidInfo info : companyValid) {
                        if (!FuckValid.matches2(info, company)) {
                            Toast.makeText(getContext(), info.msg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } else {
                    // Local rule: 3 to 12 characters after trimming, e.g. "abc" passes and "ab"
                    // fails.
                    if (TextUtils.isEmpty(company) || company.length() < 3 || company.length() > 12) {
                        Toast.makeText(RegisterInfoActivity.this, R.string.company_hint, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                List<ValidInfo> telValid = validator.parseValidInfos("User.tel");
                if (telValid != null) {
                    for (ValidInfo info : telValid) {
                        if (!FuckValid.matches2(info, tel)) {
                            Toast.makeText(getContext(), info.msg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(tel)) {
                        Toast.makeText(RegisterInfoActivity.this, R.string.tel_hint, Toast.LENGTH_SHORT).show();
                        return;
                    }

                }
                List<ValidInfo> addrValid = validator.parseValidInfos("User.addr");
                if (addrValid != null) {
                    for (ValidInfo info : addrValid) {
                        // addr and area come from the address editor's result, not from a text
                        // field.
                        if (!FuckValid.matches2(info, addr)) {
                            Toast.makeText(getContext(), info.msg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(addr)) {
                        Toast.makeText(RegisterInfoActivity.this, R.string.address_error, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                List<ValidInfo> locValid = validator.parseValidInfos("User.loc");
                if (locValid != null) {
                    for (ValidInfo info : locValid) {
                        // The User.loc rules are applied to area alone, while form.loc below
                        // receives the combined address.
                        if (!FuckValid.matches2(info, area)) {
                            Toast.makeText(getContext(), info.msg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(area)) {
                        Toast.makeText(RegisterInfoActivity.this, R.string.address_error, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Tags have no rule list. At least one top-level tag is required, and even then
                // joinTagIds gives an empty string when no selected tag reaches the fourth level.
                if (tags == null || tags.size() == 0) {
                    Toast.makeText(RegisterInfoActivity.this, R.string.tag_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stays visible until onEventMainThread dismisses it.
                progressDialog.show();
                UserForm form = new UserForm();
                form.code = code;
                // The registering phone number is also used as the login name.
                form.name = phone;
                form.pwd = password;
                form.phone = phone;
                form.company = company;
                form.tel = tel;
                form.province = province;
                form.city = city;
                form.area = area;
                // loc is the combined text, e.g. "PCA", while the three parts are also sent
                // separately.
                form.loc = buildAddress(province, city, area);
                form.addr = addr;
                form.type = 1;
                form.tags = joinTagIds(tags);
                register(form);
            }
        });
        // Pre-fills the shop phone with the registering number; the phone editor can still change
        // it.
        if (!TextUtils.isEmpty(phone)) {
            telText.setText(phone);
        }
    }

    /**
     * Status 1 saves the returned user, starts the avatar editor and closes this screen. Status 2
     * shows the server message, or a default error when the message is empty. Any other status
     * only dismisses the dialog.
     */
    public void onEventMainThread(RegisterEvent event) {
        progressDialog.dismiss();
        if (event.status == 1) {
            preferences.setUser(event.user);
            setResult(RESULT_OK);
            startActivityForResult(new Intent(this, AvatarEditorActivity.class), 2);
            finish();
        } else if (event.status == 2) {
            if (TextUtils.isEmpty(event.message)) {
                Toast.makeText(RegisterInfoActivity.this, R.string.register_error, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(RegisterInfoActivity.this, event.message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
