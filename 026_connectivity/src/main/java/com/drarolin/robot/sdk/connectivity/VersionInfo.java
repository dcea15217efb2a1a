/*
 * Version constants that the router packs into a Version for its compatibility check.
 */
package com.drarolin.robot.sdk.connectivity;

interface VersionInfo {
    String version_channel = "STABLE";
    String version_name = "0.5.5";
    int version_code = 500005;
    int version_min = 500000;
}
