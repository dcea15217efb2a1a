/*
 * Supplies this module's version metadata as a Version built from fixed channel, name, code and
 * minimum values.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.232";
    private static final int version_code = 6000232;

    private static final int version_min = 102;

    /**
     * Creates a new Version on every call.
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }

}
