/*
 * Builds this module's Version from fixed channel, name, code and minimum values, returning a new
 * instance on each call; the name and code match BuildConfig's.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.617";
    private static final int version_code = 6000617;
    private static final int version_min = 102;

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }

}
