package com.drarolin.robot.sdk.emoji.json.module;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * A group of attribute names played under one tag (the module's tag without stars, e.g. SOUND).
 */
public class AttrGroupSet {

    @JSONField(name = "attr_group_tag")
    private String mAttrGroupTag;
    @JSONField(name = "attr_group_set")
    private List<String> mAttrGroupSet;

    public String getAttrGroupTag() {
        return mAttrGroupTag;
    }

    public void setAttrGroupTag(String attrGroupTag) {
        mAttrGroupTag = attrGroupTag;
    }

    public List<String> getAttrGroupSet() {
        return mAttrGroupSet;
    }

    public void setAttrGroupSet(List<String> attrGroupSet) {
        mAttrGroupSet = attrGroupSet;
    }
}
