package com.drarolin.robot.mobile.sdk.connectivity;

/**
 * Version information
 */

interface VersionInfo {
    /**
     * version name
     */
    String version_name = "0.5.112";

    /**
     * version code
     */
    int version_code = 5000112;

    /**
     * minimum of version code
     */
    int version_min = 500000;

    /**
     * version channel
     */
    String version_channel = "STABLE";
}
