package com.drarolin.robot.sdk.perception.sensor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "com.drarolin.robot.sdk.perception.sensor";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "";
    public final static int VERSION_CODE = 6001501;
    public final static String VERSION_NAME = "dev-gx.6631aaf";
}
