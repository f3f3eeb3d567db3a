package com.solrenor;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "golf.plus.venegolf";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "venegolf";
  public static final int VERSION_CODE = 490;
  public static final String VERSION_NAME = "4.1";
}
