package com.qihoo.gamecenter.sdk.common.isp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.qihoo.gamecenter.sdk.common.utils.ConnectionTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AirplaneModeTest {
    @Test
    public void airplaneModeIsReadFromTheGlobalSetting() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(TelephoneUtils.isAirModeOn(app));
        assertFalse(ConnectionTools.isAirplaneModeOn(app));
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        assertTrue(TelephoneUtils.isAirModeOn(app));
        assertTrue(ConnectionTools.isAirplaneModeOn(app));
    }
}
