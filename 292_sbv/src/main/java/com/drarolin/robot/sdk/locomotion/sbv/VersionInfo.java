/*
 * Builds this module's version record on each call from fixed constants: channel, name, numeric
 * code and minimum code.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final int version_code = 500054;
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.5.54";
    private static final int version_min = 500054;

    public static Version getVersion(){
        // The code and minimum values are equal here.
        return new Version(version_channel,version_name,version_code,version_min);
    }
}
