package com.drarolin.robot.mobile.sdk.connectivity;

/**
 * version info
 */
interface VersionInfo {

    /**
     * Interface fields are implicit constants, inlined into callers; changes need recompiling
     * them.
     */
    String version_name = "0.5.122"; //sdk version name

    int version_code = 5000122; // sdk version code

    int version_min = 500000; // minimum supported version

    String version_channel = "STABLE"; // sdk version channel
}
