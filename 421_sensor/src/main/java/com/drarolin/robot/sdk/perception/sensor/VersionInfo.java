/*
 * Reports the module's version as one Version object holding its channel, name, code and minimum,
 * built anew on every call.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    /**
     * Holds the same value as VERSION_CODE in BuildConfig.
     */
    private static final int version_code = 6000350;
    private static final String version_name = "0.6.350";
    private static final int version_min = 102;
    private static final String version_channel = "STABLE";
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
