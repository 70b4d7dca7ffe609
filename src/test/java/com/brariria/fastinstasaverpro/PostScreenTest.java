/*
 * Opens a picture, a video and a carousel post through AppHost and checks what the post screen
 * shows for each. The picture case compares the full text list and the caption's link settings,
 * the video case looks for the play mark and its caption, and the carousel case reads the media
 * pager's pages and dots directly from the view tree.
 */
package com.brariria.fastinstasaverpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 13: the post screen shows the post, its media and its author. */
@RunWith(RobolectricTestRunner.class)
public class PostScreenTest {
    /**
     * How texts reports the play mark glyph.
     */
    static final String PLAY = "[icon e037]";
    final AppHost host = new AppHost();

    @Test
    public void showsEachKindOfPostAndBackCloses() throws Exception {
        host.launch();
        postinfoactivity screen = host.openPost("https://www.instagram.com/p/PIC1/");
        List<String> texts = host.texts();
        // subList(1, ...) leaves out the first text in screen order.
        assertEquals(List.of("[icon e5c4]", "Sunny Pixels", "[icon e161]", "[icon e80d]",
                "sunny_pixels\nFollowers :  1520\nFollowing :  310",
                "Morning light over the bay #sunrise\n\nPhotos of bright days.\n\nhttps://example.com/sunny"),
                texts.subList(1, texts.size()));
        ViewGroup header = screen.headerPanel.getObject();
        // Child 1 of the header is the author's image, which must have loaded a drawable.
        assertNotNull(((ImageView) header.getChildAt(1)).getDrawable());
        // texts.get(6) is the caption: index 6 of the full list is the last entry of the list
        // compared above.
        TextView caption = host.find(texts.get(6));
        assertEquals(15, caption.getAutoLinkMask());
        assertNotNull(caption.getMovementMethod());
        host.back();
        assertTrue(host.top() instanceof main);

        host.openPost("https://www.instagram.com/tv/VID1/");
        texts = host.texts();
        assertTrue(texts.contains("River Clips"));
        assertTrue(texts.contains(PLAY));
        assertTrue(texts.contains("Ten seconds of calm water\n\nShort videos by the water.\n\nhttps://example.org/river"));
        host.back();

        screen = host.openPost("https://www.instagram.com/p/CAR1/");
        assertTrue(host.texts().contains("City Frames"));
        ViewGroup pager = (ViewGroup) screen.mediaPager.getObject();
        // Pager child 0's first child holds one view per page; child 1 of each page is its play
        // mark, shown only on the second page here.
        ViewGroup pages = (ViewGroup) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        assertEquals(3, pages.getChildCount());
        assertFalse(((ViewGroup) pages.getChildAt(0)).getChildAt(1).isShown());
        assertTrue(((ViewGroup) pages.getChildAt(1)).getChildAt(1).isShown());
        LinearLayout dots = (LinearLayout) pager.getChildAt(1);
        assertEquals(3, dots.getChildCount());
        // A dot with width above zero shows the dots have been laid out.
        assertTrue(dots.getChildAt(0).getWidth() > 0);
    }
}
