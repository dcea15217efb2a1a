/*
 * Package-private constants giving this package's version name, channel, code and minimum.
 */
package com.drarolin.robot.mobile.sdk.connectivity;

interface VersionInfo {
    String version_name = "0.5.61";
    String version_channel = "STABLE";
    int version_code = 5000061;
    int version_min = 500000;
}
