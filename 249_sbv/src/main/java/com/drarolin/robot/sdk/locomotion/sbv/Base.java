package com.drarolin.robot.sdk.locomotion.sbv;

import android.content.Context;

import com.drarolin.robot.algo.Pose2D;
import com.drarolin.robot.algo.minicontroller.CheckPoint;
import com.drarolin.robot.algo.minicontroller.CheckPointStateListener;
import com.drarolin.robot.algo.minicontroller.ObstacleStateChangedListener;
import com.drarolin.robot.sdk.base.bind.ForegroundBindController;
import com.drarolin.robot.sdk.base.bind.ServiceBinder;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base is represent sbv, and is the entry point for base operations.
 * <p/>
 */
public class Base extends IBase {

    /**
     * Static, so one controller is shared by the whole process. It is initialized at most once,
     * and isControllerSet guards that.
     */
    private static ForegroundBindController mController = new ForegroundBindController();
    /**
     * Created lazily by getInstance. The private constructor makes this the only Base.
     */
    private static volatile Base mInstance;
    /**
     * Set on the first successful bind and never cleared, not even by unbindService, so
     * mController.init runs at most once.
     */
    private AtomicBoolean isControllerSet = new AtomicBoolean(false);

    private RobotSbvManager mRobotSbvManager;

    /**
     * Private, so getInstance is the only way to obtain a Base. The instance owns the
     * RobotSbvManager that every method here delegates to.
     */
    private Base() {
        mRobotSbvManager = new RobotSbvManager();
    }

    /**
     * Double-checked lazy creation. The unlocked check returns an existing instance without taking
     * the lock. The second check, made under the Base.class lock, keeps two racing first callers
     * from each building a Base.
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
     * bind sbv service.
     *
     * @param context "pleaase transfer application's context"
     * @param listener Contain three states
     *                 onBind(),         bind success, base can execute.
     *                 onUnbind(reason), unbind
     *                 onBaseServiceCrash(), service crash.
     *
     * @return Success to start,or not
     *          True success
     *          False failure
     */
    public boolean bindService(Context context, ServiceBinder.BindStateListener listener) {
        // The controller is initialized only after the manager reports a successful bind. A failed
        // bind leaves isControllerSet false, so a later successful call still initializes it.
        boolean ret = mRobotSbvManager.bindService(context, listener);
        if (ret) {
            // Locking the flag makes the check, the set and the init one step. A second thread
            // binding at the same moment waits until init has finished instead of returning while
            // it is still running.
            synchronized (isControllerSet) {
                if (!isControllerSet.get()) {
                    isControllerSet.set(true);
                    // Only the context and manager from the first successful bind reach the
                    // controller. Contexts passed to later binds are not handed to it.
                    mController.init(context, mRobotSbvManager);
                }
            }
        }
        return ret;
    }

    /**
     * unbind sbv service.
     *
     */
    public void unbindService() {
        // isControllerSet stays true, so binding again after this does not call mController.init a
        // second time.
        mRobotSbvManager.unbindService();
    }

    /**
     * get current linear velocity.
     *
     * @return Velocities Linear
     */
    @Override
    public LinearVelocity getLinearVelocity() {
        return mRobotSbvManager.getLinearVelocity();
    }

    /**
     * Set Linear Velocity for sbv.
     * <p/>
     * if Running, sbv is moving,otherwise sbv is stop.
     * just support raw control mode.
     *
     * @param linearVelocity The linear velocity speed, unit is meter/second
     */
    @Override
    public void setLinearVelocity(float linearVelocity) {
        mRobotSbvManager.setLinearVelocity(linearVelocity);
    }

    /**
     * get current angular velocity.
     *
     * @return Velocities Angular
     */
    @Override
    public AngularVelocity getAngularVelocity() {
        return mRobotSbvManager.getAngularVelocity();
    }

    /**
     * Set Angular Velocity for sbv.
     * <p/>
     * If set is successful, sbv will rotate
     * just support raw control mode.
     *
     * @param angularVelocity The angular velocity speed, unit is radian/second
     */
    @Override
    public void setAngularVelocity(float angularVelocity) {
        mRobotSbvManager.setAngularVelocity(angularVelocity);
    }

    /**
     * get mileage
     *
     * @return the mileage, unit is meter
     */
    @Override
    public float getMileage() {
        return mRobotSbvManager.getMileage();
    }

    /**
     * stop sbv to move.
     * <p/>
     * set linearVelocity = 0 and AngularVelocity = O, at raw control mode.
     * set target distance = 0 and target angle = 0, at navigation control mode.
     */
    @Override
    public void stop() {
        mRobotSbvManager.stop();
    }

    /**
     * get Linear Velocity Limit for current.
     */
    public float getLinearVelocityLimit() {
        // Only the speed of the limit object from the manager is returned.
        return mRobotSbvManager.getLinearVelocityLimit().getSpeed();
    }

    /**
     * get Angular Velocity Limit for current.
     */
    public float getAngularVelocityLimit() {
        // Only the speed of the limit object from the manager is returned, as for the linear
        // limit.
        return mRobotSbvManager.getAngularVelocityLimit().getSpeed();
    }

    /**
     * Set the base state listener, then when state change, it will call the method in listener.
     *
     * @param listener This listener to Listen SBV State. onBaseStateChange() call the method of listener.
     */
    @Override
    public void setOnBaseStateChangeListener(BaseStateListener listener) {
        mRobotSbvManager.setOnBaseStateChangeListener(listener);
    }

    /**
     * set point as the origin of the odometry(x=0,y=0)
     *
     * @param pose A pose2D specifying the origin of the odometry in local frame
     */
    @Override
    public void setOriginalPoint(Pose2D pose) {
        mRobotSbvManager.setOriginalPoint(pose);
    }

    /**
     * clean origin point
     */
    @Override
    public void cleanOriginalPoint() {
        mRobotSbvManager.cleanOriginalPoint();
    }


    /**
     * Set the check point listener, then when the sbv arrived one check point, it will call the method in listener.
     *
     * @param checkPointStateListener This listener to Listen check point. onCheckPointArrived() call the method of listener.
     */
    @Override
    public void setOnCheckPointArrivedListener(CheckPointStateListener checkPointStateListener) {
        mRobotSbvManager.setOnCheckPointArrivedListener(checkPointStateListener);
    }

    /**
     * target xy position of the sbv in meter, in local frame
     *
     * @param x the target x position
     * @param y the target y position
     * @return id of checkPoint
     */
    @Override
    public CheckPoint addCheckPoint(float x, float y) {
        return mRobotSbvManager.addCheckPoint(x, y);
    }

    /**
     * target x-y position of the sbv, in meter, in local frame
     *
     * @param x     the target x position
     * @param y     the target y position
     * @param theta the target yaw angle
     * @return id of checkPoint
     */
    @Override
    public CheckPoint addCheckPoint(float x, float y, float theta) {
        return mRobotSbvManager.addCheckPoint(x, y, theta);
    }


    /**
     * clear checkPoint
     */
    @Override
    public void clearCheckPointsAndStop() {
        mRobotSbvManager.clearCheckPointsAndStop();
    }

    /**
     * Meant for CONTROL_MODE_FOLLOW_TARGET. IBase documents a distance of up to 3m and an angle
     * between -2.0 and 2.0.
     */
    @Override
    public void updateTarget(float distance, float angle) {
        mRobotSbvManager.updateTarget(distance, angle);
    }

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
    @Override
    public void setControlMode(int mode) {
        mRobotSbvManager.setControlMode(mode);
    }

    /**
     * Returns the manager's current mode, to compare with CONTROL_MODE_RAW,
     * CONTROL_MODE_NAVIGATION or CONTROL_MODE_FOLLOW_TARGET.
     */
    @Override
    public int getControlMode() {
        return mRobotSbvManager.getControlMode();
    }

    /**
     * get left or right ticks.
     *
     * @return sbv base ticks
     * please uses getOdometryPose(long timeMillis) instead.
     */
    @Override
    @Deprecated
    public BaseTicks getTicks() {
        return mRobotSbvManager.getTicks();
    }

    /**
     * get sbv pose2D
     *
     * @param timeMillis When 'timeMillis' is 0, it will return the last pose of sbv robot,
     * now it just supports to get pose of last time from robot.
     * @return sbv Pose2D
     */
    @Override
    public Pose2D getOdometryPose(long timeMillis) {
        return mRobotSbvManager.getOdometryPose(timeMillis);
    }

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
    @Override
    void setCartMode(boolean enable) {
        // The cart-mode methods stay package-private as IBase declares them, so code outside this
        // package cannot call them on Base.
        mRobotSbvManager.setCartMode(enable);
    }

    /**
     *  get the status of the robot in cart mode
     */
    @Override
    boolean isInCartMode() {
        return mRobotSbvManager.isInCartMode();
    }

    /**
     *  get cart mode mileage
     *  When the robot is in cart mode, the mileage can be recorded separately
     *
     *  @return the mileage, unit is meter
     */
    @Override
    int getCartMile() {
        return mRobotSbvManager.getCartMile();
    }

    /**
     *  wheel slip
     *
     *  @return true, when robot wheel slip, need stop the robot and stand up.
     */
    @Override
    boolean isCartModeWheelSlip() {
        return mRobotSbvManager.isCartModeWheelSlip();
    }

    public boolean isBind() {
        return mRobotSbvManager.isBind();
    }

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
    @Override
    public int getRobotPower() {
        return mRobotSbvManager.getRobotPower();
    }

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
    @Override
    public UltrasonicData getUltrasonicDistance() {
        return mRobotSbvManager.getUltrasonicDistance();
    }

    /**
     * set ultrasonic obstacle avoidance enable
     * when enable user still has authority to control the sbv robot
     *
     * @param enabled When param is false, disable the obstacle avoidance effect.
     *                When param is true, enable the obstacle avoidance effect.
     */
    @Override
    public void setUltrasonicObstacleAvoidanceEnabled(boolean enabled) {
        mRobotSbvManager.setUltrasonicObstacleAvoidanceEnabled(enabled);
    }

    /**
     * check ultrasonic obstacle avoidance enabled
     *
     * @return true, ultrasonic obstacle avoidance Enabled
     *         false ,ultrasonic obstacle avoidance Disabled
     */
    @Override
    public boolean isUltrasonicObstacleAvoidanceEnabled() {
        return mRobotSbvManager.isUltrasonicObstacleAvoidanceEnabled();
    }

    /**
     * Set the distance for ultrasonic obstacle avoidance
     *
     * @param distance set range: 0.15m - 1.5m
     */
    @Override
    public void setUltrasonicObstacleAvoidanceDistance(float distance) {
        mRobotSbvManager.setUltrasonicObstacleAvoidanceDistance(distance);
    }

    /**
     * Counterpart of setUltrasonicObstacleAvoidanceDistance. The value is in meters, the unit the
     * setter takes.
     */
    @Override
    public float getUltrasonicObstacleAvoidanceDistance() {
        return mRobotSbvManager.getUltrasonicObstacleAvoidanceDistance();
    }


    public void setObstacleStateChangeListener(ObstacleStateChangedListener  obstacleStateChangedListener) {
        mRobotSbvManager.setObstacleStateChangedListener(obstacleStateChangedListener);
    }

    /**
     * sbv states reported to BaseStateListener
     */
    public interface BaseState {
        /**
         * Normal state
         * SBV can be controlled.
         */
        int STATE_SBV_NORMAL = 0;
        /**
         * Drop-prevention state
         * sbv has been dropping down the line, and it can only be controlled to
         * climb the line.
         * represent drop state change
         */
        int STATE_DROP_PREVENT = 1;
        /**
         * Collision-prevention state
         * sbv has met obstacles, and it can only be controlled to move back.
         * represent collision state change
         */
        int STATE_COLLISION_PREVENT = 2;
        /**
         * Over-speed state
         * sbv's speed is too high.
         * represent speed over
         */
        int STATE_OVERSPEED = 3;
        /**
         * pushing
         * sbv has been pushed,and it can only be controlled to move after.
         * sbv has been stop,and it can be controlled.
         * represent pushing state change
         */
        int STATE_PUSHING = 5;
        /**
         * Fall state
         * sbv has fell , and it can only be controlled to climb again and stand up.
         * represent fall state change
         */
        int STATE_FALL = 6;
        /**
         * Stuck state
         * Sbv can only be controlled to climb again and stand up.
         * represent stuck state change
         */
        int STATE_STUCK = 7;
        /**
         * SBV has been lift off the ground
         * represent lift up state change
         */
        int STATE_LIFT_UP = 8;
        /**
         * SBV has been stepped on and cannot work
         * represent step on state change
         */
        int STATE_STEP_ON = 9;

        /**
         * SBV has been set locking
         * represent locking state change
         */
        int STATE_LOCKING = 10;


        /**
         *  SBV has been start to reduce speed
         * represent speed control
         */
        int STATE_SPEED_CONTROL = 11;


        /**
         * SBV has been saw robot
         * represent robot riding control
         */
        int STATE_ROBOT_RIDING = 12;
    }

    /**
     * listener for sbv state changes
     */
    public interface BaseStateListener {
        /**
         * called when sbv state changed
         *
         * @param state The base state.
         */
        void onBaseStateChange(int state);
    }

    /**
     * raw control mode
     */
    public static final int CONTROL_MODE_RAW = 0;
    /**
     *  navigation mode
     */
    public static final int CONTROL_MODE_NAVIGATION = 1;
    /**
     * follow target mode
     */
    public static final int CONTROL_MODE_FOLLOW_TARGET = 2;

    public static final int SBV_TO_ROBOT = 0;

    public static final int ROBOT_TO_SBV = 1;

}
