/*
 * Lets the user check technologies in a list and returns the checked names, joined into one
 * string, as "modified_result". On create, LoadDataTask fetches a comma-separated list from
 * Api.getTechnologies on a background thread and appends every name held by TechCacher. It then
 * fills CompositionAdapter and checks the entries named in the incoming "original_result" string.
 * The add button opens DemandTagEditor. Its result is either saved to the server first through
 * SaveValueTask or cached directly, and in both cases the name is appended and checked. Confirming
 * maps the checked ids, which equal positions, back to adapter items.
 */
package com.bramerix.seller.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bramerix.seller.R;
import com.bramerix.seller.api.Api;
import com.bramerix.seller.dao.TechCacher;
import com.bramerix.seller.dao.tables.TechCache;
import com.bramerix.seller.pojo.TagItem;
import com.bramerix.seller.pojo.wrapper.KeyValueResponse;
import com.bramerix.seller.pojo.wrapper.ResponseListWrapper;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.service.pojo.Tag;

import java.util.ArrayList;
import java.util.List;

public class TechEditActivity extends BaseActivity {

    ListView listView;
    CompositionAdapter       adapter;
    TechCacher               cacher;
    /**
     * Comma-separated selection passed in by the caller under "original_result"; it may be null,
     * which checkSelected treats as no selection.
     */
    private String           originalResult;

    /**
     * Adapter over a plain list of names; each row reuses convertView when one is given and writes
     * the name into R.id.material_type_name.
     */
    static class CompositionAdapter extends BaseAdapter {

        final TechEditActivity       activity;
        private LayoutInflater       inflater;
        /**
         * setItems replaces this reference with the list it is given, so later addItem calls
         * append to the list LoadDataTask returned.
         */
        private List<String>         items = new ArrayList<String>();

        public List<String> getItems() {
            return items;
        }

        public void addItem(String item) {
            this.items.add(item);
            this.notifyDataSetChanged();
        }

        public void setItems(List<String> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        public CompositionAdapter(TechEditActivity activity, Context context) {
            this.activity = activity;

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions, and stable ids are what let the confirm handler call
            // getCheckedItemIds and map each id straight back to an index in items.
            return true;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View viewContainer = null;

            if (convertView == null) {
                viewContainer = inflater.inflate(
                        R.layout.adapter_material_type_picker, parent, false);
            } else {
                viewContainer = convertView;
            }

            TextView nameField = (TextView) viewContainer
                    .findViewById(R.id.material_type_name);
            nameField.setText(items.get(position));

            return viewContainer;
        }

    }

    /**
     * Checks each trimmed selection value that equals an item exactly; for example "A, B, Z"
     * against [A, B, C] checks positions 0 and 1 and skips Z.
     */
    final void checkSelected(String selected, List<String> items) {
        if (TextUtils.isEmpty(selected)) return;
        
        String[] values = selected.split(",");
        
        for (int i = 0; i < values.length; i++) {
            int pos = items.indexOf(values[i].trim());
            if (pos >= 0) {
                listView.setItemChecked(pos, true);
            }
        }
    }

    /**
     * Loads the choices off the main thread and returns null when the response is missing or
     * success is not 1, so onPostExecute leaves the list as it is.
     */
    static class LoadDataTask extends AsyncTask<Void, Void, List<String>> {

        final TechEditActivity activity;
        private String originalResult;

        LoadDataTask(TechEditActivity activity, String originalResult) {
            this.activity = activity;
            this.originalResult = originalResult;
        }

        @Override
        protected List<String> doInBackground(Void... params) {
            Api api = new Api();
            KeyValueResponse rsp = api.getTechnologies();

            if (rsp != null && rsp.success == 1) {
                String compositions = rsp.result;
                List<String> stringItems = new ArrayList<String>();
                if (!TextUtils.isEmpty(compositions)) {
                    // Items are kept exactly as split, without trimming, so "A, B" yields "A" and
                    // " B".
                    String[] arrays = compositions.split(",");
                    for (int i = 0; i < arrays.length; i++) {
                        stringItems.add(arrays[i]);
                    }
                }

                // Cached names go after the server names with no de-duplication, so a name present
                // in both appears twice.
                List<TechCache> l = activity.cacher.getAll();
                if (l != null && l.size() > 0) {
                    List<String> nameList = new ArrayList<String>();
                    for (TechCache item : l) {
                        nameList.add(item.name);
                    }
                    
                    stringItems.addAll(nameList);
                }
                return stringItems;
            }

            return null;
        }

        @Override
        protected void onPostExecute(List<String> result) {
            super.onPostExecute(result);
            // A non-empty result replaces the adapter list wholesale, and only then are the
            // original selections checked against it.
            if (result != null && result.size() > 0) {
                activity.adapter.setItems(result);
                
                activity.checkSelected(originalResult, result);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_material_type_picker);
        
        cacher = new TechCacher(this);

        listView = (ListView) findViewById(R.id.list);

        adapter = new CompositionAdapter(this, getContext());
        listView.setAdapter(adapter);
        
        originalResult = getIntent().getStringExtra("original_result");

        // Confirm action: joins checked items with ", " in the order getCheckedItemIds returns
        // them, e.g. ids 0 and 2 over [A, B, C] give "A, C"; with nothing checked it still returns
        // RESULT_OK with an empty string.
        actionBar.addTextAction("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long[] pos = listView.getCheckedItemIds();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < pos.length; i++) {
                    // The cast from id to index holds only because getItemId returns the position.
                    builder.append(adapter.getItems().get((int) pos[i]));

                    if (i != pos.length - 1) {
                        builder.append(", ");
                    }
                }

                Intent i = new Intent();
                i.putExtra("modified_result", builder.toString());
                setResult(RESULT_OK, i);
                finish();
            }
        });

        // Request code 2 is the one matched in onActivityResult.
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DemandTagEditor.class);
                intent.putExtra("extra_valid_option", "Cloth.technology");
                intent.putExtra("extra_type", 1);
                intent.putExtra("extra_title", "添加工艺");
                startActivityForResult(intent, 2);
            }
        });
        
        new LoadDataTask(this, originalResult).execute();
    }

    /**
     * Saves a new technology on the server, then caches and lists it only when the response
     * reports success 1.
     */
    static class SaveValueTask extends
            AsyncTask<Void, Void, ResponseListWrapper<TagItem>> {

        final TechEditActivity       activity;
        private String value;

        SaveValueTask(TechEditActivity activity, String value) {
            this.activity = activity;
            this.value = value;
        }

        @Override
        protected ResponseListWrapper<TagItem> doInBackground(Void... params) {
            Api api = new Api();
            return api.saveTechnology(value);
        }

        @Override
        protected void onPostExecute(ResponseListWrapper<TagItem> result) {
            if (result != null && result.success == 1) {
                // addByName returning -1 counts as failure, and then the value is neither listed
                // nor checked.
                if(activity.cacher.addByName(value) != -1){
                    activity.adapter.addItem(value);
                    // addItem appends, so the last position is the item just added.
                    activity.listView.setItemChecked(activity.adapter.getCount() - 1, true);
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 2 routes the name through SaveValueTask first, and result code 1 caches and
        // lists it at once. Any other result code, including RESULT_OK and RESULT_CANCELED, does
        // nothing.
        if (requestCode == 2) {

            if (resultCode == 2) {
                String option = ((Tag) data.getParcelableExtra("extra_result")).name;

                SaveValueTask task = new SaveValueTask(this, option);
                task.execute();

            } else if (resultCode == 1) {
                String value = ((Tag) data.getParcelableExtra("extra_result")).name;
                if (cacher.addByName(value) != -1) {
                    adapter.addItem(value);
                    listView.setItemChecked(adapter.getCount() - 1, true);
                }
            }
        }
    }
}
