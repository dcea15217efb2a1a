/*
 * Holds the JSON settings shared by SectionBaseSet and SectionHeadSet: timing, an interpolator
 * name and a list of SectionChange entries.
 */
package com.drarolin.robot.sdk.emoji.json.module;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Data model
 * @hide
 */
public class SectionRobotInfo {
	@JSONField(name = "duration")
	private long mDuration; // 动画周期时间
	/**
	 * This is a primitive long, so it reads as 0 when the JSON omits "delay".
	 */
	@JSONField(name = "delay")
	private long mDelay;
	@JSONField(name = "interpolator_name")
	private String mInterpolatorName; // 动画渐变器名称
	/**
	 * Entries keep the order of the JSON array. The list is null when "change_info" is absent.
	 */
	@JSONField(name = "change_info")
	private List<SectionChange> mChangeInfo;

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

	public List<SectionChange> getChangeInfo() {
		return mChangeInfo;
	}

	public void setChangeInfo(List<SectionChange> changeInfo) {
		mChangeInfo = changeInfo;
	}
}
