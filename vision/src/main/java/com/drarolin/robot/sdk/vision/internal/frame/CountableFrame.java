/*
 * Adds lock counting to a frame so a buffer knows when to release it.
 */
package com.drarolin.robot.sdk.vision.internal.frame;

import com.drarolin.robot.sdk.vision.Frame;

public interface CountableFrame extends Frame {
    void lockCountUp();
    void lockCountDown();
    boolean isLocked();
    void release();
}
