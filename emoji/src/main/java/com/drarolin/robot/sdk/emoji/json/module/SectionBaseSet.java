/*
 * Pairs a section name with a SectionRobotInfo that holds the timing and change list read from the
 * same JSON object.
 */
package com.drarolin.robot.sdk.emoji.json.module;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Data model
 * @hide
 */
public class SectionBaseSet {

	@JSONField(name = "section_name")
	private String mSectionName; // 区块名称
	/**
	 * Stays null when the JSON has no "section_info" key, so callers must check it before use.
	 */
	@JSONField(name = "section_info")
	private SectionRobotInfo mSectionInfo;

	public String getSectionName() {
		return mSectionName;
	}

	public void setSectionName(String sectionName) {
		this.mSectionName = sectionName;
	}

	public SectionRobotInfo getSectionInfo() {
		return mSectionInfo;
	}

	public void setSectionInfo(SectionRobotInfo sectionInfo) {
		this.mSectionInfo = sectionInfo;
	}
}
