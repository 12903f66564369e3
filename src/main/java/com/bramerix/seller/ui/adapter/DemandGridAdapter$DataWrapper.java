package com.bramerix.seller.ui.adapter;

import com.bramerix.seller.pojo.RequestCloth;

/**
 * One grid row: first is the left item, and second is the right item or null when the row is the
 * odd last one.
 */
class DemandGridAdapter$DataWrapper
{
    RequestCloth first;
    RequestCloth second;
    final DemandGridAdapter adapter;

    DemandGridAdapter$DataWrapper(DemandGridAdapter adapter)
    {
        this.adapter = adapter;
    }
}
