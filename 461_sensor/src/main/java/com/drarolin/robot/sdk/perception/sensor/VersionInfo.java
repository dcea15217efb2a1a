/*
 * Builds the sensor component's Version record from a fixed STABLE channel, the generated build's
 * version name and code, and a fixed minimum of 102.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Version information of {@link Sensor}.
 *
 */
class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = BuildConfig.VERSION_NAME;
    private static final int version_code = BuildConfig.VERSION_CODE;
    private static final int version_min = 102;
    /**
     * Each call constructs a new Version from these constants; nothing is cached between calls.
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
