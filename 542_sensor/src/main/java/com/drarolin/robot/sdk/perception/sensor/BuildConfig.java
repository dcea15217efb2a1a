package com.drarolin.robot.sdk.perception.sensor;

public final class BuildConfig {

    /**
     * The application's version name.
     */
    public static final String VERSION_NAME = "dev-gx.7db03b7";

    /**
     * The application's version code.
     */
    public static final int VERSION_CODE = 6001163;

    public static final String APPLICATION_ID = "com.drarolin.robot.sdk.perception.sensor";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final String BUILD_TYPE = "release";

}
