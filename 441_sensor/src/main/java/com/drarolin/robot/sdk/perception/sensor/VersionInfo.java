/*
 * Builds a fixed version record for this sensor module from four constants, creating a new Version
 * object on each call.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private final static String version_channel = "STABLE";
    /**
     * Matches VERSION_NAME and VERSION_CODE in BuildConfig.
     */
    private final static String version_name = "0.6.537";
    private final static int version_code = 6000537;
    private final static int version_min = 102;

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
