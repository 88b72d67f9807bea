package com.qihoo.sdkplugging.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.sdk.report.common.CommonUtil;
import com.qihoo.sdkplugging.biz.pluginconf.PluggingConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.gamecenter.GameCenterServer;

@RunWith(RobolectricTestRunner.class)
public class PluginNetWorkTest {
    private GameCenterServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = GameCenterServer.start();
        System.setProperty("gamecenter.plugin.config.url", server.url("/plugin/base/init?"));
        app = RuntimeEnvironment.getApplication();
        Matrix.initInApplication(app);
        CommonUtil.setAppKey("appkey1");
    }

    @After
    public void tearDown() {
        System.clearProperty("gamecenter.plugin.config.url");
        server.stop();
    }

    @Test
    public void pluginConfigIsReadAndThePluginDownloadedWhenItsMd5Matches() throws Exception {
        server.addPlugin(1, 120, "plugin-bytes".getBytes());
        PluggingConfig config = PluginNetWork.getPluginConfigInfomation(app, null);
        assertEquals("1|100", server.requests.get(0).params.get("plugin"));
        assertEquals(1, config.mPluginList.size());
        PluggingConfig.DownLoadPluginItem item = config.mPluginList.get(0);
        assertEquals(120, item.pluginVersion);

        assertTrue(PluginNetWork.downLoadPluginItemApk(app, item, null));
        assertEquals(2, item.upgradeStatus);
        assertTrue(new File(PluggingUtils.getPluginApkSavePath(app) + "360SDK_1_120.zip").exists());

        item.md5 = "00000000000000000000000000000000";
        assertFalse(PluginNetWork.downLoadPluginItemApk(app, item, null));
        assertEquals(4, item.upgradeStatus);
    }
}
