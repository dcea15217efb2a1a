/*
 * Builds the Sensor SDK's version record from four fixed constants; each getVersion call
 * constructs a new Version instead of reusing a cached one.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * For record Sensor SDK version info
 */

class VersionInfo {

    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.406";
    private static final int version_code = 6000406;
    private static final int version_min = 102;

    public static Version getVersion(){
        // Arguments go in the order channel, name, code, then minimum.
        Version mVersion = new Version(version_channel, version_name, version_code, version_min);
        return mVersion;
    }
}
