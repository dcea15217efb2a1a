/*
 * Holds the JSON settings for a face section: timing, an interpolator name, and separate change
 * lists for the left eye and the right eye.
 */
package com.drarolin.robot.sdk.emoji.json.module;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Data model
 * @hide
 */
public class SectionFaceInfo {

	@JSONField(name = "duration")
	private long mDuration; // 动画周期时间
	/**
	 * Read as a primitive, so a missing "delay" key leaves it at 0.
	 */
	@JSONField(name = "delay")
	private long mDelay;
	@JSONField(name = "interpolator_name")
	private String mInterpolatorName; // 动画渐变器名称
	/**
	 * The two eye lists are filled independently. Either one can be null, and they can differ in
	 * length.
	 */
	@JSONField(name = "left_eye")
	private List<SectionChange> mLeftEye;
	@JSONField(name = "right_eye")
	private List<SectionChange> mRightEye;

	public long getDuration() {
		return mDuration;
	}

	public void setDuration(long duration) {
		mDuration = duration;
	}

	public long getDelay() {
		return mDelay;
	}

	public void setDelay(long delay) {
		mDelay = delay;
	}

	public String getInterpolatorName() {
		return mInterpolatorName;
	}

	public void setInterpolatorName(String interpolatorName) {
		mInterpolatorName = interpolatorName;
	}

	public List<SectionChange> getLeftEye() {
		return mLeftEye;
	}

	public void setLeftEye(List<SectionChange> leftEye) {
		mLeftEye = leftEye;
	}

	public List<SectionChange> getRightEye() {
		return mRightEye;
	}

	public void setRightEye(List<SectionChange> rightEye) {
		mRightEye = rightEye;
	}
}
