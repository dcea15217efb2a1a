/*
 * Reports this sensor module's version by wrapping four fixed constants in a Version object.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * 版本信息
 */
class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.520";
    private static final int version_code = 6000520;
    private static final int version_min = 102;

    public static Version getVersion() {
        // Builds a new Version on each call, passing channel, name, code and minimum in that
        // order.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
