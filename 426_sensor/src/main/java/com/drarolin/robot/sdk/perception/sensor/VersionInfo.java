/*
 * Reports the sensor SDK's version by combining a fixed STABLE channel, the build's version name
 * and code, and a fixed minimum into a new Version on each call.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Class represents version of sensor sdk.
 *
 */
class VersionInfo {

    private static final String version_channel = "STABLE";
    /**
     * Name and code are read from BuildConfig, so they change with each build without edits here.
     */
    private static final String version_name =
            BuildConfig.VERSION_NAME;
    private static final int version_code = BuildConfig.VERSION_CODE;
    private static final int version_min = 102;


    /*
     * Return the version of sensor sdk.
     */
    public static Version getVersion() {
        Version version =
                new Version(version_channel,
                        version_name,
                        version_code,
                        version_min);

        return version;
    }

}
