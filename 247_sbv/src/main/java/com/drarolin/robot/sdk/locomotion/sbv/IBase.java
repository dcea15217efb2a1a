/*
 * Declares the wheel-base operations as package-private abstract methods, which the singleton Base
 * in this package implements by forwarding each call to its RobotSbvManager. Because these methods
 * have no access modifier, code outside this package cannot call them through an IBase reference,
 * while Base redeclares most of them as public. Any method added here must also be implemented in
 * Base, or that concrete class will not compile.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.algo.Pose2D;
import com.drarolin.robot.algo.PoseVLS;
import com.drarolin.robot.algo.VLSPoseListener;
import com.drarolin.robot.algo.dts.DTSPerson;
import com.drarolin.robot.algo.dts.FollowTrajectory;
import com.drarolin.robot.algo.minicontroller.CheckPoint;
import com.drarolin.robot.algo.minicontroller.CheckPointStateListener;

/**
 * This class is used for intermediary. Not open for public.
 */

public abstract class IBase {

    abstract LinearVelocity getLinearVelocity();

    abstract void setLinearVelocity(float linearVelocity);

    abstract AngularVelocity getAngularVelocity();

    abstract void setAngularVelocity(float angularVelocity);

    abstract float getMileage();

    abstract void stop();

    abstract void setOnBaseStateChangeListener(Base.BaseStateListener listener);

    /**
     * Base marks its implementation deprecated in favour of getOdometryPose(long).
     */
    abstract BaseTicks getTicks();

    abstract Pose2D getOdometryPose(long tick);

    abstract void setOriginalPoint(Pose2D pose);

    abstract void cleanOriginalPoint();

    abstract void setOnCheckPointArrivedListener(CheckPointStateListener checkPointStateListener);

    abstract CheckPoint addCheckPoint(float x, float y);

    abstract CheckPoint addCheckPoint(float x, float y, float theta);

    abstract void clearCheckPointsAndStop();

    abstract void updateTarget(float distance, float angle);

    abstract void updateTrajectory(DTSPerson person, FollowTrajectory trajectory);

    /**
     * The mode values are Base's CONTROL_MODE_RAW through CONTROL_MODE_FOLLOW_TRAJECTORY, numbered
     * 0 to 3.
     */
    abstract void setControlMode(int mode);

    abstract int getControlMode();

    abstract int getRobotPower();

    abstract UltrasonicData getUltrasonicDistance();

    abstract void setUltrasonicObstacleAvoidanceEnabled(boolean enabled);

    abstract boolean isUltrasonicObstacleAvoidanceEnabled();

    abstract void setUltrasonicObstacleAvoidanceDistance(float meters);

    abstract float getUltrasonicObstacleAvoidanceDistance();

    abstract void setCartMode(boolean enable);

    abstract boolean isInCartMode();

    abstract int getCartMile();

    abstract boolean isCartModeWheelSlip();

    /**
     * Base passes both flags and the listener to the manager unchanged.
     */
    abstract void startVLS(boolean vioEnable, boolean calibratorEnable, StartVLSListener listener);

    abstract boolean isVLSStarted();

    abstract void stopVLS();

    abstract PoseVLS getVLSPose(long tick);

    abstract void setVLSPoseListener(VLSPoseListener listener);

    /**
     * The source types are Base's NAVIGATION_SOURCE_TYPE_ODOM (0) and NAVIGATION_SOURCE_TYPE_VLS
     * (1).
     */
    abstract void setNavigationDataSource(int sourceType);

    abstract boolean isRidingInSpeedLimit();

    abstract void setRidingSpeedLimitEnable(boolean enable);

    abstract void setRidingSpeedLimit(float limit);

    abstract float getRidingSpeedLimit();

    abstract void enableBodyLight(boolean enable);

    abstract boolean isBodyLightOpen();

    abstract int getLightBrightness();
}
