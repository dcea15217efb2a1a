package com.drarolin.robot.algo.dts;

/**
 * This listener  is used to notify the result which gives the
 * details of each person.
 */
public interface PersonDetectListener {
    /**
     * Interface definition for a callback to be invoked
     * when a person is detected.
     * @param detected the detected person.
     */
    void onPersonDetected(DTSPerson[] detected);

    /**
     * Interface definition for a callback to be invoked when a detect error occurs.
     * @param errorCode  the code indicates which error it is.
     * @param errorMessage the message description of the error.
     */
    void onPersonDetectionError(int errorCode, String errorMessage);

}
