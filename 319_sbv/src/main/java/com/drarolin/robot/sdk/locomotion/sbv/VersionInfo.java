/*
 * Builds a Version from this build's version name and code, a fixed STABLE channel and a minimum
 * value of 102.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Version tracker
 */
class VersionInfo {

    private final static String version_name = BuildConfig.VERSION_NAME;
    private final static String version_channel = "STABLE";
    private final static int version_code = BuildConfig.VERSION_CODE;
    private final static int version_min = 102;

    public static Version getVersion(){
        // Each call creates a new Version, passing channel, name, code and minimum in that order.
        return  new Version(version_channel, version_name, version_code, version_min);
    }
}
