package com.drarolin.robot.sdk.emoji.json.module;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One gif entry of the process: a delay, then an inline section_spec or the name of a section (section_ready).
 */
public class ProcessGifSet {

    @JSONField(name = "delay_time")
    private long mDelayTime;
    @JSONField(name = "section_ready")
    private String mSectionReady;
    @JSONField(name = "section_spec")
    private SectionSourceInfo mSectionSpec;

    public long getDelayTime() {
        return mDelayTime;
    }

    public void setDelayTime(long delayTime) {
        mDelayTime = delayTime;
    }

    public String getSectionReady() {
        return mSectionReady;
    }

    public void setSectionReady(String sectionReady) {
        mSectionReady = sectionReady;
    }

    public SectionSourceInfo getSectionSpec() {
        return mSectionSpec;
    }

    public void setSectionSpec(SectionSourceInfo sectionSpec) {
        mSectionSpec = sectionSpec;
    }
}
