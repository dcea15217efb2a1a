/*
 * Turns a yaw section into an animator for the head's yaw alone. parse adds a float holder per
 * attribute under "*YAW*", each named by the tag itself. Each frame reads that value, stores it in
 * mSingleYaw of the singleton and hands it unchanged to RobotControl.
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
 * The head's yaw alone, in radians. Each frame sends it to the app's HeadControlHandler.
 */
public class Yaw implements Animatable {

    public static final String YAW_TAG = "*YAW*";
    /**
     * Created on first use inside the synchronized getInstance; with the constructor private,
     * parse always runs on this one instance.
     */
    private static Yaw mYaw;

    public float mSingleYaw;

    public static Field SINGLE_YAW;

    static {
        try {
            SINGLE_YAW = Yaw.class.getDeclaredField("mSingleYaw");
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private Yaw() {
    }

    public static synchronized Yaw getInstance() {
        if (mYaw == null) {
            mYaw = new Yaw();
        }
        return mYaw;
    }

    /**
     * @param section a section with the float SINGLE_YAW attribute under "*YAW*"
     */
    @Override
    public Animator parse(Section section) {
        List<PropertyValuesHolder> holderList = new ArrayList<>();
        for (Attribute attribute : section.getAttributes(YAW_TAG)) {
            Field field = attribute.getField();
            if (field.getType() != float.class) {
                throw new IllegalArgumentException("field type " + field.getType() + " not supported");
            }
            // Naming the holder by the tag, not the field, lets the update listener read it with
            // one fixed key whatever float field the attribute names.
            holderList.add(PropertyValuesHolder.ofFloat(YAW_TAG, attribute.getFloatKeyFrames()));
        }

        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(holderList.toArray(new PropertyValuesHolder[0]));
        animator.setDuration(section.getDuration());
        animator.setStartDelay(section.getDelay());
        if (section.getInterpolator() != null) {
            animator.setInterpolator(section.getInterpolator());
        }
        // Android follows onAnimationCancel with onAnimationEnd, so a cancelled section reports
        // both to the play state.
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
                Object value = animation.getAnimatedValue(YAW_TAG);
                // A section without yaw attributes has no holder of this name, so getAnimatedValue
                // gives null and the frame sends nothing.
                if (value != null) {
                    // The boxed Float is sent without any unit conversion, unlike Head, so the key
                    // frames reach RobotControl exactly as written.
                    mSingleYaw = (Float) value;
                    RobotControl.getInstance().setHeadYaw(mSingleYaw);
                }
            }
        });
        return animator;
    }
}
