package com.drarolin.robot.sdk.perception.sensor;

import android.content.Context;

import com.drarolin.robot.algo.Pose2D;
import com.drarolin.robot.algo.tf.AlgoTfData;
import com.drarolin.robot.algo.tf.AlgoTfRequest;
import com.drarolin.robot.sdk.base.bind.ServiceBinder;

import java.util.List;

/**
 * <p> The Sensor class contains information about the head, body and base of the robot,
 * including TF coordinate conversion, wheel mileage, body status and environmental information.
 * Please make sure {@link #bindService(Context, ServiceBinder.BindStateListener)} is successful
 * before invoking Sensor APIs.
 *
 */
public class Sensor extends ISensor implements ServiceBinder {
    private static final String TAG = "Sensor";
    /**
     * Only getInstance() reads or writes this field, always under the class lock.
     */
    private static Sensor mSensor;

    SensorManager mSensorManager;

    /**
     * Private so getInstance() is the only way to get a Sensor. Each instance owns one
     * SensorManager, and every public call below is handed to it.
     */
    private Sensor() {
        mSensorManager = new SensorManager();
    }

    /**
     * Get new or existing singleton instance of Sensor class.
     *
     * @return The singleton instance of class Sensor.
     */
    public static synchronized Sensor getInstance() {
        // The instance is created lazily on first use and never cleared. Even after
        // unbindService() the same object is returned and can be bound again.
        if (mSensor == null) {
            mSensor = new Sensor();
        }
        return mSensor;
    }

    /**
     * Sensor type G1 infrared
     */
    @Deprecated
    public static final int G1_INFRARED = 0;
    /**
     * Sensor type G1 ultrasonic
     */
    @Deprecated
    public static final int G1_ULTRASONIC = 1;
    /**
     * Sensor type GX infrared
     */
    @Deprecated
    public static final int GX_INFRARED = 2;
    /**
     * Sensor type GX ultrasonic
     */
    @Deprecated public static final int GX_ULTRASONIC = 3;
    /**
     * Sensor type GX bumper
     */
    @Deprecated public static final int GX_BUMPER = 4;

    /**
     * Sensor type wheel odometer
     */
    public static final int ENCODER = 0;
    /**
     * Sensor type wheel speed
     */
    public static final int WHEEL_SPEED = 65536;
    /**
     * Sensor type IMU in base
     */
    public static final int BASE_IMU = 131072;
    /**
     * Sensor type IMU in body
     */
    public static final int BODY_IMU = 196608;
    /**
     * Sensor type bumper in body
     */
    public static final int BUMPER = 262144;
    /**
     * Sensor type infrared A in base
     */
    public static final int INFRARED_A = 327680;
    /**
     * Sensor type infrared B in base
     */
    public static final int INFRARED_B = 393216;
    /**
     * Sensor type infrared C in base
     */
    public static final int INFRARED_C = 458752;
    /**
     * Sensor type infrared in body
     */
    public static final int INFRARED_BODY = 524288;
    /**
     * Sensor type ultrasonic in body
     */
    public static final int ULTRASONIC_BODY = 589824;
    /**
     * Sensor type 2D pose
     */
    public static final int POSE_2D = 655360;
    /**
     * Type codes step by 65536 (1 << 16), so their low 16 bits are zero. HEAD_WORLD_IMU is 11 <<
     * 16 = 720896 and PRESSURE is 12 << 16 = 786432, following POSE_2D at 10 << 16. New codes
     * should keep to this spacing.
     */
    public static final int HEAD_WORLD_IMU = 720896;
    public static final int PRESSURE = 786432;

    /**
     * Sensor type pitch joint of head
     */
    public static final int HEAD_JOINT_PITCH = 851968;
    /**
     * Sensor type roll joint of head
     */
    public static final int HEAD_JOINT_ROLL = 917504;
    /**
     * Sensor type yaw joint of head
     */
    public static final int HEAD_JOINT_YAW = 983040;

    /**
     * Origin frame of world coordinate based on odometry
     */
    public static final String WORLD_ODOM_ORIGIN = "world_odom_frame";
    /**
     * Origin frame of world coordinate based on eVIO
     */
    public static final String WORLD_EVIO_ORIGIN = "world_evio_frame";
    /**
     * Origin frame of base coordinate
     */
    public static final String BASE_ODOM_FRAME = "base_center_ground_frame";
    /**
     * Origin frame of base coordinate
     */
    public static final String BASE_POSE_FRAME = "base_center_wheel_axis_frame";
    /**
     * Origin frame of neck coordinate
     */
    public static final String NECK_POSE_FRAME = "neck_center_body_internal_frame";
    /**
     * Origin frame of head coordinate for Yaw
     */
    public static final String HEAD_POSE_Y_FRAME = "neck_center_body_yaw_frame";
    /**
     * Origin frame of head coordinate for Pitch
     */
    public static final String HEAD_POSE_P_FRAME = "head_center_neck_internal_frame";
    /**
     * These frame names have no doc, but they are passed as targetFrame or sourceFrame to
     * getTfData just like the names above.
     */
    public static final String RS_DEPTH_FRAME = "rsdepth_center_neck_fix_frame";
    public static final String RS_FE_FRAME = "rsfisheye_center_neck_fix_frame";
    public static final String RS_COLOR_FRAME = "rscolor_center_neck_fix_frame";
    public static final String HEAD_POSE_P_R_FRAME = "head_center_neck_pitch_frame";
    public static final String PLATFORM_CAM_FRAME = "platform_center_head_fix_frame";

    /**
     * Get ultrasonic sensor data
     *
     * @return The ultrasonic sensor data.
     */
    @Override
    public UltrasonicData getUltrasonicDistance() {
        return mSensorManager.getUltrasonicDistance();
    }

    /**
     * Get infrared sensor data
     *
     * @return The infrared sensor data.
     */
    @Override
    public InfraredData getInfraredDistance() {
        return mSensorManager.getInfraredDistance();
    }

    /**
     * Get total sensor info of the body
     *
     * @return total sensor info attached to the body.
     */
    @Deprecated
    @Override
    public RobotTotalInfo getRobotTotalInfo() {
        return mSensorManager.getRobotTotalInfo();
    }

    /**
     * Get TF matrix data
     *
     * @param targetFrame     name of target frame
     * @param sourceFrame     name of source frame
     * @param lookupTimestamp timestamp to look up
     * @param timeTrhMs       time threshold in milliseconds
     * @return matrix data
     */
    @Override
    public AlgoTfData getTfData(final String targetFrame, final String sourceFrame, final long lookupTimestamp, int timeTrhMs) {
        // As with every call here, bindService must have succeeded first. timeTrhMs is given in
        // milliseconds, and lookupTimestamp is passed through unchanged.
        return mSensorManager.getTfData(targetFrame, sourceFrame, lookupTimestamp, timeTrhMs);
    }

    /**
     * Get custom TF matrix data
     *
     * @param request custom tf data
     * @return matrix data
     */
    @Override
    public AlgoTfData getTfData(final AlgoTfRequest request) {
        return mSensorManager.getTfData(request);
    }

    /**
     * Get multiple tf matrix data
     *
     * @param requestList data list
     * @return matrix datas
     */
    @Override
    public List<AlgoTfData> getMassiveTfData(List<AlgoTfRequest> requestList) {
        // The request list is handed over whole, so one call covers many lookups at once.
        return mSensorManager.getMassiveTfData(requestList);
    }

    /**
     * Set custom TF matrix data
     *
     * @param customTfData custom tf data
     * @return whether customTfData is set successfully
     */
    @Override
    public boolean setCustomizationTF(AlgoTfData customTfData) {
        return mSensorManager.setCustomizationTF(customTfData);
    }

    /**
     * Get all sensor info of the body
     *
     * @return all sensor data
     */
    @Override
    public RobotAllSensors getRobotAllSensors() {
        return mSensorManager.getRobotAllSensors();
    }

    /**
     * <p> Get sensor data list for the given queries </p>
     * @param requestList query list
     * @return sensor data
     */
    @Override
    public List<SensorData> querySensorData(List requestList) {
        return mSensorManager.querySensorData(requestList);
    }

    /**
     * type is expected to be one of the type codes above, such as ENCODER or POSE_2D, not one of
     * the deprecated G1 or GX codes.
     */
    @Override
    public SensorData[] getSensorData(int type) {
        return mSensorManager.getSensorData(type);
    }

    /**
     * Conversion is done by SensorManager, so callers need no knowledge of the SensorData layout.
     */
    @Override
    public Pose2D sensorDataToPose2D(SensorData sensorData) {
        return mSensorManager.sensorDataToPose2D(sensorData);
    }

    /**
     * <p>bindService</p>
     *
     * <p>Bind service with BindStateListener.</p>
     *
     * @param context           package context
     * @param bindStateListener listen bind states
     * @return if the binding service is completed
     */
    public boolean bindService(Context context, BindStateListener bindStateListener) {
        // The return value only reports whether binding completed. Later state changes arrive
        // through bindStateListener.
        return mSensorManager.bindService(context, bindStateListener);
    }

    /**
     * <p>Unbind service</p>
     */
    public void unbindService() {
        // Only the service connection is released here. The singleton and its SensorManager stay
        // in place.
        mSensorManager.unbindService();
    }

    /**
     * bind state
     *
     * @return whether the service is bound
     */
    public boolean isBind() {
        return mSensorManager.isBind();
    }

    /**
     * Returns the listener that SensorManager holds from the last bindService call.
     */
    public BindStateListener getBindStateListener() {
        return mSensorManager.getBindStateListener();
    }

}
