/*
 * Stand-in for the robot host's sensor service (locomotion host, RobotSensorService), which the
 * SDK's Sensor binds to. It holds the range readings, the head angles and the base's attitude and
 * wheel speeds that are set on it, takes ticks and odometry pose from the locomotion stand-in
 * (RobotSbvService), and answers transforms between the frames Sensor names from the odometry pose
 * and the head joints.
 */
package com.drarolin.robot.host.coreservice.locomotionservice;

import android.os.RemoteException;
import android.os.SystemClock;

import com.drarolin.robot.algo.Pose2D;
import com.drarolin.robot.algo.tf.AlgoTfData;
import com.drarolin.robot.sdk.base.version.Version;
import com.drarolin.robot.sdk.locomotion.head.Angle;
import com.drarolin.robot.sdk.locomotion.sbv.BasePose;
import com.drarolin.robot.sdk.locomotion.sbv.BaseWheelInfo;
import com.drarolin.robot.sdk.perception.sensor.IRobotSensorService;
import com.drarolin.robot.sdk.perception.sensor.InfraredData;
import com.drarolin.robot.sdk.perception.sensor.RobotTotalInfo;
import com.drarolin.robot.sdk.perception.sensor.RobotTotalInfo2;
import com.drarolin.robot.sdk.perception.sensor.Sensor;
import com.drarolin.robot.sdk.perception.sensor.UltrasonicData;
import com.drarolin.robot.sdk.perception.sensor.UwbEvent;

import java.util.HashMap;
import java.util.Map;

public class RobotSensorService extends IRobotSensorService.Stub {

    public static final String PACKAGE_NAME = "com.drarolin.robot.host.coreservice.locomotionservice";
    public static final String CLASS_NAME = PACKAGE_NAME + ".RobotSensorService";

    /**
     * Parent of each frame in the frame tree; the root is Sensor.WORLD_ODOM_ORIGIN. The robot's
     * dimensions are not known here, so fixed links carry no offset.
     */
    private static final Map<String, String> PARENTS = new HashMap<>();

    static {
        PARENTS.put(Sensor.BASE_ODOM_FRAME, Sensor.WORLD_ODOM_ORIGIN);
        PARENTS.put(Sensor.BASE_POSE_FRAME, Sensor.BASE_ODOM_FRAME);
        PARENTS.put(Sensor.NECK_POSE_FRAME, Sensor.BASE_POSE_FRAME);
        PARENTS.put(Sensor.HEAD_POSE_Y_FRAME, Sensor.NECK_POSE_FRAME);
        PARENTS.put(Sensor.HEAD_POSE_P_FRAME, Sensor.HEAD_POSE_Y_FRAME);
        PARENTS.put(Sensor.RS_DEPTH_FRAME, Sensor.HEAD_POSE_Y_FRAME);
        PARENTS.put(Sensor.RS_FE_FRAME, Sensor.HEAD_POSE_Y_FRAME);
        PARENTS.put(Sensor.RS_COLOR_FRAME, Sensor.HEAD_POSE_Y_FRAME);
        PARENTS.put(Sensor.HEAD_POSE_P_R_FRAME, Sensor.HEAD_POSE_P_FRAME);
        PARENTS.put(Sensor.PLATFORM_CAM_FRAME, Sensor.HEAD_POSE_P_R_FRAME);
    }

    private volatile UltrasonicData mUltrasonicData;
    private volatile InfraredData mInfraredData;
    private volatile Angle[] mHeadAngles = new Angle[6];
    private volatile BasePose mBasePose;
    private volatile BaseWheelInfo mBaseWheelInfo;
    private volatile UwbEvent mUwbEvent;

    public void setUltrasonicData(UltrasonicData data) {
        mUltrasonicData = data;
    }

    public void setInfraredData(InfraredData data) {
        mInfraredData = data;
    }

    /** The head's angles in the world and its joint angles, unit: radians. */
    public void setHeadAngles(Angle worldYaw, Angle worldPitch, Angle worldRoll,
                              Angle jointYaw, Angle jointPitch, Angle jointRoll) {
        mHeadAngles = new Angle[]{worldYaw, worldPitch, worldRoll, jointYaw, jointPitch, jointRoll};
    }

    public void setBasePose(BasePose basePose) {
        mBasePose = basePose;
    }

    public void setBaseWheelInfo(BaseWheelInfo baseWheelInfo) {
        mBaseWheelInfo = baseWheelInfo;
    }

    public void setUwbEvent(UwbEvent uwbEvent) {
        mUwbEvent = uwbEvent;
    }

    @Override
    public Version getVersion() {
        return new Version(Version.CHANNEL_STABLE, "0.6.204", 6000204, 102);
    }

    @Override
    public UltrasonicData getUltrasonicDistance() throws RemoteException {
        return mUltrasonicData;
    }

    @Override
    public InfraredData getInfraredDistance() throws RemoteException {
        return mInfraredData;
    }

    @Override
    public RobotTotalInfo getRobotTotalInfo() throws RemoteException {
        Angle[] a = mHeadAngles;
        return new RobotTotalInfo(a[0], a[1], a[2], a[3], a[4], a[5], sbv().getTicks(), mUltrasonicData,
                mInfraredData, mBasePose, mUwbEvent, sbv().getOdometryPose(0));
    }

    @Override
    public RobotTotalInfo2 getRobotTotalInfo2() throws RemoteException {
        Angle[] a = mHeadAngles;
        return new RobotTotalInfo2(a[0], a[1], a[2], a[3], a[4], a[5], sbv().getTicks(), mUltrasonicData,
                mInfraredData, mBasePose, sbv().getOdometryPose(0), mBaseWheelInfo);
    }

    /**
     * The pose of target in source: both are walked up to the root and combined. Only the current
     * state is held, so every stamp is answered from it; spaceMs has nothing to widen.
     */
    @Override
    public AlgoTfData getTfData(String target, String source, long stamp, int spaceMs) throws RemoteException {
        double[] t = compose(inverse(inRoot(source)), inRoot(target));
        return new AlgoTfData(target, source, (float) t[0], (float) t[1], (float) t[2],
                (float) t[3], (float) t[4], (float) t[5], (float) t[6], stamp != 0 ? stamp : SystemClock.uptimeMillis());
    }

    /** The pose of the frame in the root, as {x, y, z, qx, qy, qz, qw}. */
    private double[] inRoot(String frame) throws RemoteException {
        if (!Sensor.WORLD_ODOM_ORIGIN.equals(frame) && !PARENTS.containsKey(frame)) {
            throw new RemoteException("unknown frame: " + frame);
        }
        double[] t = {0, 0, 0, 0, 0, 0, 1};
        for (String f = frame; PARENTS.containsKey(f); f = PARENTS.get(f)) {
            t = compose(link(f), t);
        }
        return t;
    }

    /** The pose of the frame in its parent: the odometry pose, the head's yaw and pitch joints. */
    private double[] link(String frame) throws RemoteException {
        switch (frame) {
            case Sensor.BASE_ODOM_FRAME: {
                Pose2D pose = sbv().getOdometryPose(0);
                double h = pose.getTheta() / 2;
                return new double[]{pose.getX(), pose.getY(), 0, 0, 0, Math.sin(h), Math.cos(h)};
            }
            case Sensor.HEAD_POSE_Y_FRAME: {
                double h = read(mHeadAngles[3], frame) / 2;
                return new double[]{0, 0, 0, 0, 0, Math.sin(h), Math.cos(h)};
            }
            case Sensor.HEAD_POSE_P_R_FRAME: {
                double h = read(mHeadAngles[4], frame) / 2;
                return new double[]{0, 0, 0, 0, Math.sin(h), 0, Math.cos(h)};
            }
            default:
                return new double[]{0, 0, 0, 0, 0, 0, 1};
        }
    }

    /** Fails while the head has not reported the joint angle the frame turns by. */
    private static float read(Angle angle, String frame) throws RemoteException {
        if (angle == null) {
            throw new RemoteException("no head angle yet for " + frame);
        }
        return angle.getAngle();
    }

    /** The locomotion stand-in created last: the base whose ticks and odometry pose are reported. */
    private static RobotSbvService sbv() {
        return RobotSbvService.getInstance();
    }

    /** a then b: the pose of b's frame given in a's frame, expressed in a's parent. */
    private static double[] compose(double[] a, double[] b) {
        double[] p = rotate(a, b[0], b[1], b[2]);
        double x = a[3], y = a[4], z = a[5], w = a[6];
        return new double[]{a[0] + p[0], a[1] + p[1], a[2] + p[2],
                w * b[3] + x * b[6] + y * b[5] - z * b[4],
                w * b[4] - x * b[5] + y * b[6] + z * b[3],
                w * b[5] + x * b[4] - y * b[3] + z * b[6],
                w * b[6] - x * b[3] - y * b[4] - z * b[5]};
    }

    private static double[] inverse(double[] a) {
        double[] q = {0, 0, 0, -a[3], -a[4], -a[5], a[6]};
        double[] p = rotate(q, -a[0], -a[1], -a[2]);
        return new double[]{p[0], p[1], p[2], q[3], q[4], q[5], q[6]};
    }

    /** Rotates (vx, vy, vz) by the quaternion of t. */
    private static double[] rotate(double[] t, double vx, double vy, double vz) {
        double x = t[3], y = t[4], z = t[5], w = t[6];
        // u = 2 (q x v); v' = v + w u + q x u
        double ux = 2 * (y * vz - z * vy), uy = 2 * (z * vx - x * vz), uz = 2 * (x * vy - y * vx);
        return new double[]{vx + w * ux + (y * uz - z * uy), vy + w * uy + (z * ux - x * uz),
                vz + w * uz + (x * uy - y * ux)};
    }
}
