/*
 * Sets a fixed title and message from the int extra "error_type": 0 for a missing cloth, 1 for a
 * deleted purchase request, 2 for a missing shop, and -1 or a missing extra for a generic error.
 * Any other value leaves the layout's defaults in place.
 */
package com.bramerix.seller.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.bramerix.seller.R;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.ui.activity.base.ActionBar;

public class ErrorActivity extends BaseActivity {

	private TextView messageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_error);
		ActionBar actionBar = this.actionBar;
		messageView = (TextView) this.findViewById(R.id.error_message);
		int errorType = -1;
		if(this.getIntent().hasExtra("error_type")){
			errorType = this.getIntent().getIntExtra("error_type", -1);
		}
		switch(errorType){
		case 0:
			actionBar.setTitle("布料详情");
			messageView.setText("抱歉，该布料不存在");
			break;
		case 1:
			actionBar.setTitle("求购详情");
			messageView.setText("抱歉，该求购已经被删除");
			break;
		case 2:
			actionBar.setTitle("店铺详情");
			messageView.setText("抱歉，该店铺不存在");
			break;
		case -1:
			actionBar.setTitle("错误");
			messageView.setText("您的访问页面出错了…");
			break;
		}
	}
}
