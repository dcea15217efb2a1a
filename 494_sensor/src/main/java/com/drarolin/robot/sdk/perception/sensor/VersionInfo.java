/*
 * Reports the sensor module's version as a Version built from a fixed channel and minimum plus the
 * generated build's version code and name.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final int version_min = 102;
    private static final int version_code = BuildConfig.VERSION_CODE;
    private static final String version_channel = "STABLE";
    private static final String version_name = BuildConfig.VERSION_NAME;

    public static Version getVersion() {
        // A new Version object is created on every call.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
