package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.algo.Pose2D;
import com.drarolin.robot.algo.minicontroller.CheckPoint;
import com.drarolin.robot.algo.minicontroller.CheckPointStateListener;

/**
 * Declares the sbv operations as package-private abstract methods, so a concrete subclass has to
 * live in com.drarolin.robot.sdk.locomotion.sbv to implement them. Callers elsewhere reach these
 * operations only through a subclass that widens them. Base widens most of them to public but
 * keeps the four cart-mode methods package-private. Units used throughout: linear velocity in
 * meters/second, angular velocity in radians/second, mileage and obstacle distance in meters. Base
 * also adds members that are not declared here, such as isBind, getLinearVelocityLimit,
 * getAngularVelocityLimit and setObstacleStateChangeListener.
 */
public abstract class IBase {

    /**
     * get current linear velocity.
     *
     * @return Velocities Linear
     */
    abstract LinearVelocity getLinearVelocity();

    /**
     * Set Linear Velocity for sbv.
     * <p/>
     * if Running, sbv is moving,otherwise sbv is stop.
     * just support raw control mode.
     *
     * @param linearVelocity The linear velocity speed, unit is meter/second
     */

    abstract void setLinearVelocity(float linearVelocity);

    /**
     * get current angular velocity.
     *
     * @return Velocities Angular
     */
    abstract AngularVelocity getAngularVelocity();

    /**
     * Set Angular Velocity for sbv.
     * <p/>
     * If set is successful, sbv will rotate
     * just support raw control mode.
     *
     * @param angularVelocity The angular velocity speed, unit is radian/second
     */

    abstract void setAngularVelocity(float angularVelocity);

    /**
     * get mileage
     *
     * @return the mileage, unit is meter
     */
    abstract float getMileage();

    /**
     * stop sbv to move.
     * <p/>
     * set linearVelocity = 0 and AngularVelocity = O, at raw control mode.
     * set target distance = 0 and target angle = 0, at navigation control mode.
     */

    abstract void stop();

    /**
     * Set the base state listener, then when state change, it will call the method in listener.
     *
     * @param listener This listener to Listen SBV State. onBaseStateChange() call the method of listener.
     */
    abstract void setOnBaseStateChangeListener(Base.BaseStateListener listener);

    /**
     * get left or right ticks.
     *
     * @return sbv base ticks
     * please uses getOdometryPose(long timeMillis) instead.
     */
    abstract BaseTicks getTicks();
    /**
     * get sbv pose2D
     *
     * @param timeMillis When 'timeMillis' is 0, it will return the last pose of sbv robot,
     * now it just supports to get pose of last time from robot.
     * @return sbv Pose2D
     */
    abstract Pose2D getOdometryPose(long timeMillis);

    /**
     * set point as the origin of the odometry(x=0,y=0)
     *
     * @param pose A pose2D specifying the origin of the odometry in local frame
     */
    abstract void setOriginalPoint(Pose2D pose);
    /**
     * clean origin point
     */
    abstract void cleanOriginalPoint();

    /**
     * Set the check point listener, then when the sbv arrived one check point, it will call the method in listener.
     *
     * @param checkPointStateListener This listener to Listen check point. onCheckPointArrived() call the method of listener.
     */
    abstract void setOnCheckPointArrivedListener(CheckPointStateListener checkPointStateListener);

    /**
     * target xy position of the sbv in meter, in local frame
     *
     * @param x the target x position
     * @param y the target y position
     * @return id of checkPoint
     */
    abstract CheckPoint addCheckPoint(float x, float y);

    /**
     * target x-y position of the sbv, in meter, in local frame
     *
     * @param x     the target x position
     * @param y     the target y position
     * @param theta the target yaw angle
     * @return id of checkPoint
     */
    abstract CheckPoint addCheckPoint(float x, float y, float theta);

    /**
     * clear checkPoint
     */
    abstract void clearCheckPointsAndStop();

    /**
     * update the target to follow
     * the distance  Maximum range 3m, safe range  1m-3m
     * Angle maximum range -2.0 ~   2.0
     *
     * @param distance distance to the target
     * @param angle angle to the target
     */
    abstract void updateTarget(float distance, float angle);

    /**
     * set sbv control mode, the mode decide how to control sbv
     *
     * @param mode
     *              CONTROL_MODE_RAW:
     *                      just raw mode is controlled manually.
     *
     *              CONTROL_MODE_NAVIGATION:
     *                      to setOriginalPoint(point)  the origin of the odometry(x=0,y,0).
     *                      user addCheckPoint(x, y) target check point in local frame
     *                      call  setOnCheckPointArrivedListener(), then sbv will move
     *
     *              CONTROL_MODE_FOLLOW_TARGET:
     *                      to call updateTarget(0, 0), set distance and angle to follow target
     *                      just only call updateTarget(), sbv will keep follow  target
     *                      int the 3m(distance), rotation angle pm 2 rad, and the keep distance is 0.9m
     */
    abstract void setControlMode(int mode);

    /**
     * get current sbv control mode.
     */
    abstract int getControlMode();

    /**
     *  Get robot power
     * @return robot power
     *  0: battery low;
     *  1: 10%~20% battery;
     *  2: 20%~30% battery;
     *  3: 30%~40% battery;
     *  4: 40%~50% battery;
     *  5: 50%~60% battery;
     *  6: 60%~70% battery;
     *  7: 70%~80% battery;
     *  8: 80%~90% battery;
     *  9: 90%~100% battery;
     */

    abstract int getRobotPower();

    /**
     * get ultrasonic distance
     *
     * @return UltrasonicData  distance for 5 ultrasonic, measured value is -1 when distance less than 15 cm
     *
     *   Orentation Map:
     *
     *                      /---------\
     *            [1]5 ___ /           \ ___ 1 [0]
     *                 2  /    model    \  4
     *                    \             /
     *                      \---------/
     *                       3   /  \   3
     *                        [4]    [2]
     */
    abstract UltrasonicData getUltrasonicDistance();

    /**
     * set ultrasonic obstacle avoidance enable
     * when enable user still has authority to control the sbv robot
     * @param enabled When param is false, disable the obstacle avoidance effect.
     *                When param is true, enable the obstacle avoidance effect.
     */

    abstract void setUltrasonicObstacleAvoidanceEnabled(boolean enabled);

    /**
     * check ultrasonic obstacle avoidance enabled
     * 
     * @return true, ultrasonic obstacle avoidance Enabled
     *         false ,ultrasonic obstacle avoidance Disabled
     */
    abstract boolean isUltrasonicObstacleAvoidanceEnabled();

    /**
     * Set the distance for ultrasonic obstacle avoidance
     *
     * @param meters set range: 0.15m - 1.5m
     */
    abstract void setUltrasonicObstacleAvoidanceDistance(float meters);

    /**
     * Counterpart of setUltrasonicObstacleAvoidanceDistance. The value is in meters, the same unit
     * the setter takes, with the setter's documented range of 0.15m to 1.5m.
     */
    abstract float getUltrasonicObstacleAvoidanceDistance();

    /**
     *  when the robot in card mode,
     *  user can controll robot use raw mode or navigation mode.
     *
     *  When robot in cart mode, every time start the robot,
     *  call this interface to set robot radius to 40cm,
     *  then call setCartMode(true) to set the robot in cart mode.
     *
     *  when set robot stand, it will exit cart mode.
     *
     * @param enable true, enable; false, exit
     */
    abstract void setCartMode(boolean enable);

    /**
     *  get the status of the robot in cart mode
     */
    abstract boolean isInCartMode();

    /**
     *  get cart mode mileage
     *  When the robot is in cart mode, the mileage can be recorded separately
     *
     *  @return the mileage, unit is meter
     */

    abstract int getCartMile();

    /**
     *  wheel slip
     *
     *  @return true, when robot wheel slip, need stop the robot and stand up.
     */
    abstract boolean isCartModeWheelSlip();
}
