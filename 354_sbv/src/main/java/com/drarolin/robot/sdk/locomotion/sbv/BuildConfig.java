package com.drarolin.robot.sdk.locomotion.sbv;

public final class BuildConfig {
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "com.drarolin.robot.sdk.locomotion.sbv";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "";
    public final static int VERSION_CODE = 6001402;
    public final static String VERSION_NAME = "0.6.1402";
}
