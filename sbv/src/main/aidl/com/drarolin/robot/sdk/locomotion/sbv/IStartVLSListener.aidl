package com.drarolin.robot.sdk.locomotion.sbv;

/**
 * Host to client: the outcome of startVLS.
 */
interface IStartVLSListener {
    void onOpened();
    void onError(String message);
}
