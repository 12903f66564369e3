/*
 * Binds three views of the special-price layout into AddSpecialPriceActivity's annotated fields
 * for ButterKnife, and clears them again on unbind. findRequiredView fails with an error when an
 * id is absent from the layout, and castView gives each view its field's declared type.
 */
package com.bramerix.seller.ui.new_goods;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bramerix.seller.R;

public class AddSpecialPriceActivity$$ViewBinder<T extends AddSpecialPriceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_special_item, "field 'addSpecialItem'");
    target.addSpecialItem = (TextView) finder.castView(view, R.id.add_special_item, "field 'addSpecialItem'");
    view = finder.findRequiredView(source, R.id.item_layout, "field 'specialItemLayout'");
    target.specialItemLayout = (LinearLayout) finder.castView(view, R.id.item_layout, "field 'specialItemLayout'");
    view = finder.findRequiredView(source, R.id.save_special, "field 'saveSpecialPrice'");
    target.saveSpecialPrice = (TextView) finder.castView(view, R.id.save_special, "field 'saveSpecialPrice'");
  }

  /**
   * Nulling the fields drops the activity's references to its views.
   */
  @Override public void unbind(T target) {
    target.addSpecialItem = null;
    target.specialItemLayout = null;
    target.saveSpecialPrice = null;
  }
}
