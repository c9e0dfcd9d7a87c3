package com.fenrobex.pro;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenrobex.pro";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "2000014";
  public static final int VERSION_CODE = 167;
  public static final String VERSION_NAME = "4.0.7";
  public static final String innerVersionName = "4.0.7";
  public static final int designWidth = 360;
  public static final int designHeight = 640;
}
