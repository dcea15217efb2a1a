package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Version Info Access Util Class
 *
 */

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.864";
    /**
     * Same value as BuildConfig.VERSION_CODE; keep both in step with version_name when releasing.
     */
    private static final int version_code = 6000864;
    private static final int version_min = 102;

    /**
     * get library version infos
     *
     * @return version info
     */
    public static Version getVersion() {
        // Builds a new Version on every call.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
