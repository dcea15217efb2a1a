/*
 * Wraps one AnimatorSet and keeps the Builder from the latest play call so that with, before and
 * after chain onto it. play must come first, or those methods throw EmojiException, and a null
 * animator is rejected the same way. Calling play again starts a new Builder anchored on the given
 * animator; RobotAnimator relies on this to attach relations to different anchors.
 */
package com.drarolin.robot.sdk.emoji.player;

import android.animation.Animator;
import android.animation.AnimatorSet;

import com.drarolin.robot.sdk.emoji.exception.EmojiException;

import java.util.ArrayList;

public class AnimatorModule {
    private AnimatorSet mAnimatorSet;
    /**
     * Null until the first play; AnimatorSet.Builder returns itself from with, before and after,
     * so every relation is relative to the animator passed to the last play.
     */
    private AnimatorSet.Builder mLastBuilder;

    public AnimatorModule() {
        mAnimatorSet = new AnimatorSet();
    }

    public AnimatorModule play(Animator anim) throws EmojiException {
        if (anim == null) {
            throw new EmojiException("AnimatorModule : play() animator is null");
        }
        mLastBuilder = mAnimatorSet.play(anim);
        return this;
    }

    public AnimatorModule with(Animator anim) throws EmojiException {
        if (mLastBuilder == null) {
            throw new EmojiException("AnimatorModule : with() AnimatorSet.Builder is null");
        }
        if (anim == null) {
            throw new EmojiException("AnimatorModule : with() animator is null");
        }
        mLastBuilder = mLastBuilder.with(anim);
        return this;
    }

    public AnimatorModule before(Animator anim) throws EmojiException {
        if (mLastBuilder == null) {
            throw new EmojiException("AnimatorModule : before() AnimatorSet.Builder is null");
        }
        if (anim == null) {
            throw new EmojiException("AnimatorModule : before() animator is null");
        }
        mLastBuilder = mLastBuilder.before(anim);
        return this;
    }

    public AnimatorModule after(Animator anim) throws EmojiException {
        if (mLastBuilder == null) {
            throw new EmojiException("AnimatorModule : after(Animator) AnimatorSet.Builder is null");
        }
        if (anim == null) {
            throw new EmojiException("AnimatorModule : after animator is null");
        }
        mLastBuilder = mLastBuilder.after(anim);
        return this;
    }

    /**
     * Inserts a pause before the anchor animator, e.g. play(a).after(300) makes a wait an extra
     * 300 ms before starting.
     */
    public AnimatorModule after(long delay) throws EmojiException {
        if (mLastBuilder == null) {
            throw new EmojiException("AnimatorModule : after(long) AnimatorSet.Builder is null");
        }
        mLastBuilder = mLastBuilder.after(delay);
        return this;
    }

    public void addListener(Animator.AnimatorListener listener) {
        mAnimatorSet.addListener(listener);
    }

    public void start() {
        mAnimatorSet.start();
    }

    public boolean isStarted() {
        return mAnimatorSet.isStarted();
    }

    public boolean isRunning() {
        return mAnimatorSet.isRunning();
    }

    public void cancel() {
        mAnimatorSet.cancel();
    }

    public void end() {
        mAnimatorSet.end();
    }

    /**
     * Counts the set's direct child animators, giving 0 when the list is null.
     */
    public int getAnimationsCount() {
        ArrayList<Animator> animators = mAnimatorSet.getChildAnimations();
        if (animators != null) {
            return animators.size();
        }
        return 0;
    }
}
