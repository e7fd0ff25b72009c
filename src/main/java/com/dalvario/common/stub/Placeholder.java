/*
 * Holds one static method, noop, whose body does nothing.
 */
package com.dalvario.common.stub;

public class Placeholder {

  /**
   * 空操作
   */
  @SuppressWarnings("EmptyMethod")
  public static void noop() {

  }

}
