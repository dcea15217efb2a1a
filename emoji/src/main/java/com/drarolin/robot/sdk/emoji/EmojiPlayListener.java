/*
 * Receives a RobotAnimator's start, end and cancel events, which Emoji forwards to the caller's
 * listener.
 */
package com.drarolin.robot.sdk.emoji;

import com.drarolin.robot.sdk.emoji.player.RobotAnimator;

public interface EmojiPlayListener {
    void onAnimationStart(RobotAnimator animation);

    void onAnimationEnd(RobotAnimator animation);

    void onAnimationCancel(RobotAnimator animation);
}
