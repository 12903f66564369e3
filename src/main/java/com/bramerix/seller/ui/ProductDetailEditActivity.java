/*
 * Hosts the edit screen for one product. The Cloth passed in the launching intent decides which
 * fragment fills the container, and the action extra ("edit" or "add") sets the button label and
 * which background job a tap queues. A tap builds a ClothForm from the visible fragment and checks
 * its fields against the rules the validator returns for each "Cloth.*" key, stopping at the first
 * failing rule. A valid form goes to the job manager while a progress dialog shows. The job's
 * SaveClothEvent or UpdateClothEvent dismisses the dialog and, on status 1, closes the screen.
 */
package com.bramerix.seller.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import com.bramerix.seller.R;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.fragment.ProductOtherPropEdit;
import com.bramerix.seller.ui.fragment.ProductPropEdit;
import com.bramerix.service.jobs.SaveClothJob;
import com.bramerix.service.jobs.UpdateClothJob;
import com.bramerix.service.jobs.events.SaveClothEvent;
import com.bramerix.service.jobs.events.UpdateClothEvent;
import com.bramerix.service.pojo.Cloth;
import com.bramerix.service.pojo.ValidInfo;
import com.bramerix.service.pojo.form.ClothForm;
import com.bramerix.service.utils.FuckValid;
import com.bramerix.service.utils.SingleTapListener;
import com.bramerix.service.utils.ToastUtils;

import java.util.List;

public class ProductDetailEditActivity extends BaseActivity {
    /**
     * Only the fragment matching the cloth's category is created; the other stays null, and the
     * click handler reads just the one whose category branch it takes.
     */
    private ProductPropEdit propEdit;
    private ProductOtherPropEdit otherPropEdit;
    /**
     * Package-private rather than private because the Icicle class in this package assigns cloth
     * and commitForm directly when restoring state.
     */
    Cloth cloth;
    ClothForm commitForm;
    /**
     * Created once in onCreate and shared: the click handler shows it before queuing a job, and
     * each event handler dismisses it when the job reports back.
     */
    private ProgressDialog progressDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_product_detail_edit);
        progressDialog = new ProgressDialog(this);
        Intent intent = getIntent();
        if (intent.hasExtra("extra_data")) {
            cloth = getIntent().getParcelableExtra("extra_data");
        }
        // Without an "extra_data" cloth the screen stops here, leaving the layout with no fragment
        // and no click listener on the button.
        if (cloth == null) return;
        // commitForm may stay null; it is forwarded to whichever fragment is created, and for
        // category 1 it is the form the button later fills in.
        if (intent.hasExtra("extra_data_commit")) {
            commitForm = intent.getParcelableExtra("extra_data_commit");
        }
        String action = intent.getStringExtra("extra_action_type");
        Button btn = (Button) findViewById(R.id.btn);
        // Any other action keeps the layout's own button text, and a tap later queues no job for
        // it.
        if (action.equals("edit")) {
            btn.setText("更新");
        } else if (action.equals("add")) {
            btn.setText("完成");
        }
        Bundle extras = new Bundle();
        // Category 0 gets ProductPropEdit, which in edit mode also receives
        // "extra_should_show_advance" set to true; category 1 gets ProductOtherPropEdit; any other
        // category gets no fragment, so a later tap builds no form and does nothing.
        if (cloth.getCategory() == 0) {
            if (action.equals("edit")) {
                extras.putBoolean("extra_should_show_advance", true);
            }
            extras.putParcelable("extra_data", cloth);
            extras.putParcelable("extra_data_commit", commitForm);
            propEdit = (ProductPropEdit) Fragment.instantiate(this, ProductPropEdit.class.getName(), extras);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, propEdit).commit();
        } else if (cloth.getCategory() == 1) {
            extras.putParcelable("extra_data", cloth);
            extras.putParcelable("extra_data_commit", commitForm);
            otherPropEdit = (ProductOtherPropEdit) Fragment.instantiate(this, ProductOtherPropEdit.class.getName(), extras);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, otherPropEdit).commit();
        }
        btn.setOnClickListener(new SingleTapListener() {
            @Override protected final void onSingleTap() {
                ClothForm clothForm = null;
                // Branches on the Cloth's category, the same test onCreate used, so the fragment
                // field read here is the one that was created.
                if (cloth.getCategory() == 0) {
                    // ProductPropEdit assembles the whole form itself.
                    clothForm = propEdit.buildClothForm();
                } else if (cloth.getCategory() == 1) {
                    ProductOtherPropEdit edit = otherPropEdit;
                    // For category 1 the form is the "extra_data_commit" entry put into the
                    // fragment's arguments in onCreate; without one the tap is ignored.
                    clothForm = (ClothForm) edit.getArguments().getParcelable("extra_data_commit");
                    if (clothForm == null) return;
                    clothForm.number = edit.numberEdit.getText().toString();
                    // With pricing enabled, the trimmed unit is prefixed with "元/", so a unit of "
                    // 米 " becomes "元/米" and a blank unit gives just "元"; with pricing disabled,
                    // price and unit are both cleared to empty strings.
                    if (edit.priceCheck.isChecked()) {
                        clothForm.price = edit.priceEdit.getText().toString();
                        if (!TextUtils.isEmpty(edit.unitEdit.getText().toString().trim())) {
                            clothForm.priceUnit = "元/" + edit.unitEdit.getText().toString().trim();
                        } else {
                            clothForm.priceUnit = "元";
                        }
                    } else {
                        clothForm.price = "";
                        clothForm.priceUnit = "";
                    }
                    clothForm.mark = edit.markEdit.getText().toString();
                    // First option means the product is listed
                    clothForm.status = edit.permissionTabs.getSelectedIndex() == 0 ? 1L : 0L;
                }
                // Null here means no form was built, and the tap has no effect.
                if (clothForm != null) {
                    // Check each field against its validation rules; the first failing rule's message is shown
                    if (clothForm.category == 0) {
                        List<ValidInfo> tips = validator.parseValidInfos("Cloth.number");
                        if (tips != null) {
                            for (ValidInfo i : tips) {
                                // Empty text fields are tested as "", so a rule that requires
                                // content rejects them.
                                String n = TextUtils.isEmpty(clothForm.number) ? "" : clothForm.number;
                                if (!FuckValid.matches2(i, n)) {
                                    Toast.makeText(ProductDetailEditActivity.this, i.msg, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                        tips = validator.parseValidInfos("Cloth.width");
                        if (tips != null) {
                            for (ValidInfo i : tips) {
                                // Empty numeric fields are tested as "0" instead; a blank width,
                                // for example, is checked as "0" against every Cloth.width rule.
                                String n = TextUtils.isEmpty(clothForm.width) ? "0" : clothForm.width;
                                if (!FuckValid.matches2(i, n)) {
                                    Toast.makeText(ProductDetailEditActivity.this, i.msg, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                        tips = validator.parseValidInfos("Cloth.weight");
                        if (tips != null) {
                            for (ValidInfo i : tips) {
                                String n = TextUtils.isEmpty(clothForm.weight) ? "0" : clothForm.weight;
                                if (!FuckValid.matches2(i, n)) {
                                    Toast.makeText(ProductDetailEditActivity.this, i.msg, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                        tips = validator.parseValidInfos("Cloth.price");
                        if (tips != null) {
                            for (ValidInfo i : tips) {
                                String n = TextUtils.isEmpty(clothForm.price) ? "" : clothForm.price;
                                if (!FuckValid.matches2(i, n)) {
                                    Toast.makeText(ProductDetailEditActivity.this, i.msg, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                        tips = validator.parseValidInfos("Cloth.priceUnit");
                        if (tips != null) {
                            for (ValidInfo i : tips) {
                                String n = TextUtils.isEmpty(clothForm.priceUnit) ? "" : clothForm.priceUnit;
                                if (!FuckValid.matches2(i, n)) {
                                    Toast.makeText(ProductDetailEditActivity.this, i.msg, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                        tips = validator.parseValidInfos("Cloth.mark");
                        if (tips != null) {
                            for (ValidInfo i : tips) {
                                String n = TextUtils.isEmpty(clothForm.mark) ? "" : clothForm.mark;
                                if (!FuckValid.matches2(i, n)) {
                                    Toast.makeText(ProductDetailEditActivity.this, i.msg, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                        // Warp and weft counts are checked only when at least one is filled in,
                        // and then the blank one is tested as "0": warp "40" with weft blank
                        // checks "40" and then "0".
                        if (!TextUtils.isEmpty(clothForm.warpCount) || !TextUtils.isEmpty(clothForm.weftCount)) {
                            tips = validator.parseValidInfos("Cloth.warpCount");
                            if (tips != null) {
                                for (ValidInfo i : tips) {
                                    String n = TextUtils.isEmpty(clothForm.warpCount) ? "0" : clothForm.warpCount;
                                    if (!FuckValid.matches2(i, n)) {
                                        Toast.makeText(ProductDetailEditActivity.this, i.msg, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                            }
                            tips = validator.parseValidInfos("Cloth.weftCount");
                            if (tips != null) {
                                for (ValidInfo i : tips) {
                                    String n = TextUtils.isEmpty(clothForm.weftCount) ? "0" : clothForm.weftCount;
                                    if (!FuckValid.matches2(i, n)) {
                                        Toast.makeText(ProductDetailEditActivity.this, i.msg, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                            }
                        }
                        // Sizes follow the same pairing rule as the counts: both are skipped when
                        // both are blank.
                        if (!TextUtils.isEmpty(clothForm.warpSz) || !TextUtils.isEmpty(clothForm.weftSz)) {
                            tips = validator.parseValidInfos("Cloth.warpSz");
                            if (tips != null) {
                                for (ValidInfo i : tips) {
                                    String n = TextUtils.isEmpty(clothForm.warpSz) ? "0" : clothForm.warpSz;
                                    if (!FuckValid.matches2(i, n)) {
                                        Toast.makeText(ProductDetailEditActivity.this, i.msg, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                            }
                            tips = validator.parseValidInfos("Cloth.weftSz");
                            if (tips != null) {
                                for (ValidInfo i : tips) {
                                    String n = TextUtils.isEmpty(clothForm.weftSz) ? "0" : clothForm.weftSz;
                                    if (!FuckValid.matches2(i, n)) {
                                        Toast.makeText(ProductDetailEditActivity.this, i.msg, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                            }
                        }
                    } else if (clothForm.category == 1) {
                        // For category 1 only number, price, priceUnit and mark are checked, the
                        // text fields the other-props branch fills in above.
                        List<ValidInfo> tips = validator.parseValidInfos("Cloth.number");
                        if (tips != null) {
                            for (ValidInfo i : tips) {
                                String n = TextUtils.isEmpty(clothForm.number) ? "" : clothForm.number;
                                if (!FuckValid.matches2(i, n)) {
                                    Toast.makeText(ProductDetailEditActivity.this, i.msg, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                        tips = validator.parseValidInfos("Cloth.price");
                        if (tips != null) {
                            for (ValidInfo i : tips) {
                                String n = TextUtils.isEmpty(clothForm.price) ? "" : clothForm.price;
                                if (!FuckValid.matches2(i, n)) {
                                    Toast.makeText(ProductDetailEditActivity.this, i.msg, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                        tips = validator.parseValidInfos("Cloth.priceUnit");
                        if (tips != null) {
                            for (ValidInfo i : tips) {
                                String n = TextUtils.isEmpty(clothForm.priceUnit) ? "" : clothForm.priceUnit;
                                if (!FuckValid.matches2(i, n)) {
                                    Toast.makeText(ProductDetailEditActivity.this, i.msg, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                        tips = validator.parseValidInfos("Cloth.mark");
                        if (tips != null) {
                            for (ValidInfo i : tips) {
                                String n = TextUtils.isEmpty(clothForm.mark) ? "" : clothForm.mark;
                                if (!FuckValid.matches2(i, n)) {
                                    Toast.makeText(ProductDetailEditActivity.this, i.msg, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                    }
                    // Only a form that passed every rule gets here; the job runs in the background
                    // and its outcome arrives through the event handlers below, which dismiss this
                    // dialog. An action other than "edit" or "add" queues nothing.
                    if (action.equals("edit")) {
                        progressDialog.setMessage("正在更新…");
                        progressDialog.show();
                        UpdateClothJob updateClothJob = new UpdateClothJob(clothForm);
                        jobManager.addJobInBackground(updateClothJob);
                    } else if (action.equals("add")) {
                        progressDialog.setMessage("正在发布…");
                        progressDialog.show();
                        SaveClothJob saveClothJob = new SaveClothJob(clothForm);
                        jobManager.addJobInBackground(saveClothJob);
                    }
                }
            }
        });
    }

    /**
     * Result of SaveClothJob: the message is shown whatever the status; only status 1 opens
     * ProductPreviewActivity with the cloth carried by the event and closes this screen, otherwise
     * the user stays here to correct the form and tap again.
     */
    public void onEventMainThread(SaveClothEvent event) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        ToastUtils.showMessage(event.message);
        if (event.status == 1) {
            Intent intent = new Intent(this, ProductPreviewActivity.class);
            intent.putExtra("extra_data", event.cloth);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Result of UpdateClothJob: handled like the save result, except that status 1 just closes
     * this screen with no preview.
     */
    public void onEventMainThread(UpdateClothEvent event) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        ToastUtils.showMessage(event.message);
        if (event.status == 1) {
            finish();
        }
    }
}
