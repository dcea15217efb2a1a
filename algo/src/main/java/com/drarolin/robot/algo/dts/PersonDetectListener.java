package com.drarolin.robot.algo.dts;

/**************************************************************************************
 *                                                                                     *
 *                The PersonDetectListener represents listener of PersonDetect          *
 *                operations.                                                          *
 *                 *
 **************************************************************************************/

public interface PersonDetectListener {
    /**
     * function will be called if the person is detected.
     * @param DTSPerson is the detect result of the person, see {@link DTSPerson}
     */
    void onPersonDetected(DTSPerson[] DTSPerson);

    /**
     * function will be called if the person is detected correct.
     * @param detectRes is the detect result of the person, see {@link DTSPerson}
     */
    void onPersonDetectionResult(DTSPerson[] detectRes);

    /**
     * function will be called if there is something wrong in person detecting.
     * @param errorCode error code.
     * @param errorMsg error message.
     */
    void onPersonDetectionError(int errorCode, String errorMsg);
}
