package com.cyvoria.bubblewall1;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.cyvoria.bubblewall1";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "0.5.7";
  // Fields from build type: release
  public static final String AD_NETWORK = "ADMOB";
	public static final boolean DEBUG_GDPR = false;
	public static final boolean DEBUG_ADS = false;
	public static final boolean SHOW_ADS = true;
	public static final boolean USE_GDPR = true;
}
