package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * version of locomotion module
 */

class VersionInfo {
    // version channel
    private static final String version_channel = "STABLE";
    // version name
    private static final String version_name = "0.6.103";
    // version code
    private static final int version_code = 6000103;
    // min version
    private static final int version_min = 102;

    /**
     * get version of locomotion module
     * @return the version
     */
    public static Version getVersion() {
        // Name and code repeat BuildConfig's VERSION_NAME and VERSION_CODE, so change them
        // together when the module version changes.
        return new Version(version_channel, version_name, version_code, version_min);
    }

}
