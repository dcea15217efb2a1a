/*
 * Builds the head module's version record from fixed channel, name, code and minimum values,
 * creating a new Version on each getVersion call.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_name = "0.5.116";
    private static final String version_channel = "STABLE";
    private static final int version_code = 5000116;
    private static final int version_min = 102;

    public static Version getVersion() {
        Version version = new Version(version_channel, version_name, version_code, version_min);
        return version;
    }
}
