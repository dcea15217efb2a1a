/*
 * Reports the locomotion module's version as a Version built from fixed constants whose name and
 * code equal those in BuildConfig.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Version information of the locomotion module.
 */
class VersionInfo {

    private static final String version_name = "0.6.83";
    private static final int version_code = 600083;
    private static final int version_min = 102;
    private static final String version_channel = "STABLE";

    /**
     * Returns a new Version on each call, passing channel, name, code and minimum in that order.
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }

}
