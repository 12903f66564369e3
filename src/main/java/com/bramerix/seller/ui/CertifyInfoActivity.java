/*
 * Collects certification data and submits it as a CertifyJob that jobManager runs in the
 * background. The form is seeded from a service User passed as extra_user_data. The address lives
 * in four fields filled by AddressEditorActivity (request 1), and the licence path comes from a
 * single-image pick (request 2) shown as a scaled preview. submit shows a progress dialog that
 * closes only when a CertifyResultEvent for this activity arrives on the main thread. On success
 * the returned user is saved and the screen finishes with RESULT_OK; on failure the form stays
 * open.
 */
package com.bramerix.seller.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.seller.R;
import com.bramerix.seller.jobs.CertifyJob;
import com.bramerix.seller.jobs.events.CertifyResultEvent;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.utils.ImageUtils;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.service.utils.StringUtils;
import com.bramerix.service.utils.ToastUtils;

import java.io.File;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Certification form: shop name, phone, address (AddressEditorActivity) and the business licence
 * image, sent through CertifyJob. The user from "extra_user_data" fills the form in.
 */
public class CertifyInfoActivity extends BaseActivity {

    private EditText shopNameInput;
    private EditText telInput;
    private TextView addressText;
    private ImageView licenceImage;
    /**
     * These are held outside the views because AddressEditorActivity takes and returns them as
     * separate extras.
     */
    private String province, city, area, addr;
    /**
     * This stays null until an image is picked, and submit passes whatever it holds to the job.
     */
    private String licencePath;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certify_info);
        shopNameInput = (EditText) findViewById(R.id.company_edit);
        telInput = (EditText) findViewById(R.id.tel_edit);
        addressText = (TextView) findViewById(R.id.address_text);
        licenceImage = (ImageView) findViewById(R.id.licence_image);
        progressDialog = new ProgressDialog(this);

        User user = getIntent().getParcelableExtra("extra_user_data");
        if (user != null) {
            shopNameInput.setText(user.getCompany());
            telInput.setText(user.getTel());
            province = user.getProvince();
            city = user.getCity();
            area = user.getArea();
            addr = user.getAddr();
            showAddress();
        }

        findViewById(R.id.address_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AddressEditorActivity.class);
                intent.putExtra("province", province);
                intent.putExtra("city", city);
                intent.putExtra("area", area);
                // The current values are sent so the editor opens pre-filled and returns them
                // unchanged if only 确定 is pressed.
                intent.putExtra("address_addr", addr);
                startActivityForResult(intent, 1);
            }
        });
        licenceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MultiImageSelectorActivity.class);
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
                startActivityForResult(intent, 2);
            }
        });
        findViewById(R.id.submitButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void showAddress() {
        addressText.setText(StringUtils.joinNonEmpty(province, city, area, addr));
    }

    private void submit() {
        // No field is checked here, and the dialog stays up until the result event comes back.
        progressDialog.show();
        CertifyJob job = new CertifyJob();
        job.setShopName(shopNameInput.getText().toString().trim());
        job.setTel(telInput.getText().toString().trim());
        job.setProvince(province);
        job.setCity(city);
        job.setArea(area);
        job.setAddr(addr);
        job.setCertifyImage(licencePath);
        // The class's simple name tags the job so that the result event can be matched back to
        // this screen.
        job.setActivityName(getClass().getSimpleName());
        jobManager.addJobInBackground(job);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 1) {
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            area = data.getStringExtra("area");
            addr = data.getStringExtra("address_addr");
            showAddress();
        } else if (requestCode == 2) {
            List<String> paths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            if (paths != null && !paths.isEmpty()) {
                licencePath = paths.get(0);
                // The preview is decoded with ImageUtils.decodeSampledBitmap at a request of 120dp
                // by 120dp, while the submitted value is the path of the full file.
                Bitmap bitmap = ImageUtils.decodeSampledBitmap(new File(licencePath),
                        MeasureUtils.dpToPx(this, 120), MeasureUtils.dpToPx(this, 120));
                licenceImage.setImageBitmap(bitmap);
            }
        }
    }

    public void onEventMainThread(CertifyResultEvent event) {
        // Results are broadcast, so an event carrying another screen's name is ignored and this
        // screen's dialog stays open.
        if (!TextUtils.equals(event.activityName, getClass().getSimpleName())) {
            return;
        }
        progressDialog.dismiss();
        ToastUtils.showMessage(event.message);
        // Only status 1 saves the user and closes the screen. Any other status shows the message
        // and keeps the form open for another try.
        if (event.status == 1) {
            preferences.saveUser(event.user);
            setResult(RESULT_OK);
            finish();
        }
    }
}
