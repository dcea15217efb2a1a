/*
 * Supplies this module's version descriptor, building a new Version from fixed channel, name, code
 * and minimum values on each call.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    private static final String version_name = "0.6.868";
    private static final String version_channel = "STABLE";
    /**
     * Same value as BuildConfig.VERSION_CODE.
     */
    private static final int version_code = 6000868;
    private static final int version_min = 102;


    public static Version getVersion() {
        Version version = new Version(version_channel, version_name, version_code, version_min);
        return version;
    }
}
