package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Provides the version values of this module as a {@link Version} object.
 */
class VersionInfo {
    private static final String version_code = "STABLE";
    /**
     * Equals BuildConfig.VERSION_NAME, and upgrade_code equals BuildConfig.VERSION_CODE; update
     * both classes together.
     */
    private static final String version_name = "0.6.918";
    private static final int upgrade_code = 6000918;
    private static final int last_compatible_version_code = 102;

    public static Version getVersion() {
        return new Version(version_code, version_name, upgrade_code, last_compatible_version_code);
    }
}
