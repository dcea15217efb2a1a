package com.drarolin.robot.sdk.connectivity;

/**
 * Constants for getVersion, checked against the connected service's version.
 */
interface VersionInfo {
    // version channel name
    String version_channel = "STABLE";
    // version name, human readable
    String version_name = "0.5.38";
    // version code, version comparable
    int version_code = 5000038;

    // min version
    int version_min = 500000;
}
