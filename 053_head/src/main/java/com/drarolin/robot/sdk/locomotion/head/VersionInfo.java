package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Name and code repeat VERSION_NAME and VERSION_CODE in BuildConfig, so change both places
 * together.
 */
class VersionInfo {

    /**
     * Product channel name
     */
    private static final String version_channel = "STABLE";

    /**
     * Product version name for display
     */
    private static final String version_name = "0.6.748";

    /**
     * Product version code
     */
    private static final int version_code = 6000748;

    /**
     * Product minimum version code
     */
    private static final int version_min = 102;

    /**
     * Get version information of the module
     * @return Version information
     */
    public static Version getVersion() {
        // Arguments go in order: channel, display name, code, minimum code.
        return new Version(version_channel,
                version_name,
                version_code,
                version_min);
    }
}
