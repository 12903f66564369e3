/*
 * Fills the nine view fields of GoodsListFragment from its root view and clears them again. Each
 * view is looked up as required by numeric id and cast to its field's type, with a text naming the
 * field for the finder to report. The fragment binds in onCreateView and unbinds in onDestroyView,
 * so these fields hold views only while its view exists.
 */
package com.bramerix.seller.ui.new_goods;

import android.view.View;

import butterknife.ButterKnife;

public class GoodsListFragment$$ViewBinder<T extends com.bramerix.seller.ui.new_goods.GoodsListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are filled in a fixed order; a missing required view stops binding at that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493426, "field 'mTabView'");
    target.mTabView = finder.castView(view, 2131493426, "field 'mTabView'");
    view = finder.findRequiredView(source, 2131493295, "field 'recycleView'");
    target.recycleView = finder.castView(view, 2131493295, "field 'recycleView'");
    view = finder.findRequiredView(source, 2131493017, "field 'pullToRefresh'");
    target.pullToRefresh = finder.castView(view, 2131493017, "field 'pullToRefresh'");
    view = finder.findRequiredView(source, 2131493428, "field 'returnTop'");
    target.returnTop = finder.castView(view, 2131493428, "field 'returnTop'");
    view = finder.findRequiredView(source, 2131493430, "field 'allCheckBoxIv'");
    target.allCheckBoxIv = finder.castView(view, 2131493430, "field 'allCheckBoxIv'");
    view = finder.findRequiredView(source, 2131493431, "field 'deleteTv'");
    target.deleteTv = finder.castView(view, 2131493431, "field 'deleteTv'");
    view = finder.findRequiredView(source, 2131493432, "field 'otherControlTv'");
    target.otherControlTv = finder.castView(view, 2131493432, "field 'otherControlTv'");
    view = finder.findRequiredView(source, 2131493429, "field 'floatLayout'");
    target.floatLayout = finder.castView(view, 2131493429, "field 'floatLayout'");
    view = finder.findRequiredView(source, 2131493427, "field 'recycleFrameLayout'");
    target.recycleFrameLayout = finder.castView(view, 2131493427, "field 'recycleFrameLayout'");
  }

  /**
   * Nulls exactly the nine fields that bind sets. Any field added to bind needs a matching line
   * here, or its view stays referenced after the fragment's view is gone.
   */
  @Override public void unbind(T target) {
    target.mTabView = null;
    target.recycleView = null;
    target.pullToRefresh = null;
    target.returnTop = null;
    target.allCheckBoxIv = null;
    target.deleteTv = null;
    target.otherControlTv = null;
    target.floatLayout = null;
    target.recycleFrameLayout = null;
  }
}
