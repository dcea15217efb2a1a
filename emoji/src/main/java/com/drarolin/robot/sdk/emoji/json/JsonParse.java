/*
 * Turns an emoji action JSON string into a RobotAnimator. parseJson maps the text onto an Action
 * tree with fastjson, and parseUseReflect then fills this instance's maps in a fixed order: named
 * interpolators first, then named common sections and per-module sections for sound, gif, pitch,
 * yaw, head, base and face. Each section becomes a Section whose attribute groups hold key frames
 * for module fields found by reflection. The process step resolves each module's timeline parts,
 * either from inline specs or from names looked up in those maps, and handleProcess chains their
 * animators into one RobotAnimator. All maps are per-parse instance state, cleared at the start of
 * each parse, so calls on one instance must not overlap.
 */
package com.drarolin.robot.sdk.emoji.json;

import android.animation.Animator;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.Interpolator;

import com.alibaba.fastjson.JSON;
import com.drarolin.robot.sdk.emoji.exception.EmojiException;
import com.drarolin.robot.sdk.emoji.internal.Attribute;
import com.drarolin.robot.sdk.emoji.internal.Resource;
import com.drarolin.robot.sdk.emoji.internal.Section;
import com.drarolin.robot.sdk.emoji.json.module.Action;
import com.drarolin.robot.sdk.emoji.json.module.AttrGroupSet;
import com.drarolin.robot.sdk.emoji.json.module.AttributeSet;
import com.drarolin.robot.sdk.emoji.json.module.InterpolatorSet;
import com.drarolin.robot.sdk.emoji.json.module.ProcessBaseSet;
import com.drarolin.robot.sdk.emoji.json.module.ProcessFaceSet;
import com.drarolin.robot.sdk.emoji.json.module.ProcessGifSet;
import com.drarolin.robot.sdk.emoji.json.module.ProcessHeadSet;
import com.drarolin.robot.sdk.emoji.json.module.ProcessPitchSet;
import com.drarolin.robot.sdk.emoji.json.module.ProcessSet;
import com.drarolin.robot.sdk.emoji.json.module.ProcessSoundSet;
import com.drarolin.robot.sdk.emoji.json.module.ProcessYawSet;
import com.drarolin.robot.sdk.emoji.json.module.ResourceSet;
import com.drarolin.robot.sdk.emoji.json.module.SectionBaseSet;
import com.drarolin.robot.sdk.emoji.json.module.SectionChange;
import com.drarolin.robot.sdk.emoji.json.module.SectionCommonInfo;
import com.drarolin.robot.sdk.emoji.json.module.SectionCommonSet;
import com.drarolin.robot.sdk.emoji.json.module.SectionFaceInfo;
import com.drarolin.robot.sdk.emoji.json.module.SectionFaceSet;
import com.drarolin.robot.sdk.emoji.json.module.SectionGifSet;
import com.drarolin.robot.sdk.emoji.json.module.SectionHeadSet;
import com.drarolin.robot.sdk.emoji.json.module.SectionHeadSingleInfo;
import com.drarolin.robot.sdk.emoji.json.module.SectionPithSet;
import com.drarolin.robot.sdk.emoji.json.module.SectionRobotInfo;
import com.drarolin.robot.sdk.emoji.json.module.SectionSoundSet;
import com.drarolin.robot.sdk.emoji.json.module.SectionSourceInfo;
import com.drarolin.robot.sdk.emoji.json.module.SectionYawSet;
import com.drarolin.robot.sdk.emoji.module.base.Base;
import com.drarolin.robot.sdk.emoji.module.face.Eye;
import com.drarolin.robot.sdk.emoji.module.face.FaceView;
import com.drarolin.robot.sdk.emoji.module.gif.GifData;
import com.drarolin.robot.sdk.emoji.module.gif.GifView;
import com.drarolin.robot.sdk.emoji.module.head.Head;
import com.drarolin.robot.sdk.emoji.module.head.Pitch;
import com.drarolin.robot.sdk.emoji.module.head.Yaw;
import com.drarolin.robot.sdk.emoji.module.sound.Sound;
import com.drarolin.robot.sdk.emoji.player.RobotAnimator;
import com.drarolin.robot.sdk.emoji.registry.ModuleRegistry;
import com.drarolin.robot.sdk.emoji.util.FileUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * for parsing json file to Emoji data object of Section or RobotAnimator
 */

public class JsonParse {

    /**
     * Log tag for the Log.d traces in handleProcess, which record how each module's animators are
     * chained with play, with and before.
     */
    private static final String TAG = "JsonParse";

    //tag of int color mark
    private final static String COLOR_INT_TAG = "#";
    //mark added at both sides of AttrGroupTag
    private final static String ATTR_GROUP_TAG_MARK = "*";

    //count of attributions owned by SoundModule
    private static final int[] SOUND_ATTRIBUTE_COUNT_NUM = new int[]{1};
    //count of attributions owned by gifModule
    private static final int[] GIFVIEW_ATTRIBUTE_COUNT_NUM = new int[]{1};
    //count of attributions owned by PitchModule
    private static final int[] PITCH_ATTRIBUTE_COUNT_NUM = new int[]{1};
    //count of attributions owned by YawModule
    private static final int[] YAW_ATTRIBUTE_COUNT_NUM = new int[]{1};
    //count of attributions owned by HeadModule
    private static final int[] HEAD_ATTRIBUTE_COUNT_NUM = new int[]{1, 2};
    //count of attributions owned by BaseModule
    private static final int[] BASE_ATTRIBUTE_COUNT_NUM = new int[]{1, 2};
    //count of attributions owned by FaceViewModule
    private static final int[] FACEVIEW_ATTRIBUTE_COUNT_NUM = new int[]{2, 4, 5, 6, 7, 8};

    /**
     * store interpolator set defined in Json file as name - object map
     */
    private Map<String, Interpolator> mInterpolatorMap = new HashMap<>();

    //build Section object with the same section info only build once in Json File
    private Map<String, Section> mCommonSectionMap = new HashMap<>();

    //build Section object with only control SoundModule info in Json file
    private Map<String, Section> mSoundSectionMap = new HashMap<>();

    //build Section object with only control GifViewModule info in Json file
    private Map<String, Section> mGifSectionMap = new HashMap<>();

    //build Section object with only control PitchModule info in Json file
    private Map<String, Section> mPitchSectionMap = new HashMap<>();

    //build Section object with only control YawModule info in Json file
    private Map<String, Section> mYawSectionMap = new HashMap<>();

    //build Section object with only control HeadModule info in Json file
    private Map<String, Section> mHeadSectionMap = new HashMap<>();

    //build Section object with only control BaseModule info in Json file
    private Map<String, Section> mBaseSectionMap = new HashMap<>();

    //build Section object with only control FaceViewModule info in Json file
    private Map<String, Section> mFaceSectionMap = new HashMap<>();

    //build ProcessPart object according to Class's Simple Name list define in Json file
    private Map<String, List<ProcessPart>> mProcessPartListMap = new HashMap<>();

    /**
     * @param simulateJsonString general simulate Json string data which at domain Section
     * @throws EmojiException
     * @description: main interface parsing Json string
     */
    public RobotAnimator parseJson(String simulateJsonString) throws EmojiException,
            IllegalAccessException, InvocationTargetException, InstantiationException,
            NoSuchFieldException, NoSuchMethodException, ClassNotFoundException {
        // TextUtils.isEmpty treats null and "" alike, so both end here. The exception is
        // IllegalArgumentException, not EmojiException, so a caller that catches only
        // EmojiException will not catch it.
        if (TextUtils.isEmpty(simulateJsonString)) {
            throw new IllegalArgumentException("simulateJsonString is null");
        }
        Action action = null;
        // fastjson reports malformed text or type mismatches as RuntimeException subclasses.
        // Wrapping them keeps JSON errors inside EmojiException, with the original exception kept
        // as the cause.
        try {
            action = JSON.parseObject(simulateJsonString, Action.class);
        } catch (RuntimeException e) {
            throw new EmojiException("json parse Action error", e);
        }

        // Every later step runs inside this call. Reflection failures such as a missing class,
        // field or method pass through unwrapped, because they are declared in the throws clause.
        return parseUseReflect(action);
    }

    /**
     * clear all historical data in Map
     */
    private void clearHistMapData() {
        // parseUseReflect calls this before any handler runs. Without it, sections, interpolators
        // or process lists from an earlier parse on the same instance would survive, so a
        // sectionReady name defined only in an earlier JSON would still resolve.
        mInterpolatorMap.clear();
        mCommonSectionMap.clear();
        mSoundSectionMap.clear();
        mGifSectionMap.clear();
        mPitchSectionMap.clear();
        mYawSectionMap.clear();
        mHeadSectionMap.clear();
        mBaseSectionMap.clear();
        mFaceSectionMap.clear();
        mProcessPartListMap.clear();
    }

    /**
     * @param setMode section mode
     * @param setName section name of each section mode
     * @throws EmojiException
     * @description: check whether all name exist in Json file
     */
    private void checkSetNameExist(String setMode, String setName) throws EmojiException {
        // Every named set (interpolators and every section kind) must have a non-empty name,
        // because the name becomes a map key that later lookups use. A null or empty name aborts
        // the whole parse, and setMode in the message shows which kind of set failed.
        if (TextUtils.isEmpty(setName)) {
            throw new EmojiException("checkSetNameExist " + setMode + " setName is empty");
        }
    }

    /**
     * @param interpolatorSets
     * @throws EmojiException
     * @description: build interpolatorSets to map
     */
    private void handleInterpolator(List<InterpolatorSet> interpolatorSets) throws EmojiException,
            ClassNotFoundException, NoSuchMethodException, IllegalAccessException,
            InvocationTargetException, InstantiationException {
        // An absent interpolator list is allowed. Sections then must not name an interpolator,
        // because getInterpolator would find nothing and throw.
        if (interpolatorSets == null) {
            return;
        }
        for (InterpolatorSet interpolatorSet : interpolatorSets) {
            // The name check runs before any reflection, so a nameless set fails even when its
            // module class would load.
            checkSetNameExist("InterpolatorSet", interpolatorSet.getName());

            // The module string is a class name relative to the interpolator package, so module
            // "X" loads com.drarolin.robot.sdk.emoji.interpolator.X. An unknown class raises
            // ClassNotFoundException to the caller.
            Class<?> interpolatorClass = Class.forName("com.drarolin.robot.sdk.emoji.interpolator."
                    + interpolatorSet.getModule());
            // The class needs a no-argument constructor. setAccessible lets a private or
            // package-private one be used as well.
            Constructor<?> interpolatorConstructor = interpolatorClass.getDeclaredConstructor();
            interpolatorConstructor.setAccessible(true);
            Object interpolatorObject = interpolatorConstructor.newInstance();

            // The value list is mandatory, as the else branch shows. It is copied into a primitive
            // array because getInterpolator is looked up with a float[] parameter. A null element
            // fails on unboxing with NullPointerException, while an empty list still passes a
            // zero-length array.
            List<Float> interpolatorValue = interpolatorSet.getValue();
            if (interpolatorValue != null) {
                float[] interpolatorValueArray = new float[interpolatorValue.size()];
                for (int i = 0; i < interpolatorValue.size(); i++) {
                    interpolatorValueArray[i] = interpolatorValue.get(i);
                }
                // getDeclaredMethod finds only a method declared on this class itself, not one it
                // inherits, and its single parameter must be float[]. The result is cast to
                // Interpolator, so any other return type raises ClassCastException.
                Method getInterpolator = interpolatorClass.getDeclaredMethod("getInterpolator", float[].class);
                Interpolator interpolator = (Interpolator) getInterpolator.invoke(interpolatorObject,
                        new Object[]{interpolatorValueArray});
                // Each set gets its own interpolator object. A later set with the same name
                // replaces an earlier one, and the last one wins.
                mInterpolatorMap.put(interpolatorSet.getName(), interpolator);
            } else {
                throw new EmojiException("handleInterpolator interpolatorValue is null");
            }
        }
    }

    /**
     * @param attributeField
     * @param attriValueList List of Value in keyframes of each Attribute
     * @return
     * @throws EmojiException
     * @description: build KeyFrame of every attribute
     */
    private Attribute handleAttribute(Field attributeField, List<Object> attriValueList) throws EmojiException {
        // Builds the key frames for one field from its JSON value list. The parsing depends on the
        // field's declared type: int fields get an int array, float fields get a float array,
        // Resource fields get a single Resource, and any other type is rejected. Both null checks
        // guard against a tag that did not resolve to a field and against a missing value list.
        if (attributeField == null) {
            throw new EmojiException("handleAttribute par attributeField == null");
        }
        if (attriValueList == null) {
            throw new EmojiException("handleAttribute par attriValueList == null");
        }
        // The Attribute keeps the Field it animates. handleCommonSectionSet relies on getField()
        // to detect two attributes that target the same field within one group.
        Attribute attribute = new Attribute(attributeField);
        if (attributeField.getType() == int.class) {
            int[] attributeIntArray = new int[attriValueList.size()];
            for (int i = 0; i < attriValueList.size(); i++) {
                // Each value is read through toString, so numbers that fastjson decoded as
                // Integer, Long or BigDecimal, and plain strings, are handled the same way. A
                // value that starts with "#" goes to Color.parseColor, which takes forms such as
                // #RRGGBB or #AARRGGBB and throws IllegalArgumentException for anything else.
                if (attriValueList.get(i).toString().startsWith(COLOR_INT_TAG)) {//Color attribute parse as int with format as "#FF0000FF"
                    attributeIntArray[i] = Color.parseColor(attriValueList.get(i).toString());
                } else {
                    // Values other than colors must be integer text. For example, 12 or "12" gives
                    // 12, while 1.5 throws NumberFormatException, which is not wrapped in
                    // EmojiException. A null element throws NullPointerException from toString.
                    attributeIntArray[i] = Integer.parseInt(attriValueList.get(i).toString());
                }
            }
            attribute.setIntKeyFrames(attributeIntArray);
        } else if (attributeField.getType() == float.class) {
            float[] attributeFloatArray = new float[attriValueList.size()];
            for (int i = 0; i < attriValueList.size(); i++) {
                // Float.parseFloat also accepts integer text, so a value of 3 gives 3.0f. As in
                // the int branch, a null element or non-numeric text fails outside any
                // EmojiException wrapping.
                attributeFloatArray[i] = Float.parseFloat(attriValueList.get(i).toString());
            }
            attribute.setFloatKeyFrames(attributeFloatArray);

        } else if (attributeField.getType() == Resource.class) {
            // Only the first value is used, taken as the JSON text of a ResourceSet, and any
            // further values are ignored. An empty list makes get(0) throw
            // IndexOutOfBoundsException, which the catch below turns into EmojiException together
            // with fastjson parse errors.
            try {
                ResourceSet resourceSet = JSON.parseObject(String.valueOf(attriValueList.get(0)), ResourceSet.class);
                String dirPath = "";
                // Only the types "sound" and "gif" select a directory under /behavior. Any other
                // type keeps the initial dirPath. A null resource type makes the String switch
                // throw NullPointerException, which the surrounding catch also wraps.
                switch (resourceSet.getResourceType()) {
                    case "sound":
                        dirPath = "/behavior/sound";
                        break;
                    case "gif":
                        dirPath = "/behavior/gif";
                        break;
                    default:
                        break;
                }
                String resourcePath = FileUtils.getSourcePath(dirPath, resourceSet.getResourceName());
                // FileUtils.getSourcePath serves only as an existence check here. The resolved
                // path is not stored, and the Resource keeps only the name, type and play count,
                // so the file is looked up again by name wherever it is played.
                if (TextUtils.isEmpty(resourcePath)) {
                    throw new EmojiException("resource is not exist is sdcard");
                }
                Resource resource = new Resource();
                resource.setResourceName(resourceSet.getResourceName());
                resource.setResourceType(resourceSet.getResourceType());
                resource.setPlayCount(resourceSet.getPlayCount());
                // Resource key frames hold one Resource object, not an array like the int and
                // float branches.
                attribute.setResourceKeyFrames(resource);
            } catch (RuntimeException e) {
                throw new EmojiException("json parse ResourceSet error", e);
            }

        } else {//or other Object predefined in Json File, and now only support Resource
            throw new EmojiException("handleAttribute attributeField.getType == IllegalArgument");
        }
        return attribute;
    }

    /**
     * @param moduleName       module neme defined to replace origin module name
     * @param attributeSetList set of attribute info base on same modulename
     * @return
     * @throws ClassNotFoundException
     * @throws NoSuchMethodException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     * @throws InstantiationException
     * @throws NoSuchFieldException
     * @throws EmojiException
     * @description: build AttributeSet to map of Attributes
     */
    private Map<String, Attribute> handleAttributeSet(String moduleName, List<AttributeSet>
            attributeSetList) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchFieldException, EmojiException {
        // Builds the name-to-Attribute map for one common section. moduleName is the default
        // module, and an entry's own module, when non-empty, overrides it for that entry only. The
        // map's keys are what the section's attr_group lists refer to.
        if (attributeSetList == null) {
            throw new EmojiException("handleAttributeSet par attributeSetList == null");
        }
        Map<String, Attribute> attributeMap = new HashMap<>();
        for (AttributeSet attributeSet : attributeSetList) {
            // For example, with moduleName "face.FaceView", an entry whose module is "face.Eye"
            // resolves its tag against com.drarolin.robot.sdk.emoji.module.face.Eye, while an
            // entry with an empty module uses the FaceView class.
            String module = TextUtils.isEmpty(attributeSet.getModule()) ? moduleName : attributeSet.getModule();
            String className = "com.drarolin.robot.sdk.emoji.module." + module;
            // CommonHandle.getTagField turns the tag into a Field of the resolved class. A null
            // result is rejected inside handleAttribute, not here.
            Attribute attribute = handleAttribute(CommonHandle.getTagField(className, attributeSet.getTag()),
                    attributeSet.getValue());
            if (attribute != null) {
                // Keys are the JSON attribute names. A repeated name replaces the earlier
                // Attribute, so groups that name it get the last definition.
                attributeMap.put(attributeSet.getName(), attribute);
            } else {
                throw new EmojiException("handleAttributeSet attribute == null");
            }
        }
        return attributeMap;
    }

    /**
     * @param attrGroupTag
     * @return
     * @description: add attr_group_tag mark at both sides
     */
    private String addAttrGroupTagMark(String attrGroupTag) {
        // For example, tag "OPEN" becomes "*OPEN*", the same star-wrapped form as the fixed keys
        // "*SOUND*", "*GIF*", "*PITCH*", "*YAW*", "*HEAD*", "*BASE*", "*LEFT_EYE*" and
        // "*RIGHT_EYE*" used by the other section builders. A null tag becomes "*null*", because
        // StringBuilder appends a null String as the text null.
        StringBuilder attrGroupMarkTag = new StringBuilder();
        attrGroupMarkTag.append(ATTR_GROUP_TAG_MARK);
        attrGroupMarkTag.append(attrGroupTag);
        attrGroupMarkTag.append(ATTR_GROUP_TAG_MARK);
        return attrGroupMarkTag.toString();
    }

    /**
     * @param attributeMap    map containing Attribute to handle at this Section Defined at
     *                        "attribute_set" in Json file
     * @param attrGroupSetList set of attr_group set for one element
     * @return
     * @throws EmojiException
     * @description: at each section handle a attrGroupSet which would be a map type
     */
    private Map<String, List<Attribute>> handleAttrGroupSet(Map<String, Attribute>
                                                                    attributeMap, List<AttrGroupSet> attrGroupSetList) throws EmojiException {
        // Turns each attr_group entry into a list of Attributes, resolved by name from
        // attributeMap, and keys the list by the entry's star-marked tag. Both inputs must be
        // non-null, and handleCommonSectionSet passes them straight from the JSON.
        if (attributeMap == null) {
            throw new EmojiException("handleAttrGroupSet par attributeMap == null");
        }
        if (attrGroupSetList == null) {
            throw new EmojiException("handleAttrGroupSet par attrGroupSetList == null");
        }
        Map<String, List<Attribute>> attrGroupMap = new HashMap<>();
        for (AttrGroupSet attrGroupSet : attrGroupSetList) {
            List<String> attrGroupList = attrGroupSet.getAttrGroupSet();
            List<Attribute> attributeList = new ArrayList<>();
            if (attrGroupList != null) {
                for (String attrGroup : attrGroupList) {
                    // Each listed name must equal the name of an attribute set in the same
                    // section. One unknown name aborts the whole parse, and the group is not just
                    // skipped.
                    if (attributeMap.containsKey(attrGroup)) {
                        // Only references are added, so one Attribute can appear in several groups
                        // and the groups then share the same key-frame object.
                        attributeList.add(attributeMap.get(attrGroup));
                    } else {
                        throw new EmojiException("handleAttrGroupSet attributeMap not contains attrGroupList element");
                    }
                }
                // The loop adds exactly one Attribute per name, so an empty result can only mean
                // the group listed no names at all.
                if (attributeList.isEmpty()) {
                    throw new EmojiException("handleAttrGroupSet attributeList == null");
                }
                // Two groups with the same tag produce the same key, and the later group replaces
                // the earlier one.
                attrGroupMap.put(addAttrGroupTagMark(attrGroupSet.getAttrGroupTag()), attributeList);
            } else {
                throw new EmojiException("handleAttrGroupSet attrGroupList == null");
            }
        }
        return attrGroupMap;
    }

    /**
     * @param interpolatorName interpolator naming defined in Json file
     * @return
     * @throws EmojiException
     * @description: get Interpolator object base on naming
     */
    private Interpolator getInterpolator(String interpolatorName) throws EmojiException {
        // Looks only among interpolators parsed from the same JSON, because handleInterpolator
        // fills the map first in parseUseReflect. Callers call this only when the name is
        // non-empty, and an unknown name aborts the parse.
        Interpolator interpolator;
        if (mInterpolatorMap != null) {
            if ((interpolator = mInterpolatorMap.get(interpolatorName)) != null) {
                return interpolator;
            } else {
                throw new EmojiException("handleCommonSectionSet mInterpolatorMap is not contain current interpolator");
            }
        } else {
            throw new EmojiException("handleCommonSectionSet mInterpolatorMap is null");
        }
    }

    /**
     * @param oriCounts
     * @param objCounts
     * @return
     * @description: check obtain counts is contain obj counts
     */
    private boolean isCountsEqual(int oriCounts, int... objCounts) {
        // Linear search that returns true at the first match. For example, isCountsEqual(4, 2, 4,
        // 5, 6, 7, 8) matches on the second element, isCountsEqual(3, 2, 4, 5, 6, 7, 8) returns
        // false, and an empty objCounts always gives false.
        for (int num : objCounts) {
            if (oriCounts == num) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param className the certain Module Class
     * @param elementCounts attriburtions at certain Module Class
     * @return
     * @description: check whether the number of attributes is correct
     */
    private boolean isElementCountsOK(String className, int elementCounts) {
        // Compares fully qualified class names, so className must match exactly. A class that is
        // not among the seven listed returns false, and every caller then rejects the group. For
        // example, Head accepts groups of 1 or 2 attributes, so 3 fails, and FaceView accepts 2,
        // 4, 5, 6, 7 or 8, so 1 or 3 fails.
        if (className.equals(FaceView.class.getName())) {
            return isCountsEqual(elementCounts, FACEVIEW_ATTRIBUTE_COUNT_NUM);
        } else if (className.equals(Sound.class.getName())) {
            return isCountsEqual(elementCounts, SOUND_ATTRIBUTE_COUNT_NUM);
        } else if (className.equals(GifView.class.getName())) {
            return isCountsEqual(elementCounts, GIFVIEW_ATTRIBUTE_COUNT_NUM);
        } else if (className.equals(Head.class.getName())) {
            return isCountsEqual(elementCounts, HEAD_ATTRIBUTE_COUNT_NUM);
        } else if (className.equals(Base.class.getName())) {
            return isCountsEqual(elementCounts, BASE_ATTRIBUTE_COUNT_NUM);
        } else if (className.equals(Pitch.class.getName())) {
            return isCountsEqual(elementCounts, PITCH_ATTRIBUTE_COUNT_NUM);
        } else if (className.equals(Yaw.class.getName())) {
            return isCountsEqual(elementCounts, YAW_ATTRIBUTE_COUNT_NUM);
        } else {
            return false;
        }
    }

    /**
     * @param sectionCommonInfo
     * @return
     * @throws EmojiException
     * @throws NoSuchMethodException
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws InvocationTargetException
     * @throws ClassNotFoundException
     * @description: handle one certain Section detail info
     */
    private Section handleCommonSectionSet(SectionCommonInfo sectionCommonInfo)
            throws EmojiException, NoSuchMethodException, IllegalAccessException, InstantiationException,
            NoSuchFieldException, InvocationTargetException, ClassNotFoundException {
        // Builds one Section for the module named in the JSON. Attribute sets become Attributes,
        // attr_group lists bundle them into named groups, and each group is checked for repeated
        // fields and for a size its module allows before it is attached to the Section.
        if (sectionCommonInfo == null) {
            throw new EmojiException("handleCommonSectionSet sectionCommonInfo is null");
        }
        // The module name is appended to the module package, so it must include its subpackage.
        // FaceView lives in com.drarolin.robot.sdk.emoji.module.face, so only the module name
        // "face.FaceView" yields the name that isElementCountsOK matches against
        // FaceView.class.getName().
        String className = "com.drarolin.robot.sdk.emoji.module." + sectionCommonInfo.getModuleName();
        //attribute map at certain section
        Map<String, Attribute> attributeMap = handleAttributeSet(sectionCommonInfo.getModuleName(), sectionCommonInfo.getAttributs());
        //attribute List map at certain section
        Map<String, List<Attribute>> attrGroupMap = handleAttrGroupSet(attributeMap, sectionCommonInfo.getAttrGroup());
        if (attrGroupMap == null) {
            throw new EmojiException("handleCommonSectionSet attrGroupMap == null");
        }
        // The Section is bound to the instance that ModuleRegistry returns for the fully qualified
        // class name. The same name is used in isElementCountsOK, so both lookups use the same
        // class.
        Section section = new Section(ModuleRegistry.getInstance().getModuleInstance(className));
        // Duration and delay are copied as given, with no range check here.
        section.setDuration(sectionCommonInfo.getDuration());
        section.setDelay(sectionCommonInfo.getDelay());
        // The interpolator is optional. A non-empty name must match an interpolator set in the
        // same JSON, because getInterpolator throws otherwise.
        if (!TextUtils.isEmpty(sectionCommonInfo.getInterpolatorName())) {
            section.setInterpolator(getInterpolator(sectionCommonInfo.getInterpolatorName()));
        }
        Attribute[] attributes;
        // Every group is validated before it is attached. One bad group fails the whole section,
        // so the Section is never returned with only some of its groups.
        for (Map.Entry<String, List<Attribute>> entry : attrGroupMap.entrySet()) {
            List<Attribute> attributeList = entry.getValue();
            if (attributeList != null) {
                attributes = new Attribute[attributeList.size()];
                // Collects the distinct fields of the group. For example, two attribute names
                // whose tags resolve to the same field give an array length of 2 but a set size of
                // 1, which triggers the exception below, so each group animates any field at most
                // once.
                HashSet<Field> fieldSet = new HashSet<>();
                for (int i = 0; i < attributeList.size(); i++) {
                    attributes[i] = attributeList.get(i);
                    fieldSet.add(attributeList.get(i).getField());
                }
                if (attributes.length != fieldSet.size()) {
                    throw new EmojiException("handleCommonSectionSet attributes contains repeat field");
                }
                // The size is checked against the section's own module class, not against a
                // per-attribute module override. A group built from another module's fields is
                // therefore counted against this module's allowed sizes.
                if (isElementCountsOK(className, attributes.length)) {
                    section.setAttributes(entry.getKey(), attributes);
                } else {
                    throw new EmojiException("handleCommonSectionSet attributes count is not OK");
                }
            } else {
                throw new EmojiException("handleCommonSectionSet attrGroupMap.attributeList == null");
            }
        }
        // An empty attr_group list leaves the loop without iterating, so a Section with no
        // attribute groups is returned.
        return section;
    }

    /**
     * @param sectionCommonSets
     * @throws EmojiException
     * @throws NoSuchMethodException
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws ClassNotFoundException
     * @throws InvocationTargetException
     * @throws NoSuchFieldException
     * @description: build Common Section to map
     */
    private void handleCommonSection(List<SectionCommonSet> sectionCommonSets) throws EmojiException,
            NoSuchMethodException, IllegalAccessException, InstantiationException, ClassNotFoundException,
            InvocationTargetException, NoSuchFieldException {
        // A missing list means no common sections. Any names stored here serve as the fallback for
        // every process handler's sectionReady lookup.
        if (sectionCommonSets == null) {
            return;
        }
        for (SectionCommonSet sectionCommonSet : sectionCommonSets) {
            // The name is checked before the section is built, so a nameless entry fails even when
            // its content is valid.
            checkSetNameExist("sectionCommonSet", sectionCommonSet.getSectionName());
            Section section = handleCommonSectionSet(sectionCommonSet.getSectionInfo());
            // A repeated section name replaces the earlier Section.
            mCommonSectionMap.put(sectionCommonSet.getSectionName(), section);
        }
    }

    /**
     * @param sectionSourceInfo
     * @return
     * @throws EmojiException
     * @description: build SoundModule Section
     */
    private Section handleSoundSectionSet(SectionSourceInfo sectionSourceInfo)
            throws EmojiException {
        // Builds a sound Section with one fixed attribute on the Sound.MEDIA_RESOURCE field, whose
        // key frame is a Resource named by source. Unlike the other module sections it sets no
        // interpolator, and it sets no play count on the resource.
        if (sectionSourceInfo == null) {
            throw new EmojiException("handleSoundSection sectionSourceInfo is null");
        }
        Attribute attribute = new Attribute(Sound.MEDIA_RESOURCE);
        // The sound file must exist under /behavior/sound when the JSON is parsed, otherwise the
        // parse fails. Only the name is kept, not the resolved path.
        if (!TextUtils.isEmpty(FileUtils.getSourcePath("/behavior/sound", sectionSourceInfo.getSource()))) {
            Resource resource = new Resource();
            resource.setResourceName(sectionSourceInfo.getSource());
            attribute.setResourceKeyFrames(resource);
            Section section = new Section(ModuleRegistry.getInstance().getModuleInstance(Sound.class.getName()));
            section.setDuration(sectionSourceInfo.getDuration());
            section.setDelay(sectionSourceInfo.getDelay());
            // The single group key uses the same star-wrapped form that addAttrGroupTagMark
            // produces for common sections.
            section.setAttributes("*SOUND*", new Attribute[]{attribute});
            return section;
        } else {
            throw new EmojiException("handleSoundSection resource is not exist is sdcard");
        }
    }

    /**
     * @param sectionSoundSets
     * @throws EmojiException
     * @description: build a list of SoundSet
     */
    private void handleSoundSection(List<SectionSoundSet> sectionSoundSets) throws EmojiException {
        // A missing list means no named sound sections, and sound process parts must then use
        // inline specs or common sections.
        if (sectionSoundSets == null) {
            return;
        }
        for (SectionSoundSet sectionSoundSet : sectionSoundSets) {
            checkSetNameExist("sectionSoundSet", sectionSoundSet.getSectionName());
            Section section = handleSoundSectionSet(sectionSoundSet.getSectionInfo());
            // Only handleSoundProcess reads this map, and it checks it before the common map, so a
            // sound section shadows a common section of the same name.
            mSoundSectionMap.put(sectionSoundSet.getSectionName(), section);
        }
    }

    /**
     * @param sectionSourceInfo
     * @return
     * @throws EmojiException
     * @description: build GifModule Section
     */
    private Section handleGifSectionSet(SectionSourceInfo sectionSourceInfo)
            throws EmojiException {
        // Mirrors handleSoundSectionSet for gif, with two differences: the file is checked under
        // /behavior/gif, and the play count is copied onto the Resource.
        if (sectionSourceInfo == null) {
            throw new EmojiException("handleGifSection sectionSourceInfo is null");
        }
        Attribute attribute = new Attribute(GifData.GIF_RESOURCE);
        if (!TextUtils.isEmpty(FileUtils.getSourcePath("/behavior/gif", sectionSourceInfo.getSource()))) {
            Resource resource = new Resource();
            resource.setResourceName(sectionSourceInfo.getSource());
            resource.setPlayCount(sectionSourceInfo.getPlayCount());
            attribute.setResourceKeyFrames(resource);
            Section section = new Section(ModuleRegistry.getInstance().getModuleInstance(GifView.class.getName()));
            section.setDuration(sectionSourceInfo.getDuration());
            section.setDelay(sectionSourceInfo.getDelay());
            // The single group key is "*GIF*", in the same star form as the common-section group
            // keys.
            section.setAttributes("*GIF*", new Attribute[]{attribute});
            return section;
        } else {
            throw new EmojiException("handleGifSection resource is not exist is sdcard");
        }
    }

    /**
     * @param sectionGifSets
     * @throws EmojiException
     * @description: build a list of GifSet
     */
    private void handleGifSection(List<SectionGifSet> sectionGifSets) throws EmojiException {
        // A missing list means no named gif sections.
        if (sectionGifSets == null) {
            return;
        }
        for (SectionGifSet sectionGifSet : sectionGifSets) {
            checkSetNameExist("sectionGifSet", sectionGifSet.getSectionName());
            Section section = handleGifSectionSet(sectionGifSet.getSectionInfo());
            // Only handleGifProcess reads this map, and it checks it before the common map.
            mGifSectionMap.put(sectionGifSet.getSectionName(), section);
        }
    }

    /**
     * @param sectionHeadSingleInfo
     * @return
     * @throws EmojiException
     * @description: build PitchModule Section
     */
    private Section handlePitchSectionSet(SectionHeadSingleInfo
                                                  sectionHeadSingleInfo) throws EmojiException {
        // Builds a pitch Section whose only attribute, on Pitch.SINGLE_PITCH, takes the value list
        // as float key frames in order. An empty list gives a zero-length key-frame array without
        // error. The interpolator is optional and resolved by name.
        if (sectionHeadSingleInfo == null) {
            throw new EmojiException("handlePitchSectionSet sectionHeadSingleInfo is null");
        }
        Attribute attribute = new Attribute(Pitch.SINGLE_PITCH);
        List<Float> values = sectionHeadSingleInfo.getValue();
        if (values != null) {
            float[] valueArray = new float[values.size()];
            for (int i = 0; i < values.size(); i++) {
                // A null element in the value list fails on unboxing with NullPointerException,
                // which is not wrapped in EmojiException.
                valueArray[i] = values.get(i);
            }
            attribute.setFloatKeyFrames(valueArray);
            Section section = new Section(ModuleRegistry.getInstance().getModuleInstance(Pitch.class.getName()));
            section.setDuration(sectionHeadSingleInfo.getDuration());
            section.setDelay(sectionHeadSingleInfo.getDelay());
            if (!TextUtils.isEmpty(sectionHeadSingleInfo.getInterpolatorName())) {
                section.setInterpolator(getInterpolator(sectionHeadSingleInfo.getInterpolatorName()));
            }
            // There is one group, "*PITCH*", and no count check, because the attribute array is
            // built with exactly one element.
            section.setAttributes("*PITCH*", new Attribute[]{attribute});
            return section;
        } else {
            throw new EmojiException("handlePitchSectionSet valus is null");
        }
    }

    /**
     * @param sectionPithSets
     * @throws EmojiException
     * @description: build a list of PitchSet
     */
    private void handlePitchSection(List<SectionPithSet> sectionPithSets) throws EmojiException {
        // A missing list means no named pitch sections. Entries here are used only by
        // handlePitchProcess, ahead of the common map.
        if (sectionPithSets == null) {
            return;
        }
        for (SectionPithSet sectionPithSet : sectionPithSets) {
            checkSetNameExist("sectionPithSet", sectionPithSet.getSectionName());
            Section section = handlePitchSectionSet(sectionPithSet.getSectionInfo());
            mPitchSectionMap.put(sectionPithSet.getSectionName(), section);
        }
    }

    /**
     * @param sectionHeadSingleInfo
     * @return
     * @throws EmojiException
     * @description: build YawModule Section
     */
    private Section handleYawSectionSet(SectionHeadSingleInfo
                                                sectionHeadSingleInfo) throws EmojiException {
        // Mirrors handlePitchSectionSet, using the Yaw.SINGLE_YAW field and the group key "*YAW*".
        if (sectionHeadSingleInfo == null) {
            throw new EmojiException("handleYawSectionSet sectionHeadSingleInfo is null");
        }
        Attribute attribute = new Attribute(Yaw.SINGLE_YAW);
        List<Float> values = sectionHeadSingleInfo.getValue();
        if (values != null) {
            float[] valueArray = new float[values.size()];
            for (int i = 0; i < values.size(); i++) {
                valueArray[i] = values.get(i);
            }
            attribute.setFloatKeyFrames(valueArray);
            Section section = new Section(ModuleRegistry.getInstance().getModuleInstance(Yaw.class.getName()));
            section.setDuration(sectionHeadSingleInfo.getDuration());
            section.setDelay(sectionHeadSingleInfo.getDelay());
            if (!TextUtils.isEmpty(sectionHeadSingleInfo.getInterpolatorName())) {
                section.setInterpolator(getInterpolator(sectionHeadSingleInfo.getInterpolatorName()));
            }
            section.setAttributes("*YAW*", new Attribute[]{attribute});
            return section;
        } else {
            throw new EmojiException("handleYawSectionSet valus is null");
        }
    }

    /**
     * @param sectionYawSets
     * @throws EmojiException
     * @description: build a list of YawSet
     */
    private void handleYawSection(List<SectionYawSet> sectionYawSets) throws EmojiException {
        // A missing list means no named yaw sections. Entries here are used only by
        // handleYawProcess, ahead of the common map.
        if (sectionYawSets == null) {
            return;
        }
        for (SectionYawSet sectionYawSet : sectionYawSets) {
            checkSetNameExist("sectionYawSet", sectionYawSet.getSectionName());
            Section section = handleYawSectionSet(sectionYawSet.getSectionInfo());
            mYawSectionMap.put(sectionYawSet.getSectionName(), section);
        }
    }

    /**
     * @param sectionRobotInfo
     * @return
     * @throws EmojiException
     * @throws NoSuchMethodException
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws InvocationTargetException
     * @throws ClassNotFoundException
     * @description: build HeadModule Section
     */
    private Section handleHeadSectionSet(SectionRobotInfo sectionRobotInfo)
            throws EmojiException, NoSuchMethodException, IllegalAccessException, InstantiationException,
            NoSuchFieldException, InvocationTargetException, ClassNotFoundException {
        // Builds a head Section from a list of changes. Each change's changeType names a field on
        // Head, and its value list gives that field's key frames. The attribute array keeps the
        // JSON order of the changes.
        if (sectionRobotInfo == null) {
            throw new EmojiException("handleHeadSectionSet sectionRobotInfo is null");
        }
        List<SectionChange> sectionChanges = sectionRobotInfo.getChangeInfo();
        if (sectionChanges == null) {
            throw new EmojiException("handleHeadSectionSet sectionChanges is null");
        }
        // Unlike handleCommonSectionSet, this method does not check for repeated fields, so two
        // changes with the same changeType both become attributes.
        Attribute[] attributes = new Attribute[sectionChanges.size()];
        for (int i = 0; i < sectionChanges.size(); i++) {
            Attribute attribute = handleAttribute(CommonHandle.getTagField(Head.class.getName(), sectionChanges.get(i).getChangeType()), sectionChanges.get(i).getValue());
            if (attribute == null) {
                throw new EmojiException("handleHeadSectionSet attribute is null");
            }
            attributes[i] = attribute;
        }
        Section section = new Section(ModuleRegistry.getInstance().getModuleInstance(Head.class.getName()));
        section.setDuration(sectionRobotInfo.getDuration());
        section.setDelay(sectionRobotInfo.getDelay());
        if (!TextUtils.isEmpty(sectionRobotInfo.getInterpolatorName())) {
            section.setInterpolator(getInterpolator(sectionRobotInfo.getInterpolatorName()));
        }
        // The count check runs after the interpolator lookup, so an unknown interpolator name is
        // reported before a bad count. Head accepts 1 or 2 changes, so an empty change list (0) or
        // 3 changes fails.
        if (!isElementCountsOK(Head.class.getName(), attributes.length)) {
            throw new EmojiException("handleHeadSectionSet attributes count is not OK");
        }
        section.setAttributes("*HEAD*", attributes);
        return section;
    }

    /**
     * @param sectionHeadSets
     * @throws EmojiException
     * @throws NoSuchMethodException
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws InvocationTargetException
     * @throws ClassNotFoundException
     * @description: build a list of HeadSet
     */
    private void handleHeadSection(List<SectionHeadSet> sectionHeadSets) throws EmojiException,
            NoSuchMethodException, IllegalAccessException, InstantiationException,
            ClassNotFoundException, InvocationTargetException, NoSuchFieldException {
        // A missing list means no named head sections. Entries here are used only by
        // handleHeadProcess, ahead of the common map.
        if (sectionHeadSets == null) {
            return;
        }
        for (SectionHeadSet sectionHeadSet : sectionHeadSets) {
            checkSetNameExist("sectionHeadSet", sectionHeadSet.getSectionName());
            Section section = handleHeadSectionSet(sectionHeadSet.getSectionInfo());
            mHeadSectionMap.put(sectionHeadSet.getSectionName(), section);
        }
    }

    /**
     * @param sectionRobotInfo
     * @return
     * @throws EmojiException
     * @throws NoSuchMethodException
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws InvocationTargetException
     * @throws ClassNotFoundException
     * @description: build BaseModule section
     */
    private Section handleBaseSectionSet(SectionRobotInfo sectionRobotInfo)
            throws EmojiException, NoSuchMethodException, IllegalAccessException, InstantiationException,
            NoSuchFieldException, InvocationTargetException, ClassNotFoundException {
        // Mirrors handleHeadSectionSet, but resolves changeType against Base fields and uses the
        // group key "*BASE*". Base also accepts 1 or 2 changes.
        if (sectionRobotInfo == null) {
            throw new EmojiException("handleBaseSectionSet sectionRobotInfo is null");
        }
        List<SectionChange> sectionChanges = sectionRobotInfo.getChangeInfo();
        if (sectionChanges == null) {
            throw new EmojiException("handleBaseSectionSet sectionChanges is null");
        }
        Attribute[] attributes = new Attribute[sectionChanges.size()];
        for (int i = 0; i < sectionChanges.size(); i++) {
            Attribute attribute = handleAttribute(CommonHandle.getTagField(Base.class.getName(),
                    sectionChanges.get(i).getChangeType()), sectionChanges.get(i).getValue());
            if (attribute == null) {
                throw new EmojiException("handleBaseSectionSet attribute is null");
            }
            attributes[i] = attribute;
        }
        Section section = new Section(ModuleRegistry.getInstance().getModuleInstance(Base.class.getName()));
        section.setDuration(sectionRobotInfo.getDuration());
        section.setDelay(sectionRobotInfo.getDelay());
        if (!TextUtils.isEmpty(sectionRobotInfo.getInterpolatorName())) {
            section.setInterpolator(getInterpolator(sectionRobotInfo.getInterpolatorName()));
        }
        if (!isElementCountsOK(Base.class.getName(), attributes.length)) {
            throw new EmojiException("handleBaseSectionSet attributes count is not OK");
        }
        section.setAttributes("*BASE*", attributes);
        return section;
    }

    /**
     * @param sectionBaseSets
     * @throws EmojiException
     * @throws NoSuchMethodException
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws InvocationTargetException
     * @throws ClassNotFoundException
     * @description: build a list of BaseSet
     */
    private void handleBaseSection(List<SectionBaseSet> sectionBaseSets) throws EmojiException,
            NoSuchMethodException, IllegalAccessException, InstantiationException,
            ClassNotFoundException, InvocationTargetException, NoSuchFieldException {
        // A missing list means no named base sections. Entries here are used only by
        // handleBaseProcess, ahead of the common map.
        if (sectionBaseSets == null) {
            return;
        }
        for (SectionBaseSet sectionBaseSet : sectionBaseSets) {
            checkSetNameExist("sectionBaseSet", sectionBaseSet.getSectionName());
            Section section = handleBaseSectionSet(sectionBaseSet.getSectionInfo());
            mBaseSectionMap.put(sectionBaseSet.getSectionName(), section);
        }
    }

    /**
     * @param sectionFaceInfo
     * @return
     * @throws EmojiException
     * @throws NoSuchMethodException
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws InvocationTargetException
     * @throws ClassNotFoundException
     * @description: build FaceViewModule Section
     */
    private Section handleFaceSectionSet(SectionFaceInfo sectionFaceInfo) throws EmojiException,
            NoSuchMethodException, IllegalAccessException, InstantiationException, NoSuchFieldException,
            InvocationTargetException, ClassNotFoundException {
        // Both eye lists are required. Each change is resolved against fields of Eye, but both
        // sides are counted against FaceView's allowed sizes independently. For example, left 4
        // and right 2 passes, while left 3 fails whatever the right side holds.
        if (sectionFaceInfo == null) {
            throw new EmojiException("handleFaceSectionSet sectionFaceInfo is null");
        }
        List<SectionChange> sectionChangesLeft = sectionFaceInfo.getLeftEye();
        List<SectionChange> sectionChangesRight = sectionFaceInfo.getRightEye();
        if (sectionChangesLeft == null) {
            throw new EmojiException("handleFaceSectionSet sectionChangesLeft is null");
        }
        if (sectionChangesRight == null) {
            throw new EmojiException("handleFaceSectionSet sectionChangesRight is null");
        }
        Attribute[] attributesLeft = new Attribute[sectionChangesLeft.size()];
        for (int i = 0; i < sectionChangesLeft.size(); i++) {
            // The left and right lists are resolved by the same code path. Only the group key they
            // end up under tells them apart.
            Attribute attribute = handleAttribute(CommonHandle.getTagField(Eye.class.getName(),
                    sectionChangesLeft.get(i).getChangeType()), sectionChangesLeft.get(i).getValue());
            if (attribute == null) {
                throw new EmojiException("handleFaceSectionSet attributesLeft is null");
            }
            attributesLeft[i] = attribute;
        }
        Attribute[] attributesRight = new Attribute[sectionChangesRight.size()];
        for (int i = 0; i < sectionChangesRight.size(); i++) {
            Attribute attribute = handleAttribute(CommonHandle.getTagField(Eye.class.getName(),
                    sectionChangesRight.get(i).getChangeType()), sectionChangesRight.get(i).getValue());
            if (attribute == null) {
                throw new EmojiException("handleFaceSectionSet attributesRight is null");
            }
            attributesRight[i] = attribute;
        }

        Section section = new Section(ModuleRegistry.getInstance().getModuleInstance(FaceView.class.getName()));
        section.setDuration(sectionFaceInfo.getDuration());
        section.setDelay(sectionFaceInfo.getDelay());
        if (!TextUtils.isEmpty(sectionFaceInfo.getInterpolatorName())) {
            section.setInterpolator(getInterpolator(sectionFaceInfo.getInterpolatorName()));
        }
        if (isElementCountsOK(FaceView.class.getName(), attributesLeft.length)
                && isElementCountsOK(FaceView.class.getName(), attributesRight.length)) {
            // One Section carries both eyes as two groups, "*LEFT_EYE*" and "*RIGHT_EYE*", so a
            // single animator drives the whole face.
            section.setAttributes("*LEFT_EYE*", attributesLeft);
            section.setAttributes("*RIGHT_EYE*", attributesRight);
        } else {
            throw new EmojiException("handleFaceSectionSet attributes count is not OK");
        }

        return section;
    }

    /**
     * @param sectionFaceSets
     * @throws NoSuchMethodException
     * @throws ClassNotFoundException
     * @throws IllegalAccessException
     * @throws EmojiException
     * @throws InstantiationException
     * @throws InvocationTargetException
     * @throws NoSuchFieldException
     * @description: build a list of FaceViewSet
     */
    private void handleFaceSection(List<SectionFaceSet> sectionFaceSets) throws NoSuchMethodException,
            ClassNotFoundException, IllegalAccessException, EmojiException, InstantiationException,
            InvocationTargetException, NoSuchFieldException {
        // A missing list means no named face sections. Entries here are used only by
        // handleFaceProcess, ahead of the common map.
        if (sectionFaceSets == null) {
            return;
        }
        for (SectionFaceSet sectionFaceSet : sectionFaceSets) {
            checkSetNameExist("sectionFaceSet", sectionFaceSet.getSectionName());
            Section section = handleFaceSectionSet(sectionFaceSet.getSectionInfo());
            mFaceSectionMap.put(sectionFaceSet.getSectionName(), section);
        }
    }

    /**
     * @param processSoundSets
     * @throws EmojiException
     * @description: build SoundModule Processinfo base on Class Simple Name
     */
    private void handleSoundProcess(List<ProcessSoundSet> processSoundSets) throws EmojiException {
        // Builds the sound timeline. Each entry becomes a ProcessPart holding a Section and a
        // delay. An inline spec takes precedence over a sectionReady name, and a name is looked up
        // first among sound sections, then among common sections.
        if (processSoundSets == null) {
            return;
        }
        List<ProcessPart> soundProcessPart = new ArrayList<>();
        for (ProcessSoundSet processSoundSet : processSoundSets) {
            ProcessPart processPart = new ProcessPart();
            Section section;
            SectionSourceInfo sectionSourceInfo = processSoundSet.getSectionSpec();
            String sectionReadyTag = processSoundSet.getSectionReady();
            // When an entry has both an inline spec and a sectionReady name, the name is ignored.
            if (sectionSourceInfo != null) {
                section = handleSoundSectionSet(sectionSourceInfo);
            } else {
                if (!TextUtils.isEmpty(sectionReadyTag)) {
                    // Named lookups depend on the section handlers having run already, which
                    // parseUseReflect ensures. Every part that names the same section gets the
                    // same Section object.
                    section = mSoundSectionMap.get(sectionReadyTag);
                    if (section == null) {
                        // A common section is accepted here whatever module it was built for,
                        // because only the name is matched.
                        section = mCommonSectionMap.get(sectionReadyTag);
                        if (section == null) {
                            throw new EmojiException("handSoundProcess SectionReady cannot find");
                        }
                    }
                } else {
                    throw new EmojiException("handSoundProcess section is null");
                }
            }
            // The delay is copied as given. handleProcess inserts it as a gap only when it is
            // greater than zero.
            processPart.setDelayTime(processSoundSet.getDelayTime());
            processPart.setSection(section);
            soundProcessPart.add(processPart);
        }
        // The list is keyed by the simple class name. handleProcess iterates these keys to chain
        // the timelines of the modules.
        mProcessPartListMap.put(Sound.class.getSimpleName(), soundProcessPart);
    }

    /**
     * @param processGifSets
     * @throws EmojiException
     * @description: build GifModule Processinfo base on Class Simple Name
     */
    private void handleGifProcess(List<ProcessGifSet> processGifSets) throws EmojiException {
        // Mirrors handleSoundProcess for gif: inline specs go through handleGifSectionSet, and
        // names are looked up among gif sections, then common sections.
        if (processGifSets == null) {
            return;
        }
        List<ProcessPart> gifProcessPart = new ArrayList<>();
        for (ProcessGifSet processGifSet : processGifSets) {
            ProcessPart processPart = new ProcessPart();
            Section section;
            SectionSourceInfo sectionSourceInfo = processGifSet.getSectionSpec();
            String sectionReadyTag = processGifSet.getSectionReady();
            if (sectionSourceInfo != null) {
                section = handleGifSectionSet(sectionSourceInfo);
            } else {
                if (!TextUtils.isEmpty(sectionReadyTag)) {
                    section = mGifSectionMap.get(sectionReadyTag);
                    if (section == null) {
                        section = mCommonSectionMap.get(sectionReadyTag);
                        if (section == null) {
                            throw new EmojiException("handleGifProcess SectionReady cannot find");
                        }
                    }
                } else {
                    throw new EmojiException("handleGifProcess section is null");
                }
            }
            processPart.setDelayTime(processGifSet.getDelayTime());
            processPart.setSection(section);
            gifProcessPart.add(processPart);
        }
        // The gif timeline is keyed by the simple name of GifView.
        mProcessPartListMap.put(GifView.class.getSimpleName(), gifProcessPart);
    }

    /**
     * @param processPitchSets
     * @throws EmojiException
     * @description: build PitchModule Processinfo base on Class Simple Name
     */
    private void handlePitchProcess(List<ProcessPitchSet> processPitchSets) throws EmojiException {
        // Pitch timeline, built like the sound one. Inline specs go through handlePitchSectionSet,
        // and names are looked up among pitch sections, then common sections.
        if (processPitchSets == null) {
            return;
        }
        List<ProcessPart> pitchProcessPart = new ArrayList<>();
        for (ProcessPitchSet processPitchSet : processPitchSets) {
            ProcessPart processPart = new ProcessPart();
            Section section;
            SectionHeadSingleInfo sectionHeadSingleInfo = processPitchSet.getSectionSpec();
            String sectionReadyTag = processPitchSet.getSectionReady();
            if (sectionHeadSingleInfo != null) {
                section = handlePitchSectionSet(sectionHeadSingleInfo);
            } else {
                if (!TextUtils.isEmpty(sectionReadyTag)) {
                    section = mPitchSectionMap.get(sectionReadyTag);
                    if (section == null) {
                        section = mCommonSectionMap.get(sectionReadyTag);
                        if (section == null) {
                            throw new EmojiException("handlePitchProcess SectionReady cannot find");
                        }
                    }
                } else {
                    throw new EmojiException("handlePitchProcess section is null");
                }
            }
            processPart.setDelayTime(processPitchSet.getDelayTime());
            processPart.setSection(section);
            pitchProcessPart.add(processPart);
        }
        // This key must exist before handleHeadProcess runs, so that its exclusivity check sees a
        // pitch timeline. The call order in handleProcessPart ensures that.
        mProcessPartListMap.put(Pitch.class.getSimpleName(), pitchProcessPart);
    }

    /**
     * @param processYawSets
     * @throws EmojiException
     * @description: build YawModule Processinfo base on Class Simple Name
     */
    private void handleYawProcess(List<ProcessYawSet> processYawSets) throws EmojiException {
        // Yaw timeline, built like the pitch one, with lookups among yaw sections, then common
        // sections.
        if (processYawSets == null) {
            return;
        }
        List<ProcessPart> yawProcessPart = new ArrayList<>();
        for (ProcessYawSet processYawSet : processYawSets) {
            ProcessPart processPart = new ProcessPart();
            Section section;
            SectionHeadSingleInfo sectionHeadSingleInfo = processYawSet.getSectionSpec();
            String sectionReadyTag = processYawSet.getSectionReady();
            if (sectionHeadSingleInfo != null) {
                section = handleYawSectionSet(sectionHeadSingleInfo);
            } else {
                if (!TextUtils.isEmpty(sectionReadyTag)) {
                    section = mYawSectionMap.get(sectionReadyTag);
                    if (section == null) {
                        section = mCommonSectionMap.get(sectionReadyTag);
                        if (section == null) {
                            throw new EmojiException("handleYawProcess SectionReady cannot find");
                        }
                    }
                } else {
                    throw new EmojiException("handleYawProcess section is null");
                }
            }
            processPart.setDelayTime(processYawSet.getDelayTime());
            processPart.setSection(section);
            yawProcessPart.add(processPart);
        }
        // Like the pitch key, this key is checked by handleHeadProcess, which runs after it.
        mProcessPartListMap.put(Yaw.class.getSimpleName(), yawProcessPart);

    }

    /**
     * @param processHeadSets
     * @throws NoSuchMethodException
     * @throws ClassNotFoundException
     * @throws IllegalAccessException
     * @throws EmojiException
     * @throws InstantiationException
     * @throws InvocationTargetException
     * @throws NoSuchFieldException
     * @description: build HeadModule Processinfo base on Class Simple Name
     */
    private void handleHeadProcess(List<ProcessHeadSet> processHeadSets) throws NoSuchMethodException,
            ClassNotFoundException, IllegalAccessException, EmojiException, InstantiationException,
            InvocationTargetException, NoSuchFieldException {
        // Head timeline, built like the others, with lookups among head sections, then common
        // sections. A missing list returns early, so the pitch and yaw exclusivity check below
        // does not run.
        if (processHeadSets == null) {
            return;
        }
        List<ProcessPart> headProcessPart = new ArrayList<>();
        for (ProcessHeadSet processHeadSet : processHeadSets) {
            ProcessPart processPart = new ProcessPart();
            Section section;
            SectionRobotInfo sectionRobotInfo = processHeadSet.getSectionSpec();
            String sectionReadyTag = processHeadSet.getSectionReady();
            if (sectionRobotInfo != null) {
                section = handleHeadSectionSet(sectionRobotInfo);
            } else {
                if (!TextUtils.isEmpty(sectionReadyTag)) {
                    section = mHeadSectionMap.get(sectionReadyTag);
                    if (section == null) {
                        section = mCommonSectionMap.get(sectionReadyTag);
                        if (section == null) {
                            throw new EmojiException("handleHeadProcess SectionReady cannot find");
                        }
                    }
                } else {
                    throw new EmojiException("handleHeadProcess section is null");
                }
            }
            processPart.setDelayTime(processHeadSet.getDelayTime());
            processPart.setSection(section);
            headProcessPart.add(processPart);
        }
        // A head timeline is stored only when neither a pitch nor a yaw timeline exists, and all
        // head parts are built before this check. containsKey means that even an empty but present
        // pitch or yaw list counts. For example, head with pitch fails, while head alone or pitch
        // and yaw without head passes.
        if (!mProcessPartListMap.containsKey(Pitch.class.getSimpleName())
                && !mProcessPartListMap.containsKey(Yaw.class.getSimpleName())) {
            mProcessPartListMap.put(Head.class.getSimpleName(), headProcessPart);
        } else {
            throw new EmojiException("handleHeadProcess mProcessPartListMap contain Pitch or Yaw data");
        }
    }

    /**
     * @param processBaseSets
     * @throws NoSuchMethodException
     * @throws ClassNotFoundException
     * @throws IllegalAccessException
     * @throws EmojiException
     * @throws InstantiationException
     * @throws InvocationTargetException
     * @throws NoSuchFieldException
     * @description: build BaseModule Processinfo base on Class Simple Name
     */
    private void handleBaseProcess(List<ProcessBaseSet> processBaseSets) throws NoSuchMethodException,
            ClassNotFoundException, IllegalAccessException, EmojiException, InstantiationException,
            InvocationTargetException, NoSuchFieldException {
        // Base timeline, built like the others, with lookups among base sections, then common
        // sections.
        if (processBaseSets == null) {
            return;
        }
        List<ProcessPart> baseProcessPart = new ArrayList<>();
        for (ProcessBaseSet processBaseSet : processBaseSets) {
            ProcessPart processPart = new ProcessPart();
            Section section;
            SectionRobotInfo sectionRobotInfo = processBaseSet.getSectionSpec();
            String sectionReadyTag = processBaseSet.getSectionReady();
            if (sectionRobotInfo != null) {
                section = handleBaseSectionSet(sectionRobotInfo);
            } else {
                if (!TextUtils.isEmpty(sectionReadyTag)) {
                    section = mBaseSectionMap.get(sectionReadyTag);
                    if (section == null) {
                        section = mCommonSectionMap.get(sectionReadyTag);
                        if (section == null) {
                            throw new EmojiException("handleBaseProcess SectionReady cannot find");
                        }
                    }
                } else {
                    throw new EmojiException("handleBaseProcess section is null");
                }
            }
            processPart.setDelayTime(processBaseSet.getDelayTime());
            processPart.setSection(section);
            baseProcessPart.add(processPart);
        }
        // The base timeline is keyed by Base's simple name and has no exclusivity rule with other
        // modules.
        mProcessPartListMap.put(Base.class.getSimpleName(), baseProcessPart);
    }

    /**
     * @param processFaceSets
     * @throws NoSuchMethodException
     * @throws ClassNotFoundException
     * @throws IllegalAccessException
     * @throws EmojiException
     * @throws InstantiationException
     * @throws InvocationTargetException
     * @throws NoSuchFieldException
     * @description: build FaceViewModule Processinfo base on Class Simple Name
     */
    private void handleFaceProcess(List<ProcessFaceSet> processFaceSets) throws NoSuchMethodException,
            ClassNotFoundException, IllegalAccessException, EmojiException, InstantiationException,
            InvocationTargetException, NoSuchFieldException {
        // Face timeline, built like the others, with lookups among face sections, then common
        // sections.
        if (processFaceSets == null) {
            return;
        }
        List<ProcessPart> faceProcessPart = new ArrayList<>();
        for (ProcessFaceSet processFaceSet : processFaceSets) {
            ProcessPart processPart = new ProcessPart();
            Section section;
            SectionFaceInfo sectionFaceInfo = processFaceSet.getSectionSpec();
            String sectionReadyTag = processFaceSet.getSectionReady();
            if (sectionFaceInfo != null) {
                section = handleFaceSectionSet(sectionFaceInfo);
            } else {
                if (!TextUtils.isEmpty(sectionReadyTag)) {
                    section = mFaceSectionMap.get(sectionReadyTag);
                    if (section == null) {
                        section = mCommonSectionMap.get(sectionReadyTag);
                        if (section == null) {
                            throw new EmojiException("handleFaceProcess SectionReady cannot find");
                        }
                    }
                } else {
                    throw new EmojiException("handleFaceProcess section is null");
                }
            }
            processPart.setDelayTime(processFaceSet.getDelayTime());
            processPart.setSection(section);
            faceProcessPart.add(processPart);
        }
        // The face timeline is keyed by FaceView's simple name, matching the key that
        // isElementCountsOK uses for face sections.
        mProcessPartListMap.put(FaceView.class.getSimpleName(), faceProcessPart);

    }

    /**
     * @param processSet
     * @throws EmojiException
     * @throws NoSuchMethodException
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws NoSuchFieldException
     * @throws InvocationTargetException
     * @throws ClassNotFoundException
     * @description: build one Processinfo set to base Module
     */
    private void handleProcessPart(ProcessSet processSet) throws EmojiException,
            NoSuchMethodException, IllegalAccessException, InstantiationException,
            NoSuchFieldException, InvocationTargetException, ClassNotFoundException {
        // The order matters only for the head check, since pitch and yaw must be stored before
        // handleHeadProcess looks for them. The other handlers are independent of each other.
        handleSoundProcess(processSet.getSound());
        handleGifProcess(processSet.getGif());
        handlePitchProcess(processSet.getPitch());
        handleYawProcess(processSet.getYaw());
        handleHeadProcess(processSet.getHead());
        handleBaseProcess(processSet.getBase());
        handleFaceProcess(processSet.getFace());
        // At least one module must have a timeline. If every process list is missing, the map
        // stays empty and the parse fails, but a present empty list still counts, because its key
        // exists.
        if (mProcessPartListMap == null || mProcessPartListMap.isEmpty()) {
            throw new EmojiException("handleProcess mProcessPartListMap is empty");
        }
    }

    /**
     * @param processSet
     * @return
     * @throws EmojiException
     * @throws NoSuchMethodException
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws ClassNotFoundException
     * @throws InvocationTargetException
     * @throws NoSuchFieldException
     * @description: build one Processinfo set to RobotAnimator
     */
    private RobotAnimator handleProcess(ProcessSet processSet) throws EmojiException,
            NoSuchMethodException, IllegalAccessException, InstantiationException,
            ClassNotFoundException, InvocationTargetException, NoSuchFieldException {
        // The process node is required. Without it, no animator could be built, even when sections
        // are defined.
        if (processSet == null) {
            throw new EmojiException("handleProcess processSet is null");
        }
        // Fills mProcessPartListMap, which the loop below reads. Every ProcessPart stored there
        // has a non-null Section.
        handleProcessPart(processSet);
        // Chains all timelines into one RobotAnimator. The first part of the first module visited
        // goes to play, the first part of every other module goes to with, and every later part of
        // any module goes to before. HashMap iteration is not insertion order, so which module
        // anchors the play call depends on how its simple name hashes, not on the JSON order.
        boolean isFirstAnimator = true;
        RobotAnimator animationPlayer = new RobotAnimator();
        Animator curAnimator;
        long delayTime;
        for (Map.Entry<String, List<ProcessPart>> entry : mProcessPartListMap.entrySet()) {
            List<ProcessPart> processPart = entry.getValue();
            if (processPart != null) {
                for (int i = 0; i < processPart.size(); i++) {
                    delayTime = processPart.get(i).getDelayTime();
                    // parseTarget turns each part's Section into an Animator. A Section that
                    // several parts share through sectionReady is parsed once for each part.
                    curAnimator = processPart.get(i).getSection().parseTarget();
                    if (i == 0) {
                        if (isFirstAnimator) {
                            isFirstAnimator = false;
                            Log.d(TAG, "handleProcess: --play-- " + entry.getKey());
                            // A positive delay on the anchor part calls play(delay) and then
                            // before(curAnimator). A delay of zero or less plays the animator
                            // directly.
                            if (delayTime > 0) {
                                Log.d(TAG, "handleProcess: --delayAfter-- " + delayTime + "ms");
                                animationPlayer.play(delayTime);
                                animationPlayer.before(curAnimator);
                            } else {
                                animationPlayer.play(curAnimator);
                            }
                        } else {
                            Log.d(TAG, "handleProcess: --play--with-- " + entry.getKey());
                            // Timelines after the first use the same delay pattern, but with in
                            // place of play: with(delay) followed by before(curAnimator), or
                            // with(curAnimator) when the delay is not positive.
                            if (delayTime > 0) {
                                Log.d(TAG, "handleProcess: --delayAfter-- " + delayTime + "ms");
                                animationPlayer.with(delayTime);
                                animationPlayer.before(curAnimator);
                            } else {
                                animationPlayer.with(curAnimator);
                            }
                        }
                    } else {
                        Log.d(TAG, "handleProcessSet: --play--before-- " + entry.getKey());
                        // For later parts, a positive delay adds before(delay) ahead of
                        // before(curAnimator). For example, parts a0 and a1 with delays 0 and 500
                        // produce play(a0), before(500), before(a1).
                        if (delayTime > 0) {
                            Log.d(TAG, "handleProcess: --delayBefore-- " + delayTime + "ms");
                            animationPlayer.before(delayTime);
                        }
                        animationPlayer.before(curAnimator);
                    }
                }
            } else {
                throw new EmojiException("handleProcess processPart is null");
            }
        }
        return animationPlayer;
    }

    /**
     * @param action the whole Object of Module that mark Domin Operation
     * @return
     * @throws EmojiException
     * @throws ClassNotFoundException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws NoSuchFieldException
     * @description: use certain Json args to Parse each Json section respectively
     */
    private RobotAnimator parseUseReflect(Action action) throws EmojiException,
            ClassNotFoundException, NoSuchMethodException, InvocationTargetException,
            InstantiationException, IllegalAccessException, NoSuchFieldException {
        // Runs the parse in a fixed order: clear state, interpolators, common and module sections,
        // then the process. Sections look up interpolators by name, and process parts look up
        // sections by name, so the order cannot change.
        if (action == null) {//as root node of the Json its not allowed to be null
            throw new EmojiException("parseUseReflect par actionSet == null");
        }
        // State is cleared only after the null check, so a null Action leaves the previous parse's
        // maps untouched.
        clearHistMapData();
        // Interpolators come first, because every section builder except sound and gif may call
        // getInterpolator.
        handleInterpolator(action.getInterpolator());
        // Common sections and module sections do not refer to each other, so the relative order of
        // these seven calls does not matter. All of them must finish before handleProcess, which
        // resolves sectionReady names against their maps.
        handleCommonSection(action.getSectionCommon());
        handleSoundSection(action.getSectionSound());
        handleGifSection(action.getSectionGif());
        handlePitchSection(action.getSectionPitch());
        handleYawSection(action.getSectionYaw());
        handleHeadSection(action.getSectionHead());
        handleBaseSection(action.getSectionBase());
        handleFaceSection(action.getSectionFace());
        // The returned RobotAnimator is new on every call, while the maps it was built from stay
        // on this instance until the next parse clears them.
        return handleProcess(action.getProcess());
    }
}
