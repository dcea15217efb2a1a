/*
 * Supplies this sensor module's version as a Version object built from fixed stable-channel
 * constants on each call.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * version info
 */
class VersionInfo {

    //stable version
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.835";
    /**
     * Same value as BuildConfig.VERSION_CODE.
     */
    private static final int version_code = 6000835;
    private static final int version_min = 102;


    public static Version getVersion(){
        return new Version(version_channel,version_name,version_code,version_min);
    }
}
