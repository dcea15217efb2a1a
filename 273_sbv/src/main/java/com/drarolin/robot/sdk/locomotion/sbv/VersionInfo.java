/*
 * Builds this module's version record from the STABLE channel, BuildConfig's name and code, and a
 * minimum value, creating a new Version on each getVersion call.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Version information for this module
 */
class VersionInfo {
    private final static String version_channel = "STABLE";
    private final static String version_name = BuildConfig.VERSION_NAME;
    private final static int version_code = BuildConfig.VERSION_CODE;
    /**
     * Evaluates to 102.
     */
    private final static int version_min =100+2;

    public static Version getVersion(){
        return new Version(version_channel, version_name,version_code,version_min);
    }

}
