/*
 * Binds one JSON attribute object to its four fields by the @JSONField names module, name, tag and
 * value; a missing key leaves its field null.
 */
package com.drarolin.robot.sdk.emoji.json.module;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * A named attribute of a common section: the module field constant (tag) and its key frames.
 */
public class AttributeSet {

    @JSONField(name = "module")
    private String mModule;
    @JSONField(name = "name")
    private String mName;
    @JSONField(name = "tag")
    private String mTag;
    /**
     * Typed Object because fastjson keeps each element's JSON type, so numbers and strings may be
     * mixed in one list and a consumer must convert each element itself.
     */
    @JSONField(name = "value")
    private List<Object> mValue;

    public String getModule() {
        return mModule;
    }

    public void setModule(String module) {
        mModule = module;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public List<Object> getValue() {
        return mValue;
    }

    public void setValue(List<Object> value) {
        mValue = value;
    }
}
