package com.brariria.fastinstasaverpro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: brings up the stand-in servers, points the settings at them, launches main as the
 * launcher does and prints what the screen shows, top to bottom. -Dclipboard=TEXT puts TEXT on the
 * device clipboard first. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        AppHost.setClipboard(System.getProperty("clipboard", ""));
        host.launch();
        System.out.println("---- " + host.top().getClass().getSimpleName() + " ----");
        for (String text : host.texts()) {
            System.out.println(text);
        }
    }
}
