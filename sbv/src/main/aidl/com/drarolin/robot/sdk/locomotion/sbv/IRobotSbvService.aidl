package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.algo.IVLSPoseListener;
import com.drarolin.robot.algo.Pose2D;
import com.drarolin.robot.algo.PoseVLS;
import com.drarolin.robot.algo.minicontroller.CheckPoint;
import com.drarolin.robot.sdk.base.version.Version;
import com.drarolin.robot.sdk.locomotion.sbv.AngularVelocity;
import com.drarolin.robot.sdk.locomotion.sbv.BaseTicks;
import com.drarolin.robot.sdk.locomotion.sbv.ICheckPointStateListener;
import com.drarolin.robot.sdk.locomotion.sbv.IObstacleStateChangedListener;
import com.drarolin.robot.sdk.locomotion.sbv.IStartVLSListener;
import com.drarolin.robot.sdk.locomotion.sbv.LinearVelocity;
import com.drarolin.robot.sdk.locomotion.sbv.UltrasonicData;

/**
 * The robot host's locomotion service, bound by RobotSbvManager.
 */
interface IRobotSbvService {
    Version getVersion();
    void registerWatcher(IBinder binder, String packageName);
    void unregisterWatcher(String packageName);
    void setOnCheckPointArrivedListener(ICheckPointStateListener listener);
    void setObstacleStateChangeListener(IObstacleStateChangedListener listener);

    int getControlMode();
    void setControlMode(int mode);
    LinearVelocity getLinearVelocity();
    void setLinearVelocity(float speed);
    AngularVelocity getAngularVelocity();
    void setAngularVelocity(float angularSpeed);
    float getMileage();
    LinearVelocity getLinearVelocityLimit();
    AngularVelocity getAngularVelocityLimit();

    boolean isSbvLifted();
    boolean isSbvInStepOnState();
    boolean getLockingState();
    boolean getPushingState();
    int getSbvState();
    void triggerRobotDeformation(int form);

    BaseTicks getTicks();
    Pose2D getOdometryPose(long time);
    CheckPoint addCheckPoint0(float x, float y);
    CheckPoint addCheckPoint1(float x, float y, float yaw);
    void clearCheckPointsAndStop();
    void updateTarget(float distance, float angle);

    int getRobotPower();
    UltrasonicData getUltrasonicDistance();
    void setUltrasonicObstacleAvoidanceEnabled(boolean enable);
    boolean isUltrasonicObstacleAvoidanceEnabled();
    void setUltrasonicObstacleAvoidanceDistance(float distance);
    float getUltrasonicObstacleAvoidanceDistance();

    void setSbvFreeMode(int mode);
    boolean isSbvInFreeMode();
    int getFreeModeMile();
    boolean isFreeModeWheelSlip();

    void startVLS(boolean enableVio, boolean enableCalib, IStartVLSListener listener);
    boolean isVLSStarted();
    void stopVLS();
    PoseVLS getVLSPose(long timestamp);
    void setVLSPoseListener(IVLSPoseListener listener);
    void setNavigationDataSource(int mode);
}
