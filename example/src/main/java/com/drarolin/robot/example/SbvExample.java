/*
 * Binds the shared Base under Robolectric, idles the main looper for the bind callback, drives in
 * raw mode, then switches to navigation mode and queues one check point relative to a new origin.
 * Results are only printed, never asserted, and the @After method unbinds the same singleton.
 */
package com.drarolin.robot.example;

import android.os.SystemClock;

import com.drarolin.robot.algo.Pose2D;
import com.drarolin.robot.algo.minicontroller.CheckPoint;
import com.drarolin.robot.algo.minicontroller.CheckPointStateListener;
import com.drarolin.robot.sdk.base.bind.ServiceBinder;
import com.drarolin.robot.sdk.locomotion.sbv.Base;

import org.junit.After;
import org.junit.Test;

/** The locomotion part of the robot app: bind the base, drive it, send it to a check point. */
public class SbvExample extends ExamplePart {

    @Test
    public void run() {
        Base base = Base.getInstance();
        // The boolean result is ignored; on true Base also sets up its foreground controller, at
        // most once.
        base.bindService(app, new ServiceBinder.BindStateListener() {
            @Override
            public void onBind() {
                System.out.println("sbv: bound");
            }

            @Override
            public void onUnbind(String reason) {
                System.out.println("sbv: unbound, " + reason);
            }
        });
        // Runs main-looper work so the bind callback can arrive before the first command.
        idle();

        // drive forward and turn left for two seconds
        base.setControlMode(Base.CONTROL_MODE_RAW);
        base.setLinearVelocity(0.5f);
        base.setAngularVelocity(0.2f);
        SystemClock.sleep(2000);
        base.stop();
        System.out.println("sbv: mileage " + base.getMileage() + " m, battery level " + base.getRobotPower());

        // make the current pose the origin and send the base 1 m ahead of it
        base.setOriginalPoint(base.getOdometryPose(0));
        // Set before the mode switch and addCheckPoint, so any arrival or miss of the new point
        // reaches this listener.
        base.setOnCheckPointArrivedListener(new CheckPointStateListener() {
            @Override
            public void onCheckPointArrived(CheckPoint checkPoint, Pose2D realPose, boolean allCheckpointsDone) {
                System.out.println("sbv: arrived at " + checkPoint + ", pose " + realPose);
            }

            @Override
            public void onCheckPointMiss(CheckPoint checkPoint, Pose2D realPose, boolean allCheckpointsDone, int reason) {
                System.out.println("sbv: missed " + checkPoint + ", reason " + reason);
            }
        });
        base.setControlMode(Base.CONTROL_MODE_NAVIGATION);
        System.out.println("sbv: check point added " + base.addCheckPoint(1f, 0f));
        // Gives work posted to the main looper a chance to run before the final pose is read.
        idle();
        System.out.println("sbv: odometry pose " + base.getOdometryPose(0));
    }

    @After
    public void unbind() {
        Base.getInstance().unbindService();
    }
}
