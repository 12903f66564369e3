/*
 * Single-pick screen over a fixed list of four type labels. Tapping a row returns that label as
 * "modified_result" with RESULT_OK and closes the screen. On open, the "original_result" extra is
 * looked up in the same list and that row is checked, so the current value shows. TypeAdapter
 * serves the fixed array and uses positions as ids.
 */
package com.bramerix.seller.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bramerix.seller.R;
import com.bramerix.seller.ui.base.BaseActivity;

import java.util.Arrays;
import java.util.List;

public class TypeEditActivity extends BaseActivity {

    private ListView        listView;
    private TypeAdapter     adapter;

    static class TypeAdapter extends BaseAdapter {

        final TypeEditActivity activity;
        /**
         * This order fixes both the row positions and the index that onCreate looks up for the
         * initial check.
         */
        final String[]         options = { "针织", "梭织", "毛织", "其他" };
        private LayoutInflater inflater;
        
        public List<String> getOptions(){
            // Arrays.asList gives a fixed-size view over the array, so indexOf matches the labels
            // by exact string equality.
            return Arrays.asList(options);
        }

        public TypeAdapter(TypeEditActivity activity, Context context) {
            this.activity = activity;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The count is always four, the length of options.
            return options.length;
        }

        @Override
        public Object getItem(int position) {
            return options[position];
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
            nameField.setText(options[position]);

            return viewContainer;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_material_type_editor);

        adapter = new TypeAdapter(this, getContext());

        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                // The label is read back through the adapter, so the returned value is always one
                // of the entries in options.
                String option = (String)parent.getAdapter().getItem(position);
                
                if(option != null){
                    Intent i = new Intent();
                    i.putExtra("modified_result", option);
                    setResult(RESULT_OK, i);
                    finish();
                }
            }
        });

        String value = getIntent().getStringExtra("original_result");
        
        // Matching is exact, with no trimming, and an empty or missing extra leaves every row
        // unchecked.
        if(!TextUtils.isEmpty(value)){
            listView.setItemChecked(adapter.getOptions().indexOf(value), true);
        }
    }
}
