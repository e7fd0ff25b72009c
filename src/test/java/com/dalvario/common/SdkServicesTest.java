/*
 * Checks that the common SDK wrappers pass their work to the analytics, device and sharing
 * libraries once AppInitializer has set up the Robolectric application. Each test reads back what
 * the library recorded: Umeng's event list, the Sensors tracked events and ids, the secure
 * settings, and the log left by the WeChat request. setUp runs the initializer before every test
 * and clears Umeng's recorded events, so counts start from zero.
 */
package com.dalvario.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.provider.Settings;

import com.dalvario.common.analytics.AnalyticsUtils;
import com.dalvario.common.arouter.device.DeviceServiceHelper;
import com.dalvario.common.arouter.sensor.SensorServiceHelper;
import com.dalvario.common.base.app.AppInitializer;
import com.dalvario.common.util.SignUtil;
import com.dalvario.common.wxapi.WXShare;
import com.dalvario.device.info.DeviceInfo;
import com.dalvario.lib_sensors.SensorsInitializer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkServicesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setApplication comes before init, so init runs with this test's application.
        AppInitializer.getInstance().setApplication(app);
        AppInitializer.getInstance().init();
        MobclickAgent.clear();
    }

    @Test
    public void trackedEventReachesUmeng() {
        // Three calls but only two expected events: none for the empty id, and the call with null
        // params still yields an event whose "isss" value is "true".
        AnalyticsUtils.trackEvent("");
        AnalyticsUtils.trackEvent("jijian_test");
        AnalyticsUtils.trackEventWithParams("jijian_params", null);
        List<MobclickAgent.Event> events = MobclickAgent.getEvents();
        assertEquals(2, events.size());
        assertEquals("jijian_test", events.get(0).id);
        assertEquals("true", events.get(1).params.get("isss"));
    }

    @Test
    public void trackedEventReachesSensorsThroughProvider() throws Exception {
        // Sensors is initialised with the distinct id "user-1", which the later asserts read back
        // along with an https server URL.
        SensorsInitializer.init(app, "user-1", false, "");
        SensorServiceHelper.trackEvent("save_button");
        SensorServiceHelper.trackEvent("record", new JSONObject().put("count", 3));
        List<SensorsDataAPI.TrackedEvent> events = SensorsDataAPI.sharedInstance().getTrackedEvents();
        // Indices count from the end of the list, so events already recorded don't shift them: the
        // click is second to last and the record event is last.
        SensorsDataAPI.TrackedEvent click = events.get(events.size() - 2);
        // A plain click name is expected to arrive as an "AppClickTrack" event that carries the
        // name under elementName.
        assertEquals("AppClickTrack", click.name);
        assertEquals("save_button", click.properties.getString("elementName"));
        assertEquals(3, events.get(events.size() - 1).properties.getInt("count"));
        assertEquals("user-1", SensorsDataAPI.sharedInstance().getDistinctId());
        assertTrue(SensorsDataAPI.sharedInstance().getServerUrl().startsWith("https://"));
    }

    @Test
    public void deviceIdsComeFromTheRegisteredProvider() {
        // Robolectric's secure settings hold this Android id, and the device helper must return it
        // unchanged.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", DeviceServiceHelper.getAndroidId());
        String deviceId = DeviceServiceHelper.getDeviceId();
        // The device id is expected to be SignUtil.sign of the package name followed by the utdid,
        // written as 32 lowercase hex digits.
        assertEquals(SignUtil.sign(app.getPackageName() + DeviceInfo.getUtdid()), deviceId);
        assertTrue(deviceId.matches("[0-9a-f]{32}"));
    }

    @Test
    public void sharesImageThroughWeChatSdk() {
        new WXShare(app).shareImage(true, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), null);
        // WeChat is not installed here: the SDK takes the request and refuses to send it.
        boolean refused = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // One matching log line is enough, so the flag is or-ed across all entries.
            refused |= item.msg.startsWith("sendReq failed");
        }
        assertTrue(refused);
    }
}
