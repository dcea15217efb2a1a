/*
 * Broadcast receiver that flips the process-wide isRecording flag on each RECORDING_ACTION it
 * receives; IMUSensor's sensor listeners read this flag to decide whether to log each event's
 * timestamps.
 */
package com.drarolin.robot.sdk.vision;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drarolin.robot.sdk.base.log.Logger;

/**
 * switch board
 *
 */
public class Switchers extends BroadcastReceiver {
    private static final String TAG = Switchers.class.getName();

    /**
     * used to control IMU data recording.
     */
    public static final String RECORDING_ACTION = "com.drarolin.robot.sdk.vision.recording";
    /**
     * switch data logging on or off, turn off by default.
     */
    public static boolean isRecording = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null){
            Logger.e(TAG, "intent is null in Switchers");
            return;
        }
        // Only RECORDING_ACTION is handled; other actions match no case and are ignored, and
        // because the flag toggles, two deliveries restore its earlier value.
        switch (intent.getAction()) {
            case RECORDING_ACTION:
                isRecording = !isRecording;
                Logger.i("devlog", "logging flag is "+ isRecording);
                break;
        }

    }
}
