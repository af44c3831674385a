package com.talnolix.ivrjack.rh04;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.talnolix.ivrjack.rh04";
  public static final String buildType = "release";
  public static final String flavor = "";
  public static final int versionCode = 40;
  public static final String versionName = "4.0";
}
