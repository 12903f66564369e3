/*
 * Hosts two child fragments, messages and call records, under a tab strip, and switches between
 * them by hiding and showing rather than replacing. onActivityCreated fills in the tab titles,
 * selects tab 0 and adds its fragment. Later tab clicks go through OnTabClickListener, which hides
 * the fragment of the tab being left and shows the selected one, or creates and adds it the first
 * time. Fragments are found again by their tag from tabTags, so a fragment that already exists is
 * reused and keeps its state while hidden.
 */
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
     * Tags are fragment class names. Their index must match the tab order set in
     * onActivityCreated(): 0 is messages and 1 is call records. Reordering one breaks the other.
     */
    static final String[] tabTags = new String[]{IMMessageFragment.class.getName(),
            TelMessageFragment.class.getName()};

    /**
     * Adds the tab's fragment under its tabTags tag, so OnTabClickListener can later find it
     * instead of creating another.
     */
    private void showTab(int idx) {
        Fragment fragment = createFragment(idx);
        getChildFragmentManager().beginTransaction()
                .add(R.id.content_fragment, fragment, tabTags[idx])
                .commit();
    }

    /**
     * Only indexes 0 and 1 create a fragment; any other index returns null. Both get an empty
     * arguments bundle.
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
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_tab_message, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ExploreTabIndicator tabComment = (ExploreTabIndicator) findView(R.id.tab_comment);
        // The title order must match tabTags, because click positions are used directly as indexes
        // into that array.
        List<String> tabs = new ArrayList<String>();
        tabs.add("消息");
        tabs.add("通话记录");
        tabComment.setSpaceDp(20);
        tabComment.titles.addAll(tabs);
        tabComment.setOnItemClickListener(new OnTabClickListener());
        // Titles are added before notifyDataSetChanged so the indicator draws them; tab 0 is then
        // marked selected and its fragment added to match.
        tabComment.notifyDataSetChanged();
        tabComment.setSelectAt(0);
        showTab(0);
    }

    class OnTabClickListener implements ExploreTabIndicator.OnItemClickListener {
        @Override
        public void onItemUnchecked(View v, int position) {
            // A tab whose fragment was never added has no tag match, so nothing is hidden.
            Fragment oldFragment = getChildFragmentManager().findFragmentByTag(tabTags[position]);
            if (oldFragment != null) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.hide(oldFragment);
                ft.commit();
            }
        }

        @Override
        public boolean onItemChecked(View v, int position) {
            // Of the two tabs, only selecting the call records tab records a statistics event.
            if (TextUtils.equals(tabTags[position], TelMessageFragment.class.getName())) {
                Statistics.recordEvent(getActivity(), "80002");
            }
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            Fragment oldFragment = getChildFragmentManager().findFragmentByTag(tabTags[position]);
            // A tab selected for the first time is created and added under its tag; after that,
            // the same fragment is shown again.
            if (oldFragment == null) {
                ft.add(R.id.content_fragment, createFragment(position), tabTags[position]);
            } else {
                ft.show(oldFragment);
            }
            ft.commit();
            return true;
        }
    }
}
