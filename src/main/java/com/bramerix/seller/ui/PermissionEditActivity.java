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

/**
 * Single choice of a cloth's visibility (modified_type 10). Tapping a row returns it at once as
 * "modified_result" with RESULT_OK; "original_result" preselects the current one.
 */
public class PermissionEditActivity extends BaseActivity {

    private ListView listView;

    static class PermissionAdapter extends BaseAdapter {

        final String[] options = {"公开", "私密"};
        private LayoutInflater inflater;

        PermissionAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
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
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_material_type_picker, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.material_type_name)).setText(options[position]);
            return convertView;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_type_editor);

        PermissionAdapter adapter = new PermissionAdapter(getContext());
        listView = (ListView) findViewById(R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("modified_result", (String) parent.getAdapter().getItem(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });

        String value = getIntent().getStringExtra("original_result");
        if (!TextUtils.isEmpty(value)) {
            listView.setItemChecked(Arrays.asList(adapter.options).indexOf(value), true);
        }
    }
}
