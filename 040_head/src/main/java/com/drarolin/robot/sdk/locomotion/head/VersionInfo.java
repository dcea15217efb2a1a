/*
 * Builds the head module's version record, wrapping a fixed channel, name, code and minimum
 * compatible code into a new Version object on every call.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.686";

    /**
     * Matches the generated build configuration's version code.
     */
    private static final int version_code = 6000686;

    /**
     * 兼容性支持的最低版本
     */
    private static final int version_min = 102;

    public static Version getVersion() {

        return new Version(version_channel, version_name, version_code, version_min);
    }
}
