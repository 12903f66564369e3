/*
 * Lets the seller build a list of product color labels and hands it back to the calling screen as
 * the result. Starting colors come from the launching intent. Rows are added one at a time or as a
 * numbered batch, and can be reordered by dragging, all through the shared ProductColorHelper.
 * Submitting first checks each label on its own against the "Global.color" rules, then checks the
 * comma-joined list against the "Cloth.color" rules, and returns only when both pass.
 */
package com.bramerix.seller.ui.new_goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import com.jmedeisis.draglinearlayout.DragLinearLayout;
import com.bramerix.libs.listener.AnalyticClickListener;
import com.bramerix.seller.R;
import com.bramerix.seller.ui.base.BaseActivity;
import com.bramerix.seller.ui.dialog.BatchAddDialog;
import com.bramerix.seller.views.ProductColorHelper;
import com.bramerix.service.pojo.ValidInfo;
import com.bramerix.service.utils.FuckValid;
import com.bramerix.service.utils.ListUtils;
import com.bramerix.service.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddGoodsColorActivity extends BaseActivity {

	/**
	 * Owns the rows inside the drag layout; every button below reads or changes the colors only
	 * through it.
	 */
	ProductColorHelper colorHelper;
	private View colorTip;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_goods_color);

		actionBar.setTitle("颜色个数");

		DragLinearLayout mDragList = (DragLinearLayout) findViewById(R.id.draglinearlayout);
		ScrollView containerScrollView = (ScrollView) findViewById(R.id.container);
		mDragList.setContainerScrollView(containerScrollView);

		colorHelper = new ProductColorHelper(mDragList);
		colorTip = findViewById(R.id.color_tip);

		// Without this extra the tip keeps its layout-defined visibility; with it, the tip shows
		// only when at least one color arrived.
		if (getIntent().hasExtra("extra_colors")) {
			List<String> colors = getIntent().getStringArrayListExtra("extra_colors");

			if (colors.size() > 0) {
				// addColors takes an array, so the list is copied element by element.
				String[] colorArray = new String[colors.size()];
				for (int i=0; i< colors.size(); i++) {
					colorArray[i] = colors.get(i);
				}
				colorHelper.addColors(colorArray);
				colorTip.setVisibility(View.VISIBLE);
			} else {
				colorTip.setVisibility(View.GONE);
			}
		}
		findViewById(R.id.add_color).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any active mode in the helper is reset before a blank row (null text) is
				// appended and the tip is shown.
				colorHelper.resetModes();
				colorHelper.addColorEdit(null);
				colorTip.setVisibility(View.VISIBLE);
			}
		});

		findViewById(R.id.batch_add).setOnClickListener(new AnalyticClickListener("K0002") {
			@Override
			public void handleClick() {

				BatchAddDialog dialog = new BatchAddDialog();
				dialog.onSubmitListener = new BatchAddDialog.OnSubmitListener() {
					@Override
					public void onSubmit(int count) {
						// A count of n yields the labels "1" to "n", e.g. 3 gives ["1","2","3"]; a
						// count of 0 leaves the colors untouched.
						if (count != 0) {
							List<String> colors = new ArrayList<String>();
							for  (int i=1; i<=count; i++) {
								colors.add(String.valueOf(i));
							}

							colorHelper.setColors(colors);
						}
					}
				};
				dialog.show(getSupportFragmentManager(), "batch");
			}
		});

		findViewById(R.id.drag_sort).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				colorHelper.toggleDragMode();
			}
		});

		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				colorHelper.resetModes();
				List<String> colors = colorHelper.getColorTexts();

				// A missing or empty list only shows a prompt and keeps the screen open.
				if (colors == null || colors.size() == 0) {
					ToastUtils.showMessage("请新增颜色个数");
				} else {
					List<String> failedEdits = new ArrayList<String>();
					// Each label is tested against every "Global.color" rule; each failed rule
					// shows its own message and records the label, so one label can be recorded
					// more than once.
					for (String text : colors) {
						List<ValidInfo> globalValidColors = validator.parseValidInfos("Global.color");
						if (globalValidColors != null) {
							for (ValidInfo info : globalValidColors) {
								if (!FuckValid.matches2(info, text)) {
									// invalid input
									Toast.makeText(AddGoodsColorActivity.this, info.msg, Toast.LENGTH_SHORT)
										.show();
									failedEdits.add(text);
								}
							}
						}
					}
					// Any failure highlights those labels and returns nothing to the caller.
					if (failedEdits.size() > 0) {
						colorHelper.highlightColors(failedEdits);
					} else {
						// The whole list is then checked as one string, e.g. ["red","blue"]
						// becomes "red,blue"; the first failing "Cloth.color" rule shows its
						// message and stops the check.
						String allColors = ListUtils.join(colors, ",");
						List<ValidInfo> validityToast = validator.parseValidInfos("Cloth.color");

						boolean pass = true;
						if (validityToast != null) {
							for (ValidInfo validInfo : validityToast) {
								if (!FuckValid.matches2(validInfo, allColors)) {
									Toast.makeText(AddGoodsColorActivity.this, validInfo.msg, Toast.LENGTH_SHORT)
										.show();
									pass = false;
									break;
								}
							}
						}

						if (pass) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putStringArrayList("extra_result_colors", (ArrayList<String>) colors);
							intent.putExtras(bundle);
							// -1 is Activity.RESULT_OK; the labels go back under
							// "extra_result_colors".
							setResult(-1, intent);
							finish();
						}
					}
				}
			}
		});
	}
}
