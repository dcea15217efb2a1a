/*
 * Describes one change entry in a section: a change type string and its list of values.
 */
package com.drarolin.robot.sdk.emoji.json.module;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Data model
 * @hide
 */
public class SectionChange {

	@JSONField(name = "change_type")
	private String mChangeType;
	/**
	 * Elements are untyped, so the concrete class of each one depends on how fastjson parsed that
	 * JSON value.
	 */
	@JSONField(name = "value")
	private List<Object> mValue;

	public String getChangeType() {
		return mChangeType;
	}

	public void setChangeType(String changeType) {
		this.mChangeType = changeType;
	}

	public List<Object> getValue() {
		return mValue;
	}

	public void setValue(List<Object> value) {
		this.mValue = value;
	}
}
