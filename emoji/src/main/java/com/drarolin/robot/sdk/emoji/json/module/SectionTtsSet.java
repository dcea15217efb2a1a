package com.drarolin.robot.sdk.emoji.json.module;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * emoji file section tts set
 */
public class SectionTtsSet {

    //section name to specify.
    @JSONField(name = "section_name")
    private String mSectionName;


    //use the section sequence info
    @JSONField(name = "section_info")
    private SectionSourceInfo mSectionInfo;


    /**
     * Filled by fastjson from the section_name and section_info keys; if a key is absent, its
     * getter returns null.
     */
    public String getSectionName() {
        return mSectionName;
    }

    public void setSectionName(String sectionName) {
        mSectionName = sectionName;
    }

    public SectionSourceInfo getSectionInfo() {
        return mSectionInfo;
    }

    public void setSectionInfo(SectionSourceInfo sectionInfo) {
        mSectionInfo = sectionInfo;
    }
}
