/*
 * Fills the fifteen view fields of GoodsFirstStepFragment from a layout and clears them again.
 * bind looks each view up in the source by its numeric id and casts it to the field's declared
 * type, passing a field label that the finder can use in its error message. unbind sets the same
 * fields back to null so the fragment stops holding views once they are released.
 */
package com.bramerix.seller.ui.new_goods;

import android.view.View;

import butterknife.ButterKnife;

public class GoodsFirstStepFragment$$ViewBinder<T extends GoodsFirstStepFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife's findRequiredView throws when an id is missing from the source, so a layout that
   * lacks any of these views fails here, before the fragment uses the field. castView then fails
   * in the same way if the view is not of the field's type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493590, "field 'titleLeft'");
    target.titleLeft = finder.castView(view, 2131493590, "field 'titleLeft'");
    view = finder.findRequiredView(source, 2131493591, "field 'titleCenter'");
    target.titleCenter = finder.castView(view, 2131493591, "field 'titleCenter'");
    view = finder.findRequiredView(source, 2131493382, "field 'goodsType'");
    target.goodsType = finder.castView(view, 2131493382, "field 'goodsType'");
    view = finder.findRequiredView(source, 2131493383, "field 'goodsTitle'");
    target.goodsTitle = finder.castView(view, 2131493383, "field 'goodsTitle'");
    view = finder.findRequiredView(source, 2131493421, "field 'goodsCoderLayout'");
    target.goodsCoderLayout = finder.castView(view, 2131493421, "field 'goodsCoderLayout'");
    view = finder.findRequiredView(source, 2131493385, "field 'goodsNumber'");
    target.goodsNumber = finder.castView(view, 2131493385, "field 'goodsNumber'");
    view = finder.findRequiredView(source, 2131493386, "field 'goodsColorsTv'");
    target.goodsColorsTv = finder.castView(view, 2131493386, "field 'goodsColorsTv'");
    view = finder.findRequiredView(source, 2131493387, "field 'goodsOnDate'");
    target.goodsOnDate = finder.castView(view, 2131493387, "field 'goodsOnDate'");
    view = finder.findRequiredView(source, 2131493388, "field 'goodsSpeciality'");
    target.goodsSpeciality = finder.castView(view, 2131493388, "field 'goodsSpeciality'");
    view = finder.findRequiredView(source, 2131493423, "field 'goodsMultiImages'");
    target.goodsMultiImages = finder.castView(view, 2131493423, "field 'goodsMultiImages'");
    view = finder.findRequiredView(source, 2131492972, "field 'colorsMultiImages'");
    target.colorsMultiImages = finder.castView(view, 2131492972, "field 'colorsMultiImages'");
    view = finder.findRequiredView(source, 2131493424, "field 'firstNextStep'");
    target.firstNextStep = finder.castView(view, 2131493424, "field 'firstNextStep'");
    view = finder.findRequiredView(source, 2131493384, "field 'goodsCodeTv'");
    target.goodsCodeTv = finder.castView(view, 2131493384, "field 'goodsCodeTv'");
    view = finder.findRequiredView(source, 2131493422, "field 'goodsImageTipTv'");
    target.goodsImageTipTv = finder.castView(view, 2131493422, "field 'goodsImageTipTv'");
    view = finder.findRequiredView(source, 2131492971, "field 'colorImageTipTv'");
    target.colorImageTipTv = finder.castView(view, 2131492971, "field 'colorImageTipTv'");
  }

  /**
   * This clears exactly the fifteen fields that bind assigns. A field added to bind must also be
   * nulled here, or the fragment keeps that view after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.titleLeft = null;
    target.titleCenter = null;
    target.goodsType = null;
    target.goodsTitle = null;
    target.goodsCoderLayout = null;
    target.goodsNumber = null;
    target.goodsColorsTv = null;
    target.goodsOnDate = null;
    target.goodsSpeciality = null;
    target.goodsMultiImages = null;
    target.colorsMultiImages = null;
    target.firstNextStep = null;
    target.goodsCodeTv = null;
    target.goodsImageTipTv = null;
    target.colorImageTipTv = null;
  }
}
