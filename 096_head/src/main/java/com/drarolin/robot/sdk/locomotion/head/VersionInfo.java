package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    /**
     *   VERSION NUMBERING:
     *
     *  X.Y.ZZZ:
     *
     *  * {@link #version_code} is X.Y.ZZZ packed into a single integer
     */

    private static final String version_channel = "STABLE";
    /**
     * Keep equal to BuildConfig.VERSION_NAME.
     */
    private static final String version_name = "0.6.118"; // semver
    /**
     * Must match version_name; 0.6.118 packs to 6000118, the same as BuildConfig.VERSION_CODE.
     */
    private static final int version_code = 6000118; // X.Y.ZZZ
    private static final int version_min = 102;

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }


}
