/*
 * Builds a Version from four fixed constants; the name 0.6.501 and code 6000501 match the values
 * in BuildConfig.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private final static String version_channel = "STABLE";
    private final static String version_name = "0.6.501";
    private final static int version_code = 6000501;
    private final static int version_min = 102;//基础版本号
    public static Version getVersion() {
        // Each call creates a new Version object.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
