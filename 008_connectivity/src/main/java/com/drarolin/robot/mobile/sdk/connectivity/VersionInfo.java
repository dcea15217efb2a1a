/*
 * Package-private interface whose fields are implicitly static final version constants.
 */
package com.drarolin.robot.mobile.sdk.connectivity;

interface VersionInfo {
    String version_name = "0.5.120";
    int version_code = 5000120;
    int version_min = 500000;
    String version_channel = "STABLE";

}
