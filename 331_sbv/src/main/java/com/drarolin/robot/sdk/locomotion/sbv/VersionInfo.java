/*
 * Reports this module's version by pairing the generated build name and code with a fixed channel
 * label and minimum value.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    private static final String version_name = BuildConfig.VERSION_NAME;

    private static final int version_code = BuildConfig.VERSION_CODE;

    private static final int version_min = 102;

    private static final String version_channel = "STABLE";

    public static Version getVersion(){
        // Each call builds a new Version object from the four constants.
        return new Version(version_channel,version_name,version_code,version_min);
    }
}
