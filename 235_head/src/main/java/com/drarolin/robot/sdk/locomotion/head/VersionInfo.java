package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * VersionInfo of Head SDK
 */
class VersionInfo {

    /**
     * Name and code repeat BuildConfig's VERSION_NAME and VERSION_CODE; change both files
     * together.
     */
    private static final String version_channel = "STABLE";

    //define version name info
    private static final String version_name = "0.6.710";

    //define version code info
    private static final int version_code = 6000710;

    //define minimal version info
    private static final int version_min = 102;

    /**
     * Returns a new Version on every call.
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
