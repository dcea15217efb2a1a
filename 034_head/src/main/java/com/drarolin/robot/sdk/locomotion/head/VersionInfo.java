/*
 * Reports this module's version as a Version object built from fixed constants.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final int version_code = 6000193;
    private static final String version_name = "0.6.193";
    private static final String version_channel = "STABLE";
    private static final int version_min = 102;

    public static Version getVersion() {
        // Builds a new Version on each call, passing the constants in the order channel, name,
        // code, then minimum.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
