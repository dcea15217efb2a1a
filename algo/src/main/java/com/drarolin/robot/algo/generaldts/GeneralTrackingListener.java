package com.drarolin.robot.algo.generaldts;

/**************************************************************************************
 *                                                                                     *
 *                The GeneralTrackingListener represents listener of ObjectTracking    *
 *                operations.                                                          *
 *                 *
 **************************************************************************************/

public interface GeneralTrackingListener {

    /**
     * function will be called with the object tracking result.
     * @param dtsObject is the tracking result of the object, see {@link DTSObject}
     */
    void onObjectTrackingResult(DTSObject dtsObject);


    /**
     * function will be called if there is something wrong in object tracking.
     * @param errorCode error code.
     * @param errorMsg error message.
     */
    void onObjectTrackingError(int errorCode, String errorMsg);
}
