package com.bradatia.android.bradatia;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "sim.imei.unlocknokia";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.5.23";
  public static final int VERSION_CODE = 28;
}
