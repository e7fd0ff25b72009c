/*
 * Thin static wrappers over the SensorsDataAPI singleton, fetched with the application from
 * AppInitializer. trackClick sends every click under the single event name AppClickTrack, with the
 * given name in the elementName property. track passes the event and properties through unchanged.
 * Both swallow any exception, so failed tracking never reaches the caller.
 */
package com.dalvario.lib_sensors;

import android.content.Context;

import com.dalvario.common.base.app.AppInitializer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

public class SensorsTracker {

/**
 * 点击上传公共参数<br>
 */
  public static void trackClick (final String eventName) {
      try {
          JSONObject object = new JSONObject();
          object.put("elementName", eventName);
          SensorsDataAPI.sharedInstance(AppInitializer.getInstance().getApplication()).track("AppClickTrack", object);
      } catch (Exception e) {
      }
  }

    public static void track (final String eventName,final JSONObject jsonObject) {
        try {
            SensorsDataAPI.sharedInstance(AppInitializer.getInstance().getApplication()).track(eventName, jsonObject);
        } catch (Exception e) {
        }
    }
  /**
   * 登录事件,使用Account ID(登录的账号) 标识用户
   *
   * @param accountId login账号
   */
  public static void login(final Context context, String accountId) {
    SensorsDataAPI.sharedInstance(context).login(accountId); //Account ID
  }




}
