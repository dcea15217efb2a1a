/*
 * Stand-in for the robot host's locomotion service (package
 * com.drarolin.robot.host.coreservice.locomotionservice, class RobotSbvService), a host program on
 * the robot that drives the base (sbv). It keeps what apps set (velocities within their limits,
 * control mode, cart mode, avoidance settings, VLS state, navigation source), moves a simulated
 * base by those velocities over the (Robolectric) clock into odometry pose, ticks and mileage,
 * drives to added check points one after the other in navigation mode, and calls the listeners
 * it was handed. The flags the real base reports (lifted, step-on, locking, pushing, state),
 * the battery level, the ultrasonic distances and wheel slip are set by the test or example.
 */
package com.drarolin.robot.host.coreservice.locomotionservice;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;

import com.drarolin.robot.algo.IVLSPoseListener;
import com.drarolin.robot.algo.Pose2D;
import com.drarolin.robot.algo.PoseVLS;
import com.drarolin.robot.algo.minicontroller.CheckPoint;
import com.drarolin.robot.algo.minicontroller.CheckPointStateListener;
import com.drarolin.robot.algo.minicontroller.ObstacleStateChangedListener;
import com.drarolin.robot.sdk.base.version.Version;
import com.drarolin.robot.sdk.locomotion.sbv.AngularVelocity;
import com.drarolin.robot.sdk.locomotion.sbv.Base;
import com.drarolin.robot.sdk.locomotion.sbv.BaseTicks;
import com.drarolin.robot.sdk.locomotion.sbv.ICheckPointStateListener;
import com.drarolin.robot.sdk.locomotion.sbv.IObstacleStateChangedListener;
import com.drarolin.robot.sdk.locomotion.sbv.IRobotSbvService;
import com.drarolin.robot.sdk.locomotion.sbv.IStartVLSListener;
import com.drarolin.robot.sdk.locomotion.sbv.LinearVelocity;
import com.drarolin.robot.sdk.locomotion.sbv.UltrasonicData;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RobotSbvService extends IRobotSbvService.Stub {

    public static final String PACKAGE_NAME = "com.drarolin.robot.host.coreservice.locomotionservice";
    public static final String CLASS_NAME = PACKAGE_NAME + ".RobotSbvService";
    /** linear velocity limit, unit: meter/second */
    public static final float LINEAR_VELOCITY_LIMIT = 1.5f;
    /** angular velocity limit, unit: radians/second */
    public static final float ANGULAR_VELOCITY_LIMIT = (float) Math.PI;
    /** encoder ticks a wheel counts per meter */
    public static final int TICKS_PER_METER = 1000;
    /** distance between the two wheels, unit: meter */
    public static final float WHEEL_TRACK = 0.4f;
    private static final float MIN_AVOIDANCE_DISTANCE = 0.15f;
    private static final float MAX_AVOIDANCE_DISTANCE = 1.5f;

    private static volatile RobotSbvService sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, IBinder> mWatchers = new ConcurrentHashMap<>();
    private Version mVersion = new Version(Version.CHANNEL_STABLE, "0.6.300", 6000300, 102);

    private ICheckPointStateListener mCheckPointListener;
    private IObstacleStateChangedListener mObstacleListener;
    private IVLSPoseListener mVLSPoseListener;

    private int mControlMode = Base.CONTROL_MODE_RAW;
    private float mLinearSpeed;
    private float mAngularSpeed;
    private long mLinearTime = now();
    private long mAngularTime = now();

    // odometry, integrated up to mLastMove
    private long mLastMove = now();
    private double mX;
    private double mY;
    private double mTheta;
    private double mMileage;
    private double mLeftTicks;
    private double mRightTicks;

    private final Deque<CheckPoint> mCheckPoints = new ArrayDeque<>();
    private int mNextCheckPointId;

    private boolean mLifted;
    private boolean mStepOn;
    private boolean mLocking;
    private boolean mPushing;
    private int mSbvState;
    private int mPower = 9;

    private float[] mUltrasonicDistances = {-1f, -1f, -1f, -1f, -1f};
    private boolean mAvoidanceEnabled;
    private float mAvoidanceDistance = 0.5f;
    private int mObstacleState = ObstacleStateChangedListener.OBSTACLE_DISAPPEARED;

    private boolean mFreeMode;
    private double mFreeModeMile;
    private boolean mWheelSlip;

    private boolean mVLSStarted;
    private boolean mVioEnabled;
    private double mVLSStartMileage;
    private int mNavigationSource = Base.NAVIGATION_SOURCE_TYPE_ODOM;

    public RobotSbvService() {
        sInstance = this;
    }

    /** The stand-in created last, for tests and the other stand-ins. */
    public static RobotSbvService getInstance() {
        return sInstance;
    }

    private static long now() {
        return SystemClock.uptimeMillis();
    }

    // connection

    @Override
    public synchronized Version getVersion() {
        return mVersion;
    }

    /** The version reported from now on. */
    public synchronized void setVersion(Version version) {
        mVersion = version;
    }

    @Override
    public void registerWatcher(IBinder binder, String packageName) {
        mWatchers.put(packageName, binder);
    }

    @Override
    public void unregisterWatcher(String packageName) {
        mWatchers.remove(packageName);
    }

    /** Whether the client package is registered as bound. */
    public boolean isWatching(String packageName) {
        return mWatchers.containsKey(packageName);
    }

    @Override
    public synchronized void setOnCheckPointArrivedListener(ICheckPointStateListener listener) {
        mCheckPointListener = listener;
    }

    @Override
    public synchronized void setObstacleStateChangeListener(IObstacleStateChangedListener listener) {
        mObstacleListener = listener;
    }

    // control mode and velocities

    @Override
    public synchronized int getControlMode() {
        return mControlMode;
    }

    /** Entering navigation mode starts driving to the check points that wait. */
    @Override
    public synchronized void setControlMode(int mode) {
        move();
        mControlMode = mode;
        if (mode == Base.CONTROL_MODE_NAVIGATION && !mCheckPoints.isEmpty()) {
            mHandler.post(this::driveToNextCheckPoint);
        }
    }

    @Override
    public synchronized LinearVelocity getLinearVelocity() {
        return new LinearVelocity(mLinearTime, mLinearSpeed);
    }

    /** A speed beyond the limit is set to the limit (keeping its sign). */
    @Override
    public synchronized void setLinearVelocity(float speed) {
        move();
        mLinearSpeed = Math.max(-LINEAR_VELOCITY_LIMIT, Math.min(LINEAR_VELOCITY_LIMIT, speed));
        mLinearTime = now();
    }

    @Override
    public synchronized AngularVelocity getAngularVelocity() {
        return new AngularVelocity(mAngularTime, mAngularSpeed);
    }

    @Override
    public synchronized void setAngularVelocity(float angularSpeed) {
        move();
        mAngularSpeed = Math.max(-ANGULAR_VELOCITY_LIMIT, Math.min(ANGULAR_VELOCITY_LIMIT, angularSpeed));
        mAngularTime = now();
    }

    @Override
    public synchronized float getMileage() {
        move();
        return (float) mMileage;
    }

    @Override
    public LinearVelocity getLinearVelocityLimit() {
        return new LinearVelocity(now(), LINEAR_VELOCITY_LIMIT);
    }

    @Override
    public AngularVelocity getAngularVelocityLimit() {
        return new AngularVelocity(now(), ANGULAR_VELOCITY_LIMIT);
    }

    // base state

    /** The flags and state code the base reports from now on. */
    public synchronized void setBaseFlags(boolean lifted, boolean stepOn, boolean locking, boolean pushing,
                                          int sbvState) {
        mLifted = lifted;
        mStepOn = stepOn;
        mLocking = locking;
        mPushing = pushing;
        mSbvState = sbvState;
    }

    @Override
    public synchronized boolean isSbvLifted() {
        return mLifted;
    }

    @Override
    public synchronized boolean isSbvInStepOnState() {
        return mStepOn;
    }

    @Override
    public synchronized boolean getLockingState() {
        return mLocking;
    }

    @Override
    public synchronized boolean getPushingState() {
        return mPushing;
    }

    @Override
    public synchronized int getSbvState() {
        return mSbvState;
    }

    /** The simulated base has no forms to change between (nothing in the SDK calls this). */
    @Override
    public void triggerRobotDeformation(int form) {
    }

    // odometry and navigation

    @Override
    public synchronized BaseTicks getTicks() {
        move();
        return new BaseTicks(mLastMove, (int) Math.round(mLeftTicks), (int) Math.round(mRightTicks));
    }

    /** Only the last pose is kept, so every time gives the pose of now. */
    @Override
    public synchronized Pose2D getOdometryPose(long time) {
        move();
        return new Pose2D((float) mX, (float) mY, (float) mTheta, mLinearSpeed, mAngularSpeed, mLastMove * 1000);
    }

    /** The check point faces the way from the current pose to it. */
    @Override
    public synchronized CheckPoint addCheckPoint0(float x, float y) {
        move();
        return addCheckPoint(x, y, (float) Math.atan2(y - mY, x - mX));
    }

    @Override
    public synchronized CheckPoint addCheckPoint1(float x, float y, float yaw) {
        return addCheckPoint(x, y, yaw);
    }

    private CheckPoint addCheckPoint(float x, float y, float yaw) {
        CheckPoint checkPoint = new CheckPoint(mNextCheckPointId++, x, y, yaw);
        mCheckPoints.add(checkPoint);
        if (mControlMode == Base.CONTROL_MODE_NAVIGATION && mCheckPoints.size() == 1) {
            mHandler.post(this::driveToNextCheckPoint);
        }
        return checkPoint;
    }

    /**
     * Takes the first check point. While avoidance is on and an obstacle is in the way it is
     * missed; otherwise the base drives straight to it and takes its orientation.
     */
    private void driveToNextCheckPoint() {
        CheckPoint checkPoint;
        Pose2D pose;
        boolean isLast;
        boolean blocked;
        ICheckPointStateListener listener;
        synchronized (this) {
            checkPoint = mCheckPoints.poll();
            if (checkPoint == null || mControlMode != Base.CONTROL_MODE_NAVIGATION) {
                if (checkPoint != null) {
                    mCheckPoints.addFirst(checkPoint);
                }
                return;
            }
            move();
            blocked = mAvoidanceEnabled && mObstacleState == ObstacleStateChangedListener.OBSTACLE_APPEARED;
            if (!blocked) {
                double distance = Math.hypot(checkPoint.getX() - mX, checkPoint.getY() - mY);
                addDistance(distance, normalize(checkPoint.getOrientation() - mTheta) * WHEEL_TRACK / 2);
                mX = checkPoint.getX();
                mY = checkPoint.getY();
                mTheta = checkPoint.getOrientation();
            }
            pose = new Pose2D((float) mX, (float) mY, (float) mTheta, 0f, 0f, mLastMove * 1000);
            isLast = mCheckPoints.isEmpty();
            listener = mCheckPointListener;
            if (!isLast) {
                mHandler.post(this::driveToNextCheckPoint);
            }
        }
        notifyVLSPose();
        if (listener == null) {
            return;
        }
        try {
            if (blocked) {
                listener.onCheckPointMiss(checkPoint, pose, isLast, CheckPointStateListener.CHECKPOINT_MISS_CANNOT_REACH);
            } else {
                listener.onCheckPointArrived(checkPoint, pose, isLast);
            }
        } catch (RemoteException e) {
            mCheckPointListener = null;
        }
    }

    @Override
    public synchronized void clearCheckPointsAndStop() {
        mCheckPoints.clear();
        setLinearVelocity(0f);
        setAngularVelocity(0f);
    }

    /**
     * In follow-target mode the base turns by the angle and drives the distance to the target.
     */
    @Override
    public synchronized void updateTarget(float distance, float angle) {
        if (mControlMode != Base.CONTROL_MODE_FOLLOW_TARGET) {
            return;
        }
        move();
        mTheta = normalize(mTheta + angle);
        mX += distance * Math.cos(mTheta);
        mY += distance * Math.sin(mTheta);
        addDistance(distance, angle * WHEEL_TRACK / 2);
        notifyVLSPose();
    }

    /**
     * Moves the base by the current velocities from the last move up to now (an arc, exact for
     * constant velocities).
     */
    private synchronized void move() {
        long now = now();
        double dt = (now - mLastMove) / 1000.0;
        mLastMove = now;
        if (dt <= 0 || (mLinearSpeed == 0 && mAngularSpeed == 0)) {
            return;
        }
        double dTheta = mAngularSpeed * dt;
        double heading = mTheta + dTheta / 2;
        double length = mLinearSpeed * dt;
        // chord of the arc
        double chord = dTheta == 0 ? length : 2 * length / dTheta * Math.sin(dTheta / 2);
        mX += chord * Math.cos(heading);
        mY += chord * Math.sin(heading);
        mTheta = normalize(mTheta + dTheta);
        addDistance(length, dTheta * WHEEL_TRACK / 2);
        notifyVLSPose();
    }

    /**
     * Counts a move into mileage, (in cart mode) the cart mile and the wheels' ticks: each wheel
     * goes the distance of the centre, the left one minus and the right one plus the turn.
     */
    private void addDistance(double centre, double turn) {
        mLeftTicks += (centre - turn) * TICKS_PER_METER;
        mRightTicks += (centre + turn) * TICKS_PER_METER;
        mMileage += Math.abs(centre);
        if (mFreeMode) {
            mFreeModeMile += Math.abs(centre);
        }
    }

    private static double normalize(double angle) {
        return Math.atan2(Math.sin(angle), Math.cos(angle));
    }

    // power and ultrasonic

    /** The battery level reported from now on, 0 to 9. */
    public synchronized void setRobotPower(int level) {
        mPower = Math.max(0, Math.min(9, level));
    }

    @Override
    public synchronized int getRobotPower() {
        return mPower;
    }

    /**
     * The distances the 5 ultrasonic sensors measure from now on (meter, -1 below 15 cm). An
     * obstacle closer than the avoidance distance is reported while avoidance is on.
     */
    public void setUltrasonicDistances(float... distances) {
        synchronized (this) {
            mUltrasonicDistances = distances.clone();
        }
        updateObstacleState();
    }

    @Override
    public synchronized UltrasonicData getUltrasonicDistance() {
        return new UltrasonicData(now(), mUltrasonicDistances.clone());
    }

    @Override
    public void setUltrasonicObstacleAvoidanceEnabled(boolean enable) {
        synchronized (this) {
            mAvoidanceEnabled = enable;
        }
        updateObstacleState();
    }

    @Override
    public synchronized boolean isUltrasonicObstacleAvoidanceEnabled() {
        return mAvoidanceEnabled;
    }

    /** The distance is kept within 0.15 m to 1.5 m. */
    @Override
    public void setUltrasonicObstacleAvoidanceDistance(float distance) {
        synchronized (this) {
            mAvoidanceDistance = Math.max(MIN_AVOIDANCE_DISTANCE, Math.min(MAX_AVOIDANCE_DISTANCE, distance));
        }
        updateObstacleState();
    }

    @Override
    public synchronized float getUltrasonicObstacleAvoidanceDistance() {
        return mAvoidanceDistance;
    }

    /** Works out the obstacle state and tells the listener when it changed. */
    private void updateObstacleState() {
        IObstacleStateChangedListener listener;
        int state = ObstacleStateChangedListener.OBSTACLE_DISAPPEARED;
        synchronized (this) {
            if (mAvoidanceEnabled) {
                for (float distance : mUltrasonicDistances) {
                    // -1 is below 15 cm, closer than any avoidance distance
                    if (distance == -1f || (distance >= 0 && distance < mAvoidanceDistance)) {
                        state = ObstacleStateChangedListener.OBSTACLE_APPEARED;
                    }
                }
            }
            if (state == mObstacleState) {
                return;
            }
            mObstacleState = state;
            listener = mObstacleListener;
        }
        if (listener != null) {
            try {
                listener.onObstacleStateChanged(state);
            } catch (RemoteException e) {
                mObstacleListener = null;
            }
        }
    }

    // cart (free) mode

    @Override
    public synchronized void setSbvFreeMode(int mode) {
        move();
        mFreeMode = mode == 1;
    }

    @Override
    public synchronized boolean isSbvInFreeMode() {
        return mFreeMode;
    }

    @Override
    public synchronized int getFreeModeMile() {
        move();
        return (int) mFreeModeMile;
    }

    /** Whether the wheels slip from now on. */
    public synchronized void setWheelSlip(boolean slip) {
        mWheelSlip = slip;
    }

    @Override
    public synchronized boolean isFreeModeWheelSlip() {
        return mFreeMode && mWheelSlip;
    }

    // VLS

    /** Opens VLS, or reports an error when it is open already. */
    @Override
    public void startVLS(boolean enableVio, boolean enableCalib, IStartVLSListener listener) throws RemoteException {
        boolean started;
        synchronized (this) {
            started = mVLSStarted;
            if (!started) {
                move();
                mVLSStarted = true;
                mVioEnabled = enableVio;
                mVLSStartMileage = mMileage;
            }
        }
        if (started) {
            listener.onError("VLS is started already");
        } else {
            listener.onOpened();
        }
    }

    @Override
    public synchronized boolean isVLSStarted() {
        return mVLSStarted;
    }

    @Override
    public synchronized void stopVLS() {
        mVLSStarted = false;
    }

    /** The localised pose, or null while VLS is stopped. */
    @Override
    public synchronized PoseVLS getVLSPose(long timestamp) {
        if (!mVLSStarted) {
            return null;
        }
        move();
        return vlsPose();
    }

    private PoseVLS vlsPose() {
        float path = (float) (mMileage - mVLSStartMileage);
        return new PoseVLS((float) mX, (float) mY, (float) mTheta, mLinearSpeed, mAngularSpeed, 0f,
                mVioEnabled ? 1 : 0, path, path, mLastMove * 1000);
    }

    @Override
    public synchronized void setVLSPoseListener(IVLSPoseListener listener) {
        mVLSPoseListener = listener;
    }

    /** Hands the pose to the VLS pose listener while VLS is started. */
    private void notifyVLSPose() {
        IVLSPoseListener listener;
        PoseVLS pose;
        synchronized (this) {
            listener = mVLSPoseListener;
            if (!mVLSStarted || listener == null) {
                return;
            }
            pose = vlsPose();
        }
        try {
            listener.onVLSPoseUpdate(pose.getTimestamp(), pose.getX(), pose.getY(), pose.getTheta(),
                    pose.getLinearVelocity(), pose.getAngularVelocity());
        } catch (RemoteException e) {
            mVLSPoseListener = null;
        }
    }

    @Override
    public synchronized void setNavigationDataSource(int mode) {
        mNavigationSource = mode;
    }

    /** The navigation source set last, one of Base.NAVIGATION_SOURCE_TYPE_*. */
    public synchronized int getNavigationDataSource() {
        return mNavigationSource;
    }
}
