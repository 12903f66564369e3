/*
 * Checks that GetMyAcceptedDemandListTask loads the demands the logged-in seller has quoted on.
 * Two quotes are first posted straight through AcceptDemandJob, and a Pages subscriber is
 * registered on the default EventBus. The task is then run, and the test polls until a loaded page
 * event arrives. That page must hold both demands, the later quote first, as page 1 with nothing
 * more to load.
 */
package com.bramerix.seller.task;

import com.bramerix.seller.HttpRunner;
import com.bramerix.seller.Screens;
import com.bramerix.seller.ServerSetting;
import com.bramerix.seller.events.GetAcceptNeedsListEvent;
import com.bramerix.service.jobs.AcceptDemandJob;
import com.bramerix.service.pojo.MyAcceptOrderBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** GetMyAcceptedDemandListTask: the demands the seller has quoted on, from the server. */
@RunWith(HttpRunner.class)
public class AcceptedDemandListTaskTest {
    @Rule
    public ServerSetting serverSetting = new ServerSetting();

    /** The pages the task posts once loaded (status 1). */
    public static class Pages {
        /**
         * The list is synchronized because the task may post its event from another thread while
         * the test thread polls this list.
         */
        final List<GetAcceptNeedsListEvent> loaded = Collections.synchronizedList(new ArrayList<GetAcceptNeedsListEvent>());

        public void onEvent(GetAcceptNeedsListEvent event) {
            // Only events with status 1 count as a loaded page, and all others are dropped.
            if (event.status == 1) {
                loaded.add(event);
            }
        }
    }

    @Test
    public void listsTheDemandsIQuotedOn() throws Throwable {
        serverSetting.loginAsSeller("13900000001", "123456");
        // Quotes 50002 before 50001, so the expected order below, 50001 first, is the reverse of
        // quoting order.
        quote("50002");
        quote("50001");
        Pages pages = new Pages();
        EventBus.getDefault().register(pages);
        new GetMyAcceptedDemandListTask().execute();
        // Polls until the first loaded page arrives. The assert fails if none ever does.
        assertTrue(Screens.until(() -> !pages.loaded.isEmpty()));
        GetAcceptNeedsListEvent page = pages.loaded.get(0);
        assertEquals(2, page.needs.size());
        assertEquals("50001", page.needs.get(0).id);
        assertEquals("找全棉府绸衬衫面料", page.needs.get(1).title);
        assertEquals(1, page.pageIndex);
        assertFalse(page.hasMore);
    }

    private void quote(String demandId) throws Throwable {
        MyAcceptOrderBean quote = new MyAcceptOrderBean();
        quote.setOrderNumber(demandId);
        quote.setSellerMessage("现货，可寄样");
        AcceptDemandJob job = new AcceptDemandJob(quote);
        // Runs the job directly, with onAdded before onRun as a job queue would call them. The
        // quote is therefore on the server before the list is asked for.
        job.onAdded();
        job.onRun();
    }
}
