/*
 * Tests looking up a post from main's link field: the progress dialog during the lookup, the post
 * screen that opens, the cache used for a second lookup, the error path for an unknown post and
 * which links pass. Posts come from the local servers AppHost starts, so ids such as 2001 and 2003
 * and the author names are the ones those servers return.
 */
package com.brariria.fastinstasaverpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Job 4: looking a post up from the link field, and the link rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class PostLookupTest {
    static final String DOWNLOAD = "\ue5db";
    final AppHost host = new AppHost();

    @Test
    public void aLinkIsLookedUpOnceAndOpensThePostScreen() throws Exception {
        host.launch();
        host.paste("https://www.instagram.com/p/PIC1/");
        // Clicked without settling so the progress dialog can be seen while the lookup is still
        // pending.
        host.find(DOWNLOAD).performClick();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        host.settleUntil(() -> host.top() instanceof postinfoactivity);
        assertEquals("2001", postinfoactivity._post.pID);
        assertEquals("Sunny Pixels", postinfoactivity._user.Name);
        assertTrue(!dialog.isShowing());
        host.back();
        assertTrue(host.top() instanceof main);
        // The same link again is served from the cache: the post screen is already queued right
        // after the click, with no settle.
        host.paste("https://www.instagram.com/p/PIC1/");
        host.find(DOWNLOAD).performClick();
        // the cached post opens at once, with no lookup
        assertEquals(postinfoactivity.class.getName(),
                shadowOf(AppHost.app()).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnknownPostEndsInTheErrorPath() throws Exception {
        host.launch();
        host.paste("https://www.instagram.com/p/NOPE/");
        host.tap(DOWNLOAD);
        // Stays on main and logs the 404; no activity start is left queued.
        host.settle(1500);
        assertTrue(host.top() instanceof main);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("lookup failed (404)")));
        assertNull(shadowOf(AppHost.app()).peekNextStartedActivity());
    }

    @Test
    public void onlyInstagramPostAndTvLinksPassAfterTrimming() throws Exception {
        host.launch();
        // An empty field gives its own toast.
        host.tap(DOWNLOAD);
        assertEquals("Please copy instagram post link first", AppHost.lastToast());
        // Rejected: another host, a reel path, and the http scheme.
        for (String bad : new String[]{"https://example.com/p/PIC1/", "https://www.instagram.com/reel/PIC1/",
                "http://instagram.com/p/PIC1/"}) {
            host.paste(bad);
            host.tap(DOWNLOAD);
            assertEquals("Please check your link it is not an instagram post link", AppHost.lastToast());
        }
        // Accepted with or without www, as p or tv, and with spaces around it, which are trimmed
        // before pLink is stored.
        String[] good = {"https://www.instagram.com/p/PIC1/", "https://instagram.com/p/VID1/",
                "https://www.instagram.com/tv/VID1/", " https://instagram.com/tv/CAR1/ "};
        for (String link : good) {
            host.openPost(link);
            assertEquals(link.trim(), postinfoactivity._post.pLink);
            host.back();
        }
        // The cache is keyed by the trimmed link.
        main._downloadedpost cached = (main._downloadedpost) main.mostCurrent._downloadedposts
                .Get("https://instagram.com/tv/CAR1/");
        assertEquals("2003", cached.Post.pID);
        // A leading space is trimmed before the cache lookup, and assertSame shows the cached post
        // object itself is reused.
        host.paste(" https://instagram.com/tv/CAR1/");
        host.find(DOWNLOAD).performClick();
        assertSame(cached.Post, main._currentpost);
    }
}
