package com.drarolin.robot.sdk.vision.stream;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Every type is a distinct power of two, so several types can be OR-ed into one mask.
 */
public interface StreamType {

    /**
     * The color stream.
     */
    int COLOR = 1;
    /**
     * The depth stream.
     */
    int DEPTH = 2;
    /**
     * The left stream.
     */
    int LEFT = 8;
    /**
     * The right stream.
     */
    int RIGHT = 16;
    /**
     * The ext depth left stream.
     */
    int EXT_DEPTH_L = 32;
    /**
     * The ext depth right stream.
     */
    int EXT_DEPTH_R = 64;
    int FISH_EYE = 256;

    /**
     * The SLAM map stream.
     */
    int SLAM_MAP = 512;

    int EXT_IR_L = 1024;
    int EXT_IR_R = 2048;

    /**
     * Source-retention annotations only mark int parameters. Nothing checks them at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VisionStreamType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface VisionStreamTypes {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface VisionStreamTypeAdvanced {
    }
}
