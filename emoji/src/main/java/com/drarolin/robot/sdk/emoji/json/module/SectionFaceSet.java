/*
 * Names a face section and links it to the SectionFaceInfo that holds its eye changes and timing.
 */
package com.drarolin.robot.sdk.emoji.json.module;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Data model
 * @hide
 */
public class SectionFaceSet {

	@JSONField(name = "section_name")
	private String mSectionName; // 区块名称
	/**
	 * The parser leaves this null when "section_info" is absent from the JSON.
	 */
	@JSONField(name = "section_info")
	private SectionFaceInfo mSectionInfo;

	public String getSectionName() {
		return mSectionName;
	}

	public void setSectionName(String sectionName) {
		this.mSectionName = sectionName;
	}

	public SectionFaceInfo getSectionInfo() {
		return mSectionInfo;
	}

	public void setSectionInfo(SectionFaceInfo sectionInfo) {
		this.mSectionInfo = sectionInfo;
	}
}
