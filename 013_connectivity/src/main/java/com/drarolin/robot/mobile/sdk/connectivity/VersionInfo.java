/*
 * Groups version constants; interface fields are implicitly public, static and final.
 */
package com.drarolin.robot.mobile.sdk.connectivity;

interface VersionInfo {

    String version_name = "0.5.50";

    String version_channel = "STABLE";

    int version_code = 5000050;

    int version_min = 500000;
}
