package com.drarolin.robot.sdk.perception.sensor;

import android.content.Context;

import com.drarolin.robot.algo.tf.AlgoTfData;
import com.drarolin.robot.sdk.base.bind.ServiceBinder;

/**
 * Provides an interface to get robot sensor, robot pose and robot odometer data.
 */
public class Sensor extends ISensor implements ServiceBinder {
    private static final String TAG = "Sensor";
    /**
     * Process-wide instance, created on first getInstance. It is shared by all callers, so binding
     * state is shared too.
     */
    private static Sensor mSensor;
    SensorManager mSensorManager;

    //tf frame name const
    public static final String WORLD_ODOM_ORIGIN = "world_odom_frame";

    /**
     * The frame name constants here are the target and source names passed to getTfData.
     */
    public static final String BASE_ODOM_FRAME = "base_center_ground_frame";

    public static final String BASE_POSE_FRAME = "base_center_wheel_axis_frame";

    public static final String NECK_POSE_FRAME = "neck_center_body_internal_frame";

    public static final String HEAD_POSE_Y_FRAME = "neck_center_body_yaw_frame";

    public static final String HEAD_POSE_P_FRAME = "head_center_neck_internal_frame";

    public static final String RS_DEPTH_FRAME = "rsdepth_center_neck_fix_frame";

    public static final String RS_FE_FRAME = "rsfisheye_center_neck_fix_frame";

    public static final String RS_COLOR_FRAME = "rscolor_center_neck_fix_frame";

    public static final String HEAD_POSE_P_R_FRAME = "head_center_neck_pitch_frame";

    public static final String PLATFORM_CAM_FRAME = "platform_center_head_fix_frame";

    /**
     * Every public method delegates to this one SensorManager, which owns the service connection.
     */
    private Sensor() {
        mSensorManager = new SensorManager();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized Sensor getInstance() {
        if (mSensor == null) {
            mSensor = new Sensor();
        }
        return mSensor;
    }

    /**
     * get the ultrasonic sensor data
     * @return the sensor data.
     */
    @Override
    public UltrasonicData getUltrasonicDistance() { return mSensorManager.getUltrasonicDistance();}

    @Override
    public InfraredData getInfraredDistance() { return mSensorManager.getInfraredDistance();}

    /**
     * Get the robot total info

     * @return the RobotTotalInfo
     */
    @Deprecated
    @Override
    public RobotTotalInfo getRobotTotalInfo() {
        return mSensorManager.getRobotTotalInfo();
    }

    /**
     * to get transform from source frame id to target frame id
     * @param target the target frame name
     * @param source the source frame name
     * @param stamp lookup stamp
     * @param spaceMs reserved time space for finding transform
     * @return AlgoTfData
     * @throws RobotSensorException when the remote call to the service fails.
     */
    @Override
    public AlgoTfData getTfData(String target, String source, long stamp, int spaceMs) {
        // Like the other data calls, this works only after bindService has connected. Remote
        // failures surface as RobotSensorException.
        return mSensorManager.getTfData(target, source, stamp, spaceMs);
    }

    @Override
    public RobotTotalInfo2 getRobotTotalInfo2() {
        return mSensorManager.getRobotTotalInfo2();
    }

    @Override
    public boolean bindService(Context context, BindStateListener listener) {
        return mSensorManager.bindService(context, listener);
    }

    @Override
    public void unbindService() {
        mSensorManager.unbindService();
    }

    @Override
    public boolean isBind() {
        return mSensorManager.isBind();
    }

    @Override
    public BindStateListener getBindStateListener() {
        return mSensorManager.getBindStateListener();
    }
}
