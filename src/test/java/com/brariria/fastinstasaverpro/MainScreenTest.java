package com.brariria.fastinstasaverpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    final AppHost host = new AppHost();

    @Test
    public void startShowsTheMainScreen() throws Exception {
        host.launch();
        List<String> texts = host.texts();
        System.out.println(texts);
        assertTrue(texts.contains("551015"));
        assertTrue(texts.contains("Newest other downloads"));
    }
}
