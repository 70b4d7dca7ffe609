package com.brariria.fastinstasaverpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 15 and 16: the post screen's share sheet, and carousel pages deciding what it shares. */
@RunWith(RobolectricTestRunner.class)
public class ShareSheetTest {
    static final String SHARE = "\ue80d";
    final AppHost host = new AppHost();

    void choose(String item) throws Exception {
        host.tap(SHARE);
        host.tap(item);
        host.settle(200);
    }

    static String stream(Intent intent) {
        return String.valueOf((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void copyShareAndRepost() throws Exception {
        host.launch();
        host.openPost("https://www.instagram.com/p/PIC1/");
        choose("Copy");
        assertEquals("Caption of post copied", AppHost.lastToast());
        ClipboardManager clipboard = (ClipboardManager) AppHost.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Morning light over the bay #sunrise", clipboard.getPrimaryClip().getItemAt(0).getText());
        for (String item : new String[]{"Share", "Repost"}) {
            ShadowToast.reset();
            choose(item);
            assertEquals("First download the file", AppHost.lastToast());
        }
        host.save();
        choose("Share");
        Intent chooser = host.outside.remove(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(stream(send).endsWith("282728/pic1.jpg"));
        choose("Repost");
        assertEquals("Instagram not installed", AppHost.lastToast());
        assertTrue(host.outside.isEmpty());
        AppHost.installInstagram();
        choose("Repost");
        Intent repost = host.outside.remove(0);
        assertEquals("com.instagram.android/com.instagram.share.handleractivity.ShareHandlerActivity",
                repost.getComponent().flattenToString());
        assertEquals("image/*", repost.getType());
        assertTrue(stream(repost).endsWith("282728/pic1.jpg"));
    }

    @Test
    public void theCarouselPageDecidesWhatIsSavedAndShared() throws Exception {
        host.launch();
        host.openPost("https://www.instagram.com/p/CAR1/");
        host.swipeCarousel(2);
        assertEquals("car1c.png", postinfoactivity._currentfilename);
        host.swipeCarousel(1);
        assertEquals("car1b.mp4", postinfoactivity._currentfilename);
        host.save();
        choose("Share");
        Intent send = host.outside.remove(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(stream(send).endsWith("282728/car1b.mp4"));
        assertEquals("video/mp4", send.getType());
    }
}
