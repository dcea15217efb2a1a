/*
 * Holds a single detection-rate setting and carries it across a Parcel as one int. Unlike the
 * other data classes here, it can be changed after construction through setDetectionFps.
 */
package com.drarolin.robot.algo.dts;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonDetectionProfile implements Parcelable {

    /**
     * Package-private, so other classes in this package can read or change it without the setter.
     * No range check is made anywhere.
     */
    int mDetectionFps;

    public PersonDetectionProfile(int detectionFps) {
        mDetectionFps = detectionFps;
    }

    public void setDetectionFps(int detectionFps){
        mDetectionFps = detectionFps;
    }

    public int getDetectionFps(){
        return mDetectionFps;
    }

    protected PersonDetectionProfile(Parcel in) {
        mDetectionFps = in.readInt();
    }

    public static final Creator<PersonDetectionProfile> CREATOR = new Creator<PersonDetectionProfile>() {
        @Override
        public PersonDetectionProfile createFromParcel(Parcel in) {
            return new PersonDetectionProfile(in);
        }

        @Override
        public PersonDetectionProfile[] newArray(int size) {
            return new PersonDetectionProfile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mDetectionFps);
    }

    @Override
    public String toString() {
        return "PersonDetectionProfile{" +
                "mDetectionFps=" + mDetectionFps +
                '}';
    }
}
