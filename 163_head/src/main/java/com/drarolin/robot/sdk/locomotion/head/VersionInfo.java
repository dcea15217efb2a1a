/*
 * Supplies this module's version record: each getVersion call builds a new Version from fixed
 * channel, name, code and minimum values.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Current module version
 */

class VersionInfo {

    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.75";
    /**
     * Equals the build configuration's version code.
     */
    private static final int version_code = 600075;

    private static final int version_min = 102;

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
