package com.bramerix.seller.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.bramerix.seller.pojo.RequestCloth;
import com.bramerix.seller.ui.DemandDetailActivity;
import com.bramerix.seller.ui.ErrorActivity;

class DemandGridAdapter$ItemOnClickListener
        implements View.OnClickListener
{
    final DemandGridAdapter adapter;
    private RequestCloth cloth;

    DemandGridAdapter$ItemOnClickListener(DemandGridAdapter adapter, RequestCloth cloth)
    {
        this.adapter = adapter;
        this.cloth = cloth;
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored unless the container is VISIBLE and an item is bound. Activities
        // start from the context stored by the most recently created adapter.
        if (view.getVisibility() == View.VISIBLE && this.cloth != null) {
            // A negative status opens ErrorActivity with error_type 1 instead of the detail
            // screen.
            if (cloth.status < 0) {
                Intent intent = new Intent(DemandGridAdapter.appContext, ErrorActivity.class);
                intent.putExtra("error_type", 1);
                DemandGridAdapter.appContext.startActivity(intent);
            } else {
                Intent intent = new Intent(DemandGridAdapter.appContext, DemandDetailActivity.class);
                intent.putExtra("needs_id", this.cloth.id);
                DemandGridAdapter.appContext.startActivity(intent);
            }
        }
    }
}
