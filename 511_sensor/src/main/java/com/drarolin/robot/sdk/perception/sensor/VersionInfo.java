/*
 * Reports this module's fixed release channel, version name, version code and minimum version as a
 * Version, which getVersion builds anew on each call.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.751";
    /**
     * Holds the same value as BuildConfig.VERSION_CODE, just as version_name equals
     * BuildConfig.VERSION_NAME.
     */
    private static final int version_code = 6000751;
    private static final int version_min = 102;

    public static Version getVersion() {
        return new Version(VersionInfo.version_channel, VersionInfo.version_name, VersionInfo.version_code, VersionInfo.version_min);
    }
}
