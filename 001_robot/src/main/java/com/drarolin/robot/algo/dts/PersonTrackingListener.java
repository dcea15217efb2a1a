package com.drarolin.robot.algo.dts;

/**
 * The interface to be implement for tracking a person.
 */
public interface PersonTrackingListener {
    /**
     * Interface definition for a callback to be invoked
     * when the person is tracking.
     * @param tracked the person being tracked.
     */
    void onPersonTracking(DTSPerson tracked);

    /**
     * Interface definition for a callback to be invoked
     * when a tracking error occurs.
     * @param errorCode  the code indicates which error it is.
     * @param errorMessage the message description of the error.
     */
    void onPersonTrackingError(int errorCode, String errorMessage);
}
