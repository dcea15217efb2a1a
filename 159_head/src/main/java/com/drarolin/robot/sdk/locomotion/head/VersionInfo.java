/*
 * Supplies a version record built from fixed name, code, channel and minimum values.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * @hide For internal use only
 */
class VersionInfo {

    private static final String version_name = "0.6.44";
    private static final int version_code = 600044;
    private static final String version_channel = "STABLE";
    private static final int version_min = 102;

    public static Version getVersion() {
        // Arguments go in channel, name, code, minimum order, and each call builds a new Version.
        return new Version(version_channel,version_name,version_code,version_min);
    }
}
