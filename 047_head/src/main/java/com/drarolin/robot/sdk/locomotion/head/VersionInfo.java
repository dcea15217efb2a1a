package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Locomotion head Module Version Info
 */
class VersionInfo {
    //module release channel
    private static final String version_channel = "STABLE";
    //module version code
    private static final int version_code = 6000190;
    //module version name
    private static final String version_name = "0.6.190";
    //minimum code version
    private static final int version_min = 102;

    /**
     * Builds a new Version on each call; the code and name repeat BuildConfig's values, so change
     * them together.
     */
    public static Version getVersion() {
        // The constructor takes channel, name, code, then minimum.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
