/*
 * Supplies the sensor module's version record, building a new Version from fixed channel, name,
 * code and minimum values on each call.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 *   Version Info
 */
class VersionInfo {
    /**
     * Matches BuildConfig's code and name, so change both together.
     */
    private final static int version_code = 6000239;
    private final static String version_name = "0.6.239";
    private final static int version_min = 102;
    private final static String version_channel = "STABLE";

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
