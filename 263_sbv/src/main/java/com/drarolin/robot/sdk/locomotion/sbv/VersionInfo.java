/*
 * Builds the Version this library presents for the check against the service, with channel STABLE
 * and both the current and minimum codes taken from the build's VERSION_CODE.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = BuildConfig.VERSION_NAME;
    private static final int version_code = BuildConfig.VERSION_CODE;
    private static final int version_min = BuildConfig.VERSION_CODE;

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
