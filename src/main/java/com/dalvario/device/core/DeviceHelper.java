/*
 * Lazy holder singleton whose instance is created on the first getInstance call; init has an empty
 * body.
 */
package com.dalvario.device.core;

public class DeviceHelper {

  private static class SingletonHolder {

    private static final DeviceHelper INSTANCE = new DeviceHelper();
  }

  public static final DeviceHelper getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public void init(){
  }
}
