/*
 * Maps the two interpolator codes to names: 0 gives "Interpolators" and 1 gives
 * "SpringInterpolator". Any other int throws EmojiException, with the value in the message.
 */
package com.drarolin.robot.sdk.emoji.configure;

import com.drarolin.robot.sdk.emoji.exception.EmojiException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class InterpolatorList {
    public static final int INTERPOLATORS = 0;
    public static final int SPRING_INTERPOLATOR = 1;

    private static final String INTERPOLATORS_NAME = "Interpolators";
    private static final String SPRING_INTERPOLATOR_NAME = "SpringInterpolator";

    /**
     * Source-only marker for the codes getInterpolator accepts. It is dropped at compile time and
     * checks nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Interpolator {
    }

    public static String getInterpolator(@Interpolator int interpolator) throws EmojiException {
        switch (interpolator) {
            case INTERPOLATORS:
                return INTERPOLATORS_NAME;
            case SPRING_INTERPOLATOR:
                return SPRING_INTERPOLATOR_NAME;
            default:
                throw new EmojiException("InterpolatorList getInterpolator can not contain interpolator = " + interpolator);
        }
    }
}
