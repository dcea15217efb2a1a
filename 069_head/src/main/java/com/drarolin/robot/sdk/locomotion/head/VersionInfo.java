/*
 * Supplies this module's version metadata from fixed constants whose name and code equal those in
 * BuildConfig.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * This class provides the version information
 */
class VersionInfo {

    private static final String version_name = "0.6.305";
    private static final String version_channel = "STABLE";
    private static final int version_code = 6000305;
    private static final int version_min = 102;

    public static Version getVersion(){
        // Each call returns a new Version, passing channel, name, code and minimum in that order.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
