package com.drarolin.robot.sdk.locomotion.sbv;

import android.content.Context;

import com.drarolin.robot.sdk.base.bind.ForegroundBindController;
import com.drarolin.robot.sdk.base.bind.ServiceBinder;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * For Robots that have sbv(self balancing vehicles)
 * current support robot:
 * <ul>
 * <li> Drarolin-Robot SBV
 * </ul>
 *  RobotSBV manager, the object is singleton
 *  to get object,{@link Base#getInstance}
 *  to control,{@link #bindService} & {@link #unbindService}
 *
 */
public class Base {
    /**
     * Lazily created singleton; see getInstance.
     */
    private static volatile Base mInstance = null;
    private RobotSbvManager mRobotSbvManager = null;
    private AtomicBoolean isControllerSet = new AtomicBoolean(false);
    /**
     * This is static, so one controller is shared by every bind. isControllerSet keeps its init to
     * at most once.
     */
    private static ForegroundBindController mController = new ForegroundBindController();

    interface BaseState {
        int STATE_NORMAL = 0;
        int STATE_DROP_PREVENT = 1;
        int STATE_COLISION_PREVENT = 2;
        int STATE_OVERSPEED = 3;
        int STATE_PUSHING = 5;
        int STATE_FALL = 6;
        int STATE_STUCK = 7;
        int STATE_LIFT_UP = 8;
        int STATE_STEP_ON = 9;
        int STATE_LOCKING = 10;
    }

    interface BaseStateListener {
        void onBaseStateChange(int state);
    }


    private Base() {
        mRobotSbvManager = new RobotSbvManager();
    }

    /**
     * Double-checked lazy init. The fast path skips the lock once the instance exists, and the
     * synchronized block re-checks so that concurrent first calls build only one Base.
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
     * bind SBV remote control service, control the base on behalf of server
     *
     * @param listener BindStateListener
     */
    public boolean bindService(Context context, ServiceBinder.BindStateListener listener) {
        // The controller is initialised only after the first bind that returns true, and only with
        // the context passed then. Later binds reuse it.
        boolean ret = mRobotSbvManager.bindService(context, listener);
        if(ret){
            // The lock and re-check keep two concurrent successful binds from both calling init.
            synchronized (isControllerSet){
                if(!isControllerSet.get()){
                    isControllerSet.set(true);
                    mController.init(context, mRobotSbvManager);
                }
            }
        }
        return ret;
    }

    /**
     * unbind base service
     */
    public void unbindService() {
        // This does not reset the controller, so a later bindService will not call init again.
        mRobotSbvManager.unbindService();
    }

    /**
     * <p> get the linear velocity of the base
     *
     * @return the linear velocity
     */
    public LinearVelocity getLinearVelocity() {
        return mRobotSbvManager.getLinearVelocity();
    }

    /**
     * <p>set the linear velocity of SBV
     * if |linearVelocity| > {@link #getLinearVelocityLimit()},
     * set linear velocity is {@link #getLinearVelocityLimit()} immediately
     *
     * <p> P.S. value linearVelocity is positive, the SBV goes ahead,
     * the negative SBV goes back
     *
     * @param linearVelocity (m/s)
     */
    public void setLinearVelocity(float linearVelocity) {
        mRobotSbvManager.setLinearVelocity(linearVelocity);
    }

    /**
     * get the angular velocity of the base
     *
     * @return the angular velocity
     */
    public AngularVelocity getAngularVelocity() {
        return mRobotSbvManager.getAngularVelocity();
    }

    /**
     * set the angular velocity of SBV
     * if |angularVelocity| > {@link #getAngularVelocityLimit()},
     * set angular velocity is {@link #getAngularVelocityLimit()} immediately
     *
     * <p> P.S. value angularVelocity is positive, the SBV goes left,
     * the negative SBV goes right
     * @param angularVelocity (radians/second)
     */
    public void setAngularVelocity(float angularVelocity) {
        mRobotSbvManager.setAngularVelocity(angularVelocity);
    }

    /**
     * get the mileage of the SBV
     * @return mileage(meter)
     */
    public float getMileage() {
        return mRobotSbvManager.getMileage();
    }

    /**
     * stop the base by setting linear and angular velocity to 0
     */
    public void stop() {
        // Sets linear and then angular velocity to 0 as two separate remote calls.
        mRobotSbvManager.stop();
    }

    /**
     * get the upper limit linear velocity of Base
     * @return linear velocity of Base
     */
    public float getLinearVelocityLimit() {
        // Only the speed of the limit sample is returned, and its timestamp is dropped.
        return mRobotSbvManager.getLinearVelocityLimit().getSpeed();
    }

    /**
     * get the upper limit angular velocity of Base
     * @return angular velocity of Base
     */
    public float getAngularVelocityLimit() {
        return mRobotSbvManager.getAngularVelocityLimit().getSpeed();
    }
}
