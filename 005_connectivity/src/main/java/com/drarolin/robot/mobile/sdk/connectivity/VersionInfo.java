/*
 * Package-private constants describing the connectivity module's build version.
 */
package com.drarolin.robot.mobile.sdk.connectivity;

interface VersionInfo {
    String version_channel = "STABLE";
    String version_name ="0.5.12";
    /**
     * Underscores only separate digits; the value is 5000012.
     */
    int version_code = 5_00_0012;
    int version_min = 500000;
}
