/*
 * Names a section and holds its SectionHeadSingleInfo, laid out the same way as SectionPithSet.
 */
package com.drarolin.robot.sdk.emoji.json.module;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Data model
 * @hide
 */
public class SectionYawSet {
    @JSONField(name = "section_name")
    private String mSectionName;
    /**
     * The parser leaves this null when "section_info" is missing, and then only the name is set.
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
