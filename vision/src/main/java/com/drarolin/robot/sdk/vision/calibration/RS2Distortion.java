package com.drarolin.robot.sdk.vision.calibration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Lens distortion models.
 */
public interface RS2Distortion {
    /**
     * rs2_distortion
     * Distortion model: defines how pixel coordinates should be mapped to sensor coordinates.
     */
    int NONE = 0;
    /**
     * Values must stay in step with the rs2_distortion numbering named beside each constant.
     */
    int MODIFIED_BROWN_CONRADY = 1;//RS2_DISTORTION_MODIFIED_BROWN_CONRADY
    int INVERSE_BROWN_CONRADY = 2;//RS2_DISTORTION_INVERSE_BROWN_CONRADY
    int F_THETA = 3;//RS2_DISTORTION_FTHETA
    int BROWN_CONRADY = 4;//RS2_DISTORTION_BROWN_CONRADY
    /**
     * COUNT is one past the last model, not a model itself.
     */
    int COUNT = 5;//RS2_DISTORTION_COUNT

    @Retention(RetentionPolicy.SOURCE)
    @interface RS2DistortionTag {
    }
}
