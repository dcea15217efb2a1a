/*
 * Builds this module's version record, with a new Version made from fixed channel, name, code and
 * minimum values on every call.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final int version_code = 6000549;
    private static final String version_name = "0.6.549";
    private static final String version_channel = "STABLE";
    private static final int version_min = 102;

    public static Version getVersion() {
        // Arguments go in the order channel, name, code, minimum, which differs from the order the
        // fields are declared.
        Version result = new Version(version_channel, version_name, version_code, version_min);
        return result;
    }
}
