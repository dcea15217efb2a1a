package com.drarolin.robot.sdk.vision.stream;

/**
 * Each type is a distinct single bit, so several types can be combined with bitwise OR.
 */
public interface StreamType {
    /**
     * Color stream.
     */
    int COLOR = 1;
    /**
     * Depth stream.
     */
    int DEPTH = 1 << 1;
    /**
     * Left stream.
     */
    int LEFT  = 1 << 3;
    /**
     * Right stream.
     */
    int RIGHT = 1 << 4;

    /**
     * Fisheye stream.
     */
    int FISH_EYE = 1 << 8;

    /**
     * Map for SLAM.
     */
    int SLAM_MAP = 1 << 9;
}
