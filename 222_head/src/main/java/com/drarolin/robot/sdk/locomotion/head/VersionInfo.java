/*
 * Supplies a Version built from fixed channel, name, code and minimum constants, whose code and
 * name match those in BuildConfig.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    private static final int version_code = 6000195;
    private static final String version_name = "0.6.195";
    private static final String version_channel = "STABLE";
    private static final int version_min = 102;


    public static Version getVersion() {
        // Each call builds a new Version object.
        Version v = new Version(version_channel, version_name, version_code, version_min);
        return v;
    }
}
