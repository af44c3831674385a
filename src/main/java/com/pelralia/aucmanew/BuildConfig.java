package com.pelralia.aucmanew;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelralia.aucma";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "aucmanew";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "2.0.0";
  public static final String BUGLY_ID = "YOUR_BUGLY_APP_ID";
}
