/*
 * Describes a module version as a channel, a display name, a numeric code and the lowest code it
 * accepts from its peer. Instances cross process boundaries as a Parcelable. check compares two
 * versions in both directions and raises VersionMismatchException to say which side must update.
 */
package com.drarolin.robot.sdk.base.version;

import android.os.Parcel;
import android.os.Parcelable;

public class Version implements Parcelable {
    public static final String CHANNEL_EXPERIMENT = "EXPERIMENT";
    public static final String CHANNEL_STABLE = "STABLE";
    public String channel;
    public String name;
    public int code;
    public int minRequired;

    /**
     * The first failing test decides the message. Example: this has code 5 and minRequired 3; an
     * argument with code 2 fails the first test and gives the service-low message. An argument
     * with code 4 and minRequired 6 passes the first test, then fails the second and gives the
     * sdk-low message. Equal values pass.
     */
    public void check(String moduleName, Version version) {
        if (this.minRequired > version.code) {
            throw VersionMismatchException.createServiceVersionLowException(moduleName);
        }

        if (version.minRequired > this.code) {
            throw VersionMismatchException.createSdkVersionLowException(moduleName);
        }
    }

    public Version(String channel, String name, int code, int minRequired) {
        this.channel = channel;
        this.name = name;
        this.code = code;
        this.minRequired = minRequired;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, so reordering either method
     * alone corrupts unmarshalled values.
     */
    protected Version(Parcel in) {
        channel = in.readString();
        name = in.readString();
        code = in.readInt();
        minRequired = in.readInt();
    }

    /**
     * Android's Parcelable contract requires this static CREATOR to rebuild instances from a
     * Parcel.
     */
    public static final Creator<Version> CREATOR = new Creator<Version>() {
        @Override
        public Version createFromParcel(Parcel in) {
            return new Version(in);
        }

        @Override
        public Version[] newArray(int size) {
            return new Version[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeString(name);
        dest.writeInt(code);
        dest.writeInt(minRequired);
    }

    @Override
    public String toString() {
        return "Version{" +
                "channel='" + channel + '\'' +
                ", name='" + name + '\'' +
                ", code=" + code +
                ", minRequired=" + minRequired +
                '}';
    }
}
