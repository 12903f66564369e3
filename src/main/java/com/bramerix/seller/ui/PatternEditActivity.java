/*
 * Lets the user pick one fabric pattern name from a fixed list and returns it to the caller. A tap
 * sets "modified_result" with RESULT_OK and finishes. An incoming "original_result" marks the
 * matching row as checked.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bramerix.seller.R;
import com.bramerix.seller.ui.base.BaseActivity;

import java.util.Arrays;
import java.util.List;

public class PatternEditActivity extends BaseActivity {
	
	private ListView listView;
	private TypeAdapter adapter;
	
	/**
	 * Serves the fixed pattern names, with each row's position as its id, and reuses row views
	 * when convertView is given.
	 */
	class TypeAdapter extends BaseAdapter {
		
		final String[] types = {"花布", "格子", "条纹", "圆点", "素色", "豹纹",
				"几何", "迷彩", "卡通", "蕾丝", "提花", "牛仔", "绣花", "其他"};

		private LayoutInflater inflater;

		public TypeAdapter(Context context) {
			super();
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Backed by the types array, so indexOf maps a name to its row position.
		 */
		public List<String> getTypes() {
			return Arrays.asList(types);
		}
		
		@Override
		public int getCount() {
			return types.length;
		}

		@Override
		public Object getItem(int position) {
			return types[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.type_item, parent,
						false);
			}

			TextView typeText = (TextView) convertView
					.findViewById(R.id.type_label);
			typeText.setText(types[position]);
			return convertView;
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filling_edit_view);
		
		adapter = new TypeAdapter(getContext());
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String result = (String) parent.getAdapter().getItem(position);
				// Every entry in types is non-null, so any tap on a row returns a result.
				if(result != null) {
					Intent data = new Intent();
					data.putExtra("modified_result", result);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});

		String initialValue = getIntent().getStringExtra("original_result");
		// The initial value is found by its index in the fixed names; a value that is not in the
		// list gives -1.
		if(!TextUtils.isEmpty(initialValue)) {
			listView.setItemChecked(adapter.getTypes().indexOf(initialValue), true);
		}
	}
}
