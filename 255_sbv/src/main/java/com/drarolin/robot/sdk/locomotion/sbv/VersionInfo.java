/*
 * Builds this module's version record from fixed constants whose name and code match the generated
 * build settings.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.5.28";
    private static final int version_code = 500028;
    private static final int version_min = 500028;

    /**
     * Returns a new Version on each call, passing channel, name, code and minimum code in that
     * order.
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
