/*
 * Supplies this sensor SDK's version as a Version object built from fixed channel, name, code and
 * minimum values.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * SDK version information
 */
class VersionInfo {
    private static final String version_name = "0.6.27";
    private static final String version_channel = "STABLE";
    private static final int version_code = 600027;
    private static final int version_min = 102;

    /**
     * get SDK version
     * @return Version instance
     */
    public static Version getVersion() {
        // A new Version is created on every call, taking the arguments in the order channel, name,
        // code, minimum.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
