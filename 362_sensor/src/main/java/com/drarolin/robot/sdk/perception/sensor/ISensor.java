/*
 * Declares the sensor and transform queries as package-private abstract methods, so only classes
 * in this package can implement them; Sensor overrides each one and forwards it to its
 * SensorManager.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.algo.Pose2D;
import com.drarolin.robot.algo.tf.AlgoTfData;
import com.drarolin.robot.algo.tf.AlgoTfRequest;

import java.util.List;

/**
 * To avoid unwanted API exposing.
 * <br>This class define the SDK interface directly.
 * Then concrete class has its own implementation.
 *
 */
public abstract class ISensor {
    abstract UltrasonicData getUltrasonicDistance();
    abstract InfraredData getInfraredDistance();
    abstract RobotTotalInfo getRobotTotalInfo();

    abstract AlgoTfData getTfData(String targetId, String sourceId, long queryTime, int timeOutInMs);
    /**
     * Same transform query as the overload above, with its parameters packed into one
     * AlgoTfRequest.
     */
    abstract AlgoTfData getTfData(AlgoTfRequest tfRequest);
    abstract List<AlgoTfData> getMassiveTfData(List<AlgoTfRequest> requests);
    abstract boolean setCustomizationTF(AlgoTfData tfData);
    abstract RobotAllSensors getRobotAllSensors();

    abstract SensorData[] getSensorData(int sensorType);
    /**
     * The list is raw, so the compiler does not check its element type.
     */
    abstract List<SensorData> querySensorData(List sensorTypes);
    abstract Pose2D sensorDataToPose2D(SensorData sensorData);
}
