/*
 * Package-private build version constants for this connectivity library.
 */
package com.drarolin.robot.mobile.sdk.connectivity;

interface VersionInfo {
    String version_channel = "STABLE";
    String version_name = "0.5.125";
    int version_code = 5000125;
    int version_min = 500000;
}
