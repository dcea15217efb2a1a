/*
 * Supplies this module's release details as a Version built from fixed constants whose name and
 * code match BuildConfig.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * 版本信息
 * <p>Description: 模块版本信息<p>
 */
class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.269";
    private static final int version_code = 6000269;
    private static final int version_min = 102;

    public static Version getVersion() {
        // Builds a new Version on each call, passing channel, name, code and version_min in that
        // order.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
