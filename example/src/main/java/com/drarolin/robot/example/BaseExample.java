package com.drarolin.robot.example;

import android.content.Intent;

import com.drarolin.robot.sdk.base.action.RobotAction;
import com.drarolin.robot.sdk.base.log.Logger;
import com.drarolin.robot.sdk.base.state.RobotEventState;
import com.drarolin.robot.sdk.base.state.RobotEventStateManager;
import com.drarolin.robot.sdk.base.state.RobotState;
import com.drarolin.robot.stubs.StandIns;

import org.junit.Test;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

/** The base part of the robot app: logging and the robot's state and events. */
public class BaseExample extends ExamplePart {

    private static final String TAG = "BaseExample";

    @Test
    public void run() throws Exception {
        File logFile = new File(app.getFilesDir(), "log/example.log");
        File config = new File(app.getFilesDir(), "logger.conf");
        try (FileWriter writer = new FileWriter(config)) {
            // Each switcher turns a sink on; each level lists the priorities that sink takes.
            writer.write("logger.logcat.switcher=on\nlogger.logcat.level=I,W,E\n"
                    + "logger.file.switcher=on\nlogger.file.path=" + logFile.getPath() + "\n"
                    + "logger.web.switcher=on\nlogger.web.level=W,E\n");
        }
        Logger.updateConfig(app, config.getPath());
        // Runs pending work before the first line is logged.
        idle();
        Logger.i(TAG, "robot app started");
        Logger.w(TAG, "battery is low");
        System.out.print("[base] log file: " + new String(Files.readAllBytes(logFile.toPath())));
        System.out.println("[base] web monitor received: " + StandIns.webMonitor.getLines());

        RobotEventStateManager stateManager = new RobotEventStateManager();
        stateManager.initialize(app, new RobotEventStateManager.EventStateChangedListener() {
            @Override
            public void onStateChanged(RobotEventState eventState) {
                System.out.println("[base] event: " + eventState.getState() + " at " + eventState.getTimestamp());
            }

            @Override
            public void onRobotStateUpdated(RobotState robotState) {
                System.out.println("[base] robot state: " + robotState);
            }
        }, RobotAction.BaseEvent.FALL_DOWN, RobotAction.HeadEvent.PITCH_LOCK);
        idle();
        // the robot's host announces an event
        app.sendBroadcast(new Intent(RobotAction.HeadEvent.PITCH_LOCK)
                .putExtra(RobotAction.ExtraKey.KEY_TIMESTAMP, System.currentTimeMillis()));
        // The broadcast is delivered during this idle, before release removes the listener.
        idle();
        stateManager.release();
    }
}
