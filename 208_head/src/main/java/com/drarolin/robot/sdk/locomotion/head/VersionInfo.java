package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * generate a {@link Version} instance
 */
class VersionInfo {
    private static final String version_channel = "STABLE";
    /**
     * Kept equal to BuildConfig.VERSION_CODE and VERSION_NAME, so 600035 pairs with "0.6.35";
     * change both together.
     */
    private static final int version_code = 600035;
    private static final int version_min = 102;
    private static final String version_name = "0.6.35";

    /**
     * generate version info
     *
     * @return version info instance
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }

}
