/*
 * Supplies the head module's API version as a Version object built from fixed channel, name, code
 * and minimum values.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

/**
 *  API Version info
 */
class VersionInfo {

    // major 0, minor 6, release 912
    private static final int version_code = 6000912;
    private static final int version_min = 102;
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.912";

    public static Version getVersion() {
        // Each call builds a new Version, passing the constants in the order channel, name, code,
        // minimum.
        return new Version(version_channel, version_name, version_code, version_min);
    }

}
