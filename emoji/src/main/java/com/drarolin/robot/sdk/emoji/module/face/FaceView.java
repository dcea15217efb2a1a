/*
 * Turns a face section into one ValueAnimator that moves the two eyes, and draws them. parse
 * gathers a value holder for each attribute under the two eye tags and records which Eye and which
 * field each holder name belongs to. Each frame writes the animated values into those fields by
 * reflection and invalidates, and onDraw paints both eyes from their current fields. The eyes
 * outlive each section, so any field a section leaves out keeps its last value.
 */
package com.drarolin.robot.sdk.emoji.module.face;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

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
 * The robot's face: draws two eyes and animates them from the "*LEFT_EYE*" and "*RIGHT_EYE*"
 * attributes of a face section. Eye coordinates are view pixels on a 1280x720 face.
 */
public class FaceView extends View implements Animatable {

    public static final String LEFT_EYE_TAG = "*LEFT_EYE*";
    public static final String RIGHT_EYE_TAG = "*RIGHT_EYE*";

    private final Eye mLeftEye = new Eye(340, 360);
    private final Eye mRightEye = new Eye(940, 360);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public FaceView(Context context) {
        super(context);
    }

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Animator parse(Section section) {
        // Holder names are the tag plus the field name, e.g. "*LEFT_EYE*mWidth", so the same field
        // of the two eyes gets two distinct keys; these maps resolve a key to its field and to its
        // eye.
        final Map<String, Field> propertyMap = new HashMap<>();
        final Map<String, Eye> eyeMap = new HashMap<>();
        List<PropertyValuesHolder> holderList = new ArrayList<>();
        addHolders(section, LEFT_EYE_TAG, mLeftEye, holderList, propertyMap, eyeMap);
        addHolders(section, RIGHT_EYE_TAG, mRightEye, holderList, propertyMap, eyeMap);

        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(holderList.toArray(new PropertyValuesHolder[0]));
        animator.setDuration(section.getDuration());
        animator.setStartDelay(section.getDelay());
        if (section.getInterpolator() != null) {
            animator.setInterpolator(section.getInterpolator());
        }
        // On a cancel Android calls onAnimationCancel and then onAnimationEnd, so the play state
        // is told both.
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
                // HashMap order is not fixed, but every field is written before the single
                // invalidate below, so one redraw shows the whole frame.
                for (Map.Entry<String, Field> entry : propertyMap.entrySet()) {
                    try {
                        entry.getValue().set(eyeMap.get(entry.getKey()), animation.getAnimatedValue(entry.getKey()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
                invalidate();
            }
        });
        return animator;
    }

    /**
     * Adds one value holder per attribute of the eye; a colour goes through the ARGB evaluator.
     */
    private void addHolders(Section section, String tag, Eye eye, List<PropertyValuesHolder> holderList,
                            Map<String, Field> propertyMap, Map<String, Eye> eyeMap) {
        for (Attribute attribute : section.getAttributes(tag)) {
            Field field = attribute.getField();
            String name = tag + field.getName();
            if (field.getType() == float.class) {
                holderList.add(PropertyValuesHolder.ofFloat(name, attribute.getFloatKeyFrames()));
            } else if (field.equals(Eye.COLOR)) {
                PropertyValuesHolder holder = PropertyValuesHolder.ofInt(name, attribute.getIntKeyFrames());
                holder.setEvaluator(new ArgbEvaluator());
                holderList.add(holder);
            } else if (field.getType() == int.class) {
                // Plain int fields such as ROTATE truncate: from 0 to 45 degrees, halfway gives
                // 22.
                holderList.add(PropertyValuesHolder.ofInt(name, attribute.getIntKeyFrames()));
            } else {
                throw new IllegalArgumentException("field type " + field.getType() + " not supported");
            }
            propertyMap.put(name, field);
            eyeMap.put(name, eye);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawEye(canvas, mLeftEye);
        drawEye(canvas, mRightEye);
    }

    private void drawEye(Canvas canvas, Eye eye) {
        canvas.save();
        // Rotating about the eye's own centre turns it in place; save and restore keep the
        // rotation from reaching the other eye.
        canvas.rotate(eye.mRotate, eye.mCenterX, eye.mCenterY);
        // Half the size each way: the default left eye at (340, 360), 300x300, spans 190..490
        // across and 210..510 down, and radii of 150 make it a circle.
        mRect.set(eye.mCenterX - eye.mWidth / 2, eye.mCenterY - eye.mHeight / 2,
                eye.mCenterX + eye.mWidth / 2, eye.mCenterY + eye.mHeight / 2);
        mPaint.setColor(eye.mColor);
        canvas.drawRoundRect(mRect, eye.mRadiusX, eye.mRadiusY, mPaint);
        canvas.restore();
    }
}
