package com.drarolin.robot.sdk.locomotion.sbv;

import android.content.Context;

import com.drarolin.robot.algo.Pose2D;
import com.drarolin.robot.algo.PoseVLS;
import com.drarolin.robot.algo.VLSPoseListener;
import com.drarolin.robot.algo.minicontroller.CheckPoint;
import com.drarolin.robot.algo.minicontroller.CheckPointStateListener;
import com.drarolin.robot.algo.minicontroller.ObstacleStateChangedListener;
import com.drarolin.robot.sdk.base.bind.ForegroundBindController;
import com.drarolin.robot.sdk.base.bind.ServiceBinder;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 2D limb system SDK
 */
public class Base extends IBase{
    /**
     * Values accepted by setControlMode and returned by getControlMode. updateTarget is documented
     * for CONTROL_MODE_FOLLOW_TARGET.
     */
    public static final int CONTROL_MODE_RAW = 0;
    public static final int CONTROL_MODE_NAVIGATION = 1;
    public static final int CONTROL_MODE_FOLLOW_TARGET = 2;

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

    private static volatile Base mInstance;
    private RobotSbvManager mRobotSbvManager;
    /**
     * Guards the one-time init of the static mController. It is set only once a bind has started
     * successfully.
     */
    private AtomicBoolean isControllerSet;
    /**
     * Static, so it is shared by every caller. It is initialised at most once, with the context of
     * the first bindService call that returned true.
     */
    private static ForegroundBindController mController = new ForegroundBindController();

    /**
     * Private so that getInstance is the only way to build a Base. The flag starts false, so the
     * first successful bind sets up the controller.
     */
    private Base() {
        isControllerSet = new AtomicBoolean(false);
        mRobotSbvManager = new RobotSbvManager();
    }

    /**
     * Creates the single shared instance on first use. Every caller gets the same Base, and so the
     * same RobotSbvManager and the same bind state.
     */
    public static Base getInstance() {
        // Fast path that takes no lock once the instance exists, so only the first callers pay for
        // synchronisation.
        if (mInstance != null) {
            return mInstance;
        }
        synchronized (Base.class) {
            // Checked again under the lock because another thread may have created the instance
            // after the first check. Without this, two Base objects and two managers could be
            // built.
            if (mInstance == null) {
                mInstance = new Base();
            }
            return mInstance;
        }
    }

    /**
     * bind service
     *
     * @param context  caller context, must not be null
     * @param listener become notified when bind action be triggered. notify
     *                 when platform SDK has been successfully bind to the SDK, or has been unbind;
     *                 or there is an exception in route processing
     * @return <br/>
     * true - Bind start successfully, Listener bindStateChangeListener listening for bind action
     * false - Bind start failed
     */
    public boolean bindService(Context context,
                               ServiceBinder.BindStateListener listener) {

        boolean ret = false;
        // The controller init below runs only when the bind starts successfully. A failed start
        // leaves the flag false, so a later successful bind can still do the init.
        ret = mRobotSbvManager.bindService(context, listener);

        //Let foreground service auto bind
        //Synchronized that isControllerSet avoid to call more service at the same time
        if (true == ret) {
            // The read and the set happen under one lock. Otherwise two threads binding at once
            // could both see false and init the controller twice.
            synchronized (isControllerSet){
                if(false == isControllerSet.get()) {
                    isControllerSet.set(true);
                    mController.init(context, mRobotSbvManager);
                }
            }
        }
        return ret;
    }

    /**
     * unbind service
     */
    public void unbindService() {
        // Does not reset isControllerSet. A later bindService therefore keeps the controller set
        // up with the first context and does not init it again.
        mRobotSbvManager.unbindService();
    }

    /**
     * get linear velocity
     *
     * @return linear velocity
     */
    @Override
    public LinearVelocity getLinearVelocity() {
        return mRobotSbvManager.getLinearVelocity();
    }

    /**
     * set linear velocity
     * @param linearVelocity
     *  speed
     */
    @Override
    public void setLinearVelocity(float linearVelocity) {
        mRobotSbvManager.setLinearVelocity(linearVelocity);
    }

    /**
     * get angular velocity
     *
     * @return angular velocity
     */
    @Override
    public AngularVelocity getAngularVelocity() {
        return mRobotSbvManager.getAngularVelocity();
    }

    /**
     * set angular velocity
     * @param angularVelocity
     *  speed
     *
     */
    @Override
    public void setAngularVelocity(float angularVelocity) {
        mRobotSbvManager.setAngularVelocity(angularVelocity);
    }

    /**
     * get mileage
     *
     * @return mileage
     */
    @Override
    public float getMileage() {
        return mRobotSbvManager.getMileage();
    }

    /**
     * stop
     */
    @Override
    public void stop() {
        mRobotSbvManager.stop();
    }

    /**
     * get linear velocity limit
     *
     * @return linear velocity limit
     */
    public float getLinearVelocityLimit() {
        // Unwraps the limit object to its speed, so only that number reaches the caller.
        // getAngularVelocityLimit does the same.
        return mRobotSbvManager.getLinearVelocityLimit().getSpeed();
    }

    /**
     * get angular velocity limit
     *
     * @return angular velocity limit
     */
    public float getAngularVelocityLimit() {
        return mRobotSbvManager.getAngularVelocityLimit().getSpeed();
    }


    /**
     * register locomotion event listener
     * @param listener
     * @see BaseStateListener,BaseState
     */
    @Override
    public void setOnBaseStateChangeListener(BaseStateListener listener) {
        mRobotSbvManager.setOnBaseStateChangeListener(listener);
    }

    /**
     * set origin point
     *
     * @param pose
     *            2D position values
     */
    @Override
    public void setOriginalPoint(Pose2D pose) {
        mRobotSbvManager.setOriginalPoint(pose);
    }


    /**
     * clean original point
     *
     */
    @Override
    public void cleanOriginalPoint() {
        mRobotSbvManager.cleanOriginalPoint();
    }

    /**
     * set on check point arrived listener
     *
     * @param checkPointStateListener
     *            listener
     */
    @Override
    public void setOnCheckPointArrivedListener(CheckPointStateListener checkPointStateListener) {
        mRobotSbvManager.setOnCheckPointArrivedListener(checkPointStateListener);
    }

    /**
     * add check point
     *
     * @param x
     *  x axis
     * @param y
     *  y axis
     * @return
     *            the checkpoint added
     */
    @Override
    public CheckPoint addCheckPoint(float x, float y) {
        return mRobotSbvManager.addCheckPoint(x, y);
    }

    /**
     * add check point
     *
     * @param x
     *  x axis
     * @param y
     *  y axis
     * @param theta
     *  heading angle at the check point
     * @return
     *            the checkpoint added
     */
    @Override
    public CheckPoint addCheckPoint(float x, float y, float theta) {
        return mRobotSbvManager.addCheckPoint(x, y, theta);
    }

    /**
     * clear check points and stop
     */
    @Override
    public void clearCheckPointsAndStop() {
        mRobotSbvManager.clearCheckPointsAndStop();
    }

    /**
     * update target, in CONTROL_MODE_FOLLOW_TARGET mode <br/>.
     *
     * @param distance
     *  tracking distance
     * @param angle
     *  tracking angle
     */
    @Override
    public void updateTarget(float distance, float angle) {
        mRobotSbvManager.updateTarget(distance,angle);
    }

    /**
     * set control mode
     *
     * @param mode
     *  one of the CONTROL_MODE_* values
     */
    @Override
    public void setControlMode(int mode) {
        mRobotSbvManager.setControlMode(mode);
    }

    /**
     * get control mode
     *
     * @return control mode
     *
     */
    @Override
    public int getControlMode() {
        return mRobotSbvManager.getControlMode();
    }

    /**
     * get base ticks
     *
     * @return base ticks
     */
    @Override
    @Deprecated
    public BaseTicks getTicks() {
        return mRobotSbvManager.getTicks();
    }


    /**
     * get odometry pose
     *
     * @param time
     *            time of the requested pose
     * @return odometry pose
     */
    @Override
    public Pose2D getOdometryPose(long time) {
        return mRobotSbvManager.getOdometryPose(time);
    }

    /**
     * set cart mode
     *
     * @param enable To enter cart mode or not
     */
    @Override
    public void setCartMode(boolean enable) {
        mRobotSbvManager.setCartMode(enable);
    }

    @Override
    public boolean isInCartMode() {
        return mRobotSbvManager.isInCartMode();
    }

    @Override
    public int getCartMile() {
        return mRobotSbvManager.getCartMile();
    }

    @Override
    public boolean isCartModeWheelSlip() {
        return mRobotSbvManager.isCartModeWheelSlip();
    }


    /**
     * start vls
     *
     * @param vioEnable To open vio or not
     * @param calibratorEnable To open calibrator or not
     * @param listener notified with the start result
     */
    @Override
    public void startVLS(boolean vioEnable, boolean calibratorEnable, StartVLSListener listener) {
        mRobotSbvManager.startVLS(vioEnable, calibratorEnable, listener);
    }

    /**
     * is vls started
     * @return true if vls is started
     */
    @Override
    public boolean isVLSStarted(){
        return mRobotSbvManager.isVLSStarted();
    }

    /**
     * stop vls
     */
    @Override
    public void stopVLS() {
        mRobotSbvManager.stopVLS();
    }

    /**
     * get vls pose
     *
     * @param timestamp time of the requested pose
     *
     * @return vls pose
     */
    @Override
    public PoseVLS getVLSPose(long timestamp) {
        return mRobotSbvManager.getVLSPose(timestamp);
    }

    /**
     * set vls pose listener
     *
     * @param poseListener
     */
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
     * Not declared in IBase. It reports the bind state held by the manager.
     */
    public boolean isBind() {
        return  mRobotSbvManager.isBind();
    }

    /**
     * get robot power
     *
     * @return robot power
     */
    @Override
    public int getRobotPower() {
        return mRobotSbvManager.getRobotPower();
    }

    /**
     * get ultrasonic distance
     *
     * @return ultrasonic data
     */
    @Override
    public UltrasonicData getUltrasonicDistance() {
        return mRobotSbvManager.getUltrasonicDistance();
    }

    /**
     * The ultrasonic avoidance members pass their arguments unchanged to the manager. Base adds no
     * checks on the enable flag or the distance.
     */
    @Override
    public void setUltrasonicObstacleAvoidanceEnabled(boolean enable) {
        mRobotSbvManager.setUltrasonicObstacleAvoidanceEnabled(enable);
    }

    @Override
    public boolean isUltrasonicObstacleAvoidanceEnabled() {
        return mRobotSbvManager.isUltrasonicObstacleAvoidanceEnabled();
    }

    @Override
    public void setUltrasonicObstacleAvoidanceDistance(float meters) {
        mRobotSbvManager.setUltrasonicObstacleAvoidanceDistance(meters);
    }

    @Override
    public float getUltrasonicObstacleAvoidanceDistance() {
        return mRobotSbvManager.getUltrasonicObstacleAvoidanceDistance();
    }

    /**
     * set obstacle state change listener
     *
     * @param obstacleStateChangedListener
     *
     */
    public void setObstacleStateChangeListener(ObstacleStateChangedListener obstacleStateChangedListener) {
        mRobotSbvManager.setObstacleStateChangedListener(obstacleStateChangedListener);
    }

    /**
     * sbv state
     */
    public interface BaseState {
        /**
         * Codes delivered to BaseStateListener.onBaseStateChange. No state uses the value 4, so
         * listeners should not assume the codes are contiguous.
         */
        int STATE_SBV_NORMAL = 0;
        int STATE_DROP_PREVENT = 1;
        int STATE_COLLISION_PREVENT = 2;
        int STATE_OVERSPEED = 3;
        int STATE_PUSHING = 5;
        int STATE_FALL = 6;
        int STATE_STUCK = 7;
        int STATE_LIFT_UP = 8;
        int STATE_STEP_ON = 9;
        int STATE_LOCKING = 10;
        int STATE_SPEED_CONTROL = 11;
        int STATE_ROBOT_RIDING = 12;
    }


    public interface BaseStateListener {
        void onBaseStateChange(int state);
    }
}
