package com.drarolin.robot.example;

import com.drarolin.robot.sdk.base.bind.ServiceBinder;
import com.drarolin.robot.sdk.locomotion.head.Angle;
import com.drarolin.robot.sdk.perception.sensor.InfraredData;
import com.drarolin.robot.sdk.perception.sensor.Sensor;
import com.drarolin.robot.sdk.perception.sensor.UltrasonicData;
import com.drarolin.robot.stubs.StandIns;

import org.junit.After;
import org.junit.Test;

/** The sensor part of the robot app: bind the sensor service, read the range sensors and the robot's snapshot. */
public class SensorExample extends ExamplePart {

    @Test
    public void run() {
        // What the robot's sensors measure now (the stand-in host holds it)
        long now = System.currentTimeMillis();
        // All readings share the one timestamp taken above, so they stamp the same instant.
        StandIns.sensor.setUltrasonicData(new UltrasonicData(now, 0.82f));
        StandIns.sensor.setInfraredData(new InfraredData(now, 1, 0.35f));
        Angle level = new Angle(now, 0f);
        // Six angles are passed; the third and sixth slots share the one level Angle of 0 rad.
        StandIns.sensor.setHeadAngles(new Angle(now, 0.3f), new Angle(now, -0.2f), level,
                new Angle(now, 0.3f), new Angle(now, -0.2f), level);

        Sensor sensor = Sensor.getInstance();
        sensor.bindService(app, new ServiceBinder.BindStateListener() {
            @Override
            public void onBind() {
                System.out.println("sensor: bound");
            }

            @Override
            public void onUnbind(String reason) {
                System.out.println("sensor: unbound, " + reason);
            }
        });
        // Delivers the posted bind callback before the reads below.
        idle();
        System.out.println("sensor: ultrasonic " + sensor.getUltrasonicDistance());
        System.out.println("sensor: infrared " + sensor.getInfraredDistance());
        System.out.println("sensor: snapshot " + sensor.getRobotTotalInfo2());
        System.out.println("sensor: head in world " + sensor.getTfData(Sensor.HEAD_POSE_P_R_FRAME, Sensor.WORLD_ODOM_ORIGIN, 0, 50));
    }

    @After
    public void unbind() {
        Sensor.getInstance().unbindService();
    }
}
