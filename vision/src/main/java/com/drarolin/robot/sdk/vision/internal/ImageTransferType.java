/*
 * Integer codes choosing push or pull image delivery, with a marker annotation.
 */
package com.drarolin.robot.sdk.vision.internal;

public interface ImageTransferType {
    int PUSH = 1;
    int PULL = 2;
    @interface VisionImageTransferType {
    }
}
