package com.brariria.fastinstasaverpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 17, 18 and 19: the post's media open in the image viewer and the video player. */
@RunWith(RobolectricTestRunner.class)
public class ViewerPlayerTest {
    final AppHost host = new AppHost();

    /** A view the post screen added to its activity, in the order it added them. */
    static android.view.View screenView(int index) {
        return ((ViewGroup) ((ViewGroup) postinfoactivity.mostCurrent.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(index);
    }

    /** The carousel's second page on the post screen, shown. */
    ViewGroup secondCarouselPage() throws Exception {
        host.openPost("https://www.instagram.com/p/CAR1/");
        host.swipeCarousel(1);
        return (ViewGroup) ((ViewGroup) scroller(postinfoactivity.mostCurrent.mediaPager.getObject()).getChildAt(0))
                .getChildAt(1);
    }

    static HorizontalScrollView scroller(Object pager) {
        return (HorizontalScrollView) ((ViewGroup) pager).getChildAt(0);
    }

    @Test
    public void theImageViewerShowsThePostOrTheCarouselPage() throws Exception {
        host.launch();
        host.openPost("https://www.instagram.com/p/PIC1/");
        screenView(1).performClick();
        host.settleUntil(() -> host.top() instanceof imagevieweractivity);
        host.settle(500);
        ViewGroup pages = (ViewGroup) scroller(imagevieweractivity.mostCurrent._pager.getObject()).getChildAt(0);
        assertEquals(1, pages.getChildCount());
        assertNotNull(((ImageView) ((ViewGroup) pages.getChildAt(0)).getChildAt(0)).getDrawable());
        host.back();
        host.back();

        secondCarouselPage().getChildAt(0).performClick();
        host.settleUntil(() -> host.top() instanceof imagevieweractivity);
        host.settle(500);
        HorizontalScrollView viewer = scroller(imagevieweractivity.mostCurrent._pager.getObject());
        assertEquals(3, ((ViewGroup) viewer.getChildAt(0)).getChildCount());
        assertEquals(viewer.getWidth(), viewer.getScrollX());
        assertEquals(1, imagevieweractivity.mostCurrent._pager.getCurrentPage());
        host.back();
        assertTrue(host.top() instanceof postinfoactivity);
    }

    static String playing() {
        return shadowOf((VideoView) videoplayeractivity.mostCurrent._videoview.getObject()).getVideoURIString();
    }

    @Test
    public void thePlayMarksPlayThePostsVideo() throws Exception {
        host.launch();
        host.openPost("https://www.instagram.com/tv/VID1/");
        screenView(2).performClick();
        host.settleUntil(() -> host.top() instanceof videoplayeractivity);
        assertEquals(postinfoactivity._post.DownloadLink, playing());
        assertTrue(playing().endsWith("/media/vid1.mp4"));
        host.back();
        host.back();

        secondCarouselPage().getChildAt(1).performClick();
        host.settleUntil(() -> host.top() instanceof videoplayeractivity);
        assertTrue(playing().endsWith("/media/car1b.mp4"));
        host.back();
        assertTrue(host.top() instanceof postinfoactivity);
    }
}
