/*
 * Supplies this sensor module's Version from fixed channel, name, code and minimum values,
 * building a new Version on each getVersion call.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.945";
    /**
     * Holds the same value as BuildConfig.VERSION_CODE.
     */
    private static final int version_code = 6000945;
    private static final int version_min = 102;

    public static Version getVersion() {
        return new Version(version_channel,
                version_name,
                version_code,
                version_min);
    }
}
