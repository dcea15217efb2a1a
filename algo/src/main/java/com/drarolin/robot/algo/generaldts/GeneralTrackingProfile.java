package com.drarolin.robot.algo.generaldts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Settings handed to the host when a tracking run starts; the host reads them, the SDK only passes
 * them on.
 */
public class GeneralTrackingProfile implements Parcelable {

    public GeneralTrackingProfile() {
    }

    protected GeneralTrackingProfile(Parcel in) {
    }

    public static final Creator<GeneralTrackingProfile> CREATOR = new Creator<GeneralTrackingProfile>() {
        @Override
        public GeneralTrackingProfile createFromParcel(Parcel in) {
            return new GeneralTrackingProfile(in);
        }

        @Override
        public GeneralTrackingProfile[] newArray(int size) {
            return new GeneralTrackingProfile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
