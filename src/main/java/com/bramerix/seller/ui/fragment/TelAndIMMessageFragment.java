package com.bramerix.seller.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramerix.common.views.widget.ExploreTabIndicator;
import com.bramerix.seller.R;
import com.bramerix.seller.Statistics;
import com.bramerix.seller.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TelAndIMMessageFragment extends BaseFragment {
    /**
     * Tags are fragment class names. Their index must match the tab order set in d(): 0 is
     * messages and 1 is call records. Reordering one breaks the other.
     */
    static final String[] tabTags = new String[]{IMMessageFragment.class.getName(),
            TelMessageFragment.class.getName()};

    private void showTab(int idx) {
        Fragment fragment = createFragment(idx);
        m().beginTransaction()
                .a(R.id.content_fragment, fragment, tabTags[idx])
                .a();
    }

    /**
     * An index other than 0 or 1 returns null.
     */
    private Fragment createFragment(int idx) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        switch (idx) {
            case 0:
                fragment = Fragment.instantiate(getActivity(), IMMessageFragment.class.getName(), bundle);
                break;
            case 1:
                fragment = Fragment.instantiate(getActivity(), TelMessageFragment.class.getName(), bundle);
                break;
        }
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_tab_message, container, false);
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);

        ExploreTabIndicator tabComment = (ExploreTabIndicator) findView(R.id.tab_comment);
        List<String> tabs = new ArrayList<String>();
        tabs.add("消息");
        tabs.add("通话记录");
        tabComment.setSpaceDp(20);
        tabComment.setTabs(tabs);
        tabComment.setOnItemClickListener(new OnTabClickListener());
        tabComment.refresh();
        // The selected tab and the first fragment shown are both index 0; keep them in step.
        tabComment.setSelectAt(0);
        showTab(0);
    }

    class OnTabClickListener implements ExploreTabIndicator.OnItemClickListener {
        @Override
        public void onItemClick(View v, int position) {
            // A tab whose fragment was never added has no tag match, so a click does nothing.
            Fragment oldFragment = m().findFragmentByTag(tabTags[position]);
            if (oldFragment != null) {
                FragmentTransaction ft = m().beginTransaction();
                ft.b(oldFragment);
                ft.a();
            }
        }

        @Override
        public boolean onItemLongClick(View v, int position) {
            // Only the call-records tab logs a statistics event.
            if (TextUtils.equals(tabTags[position], TelMessageFragment.class.getName())) {
                Statistics.onEvent(getActivity(), "80002");
            }
            FragmentTransaction ft = m().beginTransaction();
            Fragment oldFragment = m().findFragmentByTag(tabTags[position]);
            // The fragment is created on first use, then found again by its tag.
            if (oldFragment == null) {
                ft.a(R.id.content_fragment, createFragment(position), tabTags[position]);
            } else {
                ft.c(oldFragment);
            }
            ft.a();
            return true;
        }
    }
}
