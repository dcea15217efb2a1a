package com.drarolin.robot.sdk.vision;

import static com.drarolin.robot.sdk.vision.VisionTest.next;
import static com.drarolin.robot.sdk.vision.VisionTest.surface;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drarolin.robot.algo.dts.BaseControlCommand;
import com.drarolin.robot.algo.dts.DTSPerson;
import com.drarolin.robot.algo.dts.PersonDetectListener;
import com.drarolin.robot.algo.dts.PersonTrackingListener;
import com.drarolin.robot.algo.dts.PersonTrackingProfile;
import com.drarolin.robot.algo.dts.PersonTrackingWithPlannerListener;
import com.drarolin.robot.algo.dts.PersonTrackingWithTrajectoryListener;
import com.drarolin.robot.algo.generaldts.DTSObject;
import com.drarolin.robot.algo.generaldts.GeneralTrackingListener;
import com.drarolin.robot.algo.minicontroller.FollowTrajectory;
import com.drarolin.robot.stubs.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** A robot app detects and tracks persons with the host's DTS. */
@RunWith(RobolectricTestRunner.class)
public class DTSTest {
    private final Vision mVision = Vision.getInstance();
    private final DTS mDTS = mVision.getDTS();
    /** what the listeners heard */
    private final BlockingQueue<String> mHeard = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        StandIns.register(RuntimeEnvironment.getApplication());
        bind();
    }

    private void bind() throws InterruptedException {
        VisionTest.BindEvents events = new VisionTest.BindEvents();
        mVision.bindService(RuntimeEnvironment.getApplication(), events);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("bind", next(events));
    }

    @After
    public void tearDown() {
        mDTS.stop();
        mVision.unbindService();
    }

    private String nextHeard(String prefix) throws InterruptedException {
        String heard;
        do {
            heard = next(mHeard);
        } while (!heard.startsWith(prefix));
        return heard;
    }

    @Test
    public void detectsAndTracksPersons() throws Exception {
        assertThrows(IllegalStateException.class, mDTS::start);
        mDTS.setVideoSource(DTS.VideoSource.SURFACE);
        assertThrows(IllegalStateException.class, () -> mDTS.setPreviewDisplay(surface()));
        mDTS.start();
        assertNotNull(mDTS.getSurface());
        mDTS.stop();
        mDTS.setVideoSource(DTS.VideoSource.CAMERA);
        mDTS.setPreviewDisplay(surface());
        mDTS.start();
        mDTS.setPoseRecognitionEnabled(true);
        assertTrue(mDTS.isPoseRecognitionEnabled());

        mDTS.startDetectingPerson(new PersonDetectListener() {
            @Override
            public void onPersonDetected(DTSPerson[] persons) {
                mHeard.add("detected " + persons.length);
            }

            @Override
            public void onPersonDetectionResult(DTSPerson[] persons) {
            }

            @Override
            public void onPersonDetectionError(int errorCode, String errorMsg) {
            }
        });
        assertEquals("detected 1", nextHeard("detected"));
        mDTS.stopDetectingPerson();
        DTSPerson[] persons = mDTS.detectPersons(100000);
        assertEquals(1, persons.length);

        mDTS.startPersonTracking(persons[0], 150000, new PersonTrackingListener() {
            @Override
            public void onPersonTracking(DTSPerson person) {
                mHeard.add("tracking");
            }

            @Override
            public void onPersonTrackingResult(DTSPerson person) {
                mHeard.add("tracked");
            }

            @Override
            public void onPersonTrackingError(int errorCode, String errorMsg) {
            }
        });
        nextHeard("tracked");
        mDTS.stopPersonTracking();

        mDTS.setPlannerTrackingConfig(new PersonTrackingProfile());
        mDTS.startPlannerPersonTracking(null, 10000000, new PersonTrackingWithPlannerListener() {
            @Override
            public void onPersonTrackingWithPlannerResult(DTSPerson person, BaseControlCommand command) {
                mHeard.add("planner " + (command.getLinearVelocity() > 0));
            }

            @Override
            public void onPersonTrackingWithPlannerError(int errorCode, String errorMsg) {
            }
        });
        assertEquals("planner true", nextHeard("planner"));
        mDTS.stopPlannerPersonTracking();

        mDTS.startTrajectoryPersonTracking(null, null, 10000000, new PersonTrackingWithTrajectoryListener() {
            @Override
            public void onPersonTrackingWithTrajectoryResult(DTSPerson person, FollowTrajectory trajectory) {
                mHeard.add("trajectory " + trajectory.getTrajectory().length);
            }

            @Override
            public void onPersonTrackingWithTrajectoryError(int errorCode, String errorMsg) {
            }
        });
        assertEquals("trajectory 5", nextHeard("trajectory"));
        mDTS.stopTrajectoryPersonTracking();

        mDTS.startGeneralTracking(null, null, 10000000, new GeneralTrackingListener() {
            @Override
            public void onObjectTrackingResult(DTSObject object) {
                mHeard.add("object");
            }

            @Override
            public void onObjectTrackingError(int errorCode, String errorMsg) {
            }
        });
        nextHeard("object");
        mDTS.stopGeneralTracking();
        assertThrows(IllegalArgumentException.class, () -> mDTS.detectPersons(0));
    }

    @Test
    public void startsAgainAfterARebind() throws Exception {
        mDTS.setVideoSource(DTS.VideoSource.CAMERA);
        mDTS.start();
        mVision.unbindService();
        bind();
        mDTS.start();
        assertEquals(1, mDTS.detectPersons(100000).length);
        mDTS.stop();
        assertThrows(IllegalStateException.class, () -> mDTS.detectPersons(100000));
    }
}
