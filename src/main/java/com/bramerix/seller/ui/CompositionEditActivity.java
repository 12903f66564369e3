/*
 * Lets the user choose compositions from a checkable list and returns them as one comma-separated
 * string. LoadDataTask fetches the remote list, appends the names cached locally, fills the
 * adapter and re-checks the values passed in as "original_result". A new composition is added
 * through DemandTagEditor. Depending on its result code, the value is either saved to the server
 * first or only cached, and is then appended and checked. The confirm action joins the checked
 * items and finishes with them as the result.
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
import com.bramerix.seller.dao.CompositionCacher;
import com.bramerix.seller.dao.tables.CompositionCache;
import com.bramerix.seller.pojo.TagItem;
import com.bramerix.seller.pojo.wrapper.KeyValueResponse;
import com.bramerix.seller.pojo.wrapper.ResponseListWrapper;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.service.pojo.Tag;

import java.util.ArrayList;
import java.util.List;

public class CompositionEditActivity extends BaseActivity {
    ListView listView;
    CompositionAdapter adapter;
    CompositionCacher cacher;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_composition_edit);

        cacher = new CompositionCacher(this);
        listView = (ListView) findViewById(R.id.list_view);
        adapter = new CompositionAdapter(this, getContext());
        listView.setAdapter(adapter);
        actionBar.addTextAction("确定", new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The adapter reports stable ids equal to positions, so each checked id is also an
                // index into the item list.
                long[] positions = listView.getCheckedItemIds();
                StringBuilder result = new StringBuilder();
                for (int i = 0; i < positions.length; i++) {
                    String selected = adapter.getItems().get((int) positions[i]);
                    result.append(selected);
                    // The separator goes only between items: checking "a" and "b" gives "a, b".
                    if (i != positions.length - 1) {
                        result.append(", ");
                    }
                }

                Intent data = new Intent();
                data.putExtra("modified_result", result.toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.add_composition_layout).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(getContext(), DemandTagEditor.class);
                intent.putExtra("extra_valid_option", "Cloth.composition");
                intent.putExtra("extra_type", 0);
                intent.putExtra("extra_title", "添加成分");
                // Request code 201 is matched in onActivityResult. The editor receives the
                // composition rule key, a type and a title through these extras.
                startActivityForResult(intent, 201);
            }
        });

        String originalResult = getIntent().getStringExtra("original_result");
        new LoadDataTask(this, originalResult).execute();
    }

    /**
     * Splits the earlier result on commas and trims each part, so "a, b" looks up "a" and "b".
     * Each part is checked at the first position where it appears, and parts not in the list are
     * skipped.
     */
    final void selectItems(String originalResult, List<String> remoteItems) {
        if (!TextUtils.isEmpty(originalResult)) {
            String[] values = originalResult.split(",");
            for (int j = 0; j < values.length; j++) {
                int i = remoteItems.indexOf(values[j].trim());
                if (i >= 0) {
                    listView.setItemChecked(i, true);
                }
            }
        }
    }

    private static class CompositionAdapter extends BaseAdapter {
        final CompositionEditActivity activity;
        private LayoutInflater inflater;
        private List<String> items = new ArrayList<>();

        public CompositionAdapter(CompositionEditActivity activity, Context context) {
            this.activity = activity;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public List<String> getItems() {
            return items;
        }

        public void addItem(String composition) {
            items.add(composition);
            notifyDataSetChanged();
        }

        /**
         * Replaces the list reference itself, so later addItem calls append to the list passed in
         * here.
         */
        public void setItems(List<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Needed because ListView only answers getCheckedItemIds when the adapter has stable ids.
         */
        @Override public boolean hasStableIds() {
            return true;
        }

        @Override public int getCount() {
            return items.size();
        }

        @Override public Object getItem(int i) {
            return items.get(i);
        }

        @Override public long getItemId(int i) {
            // The position doubles as the id. Items are only appended or replaced as a whole, so
            // an id stays tied to one item until setItems runs.
            return i;
        }

        @Override public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = inflater.inflate(R.layout.tag_single_choice_item, viewGroup, false);
            }
            TextView itemView = (TextView) view.findViewById(R.id.text);
            itemView.setText(items.get(i));
            return view;
        }
    }

    private class LoadDataTask extends AsyncTask<Void, Void, List<String>> {
        final CompositionEditActivity activity;
        private String originalResult;

        LoadDataTask(CompositionEditActivity activity, String originalResult) {
            this.activity = activity;
            this.originalResult = originalResult;
        }

        @Override protected List<String> doInBackground(Void... params) {
            KeyValueResponse response = new Api().getCompositions();
            // Stays null when the request fails or success is not 1. onPostExecute then leaves the
            // list untouched.
            List<String> result = null;
            if (response != null && response.success == 1) {
                String value = response.result;
                result = new ArrayList<>();
                if (!TextUtils.isEmpty(value)) {
                    String[] data = value.split(",");
                    for (int i = 0; i < data.length; i++) {
                        result.add(data[i]);
                    }
                }
                // locally added compositions follow the remote ones
                List<CompositionCache> list = activity.cacher.getAll();
                if (list != null && list.size() > 0) {
                    List<String> localValues = new ArrayList<>();
                    for (CompositionCache cache : list) {
                        localValues.add(cache.name);
                    }
                    result.addAll(localValues);
                }
            }
            return result;
        }

        @Override protected void onPostExecute(List<String> strings) {
            super.onPostExecute(strings);
            // A null or empty result changes nothing, so earlier items and checks stay in place.
            if (strings != null && strings.size() > 0) {
                activity.adapter.setItems(strings);
                activity.selectItems(originalResult, strings);
            }
        }
    }

    private class SaveValueTask extends AsyncTask<Void, Void, ResponseListWrapper<TagItem>> {
        private String value;
        final CompositionEditActivity activity;

        SaveValueTask(CompositionEditActivity activity, String value) {
            this.activity = activity;
            this.value = value;
        }

        @Override protected ResponseListWrapper<TagItem> doInBackground(Void... params) {
            ResponseListWrapper<TagItem> result = new Api().saveComposition(value);
            return result;
        }

        @Override protected void onPostExecute(ResponseListWrapper<TagItem> response) {
            if (response != null && response.success == 1) {
                // The value enters the list only when the local cache accepts it. A return of -1
                // from addByName skips both the append and the check.
                if (cacher.addByName(value) != -1) {
                    adapter.addItem(value);
                    // New items are appended, so the last position is the one just added.
                    listView.setItemChecked(adapter.getCount() - 1, true);
                }
            }
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 201) {
            // Result code 2 saves the value to the server before caching it, while code 1 only
            // caches it locally. Any other code adds nothing.
            if (resultCode == 2) {
                String value = ((Tag) data.getParcelableExtra("extra_result")).name;
                new SaveValueTask(this, value).execute();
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
