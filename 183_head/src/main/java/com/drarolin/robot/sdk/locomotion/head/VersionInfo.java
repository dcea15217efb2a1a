/*
 * Supplies this head module's version as a new Version built on each call from a fixed channel,
 * name, code and minimum.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

	private static final String version_channel = "STABLE";
	private static final String version_name = "0.5.82";
	/**
	 * Matches BuildConfig.VERSION_CODE and VERSION_NAME, so both places must change together.
	 */
	private static final int version_code = 500082;
	private static final int version_min = 102;

	public static Version getVersion() {
		return new Version(version_channel, version_name, version_code, version_min);
	}
}
