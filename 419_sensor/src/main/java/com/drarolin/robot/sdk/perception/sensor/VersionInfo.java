/*
 * Supplies the sensor module's version record by building a new Version from fixed constants on
 * each call.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * version info
 */
class VersionInfo {
    private final static String version_name = "0.6.116";
    /**
     * These values match VERSION_NAME and VERSION_CODE in BuildConfig, so both need changing
     * together.
     */
    private final static int version_code = 6000116;
    private final static int version_min = 102;

    private final static String version_channel = "STABLE";

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
