/*
 * Checks that the newest downloads and trends lists on main are filled from what the backend
 * recorded about lookups. Most tests start from a backend with nothing stored, open posts through
 * AppHost, and then relaunch so main reloads both lists from the backend instead of from memory.
 * badges reads each trend tile's count badge and play mark in grid order; logged searches the
 * Robolectric log. One test stops the backend to show both lists stay empty when the backend
 * cannot be reached.
 */
package com.brariria.fastinstasaverpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Jobs 5, 6 and 12: newest other downloads, trends, the banner, and the AddPost reports behind them. */
@RunWith(RobolectricTestRunner.class)
public class BackendListsTest {
    final AppHost host = new AppHost();

    /**
     * Matches any log entry whose message contains the text, across the whole test run so far.
     */
    static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }

    /** Each trend tile's badge and, after a space, whether its play mark shows, in the order of the grid. */
    static List<String> badges() {
        // Walks a fixed view path: the list object, its child 0, then that child's child 0, holds
        // the tiles.
        ViewGroup content = (ViewGroup) ((ViewGroup) ((ViewGroup) main.mostCurrent._trendslist.getObject())
                .getChildAt(0)).getChildAt(0);
        List<String> badges = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            ViewGroup container = (ViewGroup) ((ViewGroup) content.getChildAt(i)).getChildAt(0);
            // Builds entries such as "2 true": child 1 of the tile's container holds the badge
            // text, and child 1 of container child 0 is the play mark.
            badges.add(((TextView) ((ViewGroup) container.getChildAt(1)).getChildAt(0)).getText() + " "
                    + ((ViewGroup) container.getChildAt(0)).getChildAt(1).isShown());
        }
        return badges;
    }

    void relaunch() throws Exception {
        // Destroys the current main first; launch then resets statics, so anything shown after it
        // came from the backend.
        host.screens.pop().pause().stop().destroy();
        host.launch();
        // Waits for the trends reply, since both lists arrive only after launch has returned.
        host.settleUntil(() -> main.mostCurrent._trenditems.getSize() > 0);
        host.settle(300);
    }

    @Test
    public void lookupsFillNewestDownloadsAndTrends() throws Exception {
        AppHost.startServers();
        // startServers runs first so a backend exists to replace, and the new one holds no counts.
        AppHost.newBackend();
        host.launch();
        assertEquals(0, main.mostCurrent._historyitems.getSize());
        assertTrue(logged("BannerAd_FailedToReceiveAd - ErrorCode : no ad service"));
        // Each post is looked up once, then VID1 again after a relaunch, so VID1 counts 2 and the
        // others 1: expected badges "2 true", "1 false", "1 false".
        for (String code : new String[]{"PIC1", "VID1", "CAR1"}) {
            host.openPost("https://www.instagram.com/p/" + code + "/");
            host.back();
        }
        relaunch();
        host.openPost("https://www.instagram.com/p/VID1/");
        host.back();
        relaunch();
        assertEquals(3, main.mostCurrent._historyitems.getSize());
        assertEquals(List.of("2 true", "1 false", "1 false"), badges());
        main._trends top = (main._trends) main.mostCurrent._trenditems.GetValueAt(0);
        // The top trend, the one counted twice, has post id 2002.
        assertEquals("2002", top.PostId);
        ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) main.mostCurrent._downloadhistorylist.getObject())
                .getChildAt(0)).getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            main._historyitem item = (main._historyitem) main.mostCurrent._historyitems.GetValueAt(i);
            // Child 1 of each history item is the play mark, shown only for items whose PostType
            // is video.
            assertEquals(item.PostType.equals("video"), ((ViewGroup) row.getChildAt(i)).getChildAt(1).isShown());
        }
        // a history item and a trend each look their post up
        Object first = ((main._historyitem) main.mostCurrent._historyitems.GetValueAt(0)).ItemTag;
        ((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
        host.settleUntil(() -> host.top() instanceof postinfoactivity);
        assertEquals(first, postinfoactivity._post.pID);
        host.back();
        ViewGroup tiles = (ViewGroup) ((ViewGroup) ((ViewGroup) main.mostCurrent._trendslist.getObject())
                .getChildAt(0)).getChildAt(0);
        tiles.getChildAt(0).performClick();
        host.settleUntil(() -> host.top() instanceof postinfoactivity);
        assertEquals("2002", postinfoactivity._post.pID);
    }

    @Test
    public void trendCountsFromAThousandShowInK() throws Exception {
        AppHost.startServers();
        AppHost.newBackend();
        host.launch();
        // Trends are put straight into the map and the adapter is notified, so no backend is
        // involved: 1540 shows as 1.5k, 999 stays 999, 1000 shows as 1k and 12345 as 12.3k; only
        // the Picture entry, the first, has no play mark.
        int[] repeats = {1540, 999, 1000, 12345};
        for (int i = 0; i < repeats.length; i++) {
            main._trends trend = new main._trends();
            trend.Initialize();
            trend.PostId = "id" + i;
            trend.PostType = i == 0 ? "Picture" : "video";
            trend.repeat = repeats[i];
            main.mostCurrent._trenditems.Put(trend.PostId, trend);
        }
        main.mostCurrent._trendslist.getAdapter2().NotifyDataSetChanged();
        assertEquals(List.of("1.5k false", "999 true", "1k true", "12.3k true"), badges());
    }

    @Test
    public void withTheBackendDownBothListsStayEmpty() throws Exception {
        AppHost.startServers();
        // Stopped before launch, so the lookups fail with a ConnectException.
        AppHost.backend.stop(0);
        try {
            host.launch();
            host.settleUntil(() -> logged("java.net.ConnectException"));
            host.settle(200);
            assertEquals(0, main.mostCurrent._historyitems.getSize());
            assertEquals(0, main.mostCurrent._trenditems.getSize());
        } finally {
            // A new backend on a new port for later tests; the api.url property is only updated by
            // the next startServers call, which launch makes.
            AppHost.backend = standin.BackendServer.start(0);
        }
    }

    @Test
    public void theDeviceIdIsGeneratedOnceAndKept() throws Exception {
        host.launch();
        String id = utils._getdeviceid(main.mostCurrent.activityBA);
        // The id is 24 characters, the same on a second call, and stored in a file named after the
        // package in starter's data folder.
        assertEquals(24, id.length());
        assertEquals(id, utils._getdeviceid(main.mostCurrent.activityBA));
        assertEquals(id, anywheresoftware.b4a.objects.streams.File.ReadString(starter._datafolder + "/",
                "com.brariria.fastinstasaverpro"));
    }
}
