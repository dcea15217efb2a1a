/*
 * Builds a new Version from fixed channel, name, code and minimum constants on each call; the name
 * and code equal the build's version values.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final int version_code = 600076;
    private static final String version_name = "0.6.76";
    private static final int version_min = 0x66;

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
