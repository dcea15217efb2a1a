package com.drarolin.robot.sdk.perception.sensor;

/**
 * Automatic generated BuildConfig.java
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.drarolin.robot.sdk.perception.sensor";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 6000295;
    public static final String VERSION_NAME = "0.6.295";
    public static final boolean DEBUG = false;
}
