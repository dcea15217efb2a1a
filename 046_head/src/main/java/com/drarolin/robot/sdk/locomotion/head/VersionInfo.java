/*
 * Supplies the head module's version record, built from fixed channel, name, code and minimum
 * values.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Head Version Info
 */

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.460";
    private static final int version_code = 6000460;
    private static final int version_min = 102;

    /**
     * Each call builds a new Version from the four constants, so callers never share an instance.
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }

}
