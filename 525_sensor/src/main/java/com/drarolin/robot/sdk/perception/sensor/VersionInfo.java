/*
 * Holds fixed version constants for the sensor module and packs them into a Version object on
 * request.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

//Automatically generated file, DO NOT MODIFY.
class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final int version_code = 5000107;
    private static final String version_name = "0.5.107";
    private static final int version_min = 102;

    /**
     * Builds a new Version on each call, passing channel, name, code and minimum to the
     * constructor in that order.
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
