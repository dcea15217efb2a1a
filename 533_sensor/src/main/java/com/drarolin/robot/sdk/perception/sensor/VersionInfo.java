/*
 * Reports this module's version by building a new Version object from fixed constants on every
 * call.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Version information of this SDK module.
 */
class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.844";
    /**
     * Equals the VERSION_CODE constant in BuildConfig.
     */
    private static final int version_code = 6000844;
    private static final int version_min = 102;

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
