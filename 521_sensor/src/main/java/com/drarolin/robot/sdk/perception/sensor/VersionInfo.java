/*
 * Builds this module's version as a new Version from fixed channel, name, code and minimum values
 * on each call.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    private static final String version_channel = "STABLE";
    /**
     * Same values as VERSION_NAME and VERSION_CODE in BuildConfig.
     */
    private static final String version_name = "0.5.93";
    private static final int version_code = 500093;
    private static final int version_min = 102;

    public static Version getVersion(){
        return new Version(version_channel, version_name, version_code, version_min);
    }

}
