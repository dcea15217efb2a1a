package com.drarolin.robot.sdk.perception.sensor;

import android.content.Context;

import com.drarolin.robot.algo.tf.AlgoTfData;
import com.drarolin.robot.sdk.base.bind.ServiceBinder;

/**
 * <P>
 * user can get the sensor data with this class.
 * </P>
 */
public class Sensor extends ISensor implements ServiceBinder {

    private static final String TAG = "Sensor";
    /**
     * One Sensor is shared by every caller. It is created lazily and never cleared, so it lasts
     * for the life of the process.
     */
    private static Sensor mSensor;

    SensorManager mSensorManager = null;

    // tf frame
    public static final String WORLD_ODOM_ORIGIN = "world_odom_origin_frame";
    public static final String BASE_ODOM_FRAME = "base_center_odom_orient_frame";
    public static final String BASE_POSE_FRAME = "base_center_wheel_pitch_frame";
    public static final String NECK_POSE_FRAME = "neck_center_body_hide_frame";
    public static final String HEAD_POSE_Y_FRAME = "neck_center_body_yaw_frame";
    public static final String HEAD_POSE_P_FRAME = "head_center_neck_hide_frame";
    public static final String RS_DEPTH_FRAME = "rsdepth_center_neck_fix_frame";
    public static final String RS_FE_FRAME = "rsfisheye_center_neck_fix_frame";
    public static final String RS_COLOR_FRAME = "rscolor_center_neck_fix_frame";
    public static final String HEAD_POSE_P_R_FRAME = "head_center_neck_pitch_frame";
    public static final String PLATFORM_CAM_FRAME = "platform_center_head_fix_frmae";
    public static final String PLATFORM_CAM_IMG_FRAME = "platform_center_head_img_frmae";

    /**
     * Private so that getInstance is the only way to get a Sensor. Each Sensor owns exactly one
     * SensorManager, and every method below delegates to it.
     */
    private Sensor() {
        mSensorManager = new SensorManager();
    }

    /**
     * get instance of sensor
     *
     * @return sensor instance
     */
    public synchronized static Sensor getInstance() {
        if (mSensor == null) {
            mSensor = new Sensor();
        }
        return mSensor;
    }

    /**
     * get ultrasonic distance data.
     *
     * @return {@link com.drarolin.robot.sdk.perception.sensor.UltrasonicData}.
     */
    @Override
    public UltrasonicData getUltrasonicDistance() {
        return mSensorManager.getUltrasonicDistance();
    }

    /**
     * get infrared distance data.
     *
     * @return {@link com.drarolin.robot.sdk.perception.sensor.InfraredData}.
     */
    @Override
    public InfraredData getInfraredDistance() {
        return mSensorManager.getInfraredDistance();
    }

    /**
     * get robot base state information
     *
     * @return {@link RobotTotalInfo}
     */
    @Override
    @Deprecated
    public RobotTotalInfo getRobotTotalInfo() {
        // Kept for callers of the older type. getRobotTotalInfo2 returns RobotTotalInfo2 and is
        // not deprecated.
        return mSensorManager.getRobotTotalInfo();
    }

    /**
     * get tf tree result
     * @param sourceFrame   param source frame of tf
     * @param targetFrame   param target frame of tf
     * @param timeStamp     timestamp for lookup
     * @param timeoutMs     time threshold in milliseconds
     *
     * @return  {@link AlgoTfData}
     *
     * */
    @Override
    public AlgoTfData getTfData(String sourceFrame, String targetFrame, long timeStamp, int timeoutMs) {
        // Arguments are forwarded unchanged, so frame names and the timeout are not checked here.
        return mSensorManager.getTfData(sourceFrame, targetFrame, timeStamp, timeoutMs);
    }

    /**
     * get robot base state information
     *
     * @return {@link RobotTotalInfo2}
     */
    @Override
    public RobotTotalInfo2 getRobotTotalInfo2() {
        return mSensorManager.getRobotTotalInfo2();
    }

    /**
     * Binding state lives in the single SensorManager, so binding through one reference binds it
     * for every holder of the singleton.
     */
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
