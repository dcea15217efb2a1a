/*
 * Exposes version constants as interface fields, partly read from the generated build
 * configuration.
 */
package com.drarolin.robot.sdk.vision;

public interface VersionInfo {
    String version_name = BuildConfig.VERSION_NAME;
    String version_channel = "STABLE";
    int version_code = BuildConfig.VERSION_CODE;
    int version_min = 600005;
}
