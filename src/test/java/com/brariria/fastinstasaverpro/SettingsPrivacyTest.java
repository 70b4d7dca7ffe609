package com.brariria.fastinstasaverpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 11, 20 and 21: the settings screen and the privacy policy it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPrivacyTest {
    final AppHost host = new AppHost();

    @Test
    public void settingsOpensThePrivacyPolicyAndBackReturns() throws Exception {
        host.launch();
        host.tap("\ue8b8");
        host.settleUntil(() -> host.top() instanceof settingsactivity);
        assertEquals(List.of("[icon e5c4]", "Settings", "Privacy policy"), host.texts().subList(1, 4));
        host.tap("Privacy policy");
        host.settleUntil(() -> host.top() instanceof privacyact);
        List<String> texts = host.texts();
        assertEquals("Privacy policy", texts.get(2));
        assertTrue(texts.get(3).contains("device id"));
        host.tap("\ue5c4");
        assertTrue(host.top() instanceof settingsactivity);
        host.back();
        assertTrue(host.top() instanceof main);
    }
}
