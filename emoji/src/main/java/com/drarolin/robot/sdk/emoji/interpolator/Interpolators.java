package com.drarolin.robot.sdk.emoji.interpolator;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * Bezier-curve interpolators. A JSON interpolator with module "Interpolators" gives its value list
 * to {@link #getInterpolator(float...)}.
 */
public class Interpolators {

    public Interpolators() {
    }

    /**
     * @param values the control points of the cubic bezier curve from (0,0) to (1,1): x1, y1, x2, y2
     * @return the interpolator following the curve
     */
    public Interpolator getInterpolator(float... values) {
        if (values.length == 4) {
            return new PathInterpolator(values[0], values[1], values[2], values[3]);
        }
        throw new IllegalArgumentException("Interpolators takes 4 control values, not " + values.length);
    }

    /**
     * The curve of the frustrate face: a fast start that settles slowly.
     */
    public static Interpolator frustrate() {
        return new PathInterpolator(0.2f, 0.6f, 0.35f, 1.0f);
    }
}
