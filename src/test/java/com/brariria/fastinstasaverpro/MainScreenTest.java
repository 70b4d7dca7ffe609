/*
 * Tests main's own screen: the first launch with its starter files and texts, the paste button and
 * clipboard checks, the link picked up on resume, the nav items tied to the pager, and the store
 * link. Each test launches main through AppHost and acts on it by tapping shown texts;
 * tooltipShowing reads the latest popup window to tell whether the tooltips still show.
 */
package com.brariria.fastinstasaverpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HorizontalScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Jobs 1, 2, 3, 7 and 10: the main screen, paste, clipboard pickup, pages and the store page. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The glyph of the button that host.paste also taps.
     */
    static final String PASTE = "\ue14f";
    static final String LINK = "https://www.instagram.com/p/PIC1/";
    final AppHost host = new AppHost();

    boolean tooltipShowing() {
        // Looks only at the latest popup window the shadow application recorded.
        return shadowOf(AppHost.app()).getLatestPopupWindow() != null
                && shadowOf(AppHost.app()).getLatestPopupWindow().isShowing();
    }

    @Test
    public void startRunsTheStarterAndShowsTheMainScreen() throws Exception {
        main screen = host.launch();
        // The starter has created this file in its data folder by the time main shows.
        assertTrue(new java.io.File(starter._datafolder, "158743").exists());
        List<String> texts = host.texts();
        for (String text : new String[]{"551015", "Newest other downloads", "New Download",
                "Paste your instagram link here", "Total Download", "0", "Home", "Download", "Trend"}) {
            assertTrue(text, texts.contains(text));
        }
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("It looks like you have not started downloading yet !")));
        assertFalse(screen._linkinput.getObject().isEnabled());
        assertFalse(screen._progressbar.getObject().isShown());
        assertTrue(tooltipShowing());
    }

    @Test
    public void pasteFillsTheFieldOrToastsAndEndsTheTooltips() throws Exception {
        main screen = host.launch();
        // An empty clipboard gives a toast instead of filling the field, and the tap alone ends
        // the tooltips.
        AppHost.setClipboard("");
        host.tap(PASTE);
        assertEquals("Clipboard is empty , please first copy your instagram link", AppHost.lastToast());
        assertFalse(tooltipShowing());
        AppHost.setClipboard(LINK);
        host.tap(PASTE);
        assertEquals(LINK, screen._linkinput.getText());
        // Pasting only fills the field; no post is chosen until the lookup runs.
        assertNull(main._currentpost);
        // Tooltips stay hidden after a relaunch even though launch resets the statics, so their
        // dismissal is kept outside them.
        host.screens.pop().pause().stop().destroy();
        host.launch();
        assertFalse(tooltipShowing());
    }

    @Test
    public void aClipboardLinkIsPickedUpOnResume() throws Exception {
        main screen = host.launch();
        assertEquals("", screen._linkinput.getText());
        // A link on another host is ignored on resume, while a tv link on the Instagram host fills
        // the field.
        AppHost.setClipboard("https://example.com/p/PIC1/");
        // Pausing and resuming main is taken as the user returning to the app.
        host.screens.peek().pause().resume();
        host.settle(100);
        assertEquals("", screen._linkinput.getText());
        AppHost.setClipboard("https://instagram.com/tv/VID1/");
        host.screens.peek().pause().resume();
        host.settle(100);
        assertEquals("https://instagram.com/tv/VID1/", screen._linkinput.getText());
    }

    @Test
    public void navigationAndPagesFollowEachOther() throws Exception {
        main screen = host.launch();
        HorizontalScrollView pager = screen._pager.getObject();
        String[] items = {"Home", "Download", "Trend"};
        // Each nav tap scrolls the pager to page times its width and selects that item; pages are
        // visited in the order 2, 1, 0.
        for (int page : new int[]{2, 1, 0}) {
            host.tap(items[page]);
            assertEquals(page * pager.getWidth(), pager.getScrollX());
            assertTrue(host.find(items[page]).isSelected());
        }
        // Scrolling the pager directly also moves the selection to the matching item.
        pager.scrollTo(pager.getWidth() * 2, 0);
        host.settle(100);
        assertTrue(host.find("Trend").isSelected());
        assertFalse(host.find("Home").isSelected());
        assertFalse(tooltipShowing());
    }

    @Test
    public void infoOpensTheAppInTheStore() throws Exception {
        host.launch();
        host.tap("\ue87f");
        // The store intent goes to outside, since its component is not in the app's package.
        Intent store = host.outside.get(0);
        assertEquals("market://details?id=com.brariria.fastinstasaverpro", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }
}
