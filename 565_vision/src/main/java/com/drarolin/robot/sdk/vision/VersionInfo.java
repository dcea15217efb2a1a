/*
 * Constants giving this build's version name, version code, minimum version and channel.
 */
package com.drarolin.robot.sdk.vision;

public interface VersionInfo {
    String version_name = "privatebuild.builder/dev2_x86.9977e48";
    int version_code = 600005;
    int version_min = 600005;
    String version_channel = "EXPERIMENT";
}
