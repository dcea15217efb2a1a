package com.drarolin.robot.sdk.locomotion.sbv;

public final class BuildConfig {
    public static final String FLAVOR = "";
    /**
     * versionCode
     */
    public static final int VERSION_CODE = 6001515;
    /**
     * versionName
     */
    public static final String VERSION_NAME = "0.6.1515";
    public static final String BUILD_TYPE = "release";
    public static final String APPLICATION_ID = "com.drarolin.robot.sdk.locomotion.sbv";
    /**
     * is debug version
     */
    public static final boolean DEBUG = false;
}
