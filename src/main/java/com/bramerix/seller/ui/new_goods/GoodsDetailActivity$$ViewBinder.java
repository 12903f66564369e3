/*
 * Connects the detail screen's view fields to views looked up from a source object, and clears
 * them again. bind handles each field in two steps: findRequiredView looks up the view by id, then
 * castView converts it to the field's declared type before it is assigned to the target. unbind
 * sets the same 31 fields back to null. The activity's fields are written directly, so they must
 * stay non-private for this class to compile.
 */
package com.bramerix.seller.ui.new_goods;

import android.view.View;

import butterknife.ButterKnife;

/**
 * T accepts GoodsDetailActivity or any subclass, so one binder serves both; every assignment goes
 * through the fields declared on GoodsDetailActivity.
 */
public class GoodsDetailActivity$$ViewBinder<T extends GoodsDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views, and finder decides how that search is done.
   * findRequiredView throws an exception naming the quoted field when the id is absent. Binding
   * therefore stops at the first missing view, and fields handled before it stay assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only holds a view between the find and the cast.
    View view;
    view = finder.findRequiredView(source, 2131493382, "field 'goodsType'");
    // castView takes its target type from the assignment, here TextView; a view of another class
    // makes it throw, naming the same field.
    target.goodsType = finder.castView(view, 2131493382, "field 'goodsType'");
    view = finder.findRequiredView(source, 2131493383, "field 'goodsTitle'");
    target.goodsTitle = finder.castView(view, 2131493383, "field 'goodsTitle'");
    view = finder.findRequiredView(source, 2131493384, "field 'goodsCodeTv'");
    target.goodsCodeTv = finder.castView(view, 2131493384, "field 'goodsCodeTv'");
    view = finder.findRequiredView(source, 2131493385, "field 'goodsNumber'");
    target.goodsNumber = finder.castView(view, 2131493385, "field 'goodsNumber'");
    view = finder.findRequiredView(source, 2131493386, "field 'goodsColorsTv'");
    target.goodsColorsTv = finder.castView(view, 2131493386, "field 'goodsColorsTv'");
    view = finder.findRequiredView(source, 2131493387, "field 'goodsOnDate'");
    target.goodsOnDate = finder.castView(view, 2131493387, "field 'goodsOnDate'");
    view = finder.findRequiredView(source, 2131493388, "field 'goodsSpeciality'");
    target.goodsSpeciality = finder.castView(view, 2131493388, "field 'goodsSpeciality'");
    view = finder.findRequiredView(source, 2131493389, "field 'goodsImageList'");
    // The same call pattern serves the HorizontalScrollImageView and LinearLayout fields, because
    // castView's type parameter adapts to each field.
    target.goodsImageList = finder.castView(view, 2131493389, "field 'goodsImageList'");
    // The pairs run in the activity's field declaration order, not in id order. Order matters only
    // for which fields are already set if a later lookup fails.
    view = finder.findRequiredView(source, 2131493142, "field 'colorsImageList'");
    target.colorsImageList = finder.castView(view, 2131493142, "field 'colorsImageList'");
    view = finder.findRequiredView(source, 2131493381, "field 'firstLayout'");
    target.firstLayout = finder.castView(view, 2131493381, "field 'firstLayout'");
    view = finder.findRequiredView(source, 2131493391, "field 'goodsCompositions'");
    target.goodsCompositions = finder.castView(view, 2131493391, "field 'goodsCompositions'");
    view = finder.findRequiredView(source, 2131493392, "field 'goodsStructures'");
    target.goodsStructures = finder.castView(view, 2131493392, "field 'goodsStructures'");
    view = finder.findRequiredView(source, 2131493393, "field 'goodsUsages'");
    target.goodsUsages = finder.castView(view, 2131493393, "field 'goodsUsages'");
    view = finder.findRequiredView(source, 2131493394, "field 'goodsWidth'");
    target.goodsWidth = finder.castView(view, 2131493394, "field 'goodsWidth'");
    view = finder.findRequiredView(source, 2131493395, "field 'goodsWeight'");
    target.goodsWeight = finder.castView(view, 2131493395, "field 'goodsWeight'");
    view = finder.findRequiredView(source, 2131493396, "field 'goodsShortWeight'");
    target.goodsShortWeight = finder.castView(view, 2131493396, "field 'goodsShortWeight'");
    view = finder.findRequiredView(source, 2131493397, "field 'goodsPaperTube'");
    target.goodsPaperTube = finder.castView(view, 2131493397, "field 'goodsPaperTube'");
    view = finder.findRequiredView(source, 2131493398, "field 'goodsMetrePerKilo'");
    target.goodsMetrePerKilo = finder.castView(view, 2131493398, "field 'goodsMetrePerKilo'");
    view = finder.findRequiredView(source, 2131493390, "field 'secondLayout'");
    target.secondLayout = finder.castView(view, 2131493390, "field 'secondLayout'");
    view = finder.findRequiredView(source, 2131493399, "field 'specialPriceTv'");
    target.specialPriceTv = finder.castView(view, 2131493399, "field 'specialPriceTv'");
    view = finder.findRequiredView(source, 2131493400, "field 'goodsColorPrice'");
    target.goodsColorPrice = finder.castView(view, 2131493400, "field 'goodsColorPrice'");
    view = finder.findRequiredView(source, 2131493401, "field 'goodsCutCostPrice'");
    target.goodsCutCostPrice = finder.castView(view, 2131493401, "field 'goodsCutCostPrice'");
    view = finder.findRequiredView(source, 2131493402, "field 'goodsCutPrice'");
    target.goodsCutPrice = finder.castView(view, 2131493402, "field 'goodsCutPrice'");
    view = finder.findRequiredView(source, 2131493403, "field 'goodsCostPrice'");
    target.goodsCostPrice = finder.castView(view, 2131493403, "field 'goodsCostPrice'");
    view = finder.findRequiredView(source, 2131493404, "field 'goodsPrice'");
    target.goodsPrice = finder.castView(view, 2131493404, "field 'goodsPrice'");
    view = finder.findRequiredView(source, 2131493405, "field 'specialInventoryTv'");
    target.specialInventoryTv = finder.castView(view, 2131493405, "field 'specialInventoryTv'");
    view = finder.findRequiredView(source, 2131493406, "field 'goodsColorStock'");
    target.goodsColorStock = finder.castView(view, 2131493406, "field 'goodsColorStock'");
    view = finder.findRequiredView(source, 2131493407, "field 'goodsCutStock'");
    target.goodsCutStock = finder.castView(view, 2131493407, "field 'goodsCutStock'");
    view = finder.findRequiredView(source, 2131493408, "field 'goodsStock'");
    target.goodsStock = finder.castView(view, 2131493408, "field 'goodsStock'");
    view = finder.findRequiredView(source, 2131493409, "field 'goodsSellerCompany'");
    target.goodsSellerCompany = finder.castView(view, 2131493409, "field 'goodsSellerCompany'");
    view = finder.findRequiredView(source, 2131493410, "field 'goodsMark'");
    // goodsMark is the last field bound; a field added to the activity with a binding annotation
    // needs a matching pair here and a matching null in unbind.
    target.goodsMark = finder.castView(view, 2131493410, "field 'goodsMark'");
  }

  /**
   * Only clears the references, leaving the views themselves untouched. After this call, any
   * activity code that reads these fields sees null.
   */
  @Override public void unbind(T target) {
    target.goodsType = null;
    target.goodsTitle = null;
    target.goodsCodeTv = null;
    target.goodsNumber = null;
    target.goodsColorsTv = null;
    target.goodsOnDate = null;
    target.goodsSpeciality = null;
    target.goodsImageList = null;
    target.colorsImageList = null;
    target.firstLayout = null;
    target.goodsCompositions = null;
    target.goodsStructures = null;
    target.goodsUsages = null;
    target.goodsWidth = null;
    target.goodsWeight = null;
    target.goodsShortWeight = null;
    target.goodsPaperTube = null;
    target.goodsMetrePerKilo = null;
    target.secondLayout = null;
    target.specialPriceTv = null;
    target.goodsColorPrice = null;
    target.goodsCutCostPrice = null;
    target.goodsCutPrice = null;
    target.goodsCostPrice = null;
    target.goodsPrice = null;
    target.specialInventoryTv = null;
    target.goodsColorStock = null;
    target.goodsCutStock = null;
    target.goodsStock = null;
    target.goodsSellerCompany = null;
    // Clears the same fields bind set, in the same order, so every reference taken in bind is
    // released.
    target.goodsMark = null;
  }
}
