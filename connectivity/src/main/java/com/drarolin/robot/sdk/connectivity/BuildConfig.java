package com.drarolin.robot.sdk.connectivity;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.drarolin.robot.sdk.connectivity";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 5000093;
  public static final String VERSION_NAME = "0.5.93";
}
