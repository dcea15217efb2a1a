/*
 * Supplies this module's fixed release metadata as a Version built from four constants.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * @hide
 */
class VersionInfo {

    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.925";
    private static final int version_code = 6000925;
    private static final int version_min = 102;

    public static Version getVersion () {
        // Each call builds a fresh Version, so callers never share an instance; arguments are
        // passed as channel, name, code, minimum.
        Version version = new Version(
                version_channel,
                version_name,
                version_code,
                version_min
        );

        return version;
    }

}
