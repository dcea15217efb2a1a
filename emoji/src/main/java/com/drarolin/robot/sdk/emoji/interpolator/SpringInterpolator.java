package com.drarolin.robot.sdk.emoji.interpolator;

import android.view.animation.Interpolator;

/**
 * Overshoots the end value and settles on it like a damped spring. A JSON interpolator with module
 * "SpringInterpolator" may give the spring factor as its first value.
 */
public class SpringInterpolator implements Interpolator {

    private static final float DEFAULT_FACTOR = 0.4f;

    /**
     * The length of one swing as a fraction of the animation; smaller swings faster.
     */
    private float mFactor = DEFAULT_FACTOR;

    public SpringInterpolator() {
    }

    /**
     * @param values an optional spring factor
     * @return this interpolator with the factor applied
     */
    public Interpolator getInterpolator(float... values) {
        if (values.length > 0) {
            mFactor = values[0];
        }
        return this;
    }

    @Override
    public float getInterpolation(float input) {
        return (float) (Math.pow(2, -10 * input) * Math.sin((input - mFactor / 4) * (2 * Math.PI) / mFactor) + 1);
    }
}
