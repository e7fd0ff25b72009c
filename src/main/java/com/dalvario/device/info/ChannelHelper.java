/*
 * Resolves the distribution channel name. getChannel picks a fallback of "release" or "debug" from
 * the build type. resolveChannel returns the first non-empty value from the static cache, the
 * saved preference or the package, and returns the fallback only when all three are empty. The
 * static field is shared across calls and is overwritten by each lookup step.
 */
package com.dalvario.device.info;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalvario.common.base.app.AppInitializer;
import com.dalvario.common.util.BuildUtils;
import com.dalvario.common.util.StringUtils;
import com.mcxiaoke.packer.helper.PackerNg;

public class ChannelHelper {
  private static String channelName;

  public static String getChannel() {
    // The fallback is used only when no channel is found; a cached or stored channel wins in both
    // build types.
    if (!BuildUtils.isDebug()) {
      return resolveChannel("release");
    } else {
      return resolveChannel("debug");
    }
  }

  /**
   * Lookup order is the memory cache, then SharedPreferences key "cztchannel", then PackerNg.getChannel on the
   * package. A value read from the package is saved, so later launches skip that read.
   */
  private static String resolveChannel(String defaultChannel) {
    Application application = AppInitializer.getInstance().getApplication();
    if (!StringUtils.isEmpty(channelName)) {
      return channelName;
    } else  {
        channelName = loadChannel(application);
        if (!StringUtils.isEmpty(channelName)) {
          return channelName;
        } else {
          // 从安装包中读取渠道
          channelName = PackerNg.getChannel(application);
          if (!StringUtils.isEmpty(channelName)) {
            saveChannel(application, channelName);
            return channelName;
          }
        }
    }
    return defaultChannel;
  }

  /*保存渠道到SharePre*/
  private static void saveChannel(Context context, String channel) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putString("cztchannel", channel);
    // commit writes synchronously, so the value is stored before resolveChannel returns.
    editor.commit();
  }

  /*从SharePre读取渠道*/
  private static String loadChannel(Context context) {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    return sp.getString("cztchannel", "");
  }
}
