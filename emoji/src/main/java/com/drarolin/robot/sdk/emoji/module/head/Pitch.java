/*
 * Turns a pitch section into an animator for the head's pitch alone. parse adds a float holder per
 * attribute under "*PITCH*", each named by the tag itself. Each frame reads that value, stores it
 * in mSinglePitch of the singleton and passes it unchanged to RobotControl.
 */
package com.drarolin.robot.sdk.emoji.module.head;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;

import com.drarolin.robot.sdk.emoji.control.RobotControl;
import com.drarolin.robot.sdk.emoji.internal.Animatable;
import com.drarolin.robot.sdk.emoji.internal.Attribute;
import com.drarolin.robot.sdk.emoji.internal.Section;
import com.drarolin.robot.sdk.emoji.player.AnimationPlayState;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The head's pitch alone, in radians. Each frame sends it to the app's HeadControlHandler.
 */
public class Pitch implements Animatable {

    public static final String PITCH_TAG = "*PITCH*";
    /**
     * Lazily created in the synchronized getInstance; the private constructor makes it the only
     * instance, so parse always runs on it.
     */
    private static Pitch mPitch;

    public float mSinglePitch;

    public static Field SINGLE_PITCH;

    static {
        try {
            SINGLE_PITCH = Pitch.class.getDeclaredField("mSinglePitch");
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private Pitch() {
    }

    public static synchronized Pitch getInstance() {
        if (mPitch == null) {
            mPitch = new Pitch();
        }
        return mPitch;
    }

    /**
     * @param section a section with the float SINGLE_PITCH attribute under "*PITCH*"
     */
    @Override
    public Animator parse(Section section) {
        List<PropertyValuesHolder> holderList = new ArrayList<>();
        for (Attribute attribute : section.getAttributes(PITCH_TAG)) {
            Field field = attribute.getField();
            if (field.getType() != float.class) {
                throw new IllegalArgumentException("field type " + field.getType() + " not supported");
            }
            // The holder is named by the tag rather than the field, so the update listener reads
            // it with one fixed key whatever float field the attribute names.
            holderList.add(PropertyValuesHolder.ofFloat(PITCH_TAG, attribute.getFloatKeyFrames()));
        }

        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(holderList.toArray(new PropertyValuesHolder[0]));
        animator.setDuration(section.getDuration());
        animator.setStartDelay(section.getDelay());
        if (section.getInterpolator() != null) {
            animator.setInterpolator(section.getInterpolator());
        }
        // On a cancel Android calls onAnimationCancel and then onAnimationEnd, so the play state
        // sees both.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                AnimationPlayState.getInstance().startAnimator();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AnimationPlayState.getInstance().endAnimator();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                AnimationPlayState.getInstance().cancelAnimator();
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object value = animation.getAnimatedValue(PITCH_TAG);
                // getAnimatedValue gives null when no holder has that name, as for a section
                // without pitch attributes; such frames send nothing.
                if (value != null) {
                    // Float holders yield boxed Float values. No unit conversion happens here,
                    // unlike Head, so the key frames are sent exactly as written.
                    mSinglePitch = (Float) value;
                    RobotControl.getInstance().setHeadPitch(mSinglePitch);
                }
            }
        });
        return animator;
    }
}
