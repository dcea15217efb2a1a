/*
 * Supplies this module's version: getVersion wraps the fixed channel, name, code and minimum
 * constants in a new Version object on each call.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Automatically generated versionCode and versionName
 */
class VersionInfo {
    private final static String version_channel = "STABLE";
    private final static String version_name = "0.6.63";
    private final static int version_code = 600063;
    private final static int version_min = 102;

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }

}
