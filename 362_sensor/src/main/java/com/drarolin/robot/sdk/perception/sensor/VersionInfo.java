/*
 * Builds a new Version on each call from fixed constants; name and code match VERSION_NAME and
 * VERSION_CODE in BuildConfig.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * sensor version information
 */
class VersionInfo {
    private static final String version_name = "0.6.375";
    private static final String version_channel = "STABLE";
    private static final int version_min = 102;
    private static final int version_code = 6000375;

    public static Version getVersion() {
        // Arguments go in channel, name, code, minimum order.
        return  new Version(
                version_channel
                , version_name
                , version_code
                , version_min);
    }

}
