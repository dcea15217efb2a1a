/*
 * Carries the JSON settings for a generic animation section: its duration, start delay,
 * interpolator name and owning module, plus attribute and attribute-group lists. fastjson fills
 * each field from the key name given in its annotation.
 */
package com.drarolin.robot.sdk.emoji.json.module;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Data model
 * @hide
 */
public class SectionCommonInfo {
	@JSONField(name = "duration")
	private long mDuration; // 动画周期时间
	/**
	 * This is a primitive long, like the duration, so it stays 0 when the key is absent.
	 */
	@JSONField(name = "delay")
	private long mDelay;
	@JSONField(name = "interpolator_name")
	private String mInterpolatorName; // 动画渐变器名称
	@JSONField(name = "module_name")
	private String mModuleName; // 属性所在模块
	/**
	 * The key is matched exactly as spelled here, "attributs". A key spelled any other way leaves
	 * this list null.
	 */
	@JSONField(name = "attributs")
	private List<AttributeSet> mAttributs;
	@JSONField(name = "attr_group")
	private List<AttrGroupSet> mAttrGroup;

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

	public String getModuleName() {
		return mModuleName;
	}

	public void setModuleName(String moduleName) {
		mModuleName = moduleName;
	}

	public List<AttributeSet> getAttributs() {
		return mAttributs;
	}

	public void setAttributs(List<AttributeSet> attributs) {
		mAttributs = attributs;
	}

	public List<AttrGroupSet> getAttrGroup() {
		return mAttrGroup;
	}

	public void setAttrGroup(List<AttrGroupSet> attrGroup) {
		mAttrGroup = attrGroup;
	}
}
