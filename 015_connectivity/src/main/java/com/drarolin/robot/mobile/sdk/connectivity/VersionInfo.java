/*
 * Declares version constants that are visible only within this package.
 */
package com.drarolin.robot.mobile.sdk.connectivity;

interface VersionInfo {
    /**
     * Interface fields are implicitly public static final compile-time constants.
     */
    int version_code = 5000016;
    String version_name = "0.5.16";
    String version_channel = "STABLE";
    int version_min = 500000;
}
