/*
 * Sends named events, with or without string parameters, to MobclickAgent using the application
 * object from AppInitializer. An empty event id is dropped, and any exception from the call is
 * printed rather than thrown.
 */
package com.dalvario.common.analytics;

import com.dalvario.common.base.app.AppInitializer;
import com.dalvario.common.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * todo:友盟统计
 */
public class AnalyticsUtils {

   /**
    * 统计事件
    * @param eventId:每个event的ID
    */
   public static void trackEvent(String eventId)
   {
      if (!StringUtils.isEmpty(eventId))
      {
         try
         {
            MobclickAgent.onEvent(AppInitializer.getInstance().getApplication(), eventId);
         }catch (Exception e)
         {
            e.printStackTrace();
         }
      }
   }

   /**
    * 统计带参数的事件
    * @param eventId:每个event的ID
    * @param map:事件参数，为空时使用默认参数
    */
   public static void trackEventWithParams(String eventId,HashMap<String, String> map)
   {
      if (!StringUtils.isEmpty(eventId))
      {
         try
         {
            // A null map is replaced by a new one-entry map, so the agent always receives a
            // parameter map. A caller's non-null map is passed as given.
            if (map == null)
            {
               map = new HashMap<>();
               map.put("isss", "true");
            }
            MobclickAgent.onEvent(AppInitializer.getInstance().getApplication(), eventId,map);
         }catch (Exception e)
         {
            e.printStackTrace();
         }
      }
   }

   /**
    * 统计事件
    * @param eventId:每个event的ID
    */
   public static void trackEventSimple(String eventId)
   {
      trackEvent(eventId);
   }
}
