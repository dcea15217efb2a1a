/*
 * Republishes the generated build version with a fixed channel and minimum version.
 */
package com.drarolin.robot.sdk.vision;

public interface VersionInfo {
    String version_name = BuildConfig.VERSION_NAME;
    int version_code = BuildConfig.VERSION_CODE;
    String version_channel = "STABLE";
    int version_min = 600005;
}
