/*
 * Drives the main screen in Robolectric with a stored seller: the tab bar and the fragment each
 * tab shows, tab state across recreation, the message badge set by an EventBus event, and the
 * targets passed in by a deep link or an extra. Each test builds its own activity after the before
 * method has logged the seller in. The helpers find fragments by their class-name tag, pump the
 * main looper while background jobs reply, and search the shown view tree for a text.
 */
package com.bramerix.seller.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.WrapperListAdapter;
import android.widget.TextView;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.R;
import com.bramerix.seller.Screens;
import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.jobs.events.MessageReceivedEvent;
import com.bramerix.seller.ui.fragment.DemandListFragment;
import com.bramerix.seller.ui.fragment.DemandSmartFragment;
import com.bramerix.seller.ui.fragment.MyShopFragment;
import com.bramerix.seller.ui.fragment.TelAndIMMessageFragment;
import com.bramerix.seller.ui.fragment.UserFragment;
import com.bramerix.ui.widget.NavigationTabBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HttpRunner.class)
public class MainActivityTest {
    /**
     * A new rule instance is made for each test, and the before method logs the seller in through
     * it before any test body builds an activity.
     */
    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    @Before
    public void storedSeller() throws Throwable {
        serverSetting.loginAsSeller("13900000001", "123456");
    }

    @Test
    public void showsFourTabsAndOpensEachByClick() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationTabBar bar = (NavigationTabBar) main.findViewById(R.id.navigation_tab_bar);
        // Four children, one for each fragment class listed in the loop below.
        assertEquals(4, bar.getChildCount());
        // the home tab lists the server's demands
        final AbsListView demands = (AbsListView) main.findViewById(R.id.list_view);
        // The adapter is a wrapper, as the cast requires, so the count is read from the wrapped
        // adapter and rows the wrapper adds itself can't end the wait early. The demands come from
        // the server off the main thread, hence the wait.
        waitFor(() -> ((WrapperListAdapter) demands.getAdapter()).getWrappedAdapter().getCount() > 0);
        assertTrue(shown(main, DemandListFragment.class));

        // The order must match the bar's children: index i of this array is the fragment that tab
        // i opens.
        Class<?>[] tabs = {DemandListFragment.class, MyShopFragment.class, TelAndIMMessageFragment.class, UserFragment.class};
        // Starts at 1 because the home tab is already shown. Each step also checks that the tab
        // just left is now hidden.
        for (int i = 1; i < tabs.length; i++) {
            bar.getChildAt(i).performClick();
            // Runs the fragment change the click posted, so visibility and selection can be read.
            ShadowLooper.idleMainLooper();
            assertTrue(tabs[i].getSimpleName(), shown(main, tabs[i]));
            assertFalse(shown(main, tabs[i - 1]));
            assertTrue(bar.getChildAt(i).isSelected());
        }
        // the me tab shows the stored seller
        assertTrue(hasText(main.getWindow().getDecorView(), "139****0001"));
    }

    @Test
    public void recreatedHomeTabKeepsOneDemandListUnderItsTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) controller.get().findViewById(R.id.tab_indicator)).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        // recreate goes through saving and restoring state, so the home fragment comes back from
        // the fragment manager's saved state.
        MainActivity main = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(DemandListFragment.class.getName());
        // Exactly one child fragment: a restored home tab must not add a second demand list over
        // the one brought back.
        assertEquals(1, home.getChildFragmentManager().getFragments().size());
        assertEquals(DemandSmartFragment.class.getName(), home.getChildFragmentManager().getFragments().get(0).getTag());
        assertTrue(((ViewGroup) main.findViewById(R.id.tab_indicator)).getChildAt(2).isSelected());
    }

    @Test
    public void messageReceivedBadgesTheMessagesTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View badge = ((NavigationTabBar) main.findViewById(R.id.navigation_tab_bar)).getChildAt(2).findViewById(R.id.notify_view);
        // The badge is hidden before any message, so the later VISIBLE shows the event set it.
        assertEquals(View.GONE, badge.getVisibility());
        EventBus.getDefault().post(new MessageReceivedEvent());
        // Drains the main looper so anything the post queued on the main thread has run before the
        // check.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void deepLinkTargetOpensOverTheMainScreen() throws Exception {
        // splash with a stored seller passes the link's model and id on to the main screen
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bramerixseller://open?model=BuyUser&id=50005"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        Intent toMain = Screens.nextStarted(splash);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        // Built from the splash's intent, so the link's model and id reach the main screen, which
        // then starts the detail screen itself.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        Intent target = shadowOf(main).getNextStartedActivity();
        assertEquals(DemandDetailActivity.class.getName(), target.getComponent().getClassName());
        // The link's id arrives as the string extra that the detail screen reads.
        assertEquals("50005", target.getStringExtra("needs_id"));
    }

    @Test
    public void homeOrUnknownTargetStaysOnTheMainScreen() {
        // Both the home target and a name no screen is for must leave the main screen open with
        // nothing started.
        for (String page : new String[]{"Buy", "Unknown"}) {
            Intent intent = new Intent().putExtra("extra_target_page", page);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            assertNull(page, shadowOf(main).getNextStartedActivity());
            assertFalse(main.isFinishing());
        }
    }

    /**
     * Looks the fragment up by its class's full name as tag. A fragment that exists but is hidden
     * counts as not shown.
     */
    private static boolean shown(MainActivity main, Class<?> tab) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tab.getName());
        return fragment != null && fragment.isVisible();
    }

    /** Runs the main looper, as Android would, while job threads answer, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        // At most 100 rounds, each of 100 ms looper time and a 20 ms real sleep, so about 2 s of
        // sleep in all. The sleep lets job threads run between rounds.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // Checked once more so that a condition still false after the last round fails the test.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Depth-first search that skips any subtree not shown, so text in a hidden tab's views doesn't
     * count. contentEquals matches the whole text, not a part of it.
     */
    private static boolean hasText(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
