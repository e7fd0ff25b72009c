/*
 * Sets up the SensorsDataAPI singleton with the receiving server and debug mode off. It then
 * enables automatic app start and end events, identifies the user, logs in the account when
 * userStatus is true, and sets upload batching.
 */
package com.dalvario.lib_sensors;

import android.app.Application;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;

public class SensorsInitializer {

    /**
     * 数据接收地址
     */
    private static final String SENSOR_APP_ID = "https://203.0.113.10:8106/sa?project=default";
    /**
     * 初始化
     *
     * @param app 应用上下文
     */
    public static void init(Application app, String userId, boolean userStatus, String accountId) {
        // This call carries the server address and debug mode; it comes before the later
        // sharedInstance calls, which pass only the context or nothing.
        SensorsDataAPI.sharedInstance(app, SENSOR_APP_ID, SensorsDataAPI.DebugMode.DEBUG_OFF);
        List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);//App 启动
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);//App 关闭
        SensorsDataAPI.sharedInstance(app).enableAutoTrack(eventTypeList);
        // The user id is set before the optional login, so login attaches the account to an
        // already identified user.
        SensorsDataAPI.sharedInstance(app).identify(userId);
        if (userStatus) {
            SensorsTracker.login(app, accountId);
        }
        SensorsDataAPI.sharedInstance().setFlushBulkSize(5);       // 设置有多少条数据时进行上传
        SensorsDataAPI.sharedInstance().setFlushInterval(3000);    // 设置每隔多少豪秒上传一次数据
    }
}
