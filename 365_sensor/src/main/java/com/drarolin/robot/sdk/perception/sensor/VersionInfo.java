/*
 * Reports this module's version as a Version built from the release build's name and code, plus a
 * fixed channel and minimum number.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Version information.
 */
class VersionInfo {
    private static final String version_name = BuildConfig.VERSION_NAME;
    private static final String version_channel = "STABLE";
    private static final int version_code = BuildConfig.VERSION_CODE;
    private static final int version_min = 102;

    public static Version getVersion() {
        // Each call builds a new Version from the constants, passed as channel, name, code, then
        // minimum.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
