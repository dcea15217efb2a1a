/*
 * Names a section and holds its SectionSourceInfo, the same info type that SectionGifSet uses.
 */
package com.drarolin.robot.sdk.emoji.json.module;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Data model
 * @hide
 */
public class SectionSoundSet {

	@JSONField(name = "section_name")
	private String mSectionName; // 区块名称
	/**
	 * Null when the JSON omits "section_info", and then the source and play count are unavailable.
	 */
	@JSONField(name = "section_info")
	private SectionSourceInfo mSectionInfo;

	public String getSectionName() {
		return mSectionName;
	}

	public void setSectionName(String sectionName) {
		this.mSectionName = sectionName;
	}

	public SectionSourceInfo getSectionInfo() {
		return mSectionInfo;
	}

	public void setSectionInfo(SectionSourceInfo sectionInfo) {
		this.mSectionInfo = sectionInfo;
	}
}
