package com.drarolin.robot.sdk.locomotion.sbv;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.drarolin.robot.sdk.locomotion.sbv";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 6000290;
    public static final String VERSION_NAME = "0.6.290";
}
