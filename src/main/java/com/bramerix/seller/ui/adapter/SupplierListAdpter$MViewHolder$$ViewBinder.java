/*
 * Binds the four view fields of SupplierListAdpter.MViewHolder by looking each one up by id in the
 * source view and casting it to the field's type, and unbind clears them again. findRequiredView
 * fails with the given field description when a view is missing.
 */
package com.bramerix.seller.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class SupplierListAdpter$MViewHolder$$ViewBinder<T extends SupplierListAdpter.MViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131493583, "field 'supplierName'");
        target.supplierName = finder.castView(view, 2131493583, "field 'supplierName'");
        view = finder.findRequiredView(source, 2131493584, "field 'supplierTel'");
        target.supplierTel = finder.castView(view, 2131493584, "field 'supplierTel'");
        view = finder.findRequiredView(source, 2131493585, "field 'supplierAddress'");
        target.supplierAddress = finder.castView(view, 2131493585, "field 'supplierAddress'");
        view = finder.findRequiredView(source, 2131493582, "field 'itemLayout'");
        target.itemLayout = finder.castView(view, 2131493582, "field 'itemLayout'");
    }

    @Override public void unbind(T target) {
        target.supplierName = null;
        target.supplierTel = null;
        target.supplierAddress = null;
        target.itemLayout = null;
    }
}
