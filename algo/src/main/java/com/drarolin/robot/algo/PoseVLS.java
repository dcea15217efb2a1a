/*
 * Carries a pose with velocities plus localization quality data: an uncertainty percentage, an
 * integer VIO quality and two path lengths. All values are fixed at construction and read through
 * getters. writeToParcel and CREATOR move all ten values across an Android Parcel, and
 * createFromParcel must read them in exactly the order they are written.
 */
package com.drarolin.robot.algo;

import android.os.Parcel;
import android.os.Parcelable;

/**************************************************************************************
 *                                                                                     *
 *                An object of PoseVLS represents position and orientation             *
 *                in two-dimensional space.                                            *
 *                                                                                     *
 **************************************************************************************/

public class PoseVLS extends Pose2D {

    /**
     * Final like the other added fields, so a PoseVLS never changes after construction.
     */
    private final float mUncertaintyInPercentage;
    private final int mVIOQuality;
    private final float mPathLengthSinceStart;
    private final float mPathLengthSinceLastRelocation;


    /**
     * constructor
     *
     * @param x     unit: meter.
     * @param y     unit: meter.
     * @param theta unit: radian.
     */
    public PoseVLS(float x, float y, float theta, float linearVelocity, float angularVelocity, float uncertainty, int vio_quality, float pathLengthSinceStart, float pathLengthSinceLastRelocation, long timestamp) {
        // Position, heading, velocities and timestamp are stored by Pose2D; only the four extra
        // values are kept in this class.
        super(x, y, theta, linearVelocity, angularVelocity, timestamp);
        mUncertaintyInPercentage = uncertainty;
        mVIOQuality = vio_quality;
        mPathLengthSinceStart = pathLengthSinceStart;
        mPathLengthSinceLastRelocation = pathLengthSinceLastRelocation;
    }

    /**
     * get uncertainty in percentage
     *
     * @return the value of uncertainty, unit: none
     */
    public float getUncertaintyInPercentage() {
        return mUncertaintyInPercentage;
    }
    /**
     * The stored int is widened to float on return, so callers always get a whole-number value.
     */
    public float getVIOQuality() {return mVIOQuality;}
    public float getPathLengthSinceStart() {return mPathLengthSinceStart;}
    public float getPathLengthSinceLastRelocation() {return mPathLengthSinceLastRelocation;}

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * The timestamp is written last here, while Pose2D writes it first, so a Parcel written by one
     * type cannot be read by the other's CREATOR. Theta and the velocities go through getters
     * because those fields are private in Pose2D.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(mX);
        dest.writeFloat(mY);
        dest.writeFloat(getTheta());
        dest.writeFloat(getLinearVelocity());
        dest.writeFloat(getAngularVelocity());
        dest.writeFloat(mUncertaintyInPercentage);
        dest.writeInt(mVIOQuality);
        dest.writeFloat(mPathLengthSinceStart);
        dest.writeFloat(mPathLengthSinceLastRelocation);
        dest.writeLong(mTimeStamp);
    }
    /**
     * Reads five floats, one more float, the int, two floats and then the long, mirroring
     * writeToParcel. Adding a field means changing both methods at the same position.
     */
    public static final Parcelable.Creator<PoseVLS> CREATOR = new Parcelable.Creator(){
        public PoseVLS createFromParcel(Parcel in){
            float x = in.readFloat();
            float y = in.readFloat();
            float theta = in.readFloat();
            float v = in.readFloat();
            float w = in.readFloat();
            float u = in.readFloat();
            int vio = in.readInt();
            float pl_start = in.readFloat();
            float pl_reloc = in.readFloat();
            long t = in.readLong();
            return new PoseVLS(x, y, theta, v, w, u, vio, pl_start, pl_reloc, t);
        }
        public PoseVLS[]  newArray(int size){
            return new PoseVLS[size];
        }
    };
}
