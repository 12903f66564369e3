package com.bramerix.seller.ui.base;

/**
 * Each page that extends this loads its data from onLazyLoad when shown to the user.
 */
public abstract class LazyFragment extends BaseFragment
{

    protected abstract void onLazyLoad();

    /**
     * onLazyLoad runs every time the page becomes visible, not only the first time, so it must
     * tolerate repeated calls.
     */
    @Override public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
        {
            onLazyLoad();
        }
    }
}
