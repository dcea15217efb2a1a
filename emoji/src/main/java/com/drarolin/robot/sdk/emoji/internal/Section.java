package com.drarolin.robot.sdk.emoji.internal;

import android.animation.Animator;
import android.view.animation.Interpolator;

import com.drarolin.robot.sdk.emoji.exception.EmojiException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One piece of a behavior for one module: duration, start delay, interpolator and the attributes
 * to animate, grouped by tag (e.g. "*LEFT_EYE*", "*SOUND*").
 */
public class Section {

    private final Animatable mAnimatable;
    private long mDuration;
    private long mDelay;
    private Interpolator mInterpolator;
    private final Map<String, List<Attribute>> mAttributes = new HashMap<>();

    /**
     * @param animatable the module that plays this section; null when it is not registered
     */
    public Section(Animatable animatable) {
        mAnimatable = animatable;
    }

    public Section setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    public long getDuration() {
        return mDuration;
    }

    public Section setDelay(long delay) {
        mDelay = delay;
        return this;
    }

    public long getDelay() {
        return mDelay;
    }

    public Section setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
        return this;
    }

    public Interpolator getInterpolator() {
        return mInterpolator;
    }

    /**
     * Sets the attributes under a tag, replacing those set before under it.
     */
    public Section setAttributes(String tag, Attribute... attributes) {
        mAttributes.put(tag, new ArrayList<>(Arrays.asList(attributes)));
        return this;
    }

    /**
     * @return the attributes under the tag; empty when none were set
     */
    public List<Attribute> getAttributes(String tag) {
        List<Attribute> attributes = mAttributes.get(tag);
        return attributes != null ? attributes : new ArrayList<Attribute>();
    }

    /**
     * Builds the animator of this section on its module.
     *
     * @throws EmojiException when the section has no module
     */
    public Animator parseTarget() throws EmojiException {
        if (mAnimatable == null) {
            throw new EmojiException("Section parseTarget animatable is null, module not registered");
        }
        return mAnimatable.parse(this);
    }
}
