package com.jalneren.mysuperlist;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.jalneren.mysuperlist";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "uk";
  public static final int VERSION_CODE = 32700;
  public static final String VERSION_NAME = "3.2.7";
}
