/*
 * Binds one JSON interpolator object by the keys name, module and value, leaving a field null when
 * its key is absent.
 */
package com.drarolin.robot.sdk.emoji.json.module;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * A named interpolator: the class in the interpolator package (module) and its values.
 */
public class InterpolatorSet {

    @JSONField(name = "name")
    private String mName;
    @JSONField(name = "module")
    private String mModule;
    /**
     * fastjson converts each JSON number to Float, so a value with more precision than a float
     * holds is rounded.
     */
    @JSONField(name = "value")
    private List<Float> mValue;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getModule() {
        return mModule;
    }

    public void setModule(String module) {
        mModule = module;
    }

    public List<Float> getValue() {
        return mValue;
    }

    public void setValue(List<Float> value) {
        mValue = value;
    }
}
