/*
 * A planned path held as an array of Point2DF together with the time it was planned, sent across
 * processes as a Parcelable. The points go first, each through its own writeToParcel, then the
 * timestamp.
 */
package com.drarolin.robot.algo.minicontroller;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarolin.robot.algo.Point2DF;

/**
 * A path of points to follow, stamped with the time it was planned.
 */
public class Trajectory implements Parcelable {

    private final Point2DF[] mTrajectory;
    private final long mTimeStamp;

    public Trajectory(Point2DF[] trajectory, long timeStamp) {
        mTrajectory = trajectory;
        mTimeStamp = timeStamp;
    }

    public Point2DF[] getTrajectory() {
        return mTrajectory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedArray records the length before the elements. createTypedArray in the CREATOR
        // rebuilds them through Point2DF.CREATOR.
        dest.writeTypedArray(mTrajectory, flags);
        dest.writeLong(mTimeStamp);
    }

    public static final Creator<Trajectory> CREATOR = new Creator<Trajectory>() {
        @Override
        public Trajectory createFromParcel(Parcel in) {
            Point2DF[] trajectory = in.createTypedArray(Point2DF.CREATOR);
            // Read after the points because it was written after them.
            long timeStamp = in.readLong();
            return new Trajectory(trajectory, timeStamp);
        }

        @Override
        public Trajectory[] newArray(int size) {
            return new Trajectory[size];
        }
    };
}
