/*
 * Converts poses between odometry coordinates and a virtual frame whose origin is the stored
 * odometry pose. mapToOdometry rotates a virtual pose by the origin's heading and then adds the
 * origin position. mapToVirtual subtracts the origin and then rotates by the negated heading. Both
 * set velocities to zero and keep the input timestamp, while the float overloads stamp the pose
 * with the current time.
 */
package com.drarolin.robot.algo.minicontroller;

import com.drarolin.robot.algo.Pose2D;

public class VirtualMap {

    private Pose2D mOriginalOdometryPoint;

    public VirtualMap(Pose2D originalOdometryPoint) {
        mOriginalOdometryPoint = originalOdometryPoint;
    }

    public Pose2D mapToOdometry(float x, float y, float theta) {
        // currentTimeMillis times 1000 gives microseconds, the unit the pose listeners use, though
        // only with millisecond precision.
        Pose2D pose2D = new Pose2D(x, y, theta, 0.0f, 0.0f, System.currentTimeMillis() * 1000);
        return mapToOdometry(pose2D);
    }

    public Pose2D mapToOdometry(Pose2D pose2D) {
        long timestamp = pose2D.getTimestamp();
        // diffAngle(h, 0) only wraps the origin heading. For example, origin (1, 2, PI/2) and
        // virtual (1, 0, 0) give x = 1 + 1*0 - 0*1 = 1 and y = 2 + 1*1 + 0*0 = 3, with heading
        // PI/2.
        double theta = diffAngle(mOriginalOdometryPoint.getTheta(), 0);
        double deltaTheta = plusAngle(pose2D.getTheta(), theta);
        double x = mOriginalOdometryPoint.getX() + pose2D.getX() * Math.cos(theta) - pose2D.getY() * Math.sin(theta);
        double y = mOriginalOdometryPoint.getY() + pose2D.getX() * Math.sin(theta) + pose2D.getY() * Math.cos(theta);
        return new Pose2D((float) x, (float) y, (float) deltaTheta, 0f, 0f, timestamp);
    }

    public Pose2D mapToVirtual(float x, float y, float theta) {
        Pose2D pose2D = new Pose2D(x, y, theta, 0.0f, 0.0f, System.currentTimeMillis() * 1000);
        return mapToVirtual(pose2D);
    }

    public Pose2D mapToVirtual(Pose2D pose2D) {
        long timestamp = pose2D.getTimestamp();
        // Subtracts the origin position, then rotates by the negated origin heading: the inverse of
        // mapToOdometry.
        double theta = diffAngle(0, mOriginalOdometryPoint.getTheta());
        double deltaTheta = plusAngle(pose2D.getTheta(), theta);
        // With origin (1, 2, PI/2), the pose (1, 3) gives dx = 0 and dy = 1. Rotating by -PI/2
        // gives x = 0*0 - 1*(-1) = 1 and y = 0*(-1) + 1*0 = 0, which recovers (1, 0).
        double dx = pose2D.getX() - mOriginalOdometryPoint.getX();
        double dy = pose2D.getY() - mOriginalOdometryPoint.getY();
        double x = dx * Math.cos(theta) - dy * Math.sin(theta);
        double y = dx * Math.sin(theta) + dy * Math.cos(theta);
        return new Pose2D((float) x, (float) y, (float) deltaTheta, 0f, 0f, timestamp);
    }

    // wraps the difference into [-PI, PI]
    private double diffAngle(double a, double b) {
        // One shift of 2*PI is enough only when both inputs lie within [-PI, PI], because the
        // difference then stays within [-2PI, 2PI].
        double angle = a - b;
        if (angle > Math.PI) {
            angle = angle - Math.PI * 2;
        }
        if (angle < -Math.PI) {
            angle = Math.PI * 2 + angle;
        }
        // Narrowing to float and back leaves the angle with float precision.
        return (float) angle;
    }

    // wraps the sum into [-PI, PI]
    private double plusAngle(double a, double b) {
        double angle = a + b;
        if (angle > Math.PI) {
            angle = angle - Math.PI * 2;
        }
        if (angle < -Math.PI) {
            angle = Math.PI * 2 + angle;
        }
        return (float) angle;
    }
}
