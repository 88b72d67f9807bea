package com.qihoo360.ld.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.stat.qos.QhOaidUtils;
import com.qihoo.sdk.report.common.CommonUtil;
import com.qihoo360.ld.sdk.db.DatabaseManager;
import com.qihoo360.ld.sdk.oaid.aidl.OpenDeviceIdInterface;
import com.qihoo360.ld.sdk.query.QueryParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LDSdkTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        QhOaidUtils.sQoaid = null;
    }

    @Test
    public void oaidComesFromTheVendorServiceAndIsSentWithRequests() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "HUAWEI");
        OpenDeviceIdInterface.Stub service = new OpenDeviceIdInterface.Stub() {
            public String getOaid() { return "oaid-1234567"; }
            public boolean isTrackingLimited() { return false; }
            public android.os.IBinder asBinder() { return this; }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new android.content.Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid"),
                new ComponentName("com.huawei.hwid", "Ids"), service);
        QhOaidUtils.asyncOaid(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("oaid-1234567", QhOaidUtils.getOaidFromSdk());
    }

    @Test
    public void withoutAVendorServiceTheSdksOwnDeviceIdIsUsed() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "robolectric");
        QhOaidUtils.asyncOaid(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(QhOaidUtils.getOaidFromSdk());
        assertEquals(CommonUtil.getUniqueId(app), QhOaidUtils.getQdasM2(app));
        assertEquals(32, QhOaidUtils.getQdasM2(app).length());
    }

    @Test
    public void recordedIdRequestsAreReadBackPageByPage() throws Exception {
        LDSdk.init(app, new LDConfig().setAppkey("k1"));
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        for (int i = 0; i < 5; i++) {
            ContentValues v = new ContentValues();
            v.put("appkey", i == 4 ? "other" : "k1");
            v.put("id_type", IDType.OAID.getType());
            v.put("time", 1000L + i);
            v.put("deleted", 0);
            v.put("create_time", 1000L + i);
            v.put("api_state", 1);
            db.insert("api_call_record", null, v);
        }
        QueryParams q = new QueryParams();
        q.startTime = 0;
        q.endTime = 5000;
        q.pageNum = 2;
        q.pageSize = 3;
        final APIUseInfo[] got = new APIUseInfo[1];
        LDSdk.queryAPIUseRecords(q, info -> got[0] = info);
        assertTrue(got[0].isSuccess());
        assertEquals(4, got[0].getTotalSize());
        assertEquals(2, got[0].getTotalNum());
        assertEquals(Long.valueOf(1000L), got[0].getApiHistory().get(0));
    }
}
