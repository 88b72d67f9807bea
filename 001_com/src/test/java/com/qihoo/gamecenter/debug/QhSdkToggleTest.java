package com.qihoo.gamecenter.debug;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QhSdkToggleTest {
    @Test
    public void switchesFollowTheSavedDebugSettings() {
        QhSdkToggle toggle = QhSdkToggle.getInstance();
        assertFalse(toggle.isSandBox());
        SdkDebugSettings.setSandboxToggle(true);
        SdkDebugSettings.setDudaiSdk(true);
        assertTrue(toggle.isSandBox());
        assertTrue(toggle.isDudai());
        assertFalse(toggle.isDanjiSdk());
    }
}
