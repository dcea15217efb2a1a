package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * class to handle with version information
 */
class VersionInfo {

    private static final String version_channel = "STABLE";
    /**
     * Same values as BuildConfig VERSION_NAME and VERSION_CODE; keep both files in step.
     */
    private static final String version_name = "0.6.531";
    private static final int version_code = 6000531;
    private static final int version_min = 102;



    /**
     * get version information
     * @return  version with channel, name, code and minimum version
     */
    public static Version getVersion() {
        // Arguments go in order channel, name, code, then minimum version.
        return new Version(version_channel,version_name,version_code,version_min);
    }
}
