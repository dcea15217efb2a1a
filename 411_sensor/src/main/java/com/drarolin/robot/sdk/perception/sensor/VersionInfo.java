/*
 * Supplies a fixed version record for the perception sensor module, built from constant channel,
 * name, code and minimum values.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Perception sensor module version info.
 */

class VersionInfo {
    private static final int version_min = 102;
    private static final int version_code = 6000307;

    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.307";

    /**
     * Builds a new Version on every call, passing channel, name, code, then minimum.
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
