package com.valvavik.rucai;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valvavik.rucai";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 102;
  public static final String VERSION_NAME = "10.0.3";
  // Field from build type: release
  public static final String MAIN_URL = "https://m.shop-app.example";
  public static final String PHONELOGIN_URL = "https://login.shop-app.example/api/aliyun/";
  public static final String UPLOADAUDIO_URL = "https://audio.shop-app.example/lshe.framework.protocol.http/api/";
  public static final String UPLOADFILE_URL = "https://files.shop-app.example/api.php/";
}
