package com.drarolin.robot.algo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes the position of a point and the angle
 */
public class Pose2D extends Point2DF {

    private final float mTheta;
    private final float mLinearVelocity;
    private final float mAngularVelocity;
    /**
     * set 2D Pose data
     *
     * @param x x coordinate
     * @param y y coordinate
     * @param theta angle
     * @param linearVelocity linear velocity
     * @param angularVelocity angular velocity
     * @param timestamp time stamp of the pose
     */
    public Pose2D(float x, float y, float theta, float linearVelocity, float angularVelocity, long timestamp) {
        super(x, y, timestamp);

        mTheta = theta;
        mLinearVelocity = linearVelocity;
        mAngularVelocity = angularVelocity;
    }

    /**
     * get theta
     *
     * @return theta
     */
    public float getTheta() {
        return mTheta;
    }

    /**
     * get linear velocity
     *
     * @return linear velocity
     */
    public float getLinearVelocity() {
        return mLinearVelocity;
    }

    /**
     * get angular velocity
     *
     * @return angular velocity
     */
    public float getAngularVelocity() {
        return mAngularVelocity;
    }

    @Override
    public String toString() {
        return "Pose2D: x=" + getX() + " y=" + getY() + " theta=" + getTheta()
                + " linearVelocity=" + getLinearVelocity()
                + " angularVelocity=" + getAngularVelocity()
                + " timestamp=" + getTimestamp();
    }

    /**
     * Parcelable Creator.
     */
    public static final Parcelable.Creator<Pose2D> CREATOR = new Parcelable.Creator<Pose2D>() {

        @Override
        public Pose2D createFromParcel(Parcel source) {
            long timestamp = source.readLong();
            float x = source.readFloat();
            float y = source.readFloat();
            float theta = source.readFloat();
            float linearVelocity = source.readFloat();
            float angularVelocity = source.readFloat();

            return new Pose2D(x, y, theta, linearVelocity, angularVelocity, timestamp);
        }

        @Override
        public Pose2D[] newArray(int size) {
            return new Pose2D[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mTimeStamp);
        dest.writeFloat(mX);
        dest.writeFloat(mY);
        dest.writeFloat(mTheta);
        dest.writeFloat(mLinearVelocity);
        dest.writeFloat(mAngularVelocity);
    }
}
