/*
 * Supplies the sensor module's version from fixed constants, and getVersion builds a new Version
 * object on each call.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Version information of the sensor module.
 */
class VersionInfo {
    private static final String version_name = "0.6.828";
    /**
     * Holds the same values as VERSION_CODE and VERSION_NAME in BuildConfig.
     */
    private static final int version_code = 6000828;
    private static final int version_min = 102;
    private static final String version_channel = "STABLE";

    /**
     * get version
     *
     * @return version
     */
    public static Version getVersion() {
        // Passes the arguments in the order channel, name, code, minimum.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
