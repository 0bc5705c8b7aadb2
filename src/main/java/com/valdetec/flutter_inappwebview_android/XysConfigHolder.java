/*
 * Holds values set by the app as static volatile fields, so the JavaScript getters read the latest
 * write from any thread without locking.
 */
package com.valdetec.flutter_inappwebview_android;

/**
 * H5 容器环境静态配置，JS 同步取值接口直接读这里。
 */
public class XysConfigHolder {
  private XysConfigHolder() {
  }

  public static volatile int appTheme = 0;
  public static volatile double statusProportion;
  public static volatile String appConfigJson = "{}";
  public static volatile String gameRoomInfo = "";
  public static volatile int step = 0;
  public static volatile int statusBarHeight = 0;
  public static volatile int appStatusHeight = 0;
}
