/*
 * Reports this sensor module's version by wrapping fixed channel, name, code and minimum values in
 * a Version object.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.953";
    /**
     * Equals BuildConfig.VERSION_CODE, 6000953.
     */
    private static final int version_code = 6000953;
    private static final int version_min = 102;
    /**
     * Each call returns a new Version instance.
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
