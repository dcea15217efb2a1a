/*
 * Builds a new Version from this module's fixed channel, name, code and minimum on each call.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private final static String version_name = "0.6.693";
    private final static int version_code = 6000693;
    private final static String version_channel = "STABLE";
    private final static int version_min = 102;
    /**
     * Arguments go in the order channel, name, code, minimum.
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
