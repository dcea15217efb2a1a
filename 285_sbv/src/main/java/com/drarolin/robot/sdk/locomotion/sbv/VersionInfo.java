/*
 * Supplies the SDK's own version, which the SBV manager checks against the service's version on
 * connect; a mismatch ends the binding.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.5.20";
    private static final int version_code = 500020;
    private static final int version_min = 500020;

    public static Version getVersion() {
        // Builds a new Version on each call.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
