/*
 * Holds one resource entry read from JSON: its name, its type and how many times it plays.
 */
package com.drarolin.robot.sdk.emoji.json.module;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Data model
 * @hide
 */
public class ResourceSet {

	@JSONField(name = "resource_name")
	private String mResourceName;
	@JSONField(name = "resource_type")
	private String mResourceType;
	/**
	 * Starts at 1, so JSON without a "play_count" key gives one play instead of the int default of
	 * zero.
	 */
	@JSONField(name = "play_count")
	private int mPlayCount = 1;

	public String getResourceName() {
		return mResourceName;
	}

	/**
	 * The this. prefix is needed because the parameter shadows the field of the same name.
	 */
	public void setResourceName(String mResourceName) {
		this.mResourceName = mResourceName;
	}

	public String getResourceType() {
		return mResourceType;
	}

	public void setResourceType(String mResourceType) {
		this.mResourceType = mResourceType;
	}

	public int getPlayCount() {
		return mPlayCount;
	}

	public void setPlayCount(int mPlayCount) {
		this.mPlayCount = mPlayCount;
	}
}
