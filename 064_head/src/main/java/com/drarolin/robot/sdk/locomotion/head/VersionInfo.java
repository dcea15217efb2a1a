/*
 * Supplies this module's version metadata by packaging fixed channel, name, code and minimum
 * constants into a Version.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private final static int version_min = 102;
    private final static int version_code = 6000170;
    private final static String version_name = "0.6.170";
    private final static String version_channel = "STABLE";

    public static Version getVersion() {
        // Each call builds a new Version, passing the constants in the order channel, name, code,
        // minimum.
        Version version = new Version(version_channel, version_name, version_code, version_min);
        return version;
    }
}
