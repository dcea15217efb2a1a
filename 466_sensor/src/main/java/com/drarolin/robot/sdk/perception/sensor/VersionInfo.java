/*
 * Supplies the sensor module's version as a new Version object built from fixed constants on each
 * call.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * version of sensor
 */
class VersionInfo {
    private final static String version_channel = "STABLE";
    /**
     * Matches BuildConfig's VERSION_NAME and VERSION_CODE, but nothing links them, so changes must
     * be copied.
     */
    private final static String version_name = "0.6.321";
    private final static int version_code = 6000321;
    private final static int version_min = 102;

    /**
     * get sensor version
     * @return version of sensor
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }

}
