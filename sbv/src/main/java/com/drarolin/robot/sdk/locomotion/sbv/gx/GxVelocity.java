/*
 * Carries one timestamped velocity sample of a two-motor drive: the left and right motor
 * velocities plus the body's linear and angular velocity. It implements Parcelable so that a
 * sample can be passed across processes, and StampedData so that its timestamp can be compared
 * with other samples through diff. The Parcel constructor must read the fields in exactly the
 * order writeToParcel writes them: one long, then four floats.
 */
package com.drarolin.robot.sdk.locomotion.sbv.gx;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarolin.robot.sdk.base.time.StampedData;

public class GxVelocity implements StampedData, Parcelable {
    long timestamp;
    float leftMotorVelocity;
    float rightMotorVelocity;
    float linearVelocity;
    float angularVelocity;

    public GxVelocity(long timestamp, float leftMotorVelocity, float rightMotorVelocity, float linearVelocity, float angularVelocity) {
        this.timestamp = timestamp;
        this.leftMotorVelocity = leftMotorVelocity;
        this.rightMotorVelocity = rightMotorVelocity;
        this.linearVelocity = linearVelocity;
        this.angularVelocity = angularVelocity;
    }

    /**
     * CREATOR calls this to rebuild a sample, and the read order mirrors writeToParcel, so adding
     * or reordering a field needs the same change in both places.
     */
    protected GxVelocity(Parcel in) {
        timestamp = in.readLong();
        leftMotorVelocity = in.readFloat();
        rightMotorVelocity = in.readFloat();
        linearVelocity = in.readFloat();
        angularVelocity = in.readFloat();
    }

    public float getLeftMotorVelocity(){
        return leftMotorVelocity;
    }

    public float getRightMotorVelocity(){
        return rightMotorVelocity;
    }

    public float getLinearVelocity(){
        return linearVelocity;
    }

    public float getAngularVelocity(){
        return angularVelocity;
    }

    public static final Creator<GxVelocity> CREATOR = new Creator<GxVelocity>() {
        @Override
        public GxVelocity createFromParcel(Parcel in) {
            return new GxVelocity(in);
        }

        @Override
        public GxVelocity[] newArray(int size) {
            return new GxVelocity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(timestamp);
        parcel.writeFloat(leftMotorVelocity);
        parcel.writeFloat(rightMotorVelocity);
        parcel.writeFloat(linearVelocity);
        parcel.writeFloat(angularVelocity);
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Returns the other sample's timestamp minus this one, so a later argument gives a positive
     * result; for example, this at 1000 and data at 1250 gives 250.
     */
    public long diff(StampedData data) {
        return data.getTimestamp()-timestamp;
    }

    @Override
    public String toString() {
        return "GxVelocity{" +
                "timestamp=" + timestamp +
                ", leftMotorVelocity=" + leftMotorVelocity +
                ", rightMotorVelocity=" + rightMotorVelocity +
                ", linearVelocity=" + linearVelocity +
                ", angularVelocity=" + angularVelocity +
                '}';
    }
}
