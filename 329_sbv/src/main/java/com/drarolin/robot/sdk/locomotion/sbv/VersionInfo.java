/*
 * Supplies this module's supported version as a Version built from fixed constants, with a new
 * object returned on each getVersion call.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Full supported version info for SBV
 */

class VersionInfo {
    private static final String version_channel = "STABLE";
    /**
     * These match BuildConfig.VERSION_NAME and VERSION_CODE.
     */
    private static final String version_name = "0.6.202";
    private static final int version_code = 6000202;
    private static final int version_min = 102;

    public static Version getVersion(){
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
