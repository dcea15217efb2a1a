/*
 * Reports this sensor module's version by building a new Version from fixed channel, name, code
 * and minimum values on every call.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Version info
 */
class VersionInfo {
    private static final String version_channel = "STABLE";
    /**
     * These name and code values are the same as BuildConfig's VERSION_NAME and VERSION_CODE.
     */
    private static final String version_name = "0.6.505";
    private static final int version_code = 6000505;
    private static final int version_min = 102;

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
