package com.drarolin.robot.sdk.locomotion.sbv;

import android.content.Context;

import com.drarolin.robot.algo.Pose2D;
import com.drarolin.robot.algo.minicontroller.CheckPoint;
import com.drarolin.robot.algo.minicontroller.CheckPointStateListener;
import com.drarolin.robot.sdk.base.bind.ForegroundBindController;
import com.drarolin.robot.sdk.base.bind.ServiceBinder;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base feature
 */

public class Base {
    /**
     * Holds the one shared Base. It is created on the first getInstance call.
     */
    private static volatile Base mInstance = null;
    /**
     * Static, so every Base shares one controller. isControllerSet makes sure it is initialised at
     * most once.
     */
    private static ForegroundBindController mController = new ForegroundBindController();
    private AtomicBoolean isControllerSet = new AtomicBoolean(false);
    private RobotSbvManager mRobotSbvManager;

    private Base() {
        mRobotSbvManager = new RobotSbvManager();
    }

    /**
     * The first caller creates the instance under the class lock. Later calls return the stored
     * instance without taking the lock.
     */
    public static Base getInstance() {
        if (mInstance != null) {
            return mInstance;
        }

        synchronized (Base.class) {
            if (mInstance == null) {
                mInstance = new Base();
            }
            return mInstance;
        }
    }

    /**
     * Establish service with Base, {@link ServiceBinder.BindStateListener#onBind} will send with a successful
     * application. When return true, onBind is going to send soon. But when app try to unbind with
     * the exception of binding failure, onBind will not to be called. In this case, only
     * onUnbind will get called.
     *
     * @param context  Application context to bind Service
     * @param listener To get the state of bind information, bn or none
     * @return {@code true} if the service is bound or the bind request was accepted, otherwise false
     */
    public boolean bindService(Context context, ServiceBinder.BindStateListener listener) {
        boolean ret = mRobotSbvManager.bindService(context, listener);
        // The controller is set up only after the manager accepts a bind request. A failed bind
        // leaves the flag false, so a later successful bind still initialises it.
        if (ret) {
            // The check and set happen under one lock, so concurrent binds cannot both call init.
            synchronized (isControllerSet) {
                if (!isControllerSet.get()) {
                    isControllerSet.set(true);
                    mController.init(context, mRobotSbvManager);
                }
            }
        }
        return ret;
    }

    /**
     * Unbind service
     */
    public void unbindService() {
        // isControllerSet is not reset here, so binding again after an unbind does not initialise
        // the controller a second time.
        mRobotSbvManager.unbindService();
    }

    /**
     * Get the current linear velocity of the robot
     *
     * @return LinearVelocity instance that contains the linear velocity of the robot
     */
    public LinearVelocity getLinearVelocity() {
        return mRobotSbvManager.getLinearVelocity();
    }

    /**
     * Set the linear velocity of the robot
     *
     * @param linearVelocity the linear velocity of the robot
     */
    public void setLinearVelocity(float linearVelocity) {
        mRobotSbvManager.setLinearVelocity(linearVelocity);
    }

    /**
     * Get the current angular velocity of the robot
     *
     * @return AngularVelocity instance that contains the angular velocity of the robot
     */
    public AngularVelocity getAngularVelocity() {
        return mRobotSbvManager.getAngularVelocity();
    }

    /**
     * Set the angular velocity of the robot
     *
     * @param angularVelocity the angular velocity of the robot
     */
    public void setAngularVelocity(float angularVelocity) {
        mRobotSbvManager.setAngularVelocity(angularVelocity);
    }

    /**
     * The cumulative mileage traveled by the robot
     *
     * @return The cumulative mileage traveled by the robot
     */
    public float getMileage() {
        return mRobotSbvManager.getMileage();
    }

    /**
     * Stop the current drive action of the robot
     */
    public void stop() {
        mRobotSbvManager.stop();
    }

    /**
     * Get the linear velocity limit of the robot
     *
     * @return The linear velocity limit of the robot
     */
    public float getLinearVelocityLimit() {
        // Only the speed of the limit object is returned.
        return mRobotSbvManager.getLinearVelocityLimit().getSpeed();
    }

    /**
     * Get the angular velocity limit of the robot
     *
     * @return The angular velocity limit of the robot
     */
    public float getAngularVelocityLimit() {
        return mRobotSbvManager.getAngularVelocityLimit().getSpeed();
    }

    /**
     * The following is a list of possible state returned by Base, see {@link com.drarolin.robot.sdk.locomotion.sbv.Base.BaseState}
     *
     * @see BaseStateListener#onBaseStateChange(int)
     */
    public interface BaseState {
        /**
         * The state codes are plain ints passed to onBaseStateChange. No constant uses 4.
         */
        int STATE_SBV_NORMAL = 0;
        int STATE_DROP_PREVENT = 1;
        int STATE_COLISION_PREVENT = 2;
        int STATE_OVERSPEED = 3;
        int STATE_PUSHING = 5;
        int STATE_FALL = 6;
        int STATE_STUCK = 7;
        int STATE_LIFT_UP = 8;
        int STATE_STEP_ON = 9;
        int STATE_LOCKING = 10;
        int STATE_ROBOT_NORMAL = 11;
        int STATE_ROBOT_RIDING = 12;
    }

    /**
     * Report the current state of Base to the listener, see{@link BaseState} to get the possible state.
     *
     * @param listener Called once with the current state
     * @see BaseState
     */
    public void setOnBaseStateChangeListener(final BaseStateListener listener) {
        // The listener is not kept. It gets one callback with the state at call time, and later
        // changes are not pushed.
        mRobotSbvManager.setOnBaseStateChangeListener(listener);
    }

    /**
     * Sets the frame for addCheckPoint. Later checkpoint coordinates are read relative to this
     * pose and converted to odometry.
     */
    public void setOriginalPoint(Pose2D pose) {
        mRobotSbvManager.setOriginalPoint(pose);
    }

    /**
     * Removes the frame, so addCheckPoint coordinates go to the service unchanged.
     */
    public void cleanOriginalPoint() {
        mRobotSbvManager.cleanOriginalPoint();
    }

    public void setOnCheckPointArrivedListener(CheckPointStateListener checkPointStateListener) {
        mRobotSbvManager.setOnCheckPointArrivedListener(checkPointStateListener);
    }

    /**
     * Throws IllegalStateException unless the control mode is CONTROL_MODE_NAVIGATION.
     */
    public CheckPoint addCheckPoint(float x, float y) {
        return mRobotSbvManager.addCheckPoint(x, y);
    }

    public CheckPoint addCheckPoint(float x, float y, float theta) {
        return mRobotSbvManager.addCheckPoint(x, y, theta);
    }

    public void clearCheckPointsAndStop() {
        mRobotSbvManager.clearCheckPointsAndStop();
    }

    /**
     * Throws IllegalStateException unless the control mode is CONTROL_MODE_FOLLOW_TARGET.
     */
    public void updateTarget(float distance, float angle) {
        mRobotSbvManager.updateTarget(distance, angle);
    }

    /**
     * These are the values for setControlMode. The checkpoint and target calls check against them.
     */
    public static final int CONTROL_MODE_RAW = 0;
    public static final int CONTROL_MODE_NAVIGATION = 1;
    public static final int CONTROL_MODE_FOLLOW_TARGET = 2;

    /**
     * The cached mode changes only if the service accepts the new mode.
     */
    public void setControlMode(int mode) {
        mRobotSbvManager.setControlMode(mode);
    }

    public int getControlMode() {
        return mRobotSbvManager.getControlMode();
    }

    @Deprecated
    public BaseTicks getTicks() {
        return mRobotSbvManager.getTicks();
    }

    /**
     * local odometer.
     * @param time timestamp of the requested pose.
     */
    public Pose2D getOdometryPose(long time) {
        return mRobotSbvManager.getOdometryPose(time);
    }

    public interface BaseStateListener {
        /**
         * Get the status of current Base when the event is triggered, see {@link BaseState} to get the possible state.
         *
         * @param state The current state of the base see {@link BaseState}
         * @see BaseState
         */
        void onBaseStateChange(int state);
    }

    public static final int SBV_TO_ROBOT = 0;
    public static final int ROBOT_TO_SBV =     1;
}
