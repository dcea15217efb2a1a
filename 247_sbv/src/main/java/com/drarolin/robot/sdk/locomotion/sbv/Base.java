package com.drarolin.robot.sdk.locomotion.sbv;

import android.content.Context;

import com.drarolin.robot.algo.Pose2D;
import com.drarolin.robot.algo.PoseVLS;
import com.drarolin.robot.algo.VLSPoseListener;
import com.drarolin.robot.algo.dts.DTSPerson;
import com.drarolin.robot.algo.dts.FollowTrajectory;
import com.drarolin.robot.algo.minicontroller.CheckPoint;
import com.drarolin.robot.algo.minicontroller.CheckPointStateListener;
import com.drarolin.robot.algo.minicontroller.ObstacleStateChangedListener;
import com.drarolin.robot.sdk.base.bind.ForegroundBindController;
import com.drarolin.robot.sdk.base.bind.ServiceBinder;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * To control robot wheels.
 * <br>
 * <strong>DO NOT instantiate this class</strong>,you can obtain an instance of this object via
 * {@link #getInstance()}
 * <p>
 * {@link LinearVelocity} value:
 * + represents the robot in the forward direction of the world coordinate system.
 * - represents the robot in the backward direction of the world coordinate system.
 * <p>
 * {@link AngularVelocity} value:
 * - represents the robot turning to the right.
 * + represents the robot turning to the left.
 */

public class Base extends IBase {
    /**
     * Ensures mController.init runs at most once per process. It is set only after a successful
     * bind and never cleared, so binding again after unbinding does not re-run init.
     */
    private AtomicBoolean isControllerSet = new AtomicBoolean(false);
    private static volatile Base mInstance;
    /**
     * Static and shared. It is initialised with the first successful caller's Context and the
     * singleton's RobotSbvManager.
     */
    private static ForegroundBindController mController = new ForegroundBindController();
    /**
     * Every public method below forwards to this manager, so listeners, limits and service state
     * are held there, not in Base.
     */
    private RobotSbvManager mRobotSbvManager = new RobotSbvManager();

    /**
     * Transform directions between the sbv and the robot coordinate systems.
     */
    public static final int SBV_TO_ROBOT = 0;
    public static final int ROBOT_TO_SBV = 1;

    /**
     * Navigation data source types, see {@link #setNavigationDataSource(int)}.
     */
    public static final int NAVIGATION_SOURCE_TYPE_ODOM = 0;
    /**
     * Accepted by setNavigationDataSource, where 0 selects odometry and 1 selects VLS.
     */
    public static final int NAVIGATION_SOURCE_TYPE_VLS = 1;

    /**
     * provides base state event for listener.
     * <br>
     * <p>
     * {@link #STATE_SBV_NORMAL} represents Sbv in normality state.
     * <p>
     * {@link #STATE_DROP_PREVENT} represents Sbv in drop prevent state.
     * <p>
     * {@link #STATE_COLLISION_PREVENT} represents Sbv in collision prevent state.
     * <p>
     * {@link #STATE_OVERSPEED} represents Sbv in over speed state.
     * <p>
     * {@link #STATE_PUSHING} represents Sbv in pushing state.
     * <p>
     * {@link #STATE_FALL} represents Sbv in fall state.
     * <p>
     * {@link #STATE_STUCK} represents Sbv in stuck state.
     * <p>
     * {@link #STATE_LIFT_UP} represents Sbv in lift up state.
     * <p>
     * {@link #STATE_STEP_ON} represents Sbv in step on state.
     * <p>
     * {@link #STATE_LOCKING} represents Sbv in Locking state.
     * <p>
     * {@link #STATE_SPEED_CONTROL} represents Sbv in speed control state.
     * <p>
     * {@link #STATE_ROBOT_RIDING} represents Sbv in riding state.
     */
    public static interface BaseState {
        /**
         * Sbv in normality state.
         */
        public static final int STATE_SBV_NORMAL = 0;
        /**
         * Sbv in drop prevent state.
         */
        public static final int STATE_DROP_PREVENT = 1;
        /**
         * Sbv in collision prevent state.
         */
        public static final int STATE_COLLISION_PREVENT = 2;
        /**
         * Sbv in over speed state.
         */
        public static final int STATE_OVERSPEED = 3;
        /**
         * Sbv in pushing state.
         */
        public static final int STATE_PUSHING = 5;
        /**
         * Sbv in fall state.
         */
        public static final int STATE_FALL = 6;
        /**
         * Sbv in stuck state.
         */
        public static final int STATE_STUCK = 7;
        /**
         * Sbv in lift up state.
         */
        public static final int STATE_LIFT_UP = 8;
        /**
         * Sbv in step on state.
         */
        public static final int STATE_STEP_ON = 9;
        /**
         * Sbv in Locking state.
         */
        public static final int STATE_LOCKING = 10;
        /**
         * Sbv in speed control state.
         */
        public static final int STATE_SPEED_CONTROL = 11;
        /**
         * Sbv in riding state.
         */
        public static final int STATE_ROBOT_RIDING = 12;
    }

    /**
     * For base state callback.
     */
    public static interface BaseStateListener {
        /**
         * This function will be called when base state changed. For example when cliff encounted.
         *
         * @param state Base state value,see {@link Base.BaseState}
         */
        void onBaseStateChange(int state);
    }

    /**
     * Private, so callers must use getInstance; another instance would hold its own manager and
     * its own controller flag.
     */
    private Base() {

    }

    /**
     * For singleton.
     *
     * @return Base instance
     */
    public static Base getInstance() {
        // Once the instance exists it is returned without taking the lock.
        if (mInstance != null) {
            return mInstance;
        }

        // Lock, then test again, so two threads that both passed the first check still create only
        // one Base.
        synchronized (Base.class) {
            if (mInstance == null) {
                mInstance = new Base();
            }
            return mInstance;
        }
    }

    /**
     * NOT used outside the SDK.
     *
     * @hide
     */
    public boolean bindService(Context context, ServiceBinder.BindStateListener listener) {
        // Binding is attempted on every call. Controller setup below happens only if this returns
        // true.
        boolean ret = mRobotSbvManager.bindService(context, listener);
        if(ret){
            // The lock is on the flag itself, so the check, set and init happen as one step. Two
            // concurrent successful binds still call init only once.
            synchronized (isControllerSet){
                if(!isControllerSet.get()){
                    isControllerSet.set(true);
                    // Gets the Context of whichever caller first bound successfully. Contexts from
                    // later binds never reach the controller.
                    mController.init(context, mRobotSbvManager);
                }
            }
        }
        // Returns the bind result even when init was skipped because it had already run.
        return ret;
    }

    /**
     * NOT used outside the SDK.
     *
     * @hide
     */
    public void unbindService() {
        // Leaves isControllerSet true, so a later bindService will not initialise the controller
        // again.
        mRobotSbvManager.unbindService();
    }

    /**
     * For getting the base current linear velocity.
     * <p>
     *
     * @return the current linear velocity of base
     */
    @Override
    public LinearVelocity getLinearVelocity() {
        return mRobotSbvManager.getLinearVelocity();
    }

    /**
     * Positive values drive forward and negative values drive backward, as described in the class
     * javadoc.
     */
    @Override
    public void setLinearVelocity(float linearVelocity) {
        mRobotSbvManager.setLinearVelocity(linearVelocity);
    }

    /**
     * For getting the base current angular velocity.
     * <p>
     *
     * @return the current angular velocity of base
     */
    @Override
    public AngularVelocity getAngularVelocity() {
        return mRobotSbvManager.getAngularVelocity();
    }

    /**
     * Positive values turn left and negative values turn right, as described in the class javadoc.
     */
    @Override
    public void setAngularVelocity(float angularVelocity) {
        mRobotSbvManager.setAngularVelocity(angularVelocity);
    }

    /**
     * For getting the mileage of base.
     * <p>
     *
     * @return the mileage
     */
    @Override
    public float getMileage() {
        return mRobotSbvManager.getMileage();
    }

    /**
     * Stop the motion;
     * If app set a forward speed before, base will move forward continuously until {@link #stop()} called.
     * If app set a backward speed before, base will move backward continuously until {@link #stop()} called.
     * If app set a left turning speed before, base will turning left continuously until {@link #stop()} called.
     */
    @Override
    public void stop(){
        mRobotSbvManager.stop();
    }

    /**
     * For getting base linear velocity limitation.
     * <p>
     *
     * @return the linear velocity limitation of base
     */
    public float getLinearVelocityLimit() {
        // Only the speed of the limit object is exposed. This method and getAngularVelocityLimit
        // are not in IBase, so they carry no @Override.
        return mRobotSbvManager.getLinearVelocityLimit().getSpeed();
    }

    /**
     * For getting base angular velocity limitation.
     * <p>
     *
     * @return the angular velocity limitation of base
     */
    public float getAngularVelocityLimit() {
        return mRobotSbvManager.getAngularVelocityLimit().getSpeed();
    }

    /**
     * To set the {@link Base.BaseStateListener} to listen the state changed event,such as encounted cliffs.
     * <p>
     *
     * @param listener {@link Base.BaseStateListener} which used to listen base state changes
     */
    @Override
    public void setOnBaseStateChangeListener(BaseStateListener listener) {
        mRobotSbvManager.setOnBaseStateChangeListener(listener);
    }

    @Override
    public void setOriginalPoint(Pose2D pose){
        mRobotSbvManager.setOriginalPoint(pose);
    }

    @Override
    public void cleanOriginalPoint(){
        mRobotSbvManager.cleanOriginalPoint();
    }

    @Override
    public void setOnCheckPointArrivedListener(CheckPointStateListener checkPointStateListener){
        mRobotSbvManager.setOnCheckPointArrivedListener(checkPointStateListener);
    }

    @Override
    public CheckPoint addCheckPoint(float x, float y){
        return mRobotSbvManager.addCheckPoint(x, y);
    }

    @Override
    public CheckPoint addCheckPoint(float x, float y, float theta){
        return mRobotSbvManager.addCheckPoint(x, y, theta);
    }

    @Override
    public void clearCheckPointsAndStop(){
        mRobotSbvManager.clearCheckPointsAndStop();
    }

    @Override
    public void updateTarget(float distance, float angle){
        mRobotSbvManager.updateTarget(distance, angle);
    }

    @Override
    public void updateTrajectory(DTSPerson person, FollowTrajectory followTrajectory){
        mRobotSbvManager.updateTrajectory(person, followTrajectory);
    }

    /**
     * control mode enumeration.
     * {@link #CONTROL_MODE_RAW} raw control mode
     * {@link #CONTROL_MODE_NAVIGATION} navigation mode
     */

    public static final int CONTROL_MODE_RAW = 0;
    /**
     * Mode values run 0 to 3 and are passed unchanged to the manager.
     */
    public static final int CONTROL_MODE_NAVIGATION = 1;
    /**
     * follow target control mode
     */
    public static final int CONTROL_MODE_FOLLOW_TARGET = 2;

    /**
     * follow trajectory control mode
     */
    public static final int CONTROL_MODE_FOLLOW_TRAJECTORY = 3;

    /**
     * Set control mode.
     * in CONTROL_MODE_RAW mode set left and right wheel
     * in CONTROL_MODE_NAVIGATION mode set target point pose relative to base or set no wheel
     *
     * @param mode {@link #CONTROL_MODE_RAW}, {@link #CONTROL_MODE_NAVIGATION}
     */
    @Override
    public void setControlMode(int mode) {
        // Forwarded with no range check in Base. Modes 2 and 3 are also defined, though the
        // javadoc lists only raw and navigation.
        mRobotSbvManager.setControlMode(mode);
    }

    /**
     * Get control mode
     *
     * @return {@link #CONTROL_MODE_RAW}, {@link #CONTROL_MODE_NAVIGATION}
     */
    @Override
    public int getControlMode() {
        return mRobotSbvManager.getControlMode();
    }

    /**
     * encoder ticks of left and right wheels.
     *
     * @deprecated use {@link #getOdometryPose(long)} replace it
     */
    @Override
    @Deprecated
    public BaseTicks getTicks() {
        // Kept although deprecated, because IBase still declares getTicks abstract and Base must
        // implement it.
        return mRobotSbvManager.getTicks();
    }

    /**
     * get odometry pose.
     *
     * @param tick Odometry pose by tick
     * @return Odometry pose
     */
    @Override
    public Pose2D getOdometryPose(long tick) {
        return mRobotSbvManager.getOdometryPose(tick);
    }

    /**
     * This function will make the base into Cart mode, and remove base from this mode.
     *
     * @param enable True to make the base into Cart mode, false otherwise
     */
    @Override
    public void setCartMode(boolean enable) {
        mRobotSbvManager.setCartMode(enable);
    }

    /**
     * This function will determine whether robot is in cart mode.
     *
     * @return True is in cart mode, false otherwise.
     */
    @Override
    public boolean isInCartMode() {
        return mRobotSbvManager.isInCartMode();
    }

    /**
     * This function will return the distance that the base has been pushed by person.
     *
     * @return the distance the base has been pushed
     */
    @Override
    public int getCartMile() {
        return mRobotSbvManager.getCartMile();
    }

    /**
     * This function will determine whether robot wheel slip.
     *
     * @return True is wheel slip, false otherwise.
     */
    @Override
    public boolean isCartModeWheelSlip(){
        return mRobotSbvManager.isCartModeWheelSlip();
    }

    @Override
    public void startVLS(boolean vioEnable, boolean calibratorEnable, StartVLSListener listener) {
        // Nothing is returned, so the caller learns the outcome only through listener.
        mRobotSbvManager.startVLS(vioEnable, calibratorEnable, listener);
    }

    @Override
    public boolean isVLSStarted() {
        return mRobotSbvManager.isVLSStarted();
    }


    @Override
    public void stopVLS() {
        mRobotSbvManager.stopVLS();
    }

    @Override
    public PoseVLS getVLSPose(long timestamp) {
        // IBase calls this parameter tick; either way the same long is forwarded.
        return mRobotSbvManager.getVLSPose(timestamp);
    }

    @Override
    public void setVLSPoseListener(VLSPoseListener poseListener) {
        mRobotSbvManager.setVLSPoseListener(poseListener);
    }

    /**
     * set navigation data source
     *
     * @param sourceType navigation data source type.
     * @hide
     */
    @Override
    public void setNavigationDataSource(int sourceType) {
        // Hidden from public docs but still public, because Base must implement it from IBase.
        mRobotSbvManager.setNavigationDataSource(sourceType);
    }


    /**
     * This function will return whether the robot lowered speed because it was ridden.
     *
     * @return True, Robot is riding speed limit.
     */
    @Override
    public boolean isRidingInSpeedLimit() {
        return mRobotSbvManager.isRidingInSpeedLimit();
    }

    /**
     * Enable riding speed limit feature.
     *
     * @param enable true or false
     */
    @Override
    public void setRidingSpeedLimitEnable(boolean enable) {
        mRobotSbvManager.setRidingSpeedLimitEnable(enable);
    }

    /**
     * Set riding speed limit value when robot is ridden.
     *
     * @param speedLimit the speed limit value
     */
    @Override
    public void setRidingSpeedLimit(float speedLimit) {
        mRobotSbvManager.setRidingSpeedLimit(speedLimit);
    }

    /**
     * Get the Current speed limit value when in riding speed limit state.
     *
     * @return the speed limit value
     */
    @Override
    public float getRidingSpeedLimit() {
        return mRobotSbvManager.getRidingSpeedLimit();
    }

    /**
     * Enables body lights that indicate the robot's current movement
     *
     * @param enable true or false
     * @hide
     */
    @Override
    public void enableBodyLight(boolean enable) {
        mRobotSbvManager.enableBodyLight(enable);
    }

    /**
     * Return the status of body lights status
     *
     * @return true open, false close
     * @hide
     */
    @Override
    public boolean isBodyLightOpen() {
        return mRobotSbvManager.isBodyLightOpen();
    }

    /**
     * @return the light brightness value
     * @hide
     */
    @Override
    public int getLightBrightness() {
        return mRobotSbvManager.getLightBrightness();
    }

    /**
     * @return if bind sdk client
     * @hide
     */
    public boolean isBind() {
        // Not declared in IBase. It reports the manager's bind state, which unbindService changes
        // while isControllerSet stays set.
        return mRobotSbvManager.isBind();
    }

    /**
     * This function will return the current battery power of base.
     *
     * @return the battery power
     */
    @Override
    public int getRobotPower() {
        return mRobotSbvManager.getRobotPower();
    }

    /**
     * Get ultrasonic distance data.
     *
     * @return {@link UltrasonicData}
     */
    @Override
    public UltrasonicData getUltrasonicDistance() {
        return mRobotSbvManager.getUltrasonicDistance();
    }

    /**
     * Enable or disable ultrasonic obstacle object.
     *
     * @param enabled if true, robot move will check obstacle through ultrasonic. Otherwise not
     */
    @Override
    public void setUltrasonicObstacleAvoidanceEnabled(boolean enabled) {
        mRobotSbvManager.setUltrasonicObstacleAvoidanceEnabled(enabled);
    }

    /**
     * check ultrasonic obstacle avoidance status
     *
     * @return if is enabled, return true. Otherwise return false;
     */
    @Override
    public boolean isUltrasonicObstacleAvoidanceEnabled() {
        return mRobotSbvManager.isUltrasonicObstacleAvoidanceEnabled();
    }

    /**
     * Set ultrasonic obstacle avoidance distance, the unit is meter
     *
     * @param meters avoidance distance, the unit is meter.
     */
    @Override
    public void setUltrasonicObstacleAvoidanceDistance(float meters) {
        mRobotSbvManager.setUltrasonicObstacleAvoidanceDistance(meters);
    }

    /**
     * get ultrasonic avoidance distance
     *
     * @return The unit is meter
     */
    @Override
    public float getUltrasonicObstacleAvoidanceDistance() {
        return mRobotSbvManager.getUltrasonicObstacleAvoidanceDistance();
    }

    /**
     * Set obstacle state changed listener. It defined different obstacle types.
     * <p>
     *
     * @param obstacleStateChangedListener will be triggered when an event occurs.
     */
    public void setObstacleStateChangeListener(ObstacleStateChangedListener obstacleStateChangedListener) {
        // Not declared in IBase, so it has no @Override. The manager's method is spelled
        // setObstacleStateChangedListener.
        mRobotSbvManager.setObstacleStateChangedListener(obstacleStateChangedListener);
    }
}
