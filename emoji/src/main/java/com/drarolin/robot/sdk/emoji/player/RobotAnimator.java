package com.drarolin.robot.sdk.emoji.player;

import android.animation.Animator;

import com.drarolin.robot.sdk.emoji.EmojiPlayListener;
import com.drarolin.robot.sdk.emoji.exception.EmojiException;

/**
 * RobotAnimator combines sub-actions ({@link Animator}) into one behavior that can be
 * started, cancelled and ended as a whole. Example:
 * <pre class="prettyprint">
 * robotAnimator.play(A1).with(A2).before(A3).before(A4).after(A5).after(A6);
 * </pre>
 */

public class RobotAnimator {

    /**
     * mFirstAnimator anchors with(); mCurAnimator anchors before() and after(); play resets both.
     */
    private AnimatorModule mAnimatorModule = null;
    private Animator mFirstAnimator;
    private Animator mCurAnimator;
    private EmojiPlayListener mEmojiPlayListener;
    private boolean mSetListenerAdded;

    public RobotAnimator() {
        mAnimatorModule = new AnimatorModule();

    }


    /**
     * Sets the first behavior of this RobotAnimator.
     *
     * @param anim the behavior to play
     * @return this RobotAnimator
     */
    public RobotAnimator play(Animator anim) throws EmojiException {
        mAnimatorModule.play(anim);
        mFirstAnimator = anim;
        mCurAnimator = anim;
        return this;
    }

    /**
     * Sets a delay of the given milliseconds as the first behavior.
     *
     * @param delay the delay in milliseconds
     * @return this RobotAnimator
     * @throws EmojiException if the delay behavior can not be added
     */
    public RobotAnimator play(long delay) throws EmojiException {
        Animator delayAnimator = AnimatorFactory.delayAnimator(delay);
        mAnimatorModule.play(delayAnimator);
        mFirstAnimator = delayAnimator;
        mCurAnimator = delayAnimator;
        return this;
    }

    /**
     * Plays the given behavior together with the first behavior.
     *
     * @param anim the behavior to start playing with the first behavior.
     * @return this RobotAnimator.
     */
    public RobotAnimator with(Animator anim) throws EmojiException {
        // Before play, mFirstAnimator is null and AnimatorModule.play throws EmojiException.
        mAnimatorModule.play(mFirstAnimator).with(anim);
        mCurAnimator = anim;
        return this;
    }

    /**
     * Plays a delay of the given milliseconds together with the first behavior.
     *
     * @param delay the delay in milliseconds
     * @return this RobotAnimator
     * @throws EmojiException if the delay behavior can not be added
     */
    public RobotAnimator with(long delay) throws EmojiException {
        Animator delayAnimator = AnimatorFactory.delayAnimator(delay);
        mAnimatorModule.play(mFirstAnimator).with(delayAnimator);
        mCurAnimator = delayAnimator;
        return this;
    }

    /**
     * Plays the given behavior after the current behavior has finished.
     *
     * @param anim the behavior to start once the current behavior ends.
     * @return this RobotAnimator.
     */
    public RobotAnimator before(Animator anim) throws EmojiException {
        // Chains forward: in play(A1).with(A2).before(A3).before(A4), A3 follows A2 and A4 follows
        // A3.
        mAnimatorModule.play(mCurAnimator).before(anim);
        mCurAnimator = anim;
        return this;
    }

    /**
     * Plays a delay of the given milliseconds after the current behavior has finished.
     *
     * @param delay the delay in milliseconds
     */
    public RobotAnimator before(long delay) throws EmojiException {
        Animator delayAnimator = AnimatorFactory.delayAnimator(delay);
        mAnimatorModule.play(mCurAnimator).before(delayAnimator);
        mCurAnimator = delayAnimator;
        return this;
    }

    /**
     * Plays the current behavior after the given behavior has finished.
     *
     * @param anim the behavior that has to finish before the current behavior starts
     * @return this RobotAnimator.
     */
    public RobotAnimator after(Animator anim) throws EmojiException {
        // Chains backward: continuing with after(A5).after(A6), A4 waits for A5 and A5 waits for
        // A6.
        mAnimatorModule.play(mCurAnimator).after(anim);
        mCurAnimator = anim;
        return this;
    }

    /**
     * Delays the last added behavior by the given milliseconds.
     *
     * @param delay the delay in milliseconds
     * @return this RobotAnimator.
     */
    public RobotAnimator after(long delay) throws EmojiException {
        // Delays the anchor of the last internal play, so mCurAnimator is made that anchor first.
        mAnimatorModule.play(mCurAnimator);
        mAnimatorModule.after(delay);
        return this;
    }

    /**
     * Add a listener to the set RobotAnimator.
     *
     * @param listener the listener to be added to the current RobotAnimator.
     */
    public void addListener(EmojiPlayListener listener) {
        // Only the latest listener is kept. The set's listener that hands events on to it is added
        // once, so a restarted RobotAnimator reports each event once.
        this.mEmojiPlayListener = listener;
        if (mSetListenerAdded) {
            return;
        }
        mSetListenerAdded = true;
        mAnimatorModule.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mEmojiPlayListener != null) {
                    mEmojiPlayListener.onAnimationStart(RobotAnimator.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mEmojiPlayListener != null) {
                    mEmojiPlayListener.onAnimationEnd(RobotAnimator.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (mEmojiPlayListener != null) {
                    mEmojiPlayListener.onAnimationCancel(RobotAnimator.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Starts the RobotAnimator if it has not been started yet.
     */

    public void start() {
        // No-op while started; isStarted stays true until the set ends or is cancelled.
        if (!isStarted()) {
            mAnimatorModule.start();
        }
    }

    /**
     * Gets whether the RobotAnimator has been started and not yet ended.
     *
     * @return whether the RobotAnimator has been started and not yet ended.
     */
    public boolean isStarted() {
        return mAnimatorModule.isStarted();
    }

    /**
     * Gets whether the RobotAnimator is running.
     */

    public boolean isRunning() {
        return mAnimatorModule.isRunning();
    }

    /**
     * Cancels the RobotAnimator.
     */
    public void cancel() {
        mAnimatorModule.cancel();
    }

    /**
     * Ends the RobotAnimator.
     */

    public void end() {
        mAnimatorModule.end();
    }

    /**
     * Includes delay animators added by the long overloads.
     */
    public int getAnimationsCount() {
        return mAnimatorModule.getAnimationsCount();
    }
}
