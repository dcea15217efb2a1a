/*
 * Reports the sensor module's version as a Version object built from fixed constants.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final int version_code = 6000461;
    private static final String version_name = "0.6.461";
    private static final String version_channel = "STABLE";
    private static final int version_min = 102;

    /**
     * Each call creates a new instance, passing the arguments in the order channel, name, code,
     * minimum.
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
