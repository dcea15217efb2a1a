package com.drarolin.robot.sdk.locomotion.sbv;

/**
 * Receives the outcome of startVLS. onOpened and onError are relayed from the service's callback
 * on a Binder thread.
 */
public interface StartVLSListener {
    void onOpened();
    void onError(String err);
}
