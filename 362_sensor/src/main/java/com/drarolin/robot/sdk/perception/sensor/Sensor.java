package com.drarolin.robot.sdk.perception.sensor;

import android.content.Context;

import com.drarolin.robot.algo.Pose2D;
import com.drarolin.robot.algo.tf.AlgoTfData;
import com.drarolin.robot.algo.tf.AlgoTfRequest;
import com.drarolin.robot.sdk.base.bind.ServiceBinder;

import java.util.List;

/**
 * This Class get the data of each sensor
 *
 */
public class Sensor extends ISensor implements ServiceBinder {

    private static final String TAG = "Sensor";

//  Legacy sensor type, only for backward compatible support, do not use.
    @Deprecated
    public static final int G1_INFRARED = 0;
    @Deprecated
    public static final int G1_ULTRASONIC = 1;
    @Deprecated
    public static final int GX_INFRARED = 2;
    @Deprecated
    public static final int GX_ULTRASONIC = 3;
    @Deprecated
    public static final int GX_BUMPER = 4;


    /**
     * Type codes step by 0x10000 in the upper 16 bits, so BUMPER is 4 << 16 = 262144. ENCODER and
     * the deprecated G1_INFRARED share the value 0.
     */
    public static final int ENCODER = 0x00000000;
    public static final int WHEEL_SPEED = 0x00010000;
    public static final int BASE_IMU = 0x00020000;
    public static final int BODY_IMU = 0x00030000;
    public static final int BUMPER = 0x00040000;
    public static final int INFRARED_A = 0x00050000;
    public static final int INFRARED_B = 0x00060000;
    public static final int INFRARED_C = 0x00070000;
    public static final int INFRARED_BODY = 0x00080000;
    public static final int ULTRASONIC_BODY = 0x00090000;
    public static final int POSE_2D = 0x000A0000;
    public static final int HEAD_IMU = 0X000B0000;
    public static final int PRESSURE = 0x000C0000;

    //Frame string
    /**
     * World frame name, with the ground level and odom/evio origin.
     */
    public static final String WORLD_ODOM_ORIGIN = "world_odom_frame";

    public static final String WORLD_EVIO_ORIGIN = "world_evio_frame";

    /**
     * Base odom frame name.
     */
    public static final String BASE_ODOM_FRAME = "base_center_ground_frame";

    /**
     * Base pose frame name.
     */
    public static final String BASE_POSE_FRAME = "base_center_wheel_axis_frame";

    /**
     * Neck frame name.
     */
    public static final String NECK_POSE_FRAME = "neck_center_body_internal_frame";

    /**
     * Head yaw frame name.
     */
    public static final String HEAD_POSE_Y_FRAME = "neck_center_body_yaw_frame";

    /**
     * Head pitch frame name.
     */
    public static final String HEAD_POSE_P_FRAME = "head_center_neck_internal_frame";

    public static final String RS_DEPTH_FRAME = "rsdepth_center_neck_fix_frame";

    public static final String RS_FE_FRAME = "rsfisheye_center_neck_fix_frame";

    public static final String RS_COLOR_FRAME = "rscolor_center_neck_fix_frame";

    public static final String HEAD_POSE_P_R_FRAME = "head_center_neck_pitch_frame";

    public static final String PLATFORM_CAM_FRAME = "platform_center_head_fix_frame";

    private static Sensor mSensor;
    /**
     * Every public method forwards to this manager, and it also holds the bind state. Replacing it
     * would lose an existing binding.
     */
    SensorManager mSensorManager = new SensorManager();

    /**
     * The constructor is private, so getInstance is the only way to get a Sensor. That keeps one
     * shared manager per process.
     */
    private Sensor(){}

    /**
     * get instance of sensor.
     *
     * @return sensor instance
     */
    public static synchronized Sensor getInstance() {
        // The method is synchronized on the class, so racing first calls still create only one
        // Sensor and one SensorManager.
        if (mSensor == null) {
            mSensor = new Sensor();
        }
        return mSensor;
    }

    /**
     *
     * @return UltrasonicData
     */
    @Override
    public UltrasonicData getUltrasonicDistance() {
        return mSensorManager.getUltrasonicDistance();
    }

    /**
     * @return InfraredData
     */
    @Override
    public InfraredData getInfraredDistance() {
        return mSensorManager.getInfraredDistance();
    }

    /**
     * @return RobotTotalInfo
     */
    @Override
    @Deprecated
    public RobotTotalInfo getRobotTotalInfo() {
        return mSensorManager.getRobotTotalInfo();
    }

    /**
     * This API provides ability to query transfer relationship of any frames managed by SDK,
     * check out frames list.
     *
     * @param fromID see frame list
     * @param toID see frame list
     * @param time query time
     * @param timeOut designed time out, unit ms
     * @return tf data {@link AlgoTfData}
     */
    @Override
    public AlgoTfData getTfData(String fromID, String toID, long time, int timeOut) {
        // Arguments pass straight through in the order ISensor declares them (targetId, sourceId).
        // Only the parameter names differ here.
        return mSensorManager.getTfData(fromID, toID, time, timeOut);
    }

    /**
     * This API provides ability to query transfer relationship of any frames managed by SDK,
     * or framework customers taught before, by specifying request.
     *
     * @param request specified query request
     * @return tf data {@link AlgoTfData}
     */
    @Override
    public AlgoTfData getTfData(AlgoTfRequest request) {
        return mSensorManager.getTfData(request);
    }

    /**
     * This API provides ability to query transfer relationship of any frames managed by SDK,
     * or framework customers taught before, by specifying a list of request.
     *
     * @param requests a list of specified request
     * @return a list of tf data {@link AlgoTfData}
     */
    @Override
    public List<AlgoTfData> getMassiveTfData(List<AlgoTfRequest> requests) {
        return mSensorManager.getMassiveTfData(requests);
    }

    /**
     * This API provide ability to add tf into sdk-managed transfer equation,
     * providing IDs of two frames the tf correlates, tf data and time out time,
     * during which the tf will be kept in adapter.
     * <br>Once setup, it can be found in {@link #getMassiveTfData(List)} function
     * by corresponding IDs.
     *
     * @param transform transform and frame IDs
     * @return success setup customization tf
     */
    @Override
    public boolean setCustomizationTF(AlgoTfData transform) {
        return mSensorManager.setCustomizationTF(transform);
    }

    /**
     * API of get robot all sensor.
     *
     * @return RobotAllSensors
     */
    @Override
    public RobotAllSensors getRobotAllSensors() {
        return mSensorManager.getRobotAllSensors();
    }

    /**
     * To get sensor data, based on sensor datatype
     * Return an array of the same type' data.
     *
     * @param sensorType the type of sensor data you want
     * @return SensorData
     */
    public SensorData[] getSensorData(int sensorType) {
        return mSensorManager.getSensorData(sensorType);
    }

    /**
     * To get sensor data, based on sensors' data type
     * Return all requested datatypes at their latest time,
     * which relates most recently.
     * Query last value of these sensors.
     *
     * @param sensorTypes the list of types of sensors
     * @return SensorData
     */
    public List<SensorData> querySensorData(List sensorTypes) {
        // The list is raw, so the compiler does not check its element types before they reach the
        // manager.
        return mSensorManager.querySensorData(sensorTypes);
    }

    /**
     * Transform hardware sensor data to 2D plane translation.
     *
     * @param sensorData one of IMU Encoder BaseIMU data
     * @return 2D pose
     */
    public Pose2D sensorDataToPose2D(SensorData sensorData) {
        return mSensorManager.sensorDataToPose2D(sensorData);
    }

    /**
     * Used for bind SensorService.
     */
    public boolean bindService(Context context, BindStateListener bindStateListener) {
        // This returns the manager's result unchanged. isBind and getBindStateListener read the
        // same manager's state.
        return mSensorManager.bindService(context, bindStateListener);
    }

    /**
     * Used for unbind service.
     */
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
