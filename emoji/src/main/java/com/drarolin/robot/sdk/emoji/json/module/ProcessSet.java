/*
 * A fastjson model of the process object: the keys sound, gif, pitch, yaw, head, base and face
 * each bind to a list of entries with their own element type, and an absent key leaves its list
 * null. Sound, gif, pitch, head, base and face entries carry delay_time, section_ready and
 * section_spec, with the spec type set by module: sound and gif share SectionSourceInfo, head and
 * base share SectionRobotInfo.
 */
package com.drarolin.robot.sdk.emoji.json.module;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The process of a behavior: one list of entries a module; all lists start together.
 */
public class ProcessSet {

    @JSONField(name = "sound")
    private List<ProcessSoundSet> mSound;
    @JSONField(name = "gif")
    private List<ProcessGifSet> mGif;
    @JSONField(name = "pitch")
    private List<ProcessPitchSet> mPitch;
    @JSONField(name = "yaw")
    private List<ProcessYawSet> mYaw;
    @JSONField(name = "head")
    private List<ProcessHeadSet> mHead;
    @JSONField(name = "base")
    private List<ProcessBaseSet> mBase;
    @JSONField(name = "face")
    private List<ProcessFaceSet> mFace;

    /**
     * Getters return the stored list itself; a null result means the key was absent from the JSON.
     */
    public List<ProcessSoundSet> getSound() {
        return mSound;
    }

    public void setSound(List<ProcessSoundSet> sound) {
        mSound = sound;
    }

    public List<ProcessGifSet> getGif() {
        return mGif;
    }

    public void setGif(List<ProcessGifSet> gif) {
        mGif = gif;
    }

    public List<ProcessPitchSet> getPitch() {
        return mPitch;
    }

    public void setPitch(List<ProcessPitchSet> pitch) {
        mPitch = pitch;
    }

    public List<ProcessYawSet> getYaw() {
        return mYaw;
    }

    public void setYaw(List<ProcessYawSet> yaw) {
        mYaw = yaw;
    }

    public List<ProcessHeadSet> getHead() {
        return mHead;
    }

    public void setHead(List<ProcessHeadSet> head) {
        mHead = head;
    }

    public List<ProcessBaseSet> getBase() {
        return mBase;
    }

    public void setBase(List<ProcessBaseSet> base) {
        mBase = base;
    }

    public List<ProcessFaceSet> getFace() {
        return mFace;
    }

    public void setFace(List<ProcessFaceSet> face) {
        mFace = face;
    }
}
