/*
 * Builds this module's Version record from a fixed STABLE channel, the build's version name and
 * code, and a hard-coded minimum code.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = BuildConfig.VERSION_NAME;
    private static final int version_code = BuildConfig.VERSION_CODE;
    /**
     * Equal to the current build's VERSION_CODE of 500026.
     */
    private static final int version_min = 500026;

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
