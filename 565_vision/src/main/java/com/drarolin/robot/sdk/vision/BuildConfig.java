package com.drarolin.robot.sdk.vision;

public final class BuildConfig {
    /**
     * SDK application Id.
     */
    public static final String APPLICATION_ID = "com.drarolin.robot.sdk.vision";

    /**
     * Debug flag.
     */
    public static final boolean DEBUG = false;

    /**
     * Build type.
     */
    public static final String BUILD_TYPE = "release";

    /**
     * Flavor Name.
     */
    public static final String FLAVOR = "";

    /**
     * VERSION_CODE.
     */
    public static final int VERSION_CODE = 6000740;

    /**
     * VERSION_NAME.
     */
    public static final String VERSION_NAME = "0.6.740";
}
