/*
 * Builds a Version for this head module from fixed channel, name, numeric code and minimum values.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.324";
    private static final int version_code = 6000324;
    private static final int version_min = 102;

    public static Version getVersion() {
        // Each call constructs a new Version instance from the same constants.
        return new Version(VersionInfo.version_channel, VersionInfo.version_name, VersionInfo.version_code,
                VersionInfo.version_min);
    }
}
