package com.bramerix.seller.ui.new_goods;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.bramerix.seller.R;
import com.bramerix.seller.service.ColorsUploadImageService;
import com.bramerix.seller.service.SupplierUploadColorsImageService;
import com.bramerix.seller.service.SupplierUploadImageService;
import com.bramerix.seller.service.UploadImageService;
import com.bramerix.seller.ui.MainActivity;
import com.bramerix.seller.views.MultiImageView;
import com.bramerix.service.jobs.events.NewGoodsListEvent;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Android's part for the goods screens in tests: binds the image upload services the screens bind
 * to, opens each screen the app starts (with its intent), hands a screen's result back to the one
 * that asked for it, and destroys every screen afterwards so none stays subscribed to events.
 */
public class GoodsScreens extends ExternalResource {
    private static final Class<?>[] UPLOADERS = {UploadImageService.class, ColorsUploadImageService.class,
            SupplierUploadImageService.class, SupplierUploadColorsImageService.class};

    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    /** a screen started for a result -> its caller and the intent it was started with */
    private final Map<Activity, Object[]> callers = new HashMap<>();

    /** Counts the goods list pages delivered, so a test can wait for the loads a screen starts. */
    public static class ListLoads {
        final AtomicInteger count = new AtomicInteger();

        public void onEventMainThread(NewGoodsListEvent event) {
            count.incrementAndGet();
        }
    }

    private final ListLoads listLoads = new ListLoads();

    @Override
    protected void before() {
        EventBus.getDefault().register(listLoads);
        Application app = RuntimeEnvironment.getApplication();
        for (Class<?> c : UPLOADERS) {
            Class<? extends Service> type = c.asSubclass(Service.class);
            Intent intent = new Intent(app, type);
            ServiceController<? extends Service> service = Robolectric.buildService(type, intent).create();
            services.add(service);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type),
                    service.get().onBind(intent));
        }
    }

    @Override
    protected void after() {
        Collections.reverse(opened);
        for (ActivityController<? extends Activity> c : opened) {
            c.pause().stop().destroy();
        }
        for (ServiceController<? extends Service> s : services) {
            s.destroy();
        }
        EventBus.getDefault().unregister(listLoads);
    }

    public <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Clicks an item of the shop tab's grid and opens the screen it starts. */
    public <T extends Activity> T fromShopGrid(int item, Class<T> type) {
        MainActivity main = open(MainActivity.class, new Intent());
        main.onTabSelected(1);
        ShadowLooper.idleMainLooper();
        ViewGroup grid = (ViewGroup) main.findViewById(R.id.shopGridView);
        ((ViewGroup) grid.getChildAt(item / 3)).getChildAt(item % 3).performClick();
        return follow(main, type);
    }

    /**
     * Opens the goods list from the shop tab on one of its shelf tabs, once the pages it asked
     * for have come (it loads its first tab twice; a later page would replace the tab's rows).
     */
    public GoodsListFragment goodsList(int tab) {
        GoodsListActivity list = fromShopGrid(2, GoodsListActivity.class);
        GoodsListFragment fragment = (GoodsListFragment) list.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> listLoads.count.get() == 2);
        if (tab != 0) {
            fragment.mTabView.getChildAt(tab).performClick();
            waitFor(() -> listLoads.count.get() == 3);
        }
        return fragment;
    }

    /** Opens the screen the activity started last. */
    public <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Opens the screen the activity started last for a result; finish() hands the result back. */
    public <T extends Activity> T followForResult(Activity from, Class<T> type) {
        shadowOf(from).getNextStartedActivity();
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = open(type, intent);
        callers.put(screen, new Object[]{from, intent});
        return screen;
    }

    /** Hands a finished screen's result to the screen that started it. */
    public void finish(Activity screen) {
        Object[] caller = callers.remove(screen);
        shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1], shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** On the goods type screen the view opens, picks the type tag at that place. */
    public void pickType(Activity host, View opener, int tag) {
        opener.performClick();
        GoodsTypeTagActivity type = followForResult(host, GoodsTypeTagActivity.class);
        waitFor(() -> type.tagFlowLayout.getChildCount() > 0);
        type.tagFlowLayout.getChildAt(tag).performClick();
        type.tagSubmitTv.performClick();
        finish(type);
    }

    /** On the tag screen the view opens, ticks the tag at that place and submits. */
    public void pickTag(Activity host, View opener, int tag) {
        opener.performClick();
        GoodsTagActivity tags = followForResult(host, GoodsTagActivity.class);
        waitFor(() -> tags.tagFlowLayout.getChildCount() > tag);
        ((CheckBox) tags.tagFlowLayout.getChildAt(tag).findViewById(R.id.goods_cb)).setChecked(true);
        tags.tagSubmitTv.performClick();
        finish(tags);
    }

    /** On the supplier list the view opens, searches the supplier's phone and picks the first found. */
    public void pickSupplier(Activity host, View opener, String phone) {
        opener.performClick();
        SupplierListActivity suppliers = followForResult(host, SupplierListActivity.class);
        suppliers.searchSupplier.setText(phone);
        suppliers.searchTv.performClick();
        waitFor(() -> suppliers.supplierRecycleView.getChildCount() > 1);
        suppliers.supplierRecycleView.getChildAt(0).performClick();
        finish(suppliers);
    }

    /** The user picks these image files in the image selector that the grid's add button opens. */
    public void pick(Activity host, MultiImageView grid, File... files) {
        grid.findViewById(R.id.btn_add).performClick();
        shadowOf(host).getNextStartedActivity();
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        for (File f : files) {
            paths.add(f.getPath());
        }
        shadowOf(host).receiveResult(intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper, as Android would, while job and upload threads work, until done. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }

    /**
     * Presses a button that waits for picked images to finish uploading; while they are still on
     * their way the screen says so and the user presses again a moment later.
     */
    public static void pressUntil(View button, BooleanSupplier done) {
        for (int i = 0; i < 10; i++) {
            button.performClick();
            for (int j = 0; j < 20; j++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                if (done.getAsBoolean()) {
                    return;
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        fail("timed out");
    }

    /** A small JPEG in the app's cache, as a photo on the device. */
    public static File jpeg(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        image.setRGB(name.length(), name.length(), name.hashCode());
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** The row the list shows at a position, after the next frame is laid out. */
    public static View row(android.support.v7.widget.RecyclerView list, int position) {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
