/*
 * Builds pause animators that change nothing on screen: a ValueAnimator that only lasts the given
 * time and reports start, end and cancel to AnimationPlayState.
 */
package com.drarolin.robot.sdk.emoji.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

public class AnimatorFactory {
    public static Animator delayAnimator(long delay) {

        // The 0 to 1 values are never read; the duration alone sets the pause, e.g. delay 500
        // gives a 500 ms gap.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(delay);
        // Unlike Sound, these callbacks call AnimationPlayState directly instead of posting to the
        // main thread.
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
            public void onAnimationCancel(Animator animator) {
                AnimationPlayState.getInstance().cancelAnimator();
            }
        });

        return animator;

    }
}
