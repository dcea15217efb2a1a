package com.drarolin.robot.sdk.perception.sensor;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final java.lang.String APPLICATION_ID = "com.drarolin.robot.sdk.perception.sensor";
    public static final java.lang.String BUILD_TYPE = "release";
    public static final java.lang.String FLAVOR = "";
    public static final int VERSION_CODE = 6001331;
    public static final java.lang.String VERSION_NAME = "dev-gx.3399147";
}
