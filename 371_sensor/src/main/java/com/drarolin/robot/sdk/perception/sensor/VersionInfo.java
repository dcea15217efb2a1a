/*
 * Builds the perception sensor SDK's version as a Version from fixed channel, name, code and
 * minimum constants.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    /**
     * Holds the same values as BuildConfig's VERSION_NAME and VERSION_CODE as separate literals,
     * so both must change together.
     */
    private static final String version_name = "0.6.699";
    private static final int version_code = 6000699;
    private static final int version_min = 102;

    /**
     * Get the version of perception sensor SDK.
     *
     * @return version
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
