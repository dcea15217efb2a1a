/*
 * Returns this module's version as a new Version object, built on each call from fixed channel,
 * name, code and minimum values.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    private static final String version_channel = "STABLE";
    /**
     * These name and code values equal BuildConfig's VERSION_NAME and VERSION_CODE.
     */
    private static final String version_name = "0.5.124";
    private static final int version_code = 5000124;
    private static final int version_min = 102;

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
