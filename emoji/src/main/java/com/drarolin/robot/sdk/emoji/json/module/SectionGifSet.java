/*
 * Names a section whose info is a SectionSourceInfo: a source string with its timing and play
 * count.
 */
package com.drarolin.robot.sdk.emoji.json.module;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Data model
 * @hide
 */
public class SectionGifSet {

	@JSONField(name = "section_name")
	private String mSectionName; // 区块名称
	/**
	 * SectionSoundSet uses the same SectionSourceInfo type, so both sections share one info
	 * layout.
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
