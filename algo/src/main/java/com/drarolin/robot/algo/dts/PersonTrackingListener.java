package com.drarolin.robot.algo.dts;

/**************************************************************************************
 *                                                                                     *
 *                The PersonTrackingListener represents listener of PersonTracking          *
 *                operations.                                                          *
 *                 *
 **************************************************************************************/

public interface PersonTrackingListener {
    /**
     * function will be called when start tracking.
     * @param trackingVerifyPoint is the person which starts tracking, see {@link DTSPerson}
     */
    void onPersonTracking(DTSPerson trackingVerifyPoint);

    /**
     * function will be called tracking success.
     * @param trackingVerifyPoint is the person which end of tracking, see {@link DTSPerson}
     */
    void onPersonTrackingResult(DTSPerson trackingVerifyPoint);

    /**
     * function will be called if there is something wrong in person tracking.
     * @param errorCode error code.
     * @param errorMsg error message.
     */
    void onPersonTrackingError(int errorCode, String errorMsg);
}
