/*
 * Builds the client Version for the bind handshake, with channel "STABLE", the BuildConfig name
 * and the BuildConfig code, which is passed both as version code and as version_min.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final int version_min = BuildConfig.VERSION_CODE;
    private static final int version_code = BuildConfig.VERSION_CODE;
    private static final String version_name = BuildConfig.VERSION_NAME;
    private static final String version_channel = "STABLE";

    public static Version getVersion() {
        Version version = new Version(version_channel, version_name, version_code, version_min);
        return version;
    }
}
