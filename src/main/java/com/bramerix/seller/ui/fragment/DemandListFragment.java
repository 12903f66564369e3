/*
 * Hosts the seller's demand tabs: a tab indicator with four titles above a child fragment
 * container. Each tab click replaces the container's child with a new fragment built by
 * createFragment and tagged with the matching fragmentClassNames entry, and those tags let a
 * restored instance find which tab was showing. After setup, a user whose business profile is
 * incomplete and who has not dismissed the prompt before sees a dialog that either records the
 * dismissal in shared preferences or opens tag selection. Event-bus handlers close that dialog
 * when tag selection reports back, and hide the badge on the third tab.
 */
package com.bramerix.seller.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bramerix.common.views.widget.ExploreTabIndicator;
import com.bramerix.seller.R;
import com.bramerix.seller.Statistics;
import com.bramerix.seller.jobs.events.DemandTagSelectedEvent;
import com.bramerix.seller.ui.ShopTagSelectActivity;
import com.bramerix.seller.ui.base.BaseFragment;
import com.bramerix.service.jobs.events.ViewMessageEvent;
import com.bramerix.service.pojo.Buy;
import com.bramerix.service.pojo.User;
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.service.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DemandListFragment extends BaseFragment {
    /**
     * Tags for the child fragments, indexed by tab position; the order must match the titles added
     * in onActivityCreated and the cases in createFragment. Entries are used only as transaction
     * tags and for matching clicks, so the last one need not name a real class.
     */
    private static final String [] fragmentClassNames = {
        AllDemandGridFragment.class.getName(),
        AcceptFragment.class.getName(),
        DemandSmartFragment.class.getName(),
        // the 收藏 tab: an AcceptFragment of type favorite (see createFragment)
        "DemandCollectedFragment"
    };

    private ExploreTabIndicator tabIndicator;

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup group) {
        return inflater.inflate(R.layout.fragment_demand_list, group, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tabIndicator = (ExploreTabIndicator) findView(R.id.tab_indicator);
        List<String> tabs = new ArrayList<String>();
        tabs.add("全部");
        tabs.add("已接单");
        tabs.add("推荐");
        tabs.add("收藏");
        tabIndicator.setSpaceDp(20);
        // Titles are appended in order, so their positions 0 to 3 are the indexes used by
        // fragmentClassNames and createFragment.
        tabIndicator.titles.addAll(tabs);
        tabIndicator.setOnItemClickListener(new OnTabClickListener());
        tabIndicator.notifyDataSetChanged();
        tabIndicator.setSelectAt(0);
        // Only a fresh start adds the first child; after a configuration change the child fragment
        // manager brings its child back itself, and adding again would stack a second fragment in
        // the container.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_content, createFragment(0), fragmentClassNames[0]);
            transaction.commit();
        } else {
            // The restored child stays, so its tab is the selected one.
            Fragment shown = getChildFragmentManager().findFragmentById(R.id.fragment_content);
            // Maps the restored child's tag back to its position, e.g. AcceptFragment's class name
            // gives 1; no child or an unknown tag gives -1 and leaves tab 0 selected.
            int restored = shown != null ? Arrays.asList(fragmentClassNames).indexOf(shown.getTag()) : -1;
            if (restored >= 0) {
                tabIndicator.setSelectAt(restored);
            }
        }

        if (preferences.getUser() != null) {
            User user = preferences.getUser();
            // The prompt appears only while the abort flag is unset and the business profile is
            // incomplete; after the user taps abort it is not shown again while the flag stays
            // set.
            if (!preferences.sharedPreferences.getBoolean("is_user_abort_complete", false) && !user.isCompleteBusiness()) {
                dialog = new Dialog(getActivity(), R.style.Dialog_Alert);
                // Not cancellable, so it closes only through the abort button, the
                // DemandTagSelectedEvent handler or onDestroyView.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog_demand_alert);
                dialog.findViewById(R.id.dialog_abort).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        SharedPreferences.Editor editor = preferences.sharedPreferences.edit();
                        editor.putBoolean("is_user_abort_complete", true);
                        editor.apply();
                    }
                });
                dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog stays open here; the DemandTagSelectedEvent handler dismisses
                        // it when the tag screen reports back with this ref.
                        Intent intent = new Intent(getActivity(), ShopTagSelectActivity.class);
                        intent.putExtra("extra_ref", "DemandListFragment");
                        intent.putExtra("extra_enable_save", true);
                        startActivityForResult(intent, 2);
                    }
                });
                Point point = SystemUtils.getScreenSize(getActivity());
                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                // The dialog is the screen width minus 40dp wide; e.g. if 40dp is 120px, a
                // 1080px-wide screen gives 960px.
                layoutParams.width = point.x - MeasureUtils.dpToPx(getActivity(), 40);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(layoutParams);
                dialog.show();
            }
        }
    }

    /**
     * Drives tab switching; unchecking does nothing because the replace on the next check discards
     * the old child.
     */
    private class OnTabClickListener implements ExploreTabIndicator.OnItemClickListener {
        @Override
        public final void onItemUnchecked(View v, int position) {
        }

        @Override
        public final boolean onItemChecked(View v, int position) {
            // Statistics are recorded for tabs 1 to 3 only; tab 0 switches without an event.
            if (TextUtils.equals(fragmentClassNames[position], AcceptFragment.class.getName())) {
                Statistics.recordEvent(getActivity(), "60001");
            } else if (TextUtils.equals(fragmentClassNames[position], DemandSmartFragment.class.getName())) {
                Statistics.recordEvent(getActivity(), "60002");
            } else if (TextUtils.equals(fragmentClassNames[position], "DemandCollectedFragment")) {
                Statistics.recordEvent(getActivity(), "60003");
            }

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // replace discards the current child and creates a new one each time, so a re-shown
            // tab starts from its initial state rather than keeping its scroll position or data.
            transaction.replace(R.id.fragment_content, createFragment(position), fragmentClassNames[position]);
            transaction.commit();
            return true;
        }
    }

    /**
     * Positions outside 0 to 3 return null. Tab 3 reuses AcceptFragment with a type argument of
     * Buy.TYPE_FAVORITE, which is why its tag in fragmentClassNames is not a class name.
     */
    private Fragment createFragment(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = Fragment.instantiate(getActivity(), AllDemandGridFragment.class.getName());
                break;
            case 1:
                fragment = Fragment.instantiate(getActivity(), AcceptFragment.class.getName());
                break;
            case 2:
                fragment = Fragment.instantiate(getActivity(), DemandSmartFragment.class.getName());
                break;
            case 3:
                Bundle args = new Bundle();
                args.putString("type", Buy.TYPE_FAVORITE);
                fragment = Fragment.instantiate(getActivity(), AcceptFragment.class.getName(), args);
                break;
        }

        return fragment;
    }

    /**
     * Only status 1 acts; the child count check skips the lookup when the indicator has fewer than
     * three tabs.
     */
    public void onEventMainThread(ViewMessageEvent event) {
       if (event.status == 1) {
           // hide the badge on the third tab
           View badgeView;
           if (tabIndicator.getChildCount() > 2) {
               // Treats each tab view as a ViewGroup whose third child is the badge; getChildAt
               // gives null when there are fewer children, hence the null check below.
               badgeView = ((ViewGroup) tabIndicator.getChildAt(2)).getChildAt(2);
           } else {
               badgeView = null;
           }
           if (badgeView != null) {
               badgeView.setVisibility(View.GONE);
           }
           // Recorded even when no badge view was found.
           tabIndicator.clearedBadgeIndex = 2;
       }
    }
    /**
     * Holds the completion prompt so the event handler and onDestroyView can dismiss it; it stays
     * null when the prompt was not needed.
     */
    Dialog dialog;
    public void onEventMainThread(DemandTagSelectedEvent event) {
        // Only events carrying the ref sent with the dialog's tag-selection intent close the
        // prompt; DemandSmartFragment sends its full class name, which does not match.
        if (TextUtils.equals("DemandListFragment", event.info)) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissing before the view goes away keeps the dialog from outliving the window it was
        // shown in.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroyView();
    }
}
