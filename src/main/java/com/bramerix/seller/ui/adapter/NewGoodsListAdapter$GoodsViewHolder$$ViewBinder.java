/*
 * Connects each view field of a goods list row holder to its child view, and later releases them.
 * bind looks up every field by its numeric id through the finder, checks the view's type and
 * assigns it to the target holder. unbind sets the same eighteen fields back to null. bind has to
 * run before any row code reads these fields, and after unbind they are all null again.
 */
package com.bramerix.seller.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * The type parameter lets this binder fill any subclass of the row holder, because it only touches
 * fields declared on GoodsViewHolder.
 */
public class NewGoodsListAdapter$GoodsViewHolder$$ViewBinder<T extends NewGoodsListAdapter.GoodsViewHolder>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * findRequiredView throws with the given field description when no view under source has the id,
   * and castView throws the same way when the view has the wrong type. Fields assigned before a
   * failing lookup stay set. The assignments do not depend on each other, so their order, which
   * does not follow the id order, has no effect.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // source is the row root passed to ButterKnife.bind by the holder constructor, and every
    // lookup searches inside it.
    target.goodsItemCheckBox = ((CheckBox)finder.castView((View)finder.findRequiredView(source, 2131493443, "field 'goodsItemCheckBox'"), 2131493443, "field 'goodsItemCheckBox'"));
    target.goodsItemImage = ((ImageView)finder.castView((View)finder.findRequiredView(source, 2131493444, "field 'goodsItemImage'"), 2131493444, "field 'goodsItemImage'"));
    target.goodsItemTitle = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131493445, "field 'goodsItemTitle'"), 2131493445, "field 'goodsItemTitle'"));
    target.goodsItemBulkMinPrice = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131493446, "field 'goodsItemBulkMinPrice'"), 2131493446, "field 'goodsItemBulkMinPrice'"));
    target.goodsItemBulkMinPriceUnit = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131493447, "field 'goodsItemBulkMinPriceUnit'"), 2131493447, "field 'goodsItemBulkMinPriceUnit'"));
    target.goodsItemBulkMaxPrice = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131493449, "field 'goodsItemBulkMaxPrice'"), 2131493449, "field 'goodsItemBulkMaxPrice'"));
    target.goodsItemBulkMaxPriceUnit = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131493450, "field 'goodsItemBulkMaxPriceUnit'"), 2131493450, "field 'goodsItemBulkMaxPriceUnit'"));
    target.goodsItemBulkMaxLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, 2131493448, "field 'goodsItemBulkMaxLayout'"), 2131493448, "field 'goodsItemBulkMaxLayout'"));
    target.goodsItemCutTv = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131493451, "field 'goodsItemCutTv'"), 2131493451, "field 'goodsItemCutTv'"));
    target.colorCardTv = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131493454, "field 'colorCardTv'"), 2131493454, "field 'colorCardTv'"));
    target.colorCardCountTv = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131493455, "field 'colorCardCountTv'"), 2131493455, "field 'colorCardCountTv'"));
    target.colorCardUnitTv = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131493456, "field 'colorCardUnitTv'"), 2131493456, "field 'colorCardUnitTv'"));
    target.colorCardLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, 2131493453, "field 'colorCardLayout'"), 2131493453, "field 'colorCardLayout'"));
    target.goodsItemBrowseTv = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131493457, "field 'goodsItemBrowseTv'"), 2131493457, "field 'goodsItemBrowseTv'"));
    target.goodsItemCollect = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131493458, "field 'goodsItemCollect'"), 2131493458, "field 'goodsItemCollect'"));
    target.goodsMoreIv = ((ImageView)finder.castView((View)finder.findRequiredView(source, 2131493459, "field 'goodsMoreIv'"), 2131493459, "field 'goodsMoreIv'"));
    target.goodsItemCutUnit = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131493452, "field 'goodsItemCutUnit'"), 2131493452, "field 'goodsItemCutUnit'"));
    target.containerLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, 2131493442, "field 'containerLayout'"), 2131493442, "field 'containerLayout'"));
  }

  /**
   * Clearing every field drops the holder's references to the row's views. It changes no view
   * state and only assigns null, so it works whether or not bind finished.
   */
  @Override
  public void unbind(T target)
  {
    target.goodsItemCheckBox = null;
    target.goodsItemImage = null;
    target.goodsItemTitle = null;
    target.goodsItemBulkMinPrice = null;
    target.goodsItemBulkMinPriceUnit = null;
    target.goodsItemBulkMaxPrice = null;
    target.goodsItemBulkMaxPriceUnit = null;
    target.goodsItemBulkMaxLayout = null;
    target.goodsItemCutTv = null;
    target.colorCardTv = null;
    target.colorCardCountTv = null;
    target.colorCardUnitTv = null;
    target.colorCardLayout = null;
    target.goodsItemBrowseTv = null;
    target.goodsItemCollect = null;
    target.goodsMoreIv = null;
    target.goodsItemCutUnit = null;
    target.containerLayout = null;
  }
}
