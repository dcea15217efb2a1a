/*
 * Builds a new Version for this SDK module from fixed constants on each call.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * version info of SDK
 */

class VersionInfo {
    private final static String version_name = "0.6.271";
    private final static String version_channel = "STABLE";
    /**
     * These name and code values match VERSION_NAME and VERSION_CODE in BuildConfig.
     */
    private final static int version_code = 6000271;
    private final static int version_min = 102;
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
