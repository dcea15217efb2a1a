/*
 * Frame with a lock count, so a buffer can keep locked frames and release the rest.
 */
package com.drarolin.robot.sdk.vision.internal.framebuffer;

import com.drarolin.robot.sdk.vision.frame.Frame;

public interface CountableFrame extends Frame {
    void lockCountUp();

    void lockCountDown();

    boolean isLocked();

    void release();
}
