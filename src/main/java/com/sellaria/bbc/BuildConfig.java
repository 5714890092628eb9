package com.sellaria.bbc;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sellaria.bbc";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2023071220;
  public static final String VERSION_NAME = "2.0.2";
}
