package com.drarolin.robot.algo;

import android.os.Parcel;
import android.os.Parcelable;

/**************************************************************************************
 *                                                                                     *
 *                An object of Pose2D represents position and orientation              *
 *                in two-dimensional space.                                            *
 *                                                                                     *
 **************************************************************************************/

public class Pose2D extends Point2DF {
    /**
     * Immutable: all three fields are final and set only in the constructor.
     */
    private final float mTheta;
    private final float mLinearVelocity;
    private final float mAngularVelocity;

    /**
     * constructor
     *
     * @param x        unit: meter
     * @param y        unit: meter
     * @param theta    unit: radian
     * @param linearVelocity  unit: m/s
     * @param angularVelocity unit: radian/s
     */
    public Pose2D(float x, float y, float theta, float linearVelocity, float angularVelocity, long timestamp) {
        super(x, y, timestamp);
        mTheta = theta;
        mLinearVelocity = linearVelocity;
        mAngularVelocity = angularVelocity;
    }

    /**
     * get the theta of pose
     *
     * @return the value of theta, unit: radian
     */
    public float getTheta() {
        return mTheta;
    }

    /**
     * get the linear velocity of pose
     *
     * @return the value of linear velocity, unit: meter/s
     */

    public float getLinearVelocity() {
        return mLinearVelocity;
    }

    /**
     * get the angular velocity of pose
     *
     * @return the value of angular velocity, unit: radian/s
     */
    public float getAngularVelocity() {
        return mAngularVelocity;
    }

    @Override
    public String toString() {
        // When the timestamp is in microseconds, as VirtualMap builds it, ts is printed in
        // milliseconds by integer division: 1500999 prints 1500.
        return "Pose2D: x=" + String.format("%.2f", getX()) + " y=" + String.format("%.2f", getY()) + " theta=" + String.format("%.2f", getTheta())
                + " v=" + String.format("%.2f", getLinearVelocity()) + " w=" + String.format("%.2f", getAngularVelocity()) + " ts=" + getTimestamp() / 1000;
    }

    /**
      * implement in Parcelable
      */
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel layout is timestamp first, then x, y, theta, v, w. createFromParcel must read in
        // exactly this order. PoseVLS uses a different layout.
        dest.writeLong(mTimeStamp);
        dest.writeFloat(mX);
        dest.writeFloat(mY);
        dest.writeFloat(mTheta);
        dest.writeFloat(mLinearVelocity);
        dest.writeFloat(mAngularVelocity);
    }
    public static final Parcelable.Creator<Pose2D> CREATOR = new Parcelable.Creator(){
        public  Pose2D createFromParcel(Parcel in){
            long t = in.readLong();
            float x = in.readFloat();
            float y = in.readFloat();
            float theta = in.readFloat();
            float v = in.readFloat();
            float w = in.readFloat();
            // The timestamp is read first but passed last, matching the constructor's parameter
            // order.
            return new Pose2D(x, y, theta, v, w, t);
        }
        public Pose2D[]  newArray(int size){
            return new Pose2D[size];
        }
    };
}
