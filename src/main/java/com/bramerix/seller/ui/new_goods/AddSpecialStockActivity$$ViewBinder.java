/*
 * Attaches five views of AddSpecialStockActivity to its fields and detaches them again. bind looks
 * up each layout id through ButterKnife's finder, which throws if the view is absent, then casts
 * it to the field's declared type. unbind sets the same five fields back to null so the activity
 * keeps no view references afterwards.
 */
package com.bramerix.seller.ui.new_goods;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bramerix.ui.R;

public class AddSpecialStockActivity$$ViewBinder<T extends com.bramerix.seller.ui.new_goods.AddSpecialStockActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_special_cut_item, "field 'addSpecialCutItem'");
    target.addSpecialCutItem = (TextView) finder.castView(view, R.id.add_special_cut_item, "field 'addSpecialCutItem'");
    view = finder.findRequiredView(source, R.id.special_cut_item_layout, "field 'specialCutItemLayout'");
    target.specialCutItemLayout = (LinearLayout) finder.castView(view, R.id.special_cut_item_layout, "field 'specialCutItemLayout'");
    view = finder.findRequiredView(source, R.id.add_special_dh_item, "field 'addSpecialDhItem'");
    target.addSpecialDhItem = (TextView) finder.castView(view, R.id.add_special_dh_item, "field 'addSpecialDhItem'");
    view = finder.findRequiredView(source, R.id.special_dh_item_layout, "field 'specialDhItemLayout'");
    target.specialDhItemLayout = (LinearLayout) finder.castView(view, R.id.special_dh_item_layout, "field 'specialDhItemLayout'");
    view = finder.findRequiredView(source, R.id.save_special_price, "field 'saveSpecialPrice'");
    target.saveSpecialPrice = (TextView) finder.castView(view, R.id.save_special_price, "field 'saveSpecialPrice'");
  }

  /**
   * Clears exactly the fields bind assigned, in the same order, so no view set in bind is left
   * referenced.
   */
  @Override public void unbind(T target) {
    target.addSpecialCutItem = null;
    target.specialCutItemLayout = null;
    target.addSpecialDhItem = null;
    target.specialDhItemLayout = null;
    target.saveSpecialPrice = null;
  }
}
