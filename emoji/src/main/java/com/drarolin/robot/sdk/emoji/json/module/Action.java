/*
 * A fastjson data model for the root object of a behavior file. Each @JSONField name binds one
 * top-level key to a list whose element type depends on the key, and the process key binds a
 * single object. A key absent from the JSON leaves its field null, so readers must check before
 * iterating.
 */
package com.drarolin.robot.sdk.emoji.json.module;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The root of a behavior JSON file: interpolators, named sections and the process.
 */
public class Action {

    @JSONField(name = "interpolator")
    private List<InterpolatorSet> mInterpolator;
    /**
     * Each section_* key has its own element type, so fastjson binds entries of different keys to
     * different classes even where their JSON looks alike.
     */
    @JSONField(name = "section_common")
    private List<SectionCommonSet> mSectionCommon;
    @JSONField(name = "section_sound")
    private List<SectionSoundSet> mSectionSound;
    @JSONField(name = "section_gif")
    private List<SectionGifSet> mSectionGif;
    @JSONField(name = "section_pitch")
    private List<SectionPithSet> mSectionPitch;
    @JSONField(name = "section_yaw")
    private List<SectionYawSet> mSectionYaw;
    @JSONField(name = "section_head")
    private List<SectionHeadSet> mSectionHead;
    @JSONField(name = "section_base")
    private List<SectionBaseSet> mSectionBase;
    @JSONField(name = "section_face")
    private List<SectionFaceSet> mSectionFace;
    /**
     * Unlike the section keys, process is one object rather than a list.
     */
    @JSONField(name = "process")
    private ProcessSet mProcess;

    /**
     * Each getter returns the stored list itself, not a copy, so a change made through it is seen
     * by every later reader.
     */
    public List<InterpolatorSet> getInterpolator() {
        return mInterpolator;
    }

    public void setInterpolator(List<InterpolatorSet> interpolator) {
        mInterpolator = interpolator;
    }

    public List<SectionCommonSet> getSectionCommon() {
        return mSectionCommon;
    }

    public void setSectionCommon(List<SectionCommonSet> sectionCommon) {
        mSectionCommon = sectionCommon;
    }

    public List<SectionSoundSet> getSectionSound() {
        return mSectionSound;
    }

    public void setSectionSound(List<SectionSoundSet> sectionSound) {
        mSectionSound = sectionSound;
    }

    public List<SectionGifSet> getSectionGif() {
        return mSectionGif;
    }

    public void setSectionGif(List<SectionGifSet> sectionGif) {
        mSectionGif = sectionGif;
    }

    public List<SectionPithSet> getSectionPitch() {
        return mSectionPitch;
    }

    public void setSectionPitch(List<SectionPithSet> sectionPitch) {
        mSectionPitch = sectionPitch;
    }

    public List<SectionYawSet> getSectionYaw() {
        return mSectionYaw;
    }

    public void setSectionYaw(List<SectionYawSet> sectionYaw) {
        mSectionYaw = sectionYaw;
    }

    public List<SectionHeadSet> getSectionHead() {
        return mSectionHead;
    }

    public void setSectionHead(List<SectionHeadSet> sectionHead) {
        mSectionHead = sectionHead;
    }

    public List<SectionBaseSet> getSectionBase() {
        return mSectionBase;
    }

    public void setSectionBase(List<SectionBaseSet> sectionBase) {
        mSectionBase = sectionBase;
    }

    public List<SectionFaceSet> getSectionFace() {
        return mSectionFace;
    }

    public void setSectionFace(List<SectionFaceSet> sectionFace) {
        mSectionFace = sectionFace;
    }

    public ProcessSet getProcess() {
        return mProcess;
    }

    /**
     * Setting null here leaves the object as if the process key had been absent.
     */
    public void setProcess(ProcessSet process) {
        mProcess = process;
    }
}
