/*
 * Robolectric tests of the algo data types. Poses, check points, persons and trajectories make a
 * round trip through a real Parcel, and VirtualMap maps points between its virtual frame and
 * odometry.
 */
package com.drarolin.robot.algo;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.drarolin.robot.algo.dts.DTSPerson;
import com.drarolin.robot.algo.minicontroller.CheckPoint;
import com.drarolin.robot.algo.minicontroller.FollowTrajectory;
import com.drarolin.robot.algo.minicontroller.VirtualMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PoseTest {

    /**
     * Writes the value, rewinds to the start and reads it back through the creator. The rewind is
     * needed because writing leaves the position at the end.
     */
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T back = creator.createFromParcel(parcel);
        // If the reader consumes fewer or more bytes than the writer produced, the field lists of
        // writeToParcel and the creator have drifted apart. This catches that even when the
        // checked getters still match.
        assertEquals("the whole parcel is read", parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        return back;
    }

    @Test
    public void posesAndResultsSurviveAParcel() {
        Pose2D pose = roundTrip(new Pose2D(1.5f, -2f, 0.5f, 0.3f, 0.1f, 42L), Pose2D.CREATOR);
        // A delta of 0 demands exact equality, which holds because a Parcel stores floats bit for
        // bit.
        assertEquals(1.5f, pose.getX(), 0f);
        assertEquals(-2f, pose.getY(), 0f);
        assertEquals(0.5f, pose.getTheta(), 0f);
        assertEquals(0.1f, pose.getAngularVelocity(), 0f);
        assertEquals(42L, pose.getTimestamp());

        PoseVLS vls = roundTrip(new PoseVLS(1f, 2f, 3f, 4f, 5f, 0.6f, 7, 8f, 9f, 10L), PoseVLS.CREATOR);
        assertEquals(7f, vls.getVIOQuality(), 0f);
        assertEquals(9f, vls.getPathLengthSinceLastRelocation(), 0f);
        assertEquals(10L, vls.getTimestamp());

        CheckPoint checkPoint = roundTrip(new CheckPoint(3, 1f, 2f, 0.5f), CheckPoint.CREATOR);
        assertEquals(3, checkPoint.getId());
        assertEquals(0.5f, checkPoint.getOrientation(), 0f);

        DTSPerson person = new DTSPerson(1f, 2f, 3f, new float[]{4f}, 5, 6, 0.7f, new Rect(1, 2, 3, 4),
                null, 8f, 9f, 10f, 11L);
        // DTSPerson has no getters, so its toString, which prints every field, stands in for
        // comparing them one by one. The null feature also checks that a null array survives the
        // trip.
        assertEquals(person.toString(), roundTrip(person, DTSPerson.CREATOR).toString());

        FollowTrajectory trajectory = roundTrip(new FollowTrajectory(2,
                new Point2DF[]{new Point2DF(1f, 2f, 3L)}, 4L), FollowTrajectory.CREATOR);
        assertEquals(2, trajectory.getFollowState());
        assertEquals(2f, trajectory.getTrajectory()[0].getY(), 0f);
    }

    @Test
    public void virtualMapMapsOutAndBack() {
        VirtualMap map = new VirtualMap(new Pose2D(1f, 0f, (float) (Math.PI / 2), 0f, 0f, 0L));
        // With the origin at (1, 0) facing pi/2, the virtual pose (1, 0, 0) lands at (1, 1, pi/2).
        // That matches turning (1, 0) a quarter turn to (0, 1) and adding the origin.
        Pose2D odometry = map.mapToOdometry(1f, 0f, 0f);
        assertEquals(1f, odometry.getX(), 1e-5f);
        assertEquals(1f, odometry.getY(), 1e-5f);
        assertEquals(Math.PI / 2, odometry.getTheta(), 1e-5);

        Pose2D back = map.mapToVirtual(odometry);
        assertEquals(1f, back.getX(), 1e-5f);
        assertEquals(0f, back.getY(), 1e-5f);
        assertEquals(0f, back.getTheta(), 1e-5f);

        Pose2D virtual = new VirtualMap(new Pose2D(0f, 0f, 0f, 0f, 0f, 0L)).mapToVirtual(2f, 3f, 1f);
        assertEquals(1f, virtual.getTheta(), 1e-5f);
        assertEquals(2f, virtual.getX(), 1e-5f);
    }
}
