/*
 * Holds an event's speech settings as fastjson maps them from the keys delay_time, section_ready
 * and section_spec. The accessors only store and return each value, with no checks.
 */
package com.drarolin.robot.sdk.emoji.json.module;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * event set process tts
 */
public class ProcessTtsSet {

    /**
     * Stays 0 when the JSON omits this key, since it is a primitive long.
     */
    @JSONField(name = "delay_time")
    private long mDelayTime;
    //section name to use
    @JSONField(name = "section_ready")
    private String mSectionReady;
    //use the section sequence info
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
