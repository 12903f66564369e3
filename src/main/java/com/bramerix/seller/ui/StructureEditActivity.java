/*
 * Shows a fixed single-choice list of five labels and returns the tapped one to the caller as the
 * "modified_result" extra with RESULT_OK, then finishes. Leaving without a tap sets no result, so
 * the caller gets Android's default RESULT_CANCELED.
 */
package com.bramerix.seller.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bramerix.seller.R;
import com.bramerix.seller.ui.base.BaseActivity;

public class StructureEditActivity extends BaseActivity {

    private ListView listView;
    private StructureAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_structure_edit);

        listView = (ListView) findViewById(R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new StructureAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label comes straight from the adapter's array, which holds no nulls, so any
                // valid position yields a result.
                String s = (String) parent.getAdapter().getItem(position);
                if(s != null) {
                    Intent i = new Intent();
                    i.putExtra("modified_result", s);
                    setResult(RESULT_OK, i);
                    finish();
                }
            }
        });
    }

    class StructureAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        /**
         * The array order defines each label's position and therefore its id.
         */
        final String[] items = new String[] { "平纹", "斜纹", "缎纹", "复合", "其他" };

        public StructureAdapter(Context context) {
            super();
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, which stays stable because the array never changes, matching
            // hasStableIds.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Inflates a row only when no recycled view is offered; recycled rows only get their
            // text replaced.
            if(v == null) {
                v = inflater.inflate(R.layout.view_selection_item, parent, false);
            }
            TextView t = (TextView) v.findViewById(R.id.text_item_text);
            t.setText(items[position]);
            return v;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

    }

}
