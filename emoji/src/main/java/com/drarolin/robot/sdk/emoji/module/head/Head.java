/*
 * Turns a head section into an animator for the head's pitch and yaw angles. parse adds an int
 * holder per attribute under "*HEAD*" and maps each holder name to its field. Every frame writes
 * the animated ints into the singleton's fields and sends each animated axis to RobotControl. The
 * singleton keeps the last angles between sections.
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
import com.drarolin.robot.sdk.emoji.util.UnitUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The head's pitch and yaw together, in whole degrees. Each frame sends the animated angles, in
 * radians, to the app's HeadControlHandler.
 */
public class Head implements Animatable {

    public static final String HEAD_TAG = "*HEAD*";
    /**
     * Lazily created under the class lock in getInstance; the private constructor makes it the
     * only instance, so every parse runs on it.
     */
    private static Head mHead;

    public int mPitch;
    public int mYaw;

    public static Field PITCH;
    public static Field YAW;

    static {
        try {
            PITCH = Head.class.getDeclaredField("mPitch");
            YAW = Head.class.getDeclaredField("mYaw");
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private Head() {
    }

    public static synchronized Head getInstance() {
        if (mHead == null) {
            mHead = new Head();
        }
        return mHead;
    }

    /**
     * @param section a section with int PITCH and/or YAW attributes under "*HEAD*"
     */
    @Override
    public Animator parse(Section section) {
        final Map<String, Field> propertyMap = new HashMap<>();
        List<PropertyValuesHolder> holderList = new ArrayList<>();
        for (Attribute attribute : section.getAttributes(HEAD_TAG)) {
            Field field = attribute.getField();
            if (field.getType() != int.class) {
                throw new IllegalArgumentException("field type " + field.getType() + " not supported");
            }
            // Keys are the tag plus field name, e.g. "*HEAD*mPitch". Int holders truncate: from 0
            // to 45 degrees, halfway gives 22, not 23.
            holderList.add(PropertyValuesHolder.ofInt(HEAD_TAG + field.getName(), attribute.getIntKeyFrames()));
            propertyMap.put(HEAD_TAG + field.getName(), field);
        }

        // With no head attributes there are no holders, and the update loop sends nothing.
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(holderList.toArray(new PropertyValuesHolder[0]));
        animator.setDuration(section.getDuration());
        animator.setStartDelay(section.getDelay());
        if (section.getInterpolator() != null) {
            animator.setInterpolator(section.getInterpolator());
        }
        // A cancel reaches both onAnimationCancel and onAnimationEnd, as Android calls end after
        // cancel.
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
                // HashMap order is not fixed, so within one frame pitch and yaw may be sent in
                // either order.
                for (Map.Entry<String, Field> entry : propertyMap.entrySet()) {
                    Field field = entry.getValue();
                    try {
                        // getInstance returns this same object, so the field set here is the
                        // mPitch or mYaw read just below, already holding this frame's value.
                        field.set(getInstance(), animation.getAnimatedValue(entry.getKey()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                    // Only the animated axes are sent, so a pitch-only section leaves the yaw alone.
                    if (field.equals(PITCH)) {
                        // The whole-degree value is converted here before sending, whereas Pitch
                        // and Yaw pass their floats on unchanged.
                        RobotControl.getInstance().setHeadPitch(UnitUtils.angleToRadian(mPitch));
                    } else {
                        RobotControl.getInstance().setHeadYaw(UnitUtils.angleToRadian(mYaw));
                    }
                }
            }
        });
        return animator;
    }
}
