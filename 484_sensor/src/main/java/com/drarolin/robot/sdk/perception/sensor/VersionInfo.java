/*
 * Reports the module's version by packing the build-generated name and code, a fixed STABLE
 * channel and a fixed minimum value into a Version.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    private static final String version_name = BuildConfig.VERSION_NAME;
    private static final String version_channel = "STABLE";
    private static final int version_code = BuildConfig.VERSION_CODE;
    private static final int version_min = 102;

    public static Version getVersion() {
        // Each call builds a new Version from the same constants.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
