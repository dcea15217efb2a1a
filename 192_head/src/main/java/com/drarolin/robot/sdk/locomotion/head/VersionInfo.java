/*
 * Reports this component's release version by packing four fixed constants into a Version object.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Per component version info for each SDK release.
 */
class VersionInfo {

    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.156";
    private static final int version_code = 6000156;
    private static final int version_min = 102;

    /**
     * Each call returns a new Version built from the constants in channel, name, code, minimum
     * order.
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
