/*
 * A record with final fields for one transform between two named frames at a timestamp: a
 * translation x, y, z and a rotation quaternion qx, qy, qz, qw. It crosses processes as a
 * Parcelable with the target frame name first, then the source name, the seven floats and the
 * time. The Parcel constructor reads the same ten values in that order.
 */
package com.drarolin.robot.algo.tf;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The transform from a source frame to a target frame at a time: translation in meters and
 * rotation as a quaternion.
 */
public class AlgoTfData implements Parcelable {

    private final String mTarget;
    private final String mSource;
    private final float mX, mY, mZ;
    private final float mQx, mQy, mQz, mQw;
    private final long mTimeStamp;

    public AlgoTfData(String target, String source, float x, float y, float z,
                      float qx, float qy, float qz, float qw, long timeStamp) {
        mTarget = target;
        mSource = source;
        mX = x;
        mY = y;
        mZ = z;
        mQx = qx;
        mQy = qy;
        mQz = qz;
        mQw = qw;
        mTimeStamp = timeStamp;
    }

    protected AlgoTfData(Parcel in) {
        // The first readString fills target and the second fills source, matching writeToParcel,
        // which writes target before source.
        this(in.readString(), in.readString(), in.readFloat(), in.readFloat(), in.readFloat(),
                in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(), in.readLong());
    }

    /**
     * Plain accessors: each returns its field as stored, with no computation.
     */
    public String getTarget() { return mTarget; }
    public String getSource() { return mSource; }
    public float getX() { return mX; }
    public float getY() { return mY; }
    public float getZ() { return mZ; }
    public float getQx() { return mQx; }
    public float getQy() { return mQy; }
    public float getQz() { return mQz; }
    public float getQw() { return mQw; }
    public long getTimeStamp() { return mTimeStamp; }

    public static final Creator<AlgoTfData> CREATOR = new Creator<AlgoTfData>() {
        @Override
        public AlgoTfData createFromParcel(Parcel in) {
            return new AlgoTfData(in);
        }

        @Override
        public AlgoTfData[] newArray(int size) {
            return new AlgoTfData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTarget);
        dest.writeString(mSource);
        dest.writeFloat(mX);
        dest.writeFloat(mY);
        dest.writeFloat(mZ);
        // The quaternion goes in qx, qy, qz, qw order, with the scalar part last.
        dest.writeFloat(mQx);
        dest.writeFloat(mQy);
        dest.writeFloat(mQz);
        dest.writeFloat(mQw);
        dest.writeLong(mTimeStamp);
    }

    @Override
    public String toString() {
        // Printed as source->target, although the parcel carries target first.
        return "AlgoTfData{" + mSource + "->" + mTarget + " t=(" + mX + ", " + mY + ", " + mZ + ") q=(" + mQx + ", "
                + mQy + ", " + mQz + ", " + mQw + ") ts=" + mTimeStamp + '}';
    }
}
