/*
 * Single-method callback interface; implementers receive a no-argument onOpened notification.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

public interface StartVLSListener {

    void onOpened();
}
