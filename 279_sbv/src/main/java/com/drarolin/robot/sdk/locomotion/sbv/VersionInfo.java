/*
 * Reports this module's version from fixed constants; the name and code match the values in
 * BuildConfig.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final int version_code = 6000134;
    private static final String version_name = "0.6.134";
    private static final int version_min = 0x66;

    /**
     * Returns a new Version on each call, built from channel, name, code and minimum in that
     * order.
     */
    public static Version getVersion() {
        Version version = new Version(version_channel, version_name, version_code, version_min);
        return version;
    }
}
