/*
 * Holds the robot base's linear and angular velocity in a singleton and turns a Section's base
 * attributes into a ValueAnimator that drives them. Each animation frame writes the animated
 * floats into the velocity fields by reflection, then sends both values to RobotControl. Start,
 * end and cancel callbacks are posted to the main thread, where they update AnimationPlayState and
 * open or close base locus capture through RobotControl. End and cancel also stop the base
 * velocity.
 */
package com.drarolin.robot.sdk.emoji.module.base;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;

import com.drarolin.robot.sdk.emoji.control.RobotControl;
import com.drarolin.robot.sdk.emoji.internal.Animatable;
import com.drarolin.robot.sdk.emoji.internal.Attribute;
import com.drarolin.robot.sdk.emoji.internal.Section;
import com.drarolin.robot.sdk.emoji.player.AnimationPlayState;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 底盘信息类 设置线性速度和角速度
 */
public class Base implements Animatable {

    private static final String TAG = Base.class.getSimpleName();

    /**
     * Prefixes every animated property name, so a holder key such as "*BASE*mLinearVelocity" maps
     * back to its Field in parse.
     */
    public static final String BASE_TAG = "*BASE*";
    private static Base mBase;

    public  float mLinearVelocity;
    public  float mAngularVelocity;

    /**
     * Reflective handles to the two velocity fields, resolved once in the static block; if either
     * field name is missing, class initialization fails with an IllegalArgumentException.
     */
    public static  Field LINEAR_VELOCITY;
    public static  Field ANGULAR_VELOCITY;

    /**
     * Bound to the main looper, so listener work runs on the main thread whichever thread fires
     * the animator callbacks.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    static {
        try {
            LINEAR_VELOCITY = Base.class.getDeclaredField("mLinearVelocity");
            ANGULAR_VELOCITY = Base.class.getDeclaredField("mAngularVelocity");
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private Base() {
    }

    public static synchronized Base getInstance() {

        if (mBase == null) {
            mBase = new Base();
        }

        return mBase;
    }

    public float getLinearVelocity() {
        return mLinearVelocity;
    }

    public void setLinearVelocity(float linearVelocity) {
        mLinearVelocity = linearVelocity;
    }

    public float getAngularVelocity() {
        return mAngularVelocity;
    }

    public void setAngularVelocity(float angularVelocity) {
        this.mAngularVelocity = angularVelocity;
    }

    /**
     * Parsing the basic structure of information
     *
     * @param section Section parse target
     */
    @Override
    public Animator parse(Section section) {

        final Map<String, Field> propertyMap = new HashMap<>();
        final List<PropertyValuesHolder> holderList = new ArrayList<>();

        // Each attribute becomes one float PropertyValuesHolder and one map entry under the same
        // key; any non-float field aborts the whole parse.
        for (Attribute attribute : section.getAttributes(BASE_TAG)) {
            Field field = attribute.getField();
            if (field.getType() == float.class) {
                holderList.add(PropertyValuesHolder.ofFloat(BASE_TAG + field.getName(), attribute.getFloatKeyFrames()));
                propertyMap.put(BASE_TAG + field.getName(), field);
            } else {
                throw new IllegalArgumentException("field type " + field.getType() + " not supported");
            }
        }

        // ValueAnimator.ofPropertyValuesHolder takes an array, so the collected holders are copied
        // into one in list order.
        PropertyValuesHolder[] holders = new PropertyValuesHolder[holderList.size()];
        for (int i = 0; i < holderList.size(); i++) {
            holders[i] = holderList.get(i);
        }

        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(holders);

        // 设置动画时间、延迟和插值器
        animator.setDuration(section.getDuration());
        animator.setStartDelay(section.getDelay());
        // With no interpolator set on the section, the animator keeps its default interpolator.
        if (section.getInterpolator() != null) {
            animator.setInterpolator(section.getInterpolator());
        }

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                // Play state is marked as started before locus capture opens, and both run on the
                // main thread after the animator has started.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        AnimationPlayState.getInstance().startAnimator();

                        RobotControl.getInstance().openBaseLocusCatch();
                    }
                });
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The next base section starts from rest, not from this one's end values. A cancel
                // ends here too.
                Base.getInstance().setLinearVelocity(0);
                Base.getInstance().setAngularVelocity(0);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        AnimationPlayState.getInstance().endAnimator();

                        RobotControl.getInstance().stopBaseVelocity();

                        RobotControl.getInstance().closeBaseLocusCatch();

                    }
                });

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancel marks the play state as cancelled and does the same stop and
                // capture-close steps as the end path.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        AnimationPlayState.getInstance().cancelAnimator();

                        RobotControl.getInstance().stopBaseVelocity();

                        RobotControl.getInstance().closeBaseLocusCatch();

                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Reads each key's current animated value and writes it into the singleton's
                // matching field; the boxed Float is unboxed by Field.set, and an access failure
                // is rethrown unchecked.
                for (Map.Entry<String, Field> entry : propertyMap.entrySet()) {
                    String key = entry.getKey();
                    Object value = animation.getAnimatedValue(key);
                    try {
                        if (key.startsWith(BASE_TAG)) {
                            entry.getValue().set(Base.getInstance(), value);
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }

                // Both velocities are sent on every frame, even if the section animates only one.
                // The other keeps its last value, which is 0 after a previous section ended.
                RobotControl.getInstance().setBaseLinearVelocity(getLinearVelocity());
                RobotControl.getInstance().setBaseAngularVelocity(getAngularVelocity());
            }
        });

        return animator;
    }

}
