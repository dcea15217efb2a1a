/*
 * Names a section and holds its SectionHeadSingleInfo, with the same JSON layout as SectionYawSet.
 */
package com.drarolin.robot.sdk.emoji.json.module;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Data model
 * @hide
 */
public class SectionPithSet {
    @JSONField(name = "section_name")
    private String mSectionName;
    /**
     * Null when "section_info" is absent, so callers reading the float values must check it first.
     */
    @JSONField(name = "section_info")
    private SectionHeadSingleInfo mSectionInfo;

    public String getSectionName() {
        return mSectionName;
    }

    public void setSectionName(String sectionName) {
        mSectionName = sectionName;
    }

    public SectionHeadSingleInfo getSectionInfo() {
        return mSectionInfo;
    }

    public void setSectionInfo(SectionHeadSingleInfo sectionInfo) {
        mSectionInfo = sectionInfo;
    }
}
