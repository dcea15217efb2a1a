/*
 * Builds the head module's Version from fixed channel, name, code and minimum values.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_name = "0.6.961";
    private static final String version_channel = "STABLE";
    private static final int version_code = 6000961;
    private static final int version_min = 102;

    public static Version getVersion() {
        // Each call creates a new Version, so callers never share one instance.
        Version version = new Version(version_channel, version_name, version_code,version_min);
        return version;
    }

}
