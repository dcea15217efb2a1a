package com.drarolin.robot.sdk.locomotion.sbv;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.drarolin.robot.sdk.locomotion.sbv";
  public static final String BUILD_TYPE = "release";
  // Fields from default config.
  public static final int VERSION_CODE = 6001110;
  public static final String VERSION_NAME = "0.6.1110";
  // Field from build type: release
  public static final boolean DEBUG = false;
  // Fields from the variant
  public static final String FLAVOR = "";
}
