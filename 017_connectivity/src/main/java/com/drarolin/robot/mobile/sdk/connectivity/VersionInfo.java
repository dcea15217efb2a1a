package com.drarolin.robot.mobile.sdk.connectivity;

/**
 * Version Info of the Mobile
 */

interface VersionInfo {
    /**
     * Interface fields are implicitly public static final compile-time constants.
     */
    String version_name = "0.5.59";
    int version_code = 5000059;
    int version_min = 500000;
    String version_channel = "STABLE";
}
