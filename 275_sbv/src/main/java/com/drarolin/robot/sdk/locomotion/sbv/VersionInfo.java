/*
 * Supplies this module's stable release version details as a Version built from four fixed
 * constants.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.191";
    private static final int version_code = 6000191;
    private static final int version_min = 102;

    public static Version getVersion() {
        // Each call constructs a new Version, so callers never share one instance.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
