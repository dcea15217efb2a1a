package com.drarolin.robot.sdk.vision.params;

/**
 * Parameter ids for reading depth camera intrinsics. The values start at 501.
 */
public interface VisionParamID {

    /**
     * Id for get depth fx.
     */
    int DEPTH_FOCAL_LENGTH_X = 501;

    /**
     * Id for get depth fy.
     */
    int DEPTH_FOCAL_LENGTH_Y = 502;

    /**
     * Id for get depth cx.
     */
    int DEPTH_PRINCIPAL_POINT_X = 503;

    /**
     * Id for get depth cy.
     */
    int DEPTH_PRINCIPAL_POINT_Y = 504;
}
