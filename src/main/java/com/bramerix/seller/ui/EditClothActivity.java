/*
 * Lets a seller edit one cloth record passed in the "data" extra, then save or delete it. Field
 * values reach the ClothDetailView in two ways: collectInputs copies them from the inline
 * TextEditView boxes, and onActivityResult reads them back from separate editor activities started
 * with the field id as request code. Saving builds a ClothEntity from the view, validates it,
 * queues an UpdateClothJob and keeps a progress dialog up until UpdateClothEvent arrives. Deleting
 * queues a DeleteClothJob after a confirmation dialog. finish() asks before discarding edits,
 * while closeActivity leaves without asking.
 */
package com.bramerix.seller.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bramerix.seller.R;
import com.bramerix.seller.api.entity.ClothEntity;
import com.bramerix.seller.jobs.DeleteClothJob;
import com.bramerix.seller.jobs.UpdateClothJob;
import com.bramerix.seller.jobs.events.DeleteClothEvent;
import com.bramerix.seller.jobs.events.UpdateClothEvent;
import com.bramerix.seller.pojo.ClothDetail;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.views.ClothDetailView;
import com.bramerix.seller.views.TextEditView;
import com.bramerix.service.pojo.ValidInfo;
import com.bramerix.service.utils.FuckValid;

import java.util.List;

public class EditClothActivity extends BaseActivity {
    /**
     * Holds the cloth being edited and its modified flag; it is only built in onCreate when a
     * detail was passed, so it stays null otherwise.
     */
    private ClothDetailView detailView;

    /**
     * Shown when save queues an update job and dismissed by the UpdateClothEvent handler.
     */
    private ProgressDialog progressDialog;

    /**
     * The record from the "data" extra; when it is null, save does nothing and finish closes
     * directly.
     */
    private ClothDetail detail;

    /**
     * Inline edit boxes read by collectInputs; onCreate gives the six from price onward a decimal
     * number keyboard.
     */
    private TextEditView titleEdit;

    private TextEditView markEdit;

    private TextEditView priceEdit;

    private TextEditView widthEdit;

    private TextEditView typeEdit;

    private TextEditView compositionEdit;

    private TextEditView technologyEdit;

    private TextEditView weightEdit;

    /**
     * Copies the current text of the eight inline boxes into detailView, so that isModified and
     * getDetail reflect typed changes. It returns early when no detail was passed. Callers run it
     * before save and before the close check in finish.
     */
    void collectInputs() {
        if (detailView == null) {
            return;
        }
        detailView.setTitle(titleEdit.getText().toString());
        detailView.setMark(markEdit.getText().toString());
        detailView.setWidth(priceEdit.getText().toString());
        detailView.setWeight(widthEdit.getText().toString());
        detailView.setWarpCount(typeEdit.getText().toString());
        detailView.setWeftCount(compositionEdit.getText().toString());
        detailView.setWarpSize(technologyEdit.getText().toString());
        detailView.setWeftSize(weightEdit.getText().toString());
    }

    /**
     * Asks before deleting, and shows nothing for an empty or null id. Confirming queues a
     * DeleteClothJob whose outcome arrives in the DeleteClothEvent handler; cancelling only
     * dismisses the dialog.
     */
    private void confirmDelete(final String clothId) {
        if (!TextUtils.isEmpty(clothId)) {
            AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                    .setTitle("系统提示")
                    .setMessage("确定要删除此布料吗？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            DeleteClothJob deleteClothJob = new DeleteClothJob(clothId);
                            jobManager.addJob(deleteClothJob);
                            dialogInterface.dismiss();
                        }
                    })
                    .create();
            alertDialog.show();
        }
    }

    /**
     * Checks each field against the rule list the validator holds for the key "Cloth.<field>". It
     * stops at the first rule that fails, toasts that rule's msg and returns false; a null list
     * skips the field. Empty text fields are tested as "", while empty width, weight, warp and
     * weft values are tested as "0", so an unset width is checked as the number 0 rather than as
     * an empty string.
     */
    private boolean validate(ClothEntity clothEntity) {
        List<ValidInfo> infos1 = validator.parseValidInfos("Cloth.title");
        if (infos1 != null) {
            for (ValidInfo info : infos1) {
                String title = TextUtils.isEmpty(clothEntity.title) ? "" : clothEntity.title;
                if (!FuckValid.matches2(info, title)) {
                    Toast.makeText(getContext(), info.msg, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        List<ValidInfo> infos2 = validator.parseValidInfos("Cloth.mark");
        if (infos2 != null) {
            for (ValidInfo info : infos2) {
                String mark = TextUtils.isEmpty(clothEntity.mark) ? "" : clothEntity.mark;
                if (!FuckValid.matches2(info, mark)) {
                    Toast.makeText(getContext(), info.msg, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        List<ValidInfo> infos3 = validator.parseValidInfos("Cloth.price");
        if (infos3 != null) {
            for (ValidInfo info : infos3) {
                String price = TextUtils.isEmpty(clothEntity.price) ? "" : clothEntity.price;
                if (!FuckValid.matches2(info, price)) {
                    Toast.makeText(getContext(), info.msg, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        List<ValidInfo> infos4 = validator.parseValidInfos("Cloth.width");
        if (infos4 != null) {
            for (ValidInfo info : infos4) {
                String width = TextUtils.isEmpty(clothEntity.width) ? "0" : clothEntity.width;
                if (!FuckValid.matches2(info, width)) {
                    Toast.makeText(getContext(), info.msg, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        List<ValidInfo> infos5 = validator.parseValidInfos("Cloth.type");
        if (infos5 != null) {
            for (ValidInfo info : infos5) {
                String type = TextUtils.isEmpty(clothEntity.type) ? "" : clothEntity.type;
                if (!FuckValid.matches2(info, type)) {
                    Toast.makeText(getContext(), info.msg, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        List<ValidInfo> infos6 = validator.parseValidInfos("Cloth.composition");
        if (infos6 != null) {
            for (ValidInfo info : infos6) {
                String composition = TextUtils.isEmpty(clothEntity.composition) ? "" : clothEntity.composition;
                if (!FuckValid.matches2(info, composition)) {
                    Toast.makeText(getContext(), info.msg, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        List<ValidInfo> infos7 = validator.parseValidInfos("Cloth.technology");
        if (infos7 != null) {
            for (ValidInfo info : infos7) {
                String technology = TextUtils.isEmpty(clothEntity.technology) ? "" : clothEntity.technology;
                if (!FuckValid.matches2(info, technology)) {
                    Toast.makeText(getContext(), info.msg, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        List<ValidInfo> infos8 = validator.parseValidInfos("Cloth.weight");
        if (infos8 != null) {
            for (ValidInfo info : infos8) {
                String weight = TextUtils.isEmpty(clothEntity.weight) ? "0" : clothEntity.weight;
                if (!FuckValid.matches2(info, weight)) {
                    Toast.makeText(getContext(), info.msg, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        List<ValidInfo> infos9 = validator.parseValidInfos("Cloth.warpCount");
        if (infos9 != null) {
            for (ValidInfo info : infos9) {
                String warpCount = TextUtils.isEmpty(clothEntity.warpCount) ? "0" : clothEntity.warpCount;
                if (!FuckValid.matches2(info, warpCount)) {
                    Toast.makeText(getContext(), info.msg, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        List<ValidInfo> infos10 = validator.parseValidInfos("Cloth.weftCount");
        if (infos10 != null) {
            for (ValidInfo info : infos10) {
                String weftCount = TextUtils.isEmpty(clothEntity.weftCount) ? "0" : clothEntity.weftCount;
                if (!FuckValid.matches2(info, weftCount)) {
                    Toast.makeText(getContext(), info.msg, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        List<ValidInfo> infos11 = validator.parseValidInfos("Cloth.warpSz");
        if (infos11 != null) {
            for (ValidInfo info : infos11) {
                String warpSize = TextUtils.isEmpty(clothEntity.warpSz) ? "0" : clothEntity.warpSz;
                if (!FuckValid.matches2(info, warpSize)) {
                    Toast.makeText(getContext(), info.msg, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        List<ValidInfo> infos12 = validator.parseValidInfos("Cloth.weftSz");
        if (infos12 != null) {
            for (ValidInfo info : infos12) {
                String weftSize = TextUtils.isEmpty(clothEntity.weftSz) ? "0" : clothEntity.weftSz;
                if (!FuckValid.matches2(info, weftSize)) {
                    Toast.makeText(getContext(), info.msg, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Acts only when a detail exists and the view reports changes, so saving with no edits does
     * nothing. The entity is copied from the view's current detail. If validation fails, the toast
     * is shown, no job is queued and the activity stays open. Otherwise the progress dialog stays
     * up until UpdateClothEvent.
     */
    void save() {
        if (detail != null && detailView.isModified()) {
            ClothEntity clothEntity = ClothEntity.copyFrom(detailView.getDetail());
            if (validate(clothEntity)) {
                UpdateClothJob job = new UpdateClothJob(clothEntity);
                jobManager.addJob(job);
                progressDialog.show();
            }
        }
    }

    /**
     * Calls the inherited finish directly, skipping the overridden finish below, so the activity
     * closes without the unsaved-changes prompt; the dialog's cancel button and the delete handler
     * rely on this.
     */
    void closeActivity() {
        super.finish();
    }

    /**
     * Confirming calls save, which leaves the activity open until the update event arrives, or
     * keeps it open if validation fails; cancelling drops the edits and closes.
     */
    private void confirmSave() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("系统提示")
                .setMessage("是否保存对此布料的修改？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        save();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        closeActivity();
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * Every finish call first pulls in typed text and, if the view then reports changes, asks
     * whether to save instead of closing.
     */
    @Override
    public void finish() {
        collectInputs();
        if (detailView != null && detailView.isModified()) {
            confirmSave();
        } else {
            closeActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor, or one that returns no data, leaves the view unchanged; the new
        // value comes from the "modified_result" extra.
        if (resultCode == RESULT_OK && data != null) {
            String keyResult = data.getStringExtra("modified_result");
            // the request code is the id of the edited field
            switch (requestCode) {
                case 0:
                    detailView.setTitle(keyResult);
                    break;
                case 1:
                    detailView.setMark(keyResult);
                    break;
                case 2:
                    detailView.setPrice(keyResult);
                    break;
                case 3:
                    detailView.setWidth(keyResult);
                    break;
                case 4:
                    detailView.setType(keyResult);
                    break;
                case 5:
                    detailView.setComposition(keyResult);
                    break;
                case 6:
                    detailView.setWeight(keyResult);
                    break;
                case 7:
                    detailView.setStructure(keyResult);
                    break;
                case 8: {
                    // "a x b" from the two-field editors
                    String[] pair = keyResult.split(" x ");
                    // For a result of "40 x 30", "40" becomes the warp count and "30" the weft
                    // count.
                    detailView.setWarpCount(pair[0]);
                    detailView.setWeftCount(pair[1]);
                    break;
                }
                case 9: {
                    // Same split for sizes: the first part sets the warp size and the second the
                    // weft size.
                    String[] pair = keyResult.split(" x ");
                    detailView.setWarpSize(pair[0]);
                    detailView.setWeftSize(pair[1]);
                    break;
                }
                case 10:
                    detailView.setStatus(keyResult);
                    break;
                case 11:
                    detailView.setPattern(keyResult);
                    break;
                case 12:
                    detailView.setTechnology(keyResult);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_cloth);
        // The record arrives in the "data" extra, which is the key GoodsDetailActivity uses when
        // it opens this screen.
        detail = getIntent().getParcelableExtra("data");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在保存…");

        titleEdit = (TextEditView) findViewById(R.id.title_edit);
        markEdit = (TextEditView) findViewById(R.id.mark_edit);

        priceEdit = (TextEditView) findViewById(R.id.price_edit);
        // Decimal number keyboard for this box and the next five; only the title and mark boxes
        // keep the layout's input type.
        priceEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        widthEdit = (TextEditView) findViewById(R.id.width_edit);
        widthEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        typeEdit = (TextEditView) findViewById(R.id.type_edit);
        typeEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        compositionEdit = (TextEditView) findViewById(R.id.composition_edit);
        compositionEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        technologyEdit = (TextEditView) findViewById(R.id.technology_edit);
        technologyEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        weightEdit = (TextEditView) findViewById(R.id.weight_edit);
        weightEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // Without a detail no ClothDetailView is built, so field clicks, delete, collectInputs and
        // save all do nothing.
        if (detail != null) {
            View v = findViewById(R.id.fabric_info);
            detailView = new ClothDetailView(v, true);
            detailView.setDetail(detail);
            detailView.setOnItemClickListener(new ClothDetailView.OnItemClickListener() {
                // Opens the editor that matches the clicked field id, passing the id as
                // "modified_type" and the current value as "original_result". The same id is the
                // request code, so onActivityResult knows which setter to call.
                @Override
                public void onFieldClick(int id, String data) {
                    Intent intent = new Intent();
                    switch (id) {
                        case 11:
                            intent.setClass(getContext(), PatternEditActivity.class);
                            intent.putExtra("modified_type", id);
                            intent.putExtra("original_result", data);
                            break;
                        case 12:
                            intent.setClass(getContext(), TechEditActivity.class);
                            intent.putExtra("modified_type", id);
                            intent.putExtra("original_result", data);
                            break;
                        case 5:
                            intent.setClass(getContext(), CompositionEditActivity.class);
                            intent.putExtra("modified_type", id);
                            intent.putExtra("original_result", data);
                            break;
                        case 6:
                            intent.setClass(getContext(), SingleFieldEditActivity.class);
                            intent.putExtra("modified_type", id);
                            intent.putExtra("original_result", data);
                            break;
                        case 4:
                            intent.setClass(getContext(), TypeEditActivity.class);
                            intent.putExtra("modified_type", id);
                            intent.putExtra("original_result", data);
                            break;
                        case 7:
                            intent.setClass(getContext(), StructureEditActivity.class);
                            intent.putExtra("modified_type", id);
                            intent.putExtra("original_result", data);
                            break;
                        case 2:
                            intent.setClass(getContext(), PriceEditActivity.class);
                            intent.putExtra("modified_type", id);
                            intent.putExtra("original_result", data);
                            break;
                        case 10:
                            intent.setClass(getContext(), PermissionEditActivity.class);
                            intent.putExtra("modified_type", id);
                            intent.putExtra("original_result", data);
                            break;
                        case 8:
                            intent.setClass(getContext(), JwmdEditActivity.class);
                            intent.putExtra("modified_type", id);
                            intent.putExtra("original_result", data);
                            break;
                        case 9:
                            intent.setClass(getContext(), JwszEditActivity.class);
                            intent.putExtra("modified_type", id);
                            intent.putExtra("original_result", data);
                            break;
                        default:
                            break;
                    }
                    startActivityForResult(intent, id);
                }

                // The item click carries the cloth id and starts the delete confirmation.
                @Override
                public void onItemClick(String clothId) {
                    confirmDelete(clothId);
                }
            });
        }

        View saveButton = findViewById(R.id.save_button);
        // The button collects typed text first, because save only acts when the view reports
        // changes.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectInputs();
                save();
            }
        });
    }

    /**
     * A status of 1 means success. When event.message is not empty, its text replaces the default
     * toast in both outcomes.
     */
    public void onEventMainThread(DeleteClothEvent event) {
        if (event.status == 1) {
            if (TextUtils.isEmpty(event.message)) {
                Toast.makeText(this, R.string.msg_delete_cloth_ok, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
            }

            // Clearing detail and closing through closeActivity skips the save prompt that finish
            // could raise for a record that no longer exists.
            detail = null;
            closeActivity();
        } else {
            if (TextUtils.isEmpty(event.message)) {
                Toast.makeText(this, R.string.msg_delete_cloth_error, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Dismisses the progress dialog that save showed before acting on the outcome. On success it
     * clears the modified flag, because finish shows its save prompt only while isModified() is
     * true, and returns the saved detail to the caller under "result" with RESULT_OK. On failure
     * the edits stay on screen so the user can retry.
     */
    public void onEventMainThread(UpdateClothEvent event) {
        progressDialog.dismiss();
        if (event.status == 1) {
            detailView.setModified(false);

            Intent data = new Intent();
            data.putExtra("result", detailView.getDetail());
            setResult(RESULT_OK, data);
            finish();
        } else {
            if (TextUtils.isEmpty(event.message)) {
                Toast.makeText(this, R.string.msg_save_cloth_error, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
