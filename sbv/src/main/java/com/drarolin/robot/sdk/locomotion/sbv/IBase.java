package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.algo.Pose2D;
import com.drarolin.robot.algo.PoseVLS;
import com.drarolin.robot.algo.VLSPoseListener;
import com.drarolin.robot.algo.minicontroller.CheckPoint;
import com.drarolin.robot.algo.minicontroller.CheckPointStateListener;

/**
 * Declares the locomotion operations that Base implements. Every method is package-private, so
 * only classes in this package can implement or call through IBase, and Base widens each one to
 * public. getTicks is deprecated in Base but stays abstract here, so any subclass must still
 * implement it.
 */
public abstract class IBase {
    /**
     * get linear velocity
     *
     * @return linear velocity
     */
    abstract LinearVelocity getLinearVelocity();

    /**
     * set linear velocity
     * @param linearVelocity
     *  speed
     */
    abstract void setLinearVelocity(float linearVelocity);

    /**
     * get angular velocity
     *
     * @return angular velocity
     */
    abstract AngularVelocity getAngularVelocity();

    /**
     * set angular velocity
     * @param angularVelocity
     *  speed
     *
     */
    abstract void setAngularVelocity(float angularVelocity);

    /**
     * get mileage
     *
     * @return mileage
     */
    abstract float getMileage();

    /**
     * stop
     */
    abstract void stop();

    /**
     * register locomotion event listener
     * @param listener
     * @see Base.BaseStateListener
     * @see Base.BaseState
     */
    abstract void setOnBaseStateChangeListener(Base.BaseStateListener listener);

    /**
     * get base ticks
     *
     * @return base ticks
     */
    abstract BaseTicks getTicks();


    /**
     * get odometry pose
     *
     * @param time
     *            time of the requested pose
     * @return odometry pose
     */
    abstract Pose2D getOdometryPose(long time);

    /**
     * set origin point
     *
     * @param pose
     *            2D position values
     */
    abstract void setOriginalPoint(Pose2D pose);


    /**
     * clean original point
     *
     */
    abstract void cleanOriginalPoint();

    /**
     * set on check point arrived listener
     *
     * @param checkPointStateListener
     *            listener
     */
    abstract void setOnCheckPointArrivedListener(CheckPointStateListener checkPointStateListener);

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
    abstract CheckPoint addCheckPoint(float x, float y);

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
    abstract CheckPoint addCheckPoint(float x, float y, float theta);

    /**
     * clear check points and stop
     */
    abstract void clearCheckPointsAndStop();

    /**
     * update target, in CONTROL_MODE_FOLLOW_TARGET mode <br/>.
     *
     * @param distance
     *  tracking distance
     * @param angle
     *  tracking angle
     */
    abstract void updateTarget(float distance, float angle);

    /**
     * set control mode
     *
     * @param mode
     *  one of the CONTROL_MODE_* values
     */
    abstract void setControlMode(int mode);

    /**
     * get control mode
     *
     * @return control mode
     *
     */
    abstract int getControlMode();

    /**
     * get robot power
     *
     * @return robot power
     */
    abstract int getRobotPower();


    /**
     * get ultrasonic distance
     *
     * @return ultrasonic data
     */
    abstract UltrasonicData getUltrasonicDistance();

    /**
     * The obstacle-avoidance switch and its getter below form a pair. Base forwards both unchanged
     * to RobotSbvManager, so this type defines no default.
     */
    abstract void setUltrasonicObstacleAvoidanceEnabled(boolean enable);

    abstract boolean isUltrasonicObstacleAvoidanceEnabled();

    /**
     * The value is a float named meters. Base applies no range check before handing it on, so any
     * limits are left to the implementation.
     */
    abstract void setUltrasonicObstacleAvoidanceDistance(float meters);

    abstract float getUltrasonicObstacleAvoidanceDistance();

    /**
     * set cart mode
     *
     * @param enable To enter cart mode or not
     */
    abstract void setCartMode(boolean enable);

    /**
     * These cart-mode queries have no setters of their own; setCartMode above is the only way in.
     * Base forwards each query unchanged to the manager.
     */
    abstract boolean isInCartMode();

    abstract int getCartMile();

    abstract boolean isCartModeWheelSlip();

    /**
     * start vls
     *
     * @param vioEnable To open vio or not
     * @param calibratorEnable To open calibrator or not
     * @param listener notified with the start result
     */
    abstract void startVLS(boolean vioEnable, boolean calibratorEnable, StartVLSListener listener);

    /**
     * is vls started
     * @return true if vls is started
     */
    abstract boolean isVLSStarted();

    /**
     * stop vls
     */
    abstract void stopVLS();

    /**
     * get vls pose
     *
     * @param timestamp time of the requested pose
     *
     * @return vls pose
     */
    abstract PoseVLS getVLSPose(long timestamp);

    /**
     * set vls pose listener
     *
     * @param poseListener
     */
    abstract void setVLSPoseListener(VLSPoseListener poseListener);

    /**
     * The int corresponds to the NAVIGATION_SOURCE_TYPE constants in Base.
     */
    abstract void setNavigationDataSource(int sourceType);

}
