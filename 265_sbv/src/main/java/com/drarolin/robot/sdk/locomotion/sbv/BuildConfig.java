package com.drarolin.robot.sdk.locomotion.sbv;

/**
 * Automatically generated file. DO NOT MODIFY
 */
/**编译配置类*/
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.drarolin.robot.sdk.locomotion.sbv";
  public static final String BUILD_TYPE = "release";/**编译类型*/
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 5000110;/**版本号*/
  public static final String VERSION_NAME = "0.5.110";/**版本名*/
}
