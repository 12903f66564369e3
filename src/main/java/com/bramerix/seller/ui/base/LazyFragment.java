/*
 * Calls the subclass's onLazyLoad once the page is both visible and attached, from whichever of
 * the two callbacks comes last; it can run more than once, such as each time the page becomes
 * visible again.
 */
package com.bramerix.seller.ui.base;

import android.os.Bundle;

public abstract class LazyFragment extends BaseFragment
{

    protected abstract void onLazyLoad();

    @Override public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // a page shown before it is attached loads once it is (onActivityCreated)
        if (isVisibleToUser && isAdded())
        {
            onLazyLoad();
        }
    }

    @Override public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint())
        {
            onLazyLoad();
        }
    }
}
