package com.drarolin.robot.sdk.emoji.internal;

import java.lang.reflect.Field;

/**
 * One animated value of a module: the module's field and the key frames it goes through. The
 * field's type decides which key frames are used (float, int or one Resource).
 */
public class Attribute {

    private final Field mField;
    private float[] mFloatKeyFrames;
    private int[] mIntKeyFrames;
    private Resource mResourceKeyFrames;

    public Attribute(Field field) {
        mField = field;
    }

    /**
     * Returns a new attribute on the same field with copies of the key frames.
     */
    public static Attribute copyFrom(Attribute attribute) {
        Attribute copy = new Attribute(attribute.mField);
        copy.mFloatKeyFrames = attribute.mFloatKeyFrames == null ? null : attribute.mFloatKeyFrames.clone();
        copy.mIntKeyFrames = attribute.mIntKeyFrames == null ? null : attribute.mIntKeyFrames.clone();
        copy.mResourceKeyFrames = attribute.mResourceKeyFrames;
        return copy;
    }

    public Field getField() {
        return mField;
    }

    public Attribute setFloatKeyFrames(float... keyFrames) {
        mFloatKeyFrames = keyFrames;
        return this;
    }

    public float[] getFloatKeyFrames() {
        return mFloatKeyFrames;
    }

    public Attribute setIntKeyFrames(int... keyFrames) {
        mIntKeyFrames = keyFrames;
        return this;
    }

    public int[] getIntKeyFrames() {
        return mIntKeyFrames;
    }

    public Attribute setResourceKeyFrames(Resource resource) {
        mResourceKeyFrames = resource;
        return this;
    }

    public Resource getResourceKeyFrames() {
        return mResourceKeyFrames;
    }
}
