package com.zalvono.dsaudio;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zalvono.DSaudio";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "china";
  public static final String CAST_APP_ID = "YOUR_CAST_APP_ID";
  public static final int VERSION_CODE = 547;
  public static final String VERSION_NAME = "3.16.0";
  public static final boolean IS_GLOBAL = false;
}
