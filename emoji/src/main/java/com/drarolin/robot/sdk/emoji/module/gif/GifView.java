/*
 * Shows a GIF file while a gif section plays. parse reduces the section to one Resource and builds
 * an animator whose only value is that resource. On the first frame of a run the update listener
 * stores it in mGifData, reads and decodes the file and makes the view visible. End or cancel
 * stops the GIF and hides the view again. mDrawable and mIsShowing carry this state between the
 * callbacks and onDraw.
 */
package com.drarolin.robot.sdk.emoji.module.gif;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.drarolin.robot.sdk.emoji.internal.Animatable;
import com.drarolin.robot.sdk.emoji.internal.Attribute;
import com.drarolin.robot.sdk.emoji.internal.Resource;
import com.drarolin.robot.sdk.emoji.internal.Section;
import com.drarolin.robot.sdk.emoji.player.AnimationPlayState;
import com.drarolin.robot.sdk.emoji.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;

/**
 * Shows the GIF of a gif section from the robot's storage (/behavior/gif under the sdcard),
 * playCount times, while the section runs; hidden otherwise.
 */
public class GifView extends View implements Animatable {

    private static final String TAG = GifView.class.getSimpleName();
    public static final String GIF_TAG = "*GIF*";

    private final GifData mGifData = new GifData();
    private Drawable mDrawable;
    /**
     * Set on the first frame of a run, so the GIF is looked up once a run.
     */
    private boolean mIsShowing = false;

    public GifView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    @Override
    public Animator parse(Section section) {
        Resource resource = null;
        // Each attribute replaces the one before, so with several only the last resource is used.
        for (Attribute attribute : section.getAttributes(GIF_TAG)) {
            if (attribute.getField().getType() != Resource.class) {
                throw new IllegalArgumentException("field type " + attribute.getField().getType() + " not supported");
            }
            resource = attribute.getResourceKeyFrames();
        }
        if (resource == null) {
            throw new IllegalArgumentException("gif section has no " + GIF_TAG + " resource");
        }
        // The resource is handed on as the animated value, so each run shows its own GIF.
        TypeEvaluator<Object> evaluator = new TypeEvaluator<Object>() {
            @Override
            public Object evaluate(float fraction, Object startValue, Object endValue) {
                // The fraction is ignored and the end value returned, so every frame reports the
                // resource itself rather than a blend of two values.
                return endValue;
            }
        };
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofObject(GIF_TAG, evaluator, resource));
        animator.setDuration(section.getDuration());
        // No interpolator is set, since the reported value does not depend on the fraction; the
        // duration alone decides how long the GIF stays up.
        animator.setStartDelay(section.getDelay());
        // On a cancel Android calls onAnimationCancel and then onAnimationEnd, so hideGif runs
        // twice; the second call finds nothing left to stop.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                AnimationPlayState.getInstance().startAnimator();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AnimationPlayState.getInstance().endAnimator();
                hideGif();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                AnimationPlayState.getInstance().cancelAnimator();
                hideGif();
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object value = animation.getAnimatedValue(GIF_TAG);
                // Frames keep arriving for the whole duration; without this flag each one would
                // reread and redecode the file.
                if (!mIsShowing) {
                    mIsShowing = true;
                    try {
                        GifData.GIF_RESOURCE.set(mGifData, value);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                    showGif(mGifData.mGifResource);
                }
            }
        });
        return animator;
    }

    private void showGif(Resource resource) {
        String path = FileUtils.getSourcePath("/behavior/gif", resource.getResourceName());
        // On a missing file nothing is shown, and since mIsShowing is already true, the lookup is
        // not retried during this run.
        if (path == null) {
            Log.w(TAG, "gif not found: " + resource.getResourceName());
            return;
        }
        try {
            // The whole file is read into memory and decoded from a ByteBuffer; a read or decode
            // failure leaves the view hidden.
            mDrawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(
                    ByteBuffer.wrap(Files.readAllBytes(new File(path).toPath()))));
        } catch (IOException e) {
            Log.w(TAG, "gif not decoded: " + path, e);
            return;
        }
        if (mDrawable instanceof AnimatedImageDrawable) {
            AnimatedImageDrawable gif = (AnimatedImageDrawable) mDrawable;
            // A play count of 3 gives 2 repeats after the first play, so three plays in all. A
            // count of 0 or 1 gives none, and the floor of zero keeps it from reaching -1, which
            // loops forever.
            gif.setRepeatCount(Math.max(resource.getPlayCount() - 1, 0));
            gif.start();
        }
        // The callback lets the drawable ask this view to redraw for each new frame;
        // verifyDrawable below accepts it.
        mDrawable.setCallback(this);
        setVisibility(VISIBLE);
        invalidate();
    }

    private void hideGif() {
        if (mDrawable instanceof AnimatedImageDrawable) {
            ((AnimatedImageDrawable) mDrawable).stop();
        }
        if (mDrawable != null) {
            mDrawable.setCallback(null);
        }
        mDrawable = null;
        // Reset so the next run loads its own GIF again.
        mIsShowing = false;
        setVisibility(GONE);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // A View only redraws for a drawable it recognises here, so without this the GIF would
        // stay on its first frame.
        return who == mDrawable || super.verifyDrawable(who);
    }

    /**
     * Draws the GIF centred, scaled to fit the view.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawable == null) {
            return;
        }
        int width = mDrawable.getIntrinsicWidth();
        int height = mDrawable.getIntrinsicHeight();
        // Fit scale: a 320x240 GIF in a 1280x720 view gives min(4, 3) = 3, so it is drawn 960x720,
        // 160 in from the left and 0 from the top.
        float scale = Math.min((float) getWidth() / width, (float) getHeight() / height);
        int left = (int) ((getWidth() - width * scale) / 2);
        int top = (int) ((getHeight() - height * scale) / 2);
        mDrawable.setBounds(left, top, left + (int) (width * scale), top + (int) (height * scale));
        mDrawable.draw(canvas);
    }
}
