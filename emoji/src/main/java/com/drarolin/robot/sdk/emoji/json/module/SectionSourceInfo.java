/*
 * Holds a source string with its duration, delay and play count, as read from a section's JSON
 * info object.
 */
package com.drarolin.robot.sdk.emoji.json.module;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Data model
 * @hide
 */
public class SectionSourceInfo {

	@JSONField(name = "duration")
	private long mDuration; // 动画周期时间
	@JSONField(name = "delay")
	private long mDelay;
	/**
	 * Initialised to 1 so an object without "play_count" yields one play. An explicit 0 in the
	 * JSON still overrides it.
	 */
	@JSONField(name = "play_count")
	private int mPlayCount = 1; // 播放次数
	@JSONField(name = "source")
	private String mSource;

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

	public int getPlayCount() {
		return mPlayCount;
	}

	public void setPlayCount(int mPlayCount) {
		this.mPlayCount = mPlayCount;
	}

	public String getSource() {
		return mSource;
	}

	public void setSource(String source) {
		this.mSource = source;
	}
}
