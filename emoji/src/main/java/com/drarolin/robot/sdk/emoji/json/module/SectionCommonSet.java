/*
 * Binds a section name to the SectionCommonInfo parsed from the same object's "section_info" key.
 */
package com.drarolin.robot.sdk.emoji.json.module;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Data model
 * @hide
 */
public class SectionCommonSet {
	@JSONField(name = "section_name")
	private String mSectionName; // 区块名称
	/**
	 * Null when the key is missing, and then only the name is available.
	 */
	@JSONField(name = "section_info")
	private SectionCommonInfo mSectionInfo;

	public String getSectionName() {
		return mSectionName;
	}

	public void setSectionName(String sectionName) {
		mSectionName = sectionName;
	}

	public SectionCommonInfo getSectionInfo() {
		return mSectionInfo;
	}

	public void setSectionInfo(SectionCommonInfo sectionInfo) {
		mSectionInfo = sectionInfo;
	}
}
