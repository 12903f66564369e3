/*
 * Copies the views of the inflated step-two layout into the fragment's fields and clears them
 * again. ButterKnife.bind resolves this class by its name and calls bind, which looks up each view
 * id and casts the view to the field's widget type. ButterKnife.unbind calls unbind, which nulls
 * the same thirteen fields. The fragment must be bound before any of its code touches those
 * fields.
 */
package com.bramerix.seller.ui.new_goods;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bramerix.ui.R;

/**
 * T is GoodsSecondStepFragment or a subclass, so the binder can write the fragment's
 * package-private fields directly.
 */
public class GoodsSecondStepFragment$$ViewBinder<T extends GoodsSecondStepFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView resolves the id inside source, and castView checks the view against the
        // field's type. The quoted field text is the description ButterKnife uses in its error
        // when the view is missing or has the wrong type.
        target.titleLeft = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.title_left, "field 'titleLeft'"), R.id.title_left, "field 'titleLeft'");
        target.titleCenter = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title_center, "field 'titleCenter'"), R.id.title_center, "field 'titleCenter'");
        // goodsCompositions is the one EditText here that the fragment also watches. It drives the
        // next-step button when the user's getBramerix() is "0".
        target.goodsCompositions = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.goods_compositions, "field 'goodsCompositions'"), R.id.goods_compositions, "field 'goodsCompositions'");
        target.goodsStructures = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.goods_structures, "field 'goodsStructures'"), R.id.goods_structures, "field 'goodsStructures'");
        target.goodsUsages = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.goods_usages, "field 'goodsUsages'"), R.id.goods_usages, "field 'goodsUsages'");
        target.goodsWidth = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.goods_width, "field 'goodsWidth'"), R.id.goods_width, "field 'goodsWidth'");
        target.goodsWeight = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.goods_weight, "field 'goodsWeight'"), R.id.goods_weight, "field 'goodsWeight'");
        target.goodsShortWeight = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.goods_short_weight, "field 'goodsShortWeight'"), R.id.goods_short_weight, "field 'goodsShortWeight'");
        target.goodsPaperTube = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.goods_paper_tube, "field 'goodsPaperTube'"), R.id.goods_paper_tube, "field 'goodsPaperTube'");
        target.goodsMetrePerKilo = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.goods_metre_per_kilo, "field 'goodsMetrePerKilo'"), R.id.goods_metre_per_kilo, "field 'goodsMetrePerKilo'");
        target.secondNextStep = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.second_next_step, "field 'secondNextStep'"), R.id.second_next_step, "field 'secondNextStep'");
        target.widthUnit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.width_unit, "field 'widthUnit'"), R.id.width_unit, "field 'widthUnit'");
        target.weightUnit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.weight_unit, "field 'weightUnit'"), R.id.weight_unit, "field 'weightUnit'");
    }

    @Override
    public void unbind(T target) {
        // The fields are cleared in the same order they were bound, so the fragment keeps no
        // references to views of a destroyed layout. The fragment triggers this through
        // ButterKnife.unbind in onDestroyView.
        target.titleLeft = null;
        target.titleCenter = null;
        target.goodsCompositions = null;
        target.goodsStructures = null;
        target.goodsUsages = null;
        target.goodsWidth = null;
        target.goodsWeight = null;
        target.goodsShortWeight = null;
        target.goodsPaperTube = null;
        target.goodsMetrePerKilo = null;
        target.secondNextStep = null;
        target.widthUnit = null;
        target.weightUnit = null;
    }
}
