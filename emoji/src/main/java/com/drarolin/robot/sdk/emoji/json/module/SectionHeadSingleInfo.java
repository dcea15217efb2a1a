/*
 * Holds timing, an interpolator name and a list of float values for one section. SectionPithSet
 * and SectionYawSet both parse into this type.
 */
package com.drarolin.robot.sdk.emoji.json.module;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Data model
 * @hide
 */
public class SectionHeadSingleInfo {
	@JSONField(name = "duration")
	private long mDuration;
	@JSONField(name = "delay")
	private long mDelay;
	@JSONField(name = "interpolator_name")
	private String mInterpolatorName;
	/**
	 * Unlike the untyped list in SectionChange, fastjson converts each JSON number here to a
	 * Float. The list is null if the key is missing.
	 */
	@JSONField(name = "value")
	private List<Float> mValue;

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

	public List<Float> getValue() {
		return mValue;
	}

	public void setValue(List<Float> value) {
		mValue = value;
	}
}
