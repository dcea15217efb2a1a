/*
 * Holds fixed release metadata for the head module and packs it into one Version object on
 * request.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.955";
    private static final int version_code = 6000955;
    private static final int version_min = 102;

    public static Version getVersion() {
        // Each call builds a new Version from channel, name, code and minimum, in that argument
        // order.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
