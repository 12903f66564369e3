/*
 * Manages a DragLinearLayout whose children must all be ColorEditView rows, because every loop
 * casts each child to that type. addColorEdit appends a 44dp row whose delete handle removes it
 * again. setColors first removes the empty rows, then appends one row per color. getColorTexts
 * collects the non-empty texts in row order. resetModes, toggleDragMode and highlightColors walk
 * the same rows to set their mode, make them draggable or tint them.
 */
package com.bramerix.seller.views;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.jmedeisis.draglinearlayout.DragLinearLayout;
import com.bramerix.service.utils.MeasureUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductColorHelper {

	DragLinearLayout container;

	public ProductColorHelper(DragLinearLayout layout) {
		this.container = layout;
	}

	public final void addColorEdit(String text) {

		final ColorEditView view = new ColorEditView(container.getContext());

		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MeasureUtils.dpToPx(container.getContext(), 44)));

		// Null or empty text leaves the new row blank.
		if (!TextUtils.isEmpty(text)) {
			view.setText(text);
		}

		view.getDeleteHandler().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view2) {
				// Rows are removed through the container's removeDragView call, the same call
				// setColors uses.
				container.removeDragView(view);
			}
		});

		container.addView(view);
	}

	public final void setColors(List<String> colors) {
		int childCount = container.getChildCount();
		// Reset
		if (childCount > 0) {
			// Only blank rows are removed, so rows with text stay and the new colors are appended
			// after them. Example: rows [red, blank] with setColors([blue]) give [red, blue]. The
			// rows are collected first and removed afterwards so indices do not shift.
			List<ColorEditView> emptyViews = new ArrayList<>();
			for (int i = 0; i < childCount; i++) {
				ColorEditView colorEditView = (ColorEditView) container.getChildAt(i);

				if (TextUtils.isEmpty(colorEditView.getText().toString())) {
					emptyViews.add(colorEditView);
				}
			}

			if (emptyViews.size() > 0) {
				for (View view : emptyViews) {
					container.removeDragView(view);
				}
			}
		}

		for (String color : colors) {
			addColorEdit(color);
		}
	}

	public final void resetModes() {
		int childCount = container.getChildCount();
		if (childCount > 0) {
			for (int i = 0; i < childCount; i++) {
				ColorEditView view = (ColorEditView) container.getChildAt(i);
				view.setMode(0);
			}
		}
	}

	public final void toggleDragMode() {
		int childCount = container.getChildCount();
		if (childCount > 0) {
			for (int i = 0; i < childCount; i++) {
				ColorEditView view = (ColorEditView) container.getChildAt(i);
				int mode = view.getMode();
				// Flips rows between modes 1 and 0; rows in any other mode are left alone. Only a
				// row switched to 1 is made draggable by its handle; switching back does not undo
				// that.
				if (mode == 1) {
					view.setMode(0);
				} else if (mode == 0) {
					view.setMode(1);
					// Make the view draggable by its drag handle
					View dragHandle = view.getDragHandler();
					container.setViewDraggable(view, dragHandle);
				}
			}
		}
	}

	public final List<String> getColorTexts() {
		// Returns null when there are no rows at all, and an empty list when every row is blank.
		List<String> colors = null;
		int childCount = container.getChildCount();
		if (childCount > 0) {
			colors = new ArrayList<>();
			for (int i = 0; i < childCount; i++) {
				ColorEditView view = (ColorEditView) container.getChildAt(i);
				String color = view.getText().toString();

				if (!TextUtils.isEmpty(color)) {
					colors.add(color);
				}
			}
		}
		return colors;
	}

	public final void addColors(String[] texts) {
		// Add color
		if (texts != null) {
			for (String text : texts) {
				addColorEdit(text);
			}
		}
	}

	/**
	 * Matches by exact string. Rows that do not match are left untouched, so a row tinted by an
	 * earlier call stays tinted.
	 */
	public final void highlightColors(List<String> unsafeColors) {
		int childCount = container.getChildCount();
		if (childCount > 0) {
			for (int i = 0; i < childCount; i++) {
				ColorEditView view = (ColorEditView) container.getChildAt(i);
				String color = view.getText().toString();
				if (unsafeColors.contains(color)) {
					view.labelView.setTextColor(Color.parseColor("#ee745c"));
					view.textView.setTextColor(Color.parseColor("#ee745c"));
				}
			}
		}
	}
}
