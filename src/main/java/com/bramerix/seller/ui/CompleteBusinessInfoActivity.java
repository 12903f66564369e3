/*
 * Lets the user pick main business tags on two tabs and save them. Both tab fragments are built up
 * front with the same original values but different ignored groups, and selectTab swaps them into
 * one container. On confirm, the selected tab returns "key#value" strings and each filled
 * free-text group is checked against the validator's rules. The other tab's keys are then added
 * with blank values. saveBusinessInfo either sends the list through UpdateShopBusinessTask or,
 * when no one is logged in, hands it back to the caller as the activity result.
 */
package com.bramerix.seller.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bramerix.seller.R;
import com.bramerix.seller.api.Api;
import com.bramerix.service.jobs.events.UpdateUserInfoEvent;
import com.bramerix.service.pojo.ValidInfo;
import com.bramerix.seller.pojo.wrapper.UpdateUser;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.fragment.ClothTagFragment;
import com.bramerix.seller.ui.fragment.OtherTagFragment;
import com.bramerix.service.utils.FuckValid;
import com.bramerix.service.utils.ToastUtils;
import com.bramerix.seller.views.DemandTab;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CompleteBusinessInfoActivity extends BaseActivity {
    private static final String[] tagNames = {
            "ClothTagFragment", "OtherTagFragment",
    };

    ClothTagFragment clothFragment;
    OtherTagFragment otherFragment;

    DemandTab demandTab;
    /**
     * Tab currently shown in the container. It starts at 0 to match the cloth fragment committed
     * at the end of onCreate, and it lets selectTab skip swapping in a fragment that is already
     * shown.
     */
    private int currentTab = 0;

    ProgressDialog progressDialog;
    /**
     * saveBusinessInfo replaces this before each run, so the dialog's cancel listener always
     * cancels the latest task.
     */
    UpdateShopBusinessTask updateTask;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_business_info);
        ArrayList<String> originalValues = null;
        if (getIntent().hasExtra("extra_original")) {
            // Passed into both fragments so each tab can start from the caller's earlier
            // selection. When the extra is absent, neither fragment receives the key.
            originalValues = getIntent().getStringArrayListExtra("extra_original");
        }
        Bundle args = new Bundle();
        if (originalValues != null) {
            args.putStringArrayList("extra_original", originalValues);
        }
        // each tab leaves out the other tab's groups
        Bundle otherArgs = new Bundle(args);
        args.putString("extra_ignore", "accessory");
        // The copy is made before these puts, so each bundle holds its own ignore list while both
        // share the original values.
        otherArgs.putString("extra_ignore", "keyWord,composition,typeTechnology,usage");
        clothFragment = (ClothTagFragment) Fragment.instantiate(getContext(), ClothTagFragment.class.getName(), args);
        otherFragment = (OtherTagFragment) Fragment.instantiate(getContext(), OtherTagFragment.class.getName(), otherArgs);

        demandTab = new DemandTab(findViewById(R.id.demand_tab));

        demandTab.setOnTabClickListener(new DemandTab.OnTabClickListener() {
            @Override public boolean onTabClick(View view, int whichTab) {
                return selectTab(whichTab);
            }
        });

        updateTask = new UpdateShopBusinessTask(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在完善主营…");
        // Cancelling the dialog interrupts the running save. The task's onCancelled then dismisses
        // the dialog instead of onPostExecute.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialog) {
                updateTask.cancel(true);
            }
        });

        actionBar.addTextAction("确定", new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Reads the tab from the tab widget, not from the currentTab field. Any index
                // other than 0 or 1 leaves selectedItems null, which saveBusinessInfo reports as
                // nothing selected.
                int currentTab = demandTab.getSelectedIndex();
                ArrayList<String> selectedItems = null;

                switch (currentTab) {
                    case 0:
                        selectedItems = clothFragment.getSelectedValues();
                        // the other tab's key is sent with a blank value
                        selectedItems.add("accessory# ");
                        // Each free-text group is checked only when it is filled, against the
                        // rules the validator returns for "Buy." plus the key. Groups are checked
                        // in the order keyWord, composition, typeTechnology, usage, and the first
                        // rule that fails shows its message and stops the save.
                        String keyWord = findValue("keyWord", selectedItems);
                        if (!TextUtils.isEmpty(keyWord)) {
                            List<ValidInfo> validations = validator.parseValidInfos("Buy.keyWord");
                            if (validations != null) {
                                for (ValidInfo option : validations) {
                                    if (!FuckValid.matches2(option, keyWord)) {
                                        Toast.makeText(getContext(), option.msg, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                            }
                        }
                        String composition = findValue("composition", selectedItems);
                        if (!TextUtils.isEmpty(composition)) {
                            List<ValidInfo> validations = validator.parseValidInfos("Buy.composition");
                            if (validations != null) {
                                for (ValidInfo option : validations) {
                                    if (!FuckValid.matches2(option, composition)) {
                                        Toast.makeText(getContext(), option.msg, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                            }
                        }
                        String typeTech = findValue("typeTechnology", selectedItems);
                        if (!TextUtils.isEmpty(typeTech)) {
                            List<ValidInfo> validations = validator.parseValidInfos("Buy.typeTechnology");
                            if (validations != null) {
                                for (ValidInfo option : validations) {
                                    if (!FuckValid.matches2(option, typeTech)) {
                                        Toast.makeText(getContext(), option.msg, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                            }
                        }
                        String usage = findValue("usage", selectedItems);
                        if (!TextUtils.isEmpty(usage)) {
                            List<ValidInfo> validations = validator.parseValidInfos("Buy.usage");
                            if (validations != null) {
                                for (ValidInfo option : validations) {
                                    if (!FuckValid.matches2(option, usage)) {
                                        Toast.makeText(getContext(), option.msg, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                            }
                        }
                        break;
                    case 1:
                        selectedItems = otherFragment.getSelectedValues();
                        // Accessory is validated before the blank cloth keys are appended, so only
                        // the user's own input is checked.
                        String accessory = findValue("accessory", selectedItems);
                        if (!TextUtils.isEmpty(accessory)) {
                            List<ValidInfo> validations = validator.parseValidInfos("Buy.accessory");
                            if (validations != null) {
                                for (ValidInfo option : validations) {
                                    if (!FuckValid.matches2(option, accessory)) {
                                        Toast.makeText(getContext(), option.msg, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                            }
                        }
                        // the cloth tab's keys are sent with blank values
                        selectedItems.add("keyWord# ");
                        selectedItems.add("composition# ");
                        selectedItems.add("typeTechnology# ");
                        selectedItems.add("usage# ");
                        break;
                }
                // Reached only when every filled group has passed its rules.
                saveBusinessInfo(selectedItems);
            }
        });
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.current_tab_view, clothFragment, tagNames[0])
                .commit();
    }

    /**
     * Returns the text after '#' of the first entry whose part before '#' equals key. It returns
     * null when nothing matches or the list is null. For example, "usage#knit" with key "usage"
     * gives "knit", and the padding entry "accessory# " gives a single space.
     */
    final String findValue(String key, List<String> selectedItems) {
        if (selectedItems != null) {
            for (int i = 0; i < selectedItems.size(); i++) {
                String selected = selectedItems.get(i);
                String[] prefixAndItems = selected.split("#");
                if (TextUtils.equals(prefixAndItems[0], key)) {
                    return prefixAndItems[1];
                }
            }
        }
        return null;
    }

    private void saveBusinessInfo(ArrayList<String> selectedItems) {
        // Blank padding entries are not counted, so a list holding only the other tab's padding
        // keys shows the at-least-one message and saves nothing.
        if (countFilled(selectedItems) > 0) {
            if (preferences.isLoggedIn()) {
                // an AsyncTask can only be executed once
                updateTask = new UpdateShopBusinessTask(this);
                updateTask.setSelectedItems(selectedItems);
                updateTask.execute();
            } else {
                // Without a login nothing is sent; the caller receives the same key#value list
                // under "extra_result".
                Intent intent = new Intent();
                intent.putStringArrayListExtra("extra_result", selectedItems);
                setResult(RESULT_OK, intent);
                finish();
            }
        }else{
            ToastUtils.showMessage("请至少选择一项主营");
        }
    }

    private boolean selectTab(int whichTab) {
        // Always returns true, whether or not the tab changed.
        if (currentTab == whichTab) return true;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (whichTab) {
            case 0:
                transaction.replace(R.id.current_tab_view, clothFragment, tagNames[0]).commit();
                break;
            case 1:
                transaction.replace(R.id.current_tab_view, otherFragment, tagNames[1]).commit();
                break;
        }
        currentTab = whichTab;
        return true;
    }

    /** Counts the entries whose value after '#' is not blank. */
    private int countFilled(ArrayList<String> selectedItems) {
        int total = 0;
        // For example, ["keyWord#silk", "composition# ", "accessory# "] splits into the values
        // "silk", " " and " ". Only "silk" is non-blank after trimming, so the count is 1.
        if (selectedItems != null && selectedItems.size() > 0) {
            for (String selected : selectedItems) {
                String[] values = selected.split("#");
                if (!TextUtils.isEmpty(values[1].trim())) {
                    total += 1;
                }
            }
        }
        return total;
    }

    /**
     * Inner class that uses the activity's dialog, preferences and result methods. A new instance
     * is needed for each save.
     */
    private class UpdateShopBusinessTask extends AsyncTask<Void, Void, UpdateUser> {
        final CompleteBusinessInfoActivity activity;
        private ArrayList<String> selectedItems;
        /**
         * Created once per task, so each save posts its own event object.
         */
        private UpdateUserInfoEvent resultEvent = new UpdateUserInfoEvent();

        UpdateShopBusinessTask(CompleteBusinessInfoActivity activity) {
            this.activity = activity;
        }

        /**
         * Runs off the main thread. The list must be set through setSelectedItems before execute,
         * which saveBusinessInfo does.
         */
        @Override protected UpdateUser doInBackground(Void... params) {
            return new Api().updateShopBusiness(selectedItems);
        }

        @Override protected void onPostExecute(UpdateUser data) {
            super.onPostExecute(data);
            progressDialog.dismiss();
            // Success needs a non-null response whose success field is 1. Any other outcome,
            // including a null from the API, is reported as a failure with status 2.
            if (data != null && data.success == 1) {
                ToastUtils.showMessage(data.msg);
                resultEvent.status = 1;
                resultEvent.user = data.user;
                // Stores the returned user before the activity finishes, so later reads from
                // preferences see that user.
                preferences.saveUser(data.user);

                Intent intent = new Intent();
                intent.putStringArrayListExtra("extra_result", selectedItems);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                resultEvent.status = 2;
                ToastUtils.showMessage("完善主营失败");
            }
            // Posted after both success and failure, so listeners learn the outcome even once this
            // activity has finished.
            EventBus.getDefault().post(resultEvent);

        }

        /**
         * Runs instead of onPostExecute after a cancel, so no event is posted and no result is
         * set.
         */
        @Override protected void onCancelled(UpdateUser data) {
            super.onCancelled(data);
            progressDialog.dismiss();
            ToastUtils.showMessage("取消完善主营信息");
        }

        void setSelectedItems(ArrayList<String> items) {
            selectedItems = items;
        }

        @Override protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }
}
