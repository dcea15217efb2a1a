/*
 * Supplies the sensor module's release identity as a Version built from four hard-coded constants.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.889";
    private static final int version_code = 6000889;
    private static final int version_min = 102;

    /**
     * Creates a new Version on each call; its code matches BuildConfig's VERSION_CODE.
     */
    public static Version getVersion() {
        Version version = new Version(version_channel, version_name, version_code, version_min);
        return version;
    }
}
