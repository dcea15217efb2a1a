/*
 * Supplies the head module's version record as a Version built from a fixed channel, name, code
 * and minimum value.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.797";
    private static final int version_code = 6000797;
    private static final int version_min = 102;

    //noinspection unused
    public static Version getVersion() {
        // Builds a new Version on every call instead of keeping one.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
