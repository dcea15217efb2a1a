/*
 * A process-wide singleton that forwards head pitch, head yaw and base velocity commands to
 * handlers the app sets; a command whose handler is null is not forwarded. Linear and angular base
 * velocities are also written to LocusPointCatch under their own tags, with or without a base
 * handler, and openBaseLocusCatch and closeBaseLocusCatch open and close its base writer. Each
 * LocusPointCatch call, including getInstance, sits in a try block, so a failure is only logged
 * and never reaches the caller.
 */
package com.drarolin.robot.sdk.emoji.control;

import android.util.Log;

import com.drarolin.robot.sdk.emoji.BaseControlHandler;
import com.drarolin.robot.sdk.emoji.HeadControlHandler;
import com.drarolin.robot.sdk.emoji.locus.LocusPointCatch;

/**
 * Hands the head and base motion of the behaviors to the app's handlers. Motion is dropped while
 * no handler is set.
 */
public class RobotControl {

    private static final String TAG = RobotControl.class.getSimpleName();

    /**
     * Created lazily by getInstance; the synchronized method keeps two threads from each creating
     * an instance.
     */
    private static RobotControl mRobotControl;

    /**
     * Either handler may be replaced or set to null at any time, and later calls on that channel
     * then go to the new handler or nowhere.
     */
    private HeadControlHandler mHeadControlHandler;
    private BaseControlHandler mBaseControlHandler;

    private RobotControl() {
    }

    public static synchronized RobotControl getInstance() {
        if (mRobotControl == null) {
            mRobotControl = new RobotControl();
        }
        return mRobotControl;
    }

    public void setHeadControlHandler(HeadControlHandler headControlHandler) {
        mHeadControlHandler = headControlHandler;
    }

    public void setBaseControlHandler(BaseControlHandler baseControlHandler) {
        mBaseControlHandler = baseControlHandler;
    }

    /**
     * @param pitch the head's world pitch in radians
     */
    public void setHeadPitch(float pitch) {
        if (mHeadControlHandler != null) {
            mHeadControlHandler.setWorldPitch(pitch);
        }
    }

    /**
     * @param yaw the head's world yaw in radians
     */
    public void setHeadYaw(float yaw) {
        if (mHeadControlHandler != null) {
            mHeadControlHandler.setWorldYaw(yaw);
        }
    }

    public void setBaseLinearVelocity(float velocity) {
        if (mBaseControlHandler != null) {
            mBaseControlHandler.setLinearVelocity(velocity);
        }
        // Written even with no base handler, so the catch records each requested velocity whether
        // or not it was forwarded.
        writeLocus(LocusPointCatch.BASE_LINEAR_WRITE_TAG, velocity);
    }

    public void setBaseAngularVelocity(float velocity) {
        if (mBaseControlHandler != null) {
            mBaseControlHandler.setAngularVelocity(velocity);
        }
        writeLocus(LocusPointCatch.BASE_ANGULAR_WRITE_TAG, velocity);
    }

    /**
     * Unlike the two velocity setters, stop writes nothing to the locus catch.
     */
    public void stopBaseVelocity() {
        if (mBaseControlHandler != null) {
            mBaseControlHandler.stop();
        }
    }

    /**
     * Starts catching the base's velocity points (debug mode of LocusPointCatch only).
     */
    public void openBaseLocusCatch() {
        try {
            LocusPointCatch.getInstance().openWriter(LocusPointCatch.BASE_MODE_WRITE_TAG);
        } catch (Exception e) {
            Log.w(TAG, "openBaseLocusCatch failed", e);
        }
    }

    public void closeBaseLocusCatch() {
        try {
            LocusPointCatch.getInstance().closeWriter(LocusPointCatch.BASE_MODE_WRITE_TAG);
        } catch (Exception e) {
            Log.w(TAG, "closeBaseLocusCatch failed", e);
        }
    }

    /**
     * The value is written as its decimal string, e.g. 0.5f becomes "0.5"; any exception is logged
     * under TAG and swallowed.
     */
    private void writeLocus(int writeTag, float value) {
        try {
            LocusPointCatch.getInstance().writeData(writeTag, String.valueOf(value));
        } catch (Exception e) {
            Log.w(TAG, "writeLocus failed", e);
        }
    }
}
