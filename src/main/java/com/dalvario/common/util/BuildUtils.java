/*
 * Reports a non-release build whenever AppInitializer's build type is not exactly "release", null
 * included.
 */
package com.dalvario.common.util;

import com.dalvario.common.base.app.AppInitializer;

public class BuildUtils {
   /**
    * 是否为非release版本
    * @return
    */
   public static boolean isDebug(){
		return !"release".equals(AppInitializer.getInstance().getBuildType());
   }
}
