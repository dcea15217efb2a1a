/*
 * Turns the sound attributes of a Section into a ValueAnimator. On its first update, the animator
 * copies the animated Resource values onto the shared Sound instance through reflection and starts
 * playing the named file with MediaPlay. Every animator built by parse writes into this same
 * singleton, so they all share mMediaResource and mIsPlayAlready. The end and cancel listeners
 * post to the main thread, clear the flag and stop MediaPlay. Media failures are logged at debug
 * level and never thrown.
 */
package com.drarolin.robot.sdk.emoji.module.sound;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.drarolin.robot.sdk.emoji.exception.EmojiException;
import com.drarolin.robot.sdk.emoji.internal.Animatable;
import com.drarolin.robot.sdk.emoji.internal.Attribute;
import com.drarolin.robot.sdk.emoji.internal.Resource;
import com.drarolin.robot.sdk.emoji.internal.Section;
import com.drarolin.robot.sdk.emoji.media.MediaPlay;
import com.drarolin.robot.sdk.emoji.player.AnimationPlayState;
import com.drarolin.robot.sdk.emoji.util.FileUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 控制语音mSound相关动画的实现
 */
public class Sound implements Animatable {
    public static final String SOUND_TAG = "*SOUND*";
    public static final String TAG = Sound.class.getSimpleName();
    /**
     * Reflective handle to mMediaResource, looked up once when the class loads; if the field were
     * missing, class initialization would fail with IllegalArgumentException.
     */
    public static Field MEDIA_RESOURCE;

    static {
        try {
            MEDIA_RESOURCE = Sound.class.getDeclaredField("mMediaResource");
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public Resource mMediaResource;


    /**
     * Set by the first animation update and cleared on end or cancel, so later updates of the same
     * run do not restart playback.
     */
    private boolean mIsPlayAlready = false;

    private Sound() {

    }

    /**
     * Bound to the main looper, so the end and cancel work runs on the main thread after the
     * listener callback has returned.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private static Sound mSound;

    public static synchronized Sound getInstance() {
        if (mSound == null) {
            mSound = new Sound();
        }
        return mSound;
    }

    public Resource getMediaResource() {
        return mMediaResource;
    }

    public void setMediaResource(Resource mediaResource) {
        this.mMediaResource = mediaResource;
    }

    private void setPlayState(boolean isPlayAlready) {
        if (this.mIsPlayAlready != isPlayAlready) {
            this.mIsPlayAlready = isPlayAlready;
        }
    }

    @Override
    public Animator parse(Section section) {
        final Map<String, Field> propertyMap = new HashMap<String, Field>();

        List<PropertyValuesHolder> soundHolderList = new ArrayList<PropertyValuesHolder>();

        for (Attribute attribute : section.getAttributes(SOUND_TAG)) {
            Field field = attribute.getField();

            // Only Resource fields are accepted, since the animated value is written straight into
            // the field; any other type aborts parsing with IllegalArgumentException.
            if (field.getType() != Resource.class) {
                throw new IllegalArgumentException("field type " + field.getType() + " not supported ");
            }

            // Always jumps to the end value, so the resource switches at each keyframe.
            TypeEvaluator evaluator = new TypeEvaluator() {
                public Object evaluate(float fraction, Object startValue, Object endValue) {
                    return endValue;
                }
            };

            // The property name is the tag plus the field name, e.g. field mMediaResource gives
            // "*SOUND*mMediaResource"; the same key goes into propertyMap so the update listener
            // can read the value back and find its field.
            soundHolderList.add(PropertyValuesHolder.ofObject(SOUND_TAG + field.getName(), evaluator, new Object[]{attribute.getResourceKeyFrames()}));
            propertyMap.put(SOUND_TAG + field.getName(), field);
        }

        PropertyValuesHolder[] holders = new PropertyValuesHolder[soundHolderList.size()];
        for (int i = 0; i < soundHolderList.size(); i++) {
            holders[i] = soundHolderList.get(i);
        }

        // Playback begins on the first update, so the section's start delay postpones the sound by
        // that many milliseconds.
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(holders);
        animator.setDuration(section.getDuration());
        animator.setStartDelay(section.getDelay());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AnimationPlayState.getInstance().startAnimator();
                    }
                });
            }

            @Override
            public void onAnimationEnd(Animator animator) {

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AnimationPlayState.getInstance().endAnimator();
                        setPlayState(false);
                        stopPlayMedia();
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AnimationPlayState.getInstance().cancelAnimator();
                        setPlayState(false);
                        stopPlayMedia();

                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Only the first update after a reset acts: it copies every animated value into
                // its field on the singleton, then plays; later updates, including later keyframe
                // values, are ignored until end or cancel clears the flag.
                if (!mIsPlayAlready) {
                    setPlayState(true);
                    for (Map.Entry<String, Field> entry : propertyMap.entrySet()) {
                        String name = entry.getKey();
                        Object obj = animation.getAnimatedValue(name);

                        try {
                            if (name.startsWith(SOUND_TAG)) {
                                entry.getValue().set(getInstance(), obj);
                            }

                        } catch (IllegalAccessException iae) {
                            // Rethrown unchecked because onAnimationUpdate cannot declare checked
                            // exceptions.
                            throw new IllegalStateException(iae);
                        }
                    }
                    startPlayMedia();
                }
            }
        });

        return animator;

    }

    /**
     * A stop failure is logged, not thrown, so it does not escape the posted runnable.
     */
    private void stopPlayMedia() {

        try {
            MediaPlay.getInstance().stop();
        } catch (Exception e) {
            showError(e);
        }

    }

    private void startPlayMedia() {

        try {
            // Resolves the file from the resource name under "/behavior/sound"; if no resource was
            // set, the resulting exception is caught below and only logged.
            String path = FileUtils.getSourcePath("/behavior/sound", getMediaResource().getResourceName());
            // An empty or null path becomes an EmojiException, which the catch below logs instead
            // of rethrowing.
            if (TextUtils.isEmpty(path)) {
                throw new EmojiException("resource is not exist is sdcard");
            }
            MediaPlay.getInstance().play(path);
        } catch (Exception e) {
            showError(e);
        }
    }

    private void showError(Exception e) {
        Log.d(TAG, "showError media play : EmojiException = " + e.toString());
    }
}
