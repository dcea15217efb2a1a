/*
 * Supplies this sensor module's version as a Version built from fixed constants, whose name and
 * code match the values in BuildConfig.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final int version_code     = 6000146;
    private static final String version_name  = "0.6.146";
    private static final String version_channel = "STABLE";
    private static final int version_min  = 102;

    /**
     * Each call returns a new Version, with arguments ordered channel, name, code, minimum.
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
};
