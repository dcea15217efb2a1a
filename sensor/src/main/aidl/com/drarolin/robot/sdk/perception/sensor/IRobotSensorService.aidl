package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.algo.tf.AlgoTfData;
import com.drarolin.robot.sdk.base.version.Version;
import com.drarolin.robot.sdk.perception.sensor.InfraredData;
import com.drarolin.robot.sdk.perception.sensor.RobotTotalInfo;
import com.drarolin.robot.sdk.perception.sensor.RobotTotalInfo2;
import com.drarolin.robot.sdk.perception.sensor.UltrasonicData;

/**
 * The host's sensor service (locomotion host, RobotSensorService), as SensorManager calls it.
 */
interface IRobotSensorService {
    Version getVersion();
    UltrasonicData getUltrasonicDistance();
    InfraredData getInfraredDistance();
    RobotTotalInfo getRobotTotalInfo();
    AlgoTfData getTfData(String target, String source, long stamp, int spaceMs);
    RobotTotalInfo2 getRobotTotalInfo2();
}
