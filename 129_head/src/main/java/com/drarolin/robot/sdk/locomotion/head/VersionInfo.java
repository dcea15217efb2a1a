/*
 * Packs the generated build's version code and name, a fixed STABLE channel and a minimum of 102
 * into a new Version on each call.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo{
    private static final int version_code = BuildConfig.VERSION_CODE;
    private static final String version_name = BuildConfig.VERSION_NAME;
    private static final String version_channel = "STABLE";

    private static final int version_min = 102;

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
