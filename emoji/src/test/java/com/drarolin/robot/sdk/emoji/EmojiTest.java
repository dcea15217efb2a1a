/*
 * Drives the Emoji singleton through Robolectric the way a robot app would. The test class stands
 * in for the head, the base, the play listener and the TTS handler, so every command a behavior
 * issues lands in a field or in the event list. setUp points external storage at one temporary
 * directory and pauses the Choreographer so frames come only from idle. It also records each sound
 * handed to the media player, adds the zipped assets and lays out a 1280 x 720 EmojiView before
 * giving it and the handlers to Emoji. Each test starts behaviors by id, from JSON or built in
 * code, advances time, then checks the recorded values; tearDown ends whatever is still running.
 */
package com.drarolin.robot.sdk.emoji;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.drarolin.robot.sdk.emoji.behavior.ActionJsonMsg;
import com.drarolin.robot.sdk.emoji.behavior.Sections;
import com.drarolin.robot.sdk.emoji.configure.BehaviorList;
import com.drarolin.robot.sdk.emoji.exception.EmojiException;
import com.drarolin.robot.sdk.emoji.network.httpd.HTTPDConfig;
import com.drarolin.robot.sdk.emoji.media.TtsPlayer;
import com.drarolin.robot.sdk.emoji.module.face.FaceView;
import com.drarolin.robot.sdk.emoji.module.head.Head;
import com.drarolin.robot.sdk.emoji.player.RobotAnimator;
import com.drarolin.robot.sdk.emoji.player.RobotAnimatorFactory;
import com.drarolin.robot.sdk.emoji.registry.ModuleRegistry;
import com.drarolin.robot.stubs.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/** The emoji jobs, run as a robot app runs them; the test is the app's head, base and TTS. */
@RunWith(RobolectricTestRunner.class)
public class EmojiTest implements HeadControlHandler, BaseControlHandler, EmojiPlayListener, TtsSpeakHnalder {

    /** One sdcard for the whole run, as the file server keeps the root it started with. */
    private static File sSdcard;
    /** The module's assets zipped as an app package would hold them. */
    private static String sAssets;

    /**
     * The singleton carries its state from one test to the next, which is why tearDown ends any
     * running animation.
     */
    private final Emoji mEmoji = Emoji.getInstance();
    /**
     * Callback names in the order they arrive: "start", "end" and "cancel" from the play listener,
     * then the TTS calls.
     */
    private final List<String> mEvents = new ArrayList<>();
    /** The sound files handed to the media player, in order. */
    private final List<DataSource> mSounds = new ArrayList<>();
    private EmojiView mView;
    /**
     * The last values the behaviors set. mMaxYaw keeps the largest absolute yaw seen, because a
     * turn that swings out and back ends at yaw 0.
     */
    private float mPitch, mYaw, mMaxYaw, mLinear, mAngular;
    /**
     * Counts calls to the base's stop().
     */
    private int mStops;

    @Before
    public void setUp() throws Exception {
        // Both are made only on the first setUp and then reused, because HTTPD picks its root
        // once, when its singleton is built.
        if (sSdcard == null) {
            sSdcard = Files.createTempDirectory("sdcard").toFile();
            sAssets = zipAssets();
        }
        // Set before init, so FileUtils and the file server resolve paths under the temporary
        // directory.
        ShadowEnvironment.setExternalStorageDirectory(sSdcard.toPath());
        // Frames come as the clock is advanced (see idle), not all at once.
        ShadowChoreographer.setPaused(true);
        // Each data source is recorded as the player receives it. MediaInfo(500, 0) makes every
        // sound last 500 ms with no preparation delay, so the file contents do not matter.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            mSounds.add(source);
            return new ShadowMediaPlayer.MediaInfo(500, 0);
        });
        Application app = RuntimeEnvironment.getApplication();
        // addAssetPath is a hidden method, so it is reached by reflection. It makes the zipped
        // assets readable through app.getAssets(), and it runs before init.
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(app.getAssets(), sAssets);
        mEmoji.init(app);
        mView = new EmojiView(app);
        // An exact 1280 x 720 measure and layout gives the face and GIF views a real size to draw
        // into.
        mView.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        mView.layout(0, 0, 1280, 720);
        mEmoji.setEmojiView(mView);
        mEmoji.setHeadControlHandler(this);
        mEmoji.setBaseControlHandler(this);
    }

    @After
    public void tearDown() {
        // Ends anything a test left running; the 100 ms idle lets the end callbacks run before the
        // next test.
        mEmoji.endAnimation();
        idle(100);
    }

    @Test
    public void initServesFilesAndPlaysBehaviorsById() throws Exception {
        // init registers Head and the view's FaceView in ModuleRegistry under their class names.
        assertSame(Head.getInstance(), ModuleRegistry.getInstance().getModuleInstance(Head.class.getName()));
        assertSame(mView.getFaceView(), ModuleRegistry.getInstance().getModuleInstance(FaceView.class.getName()));
        write("behavior/hello.txt", "hello");
        // The file server serves the sdcard, so a file written under the temporary directory comes
        // back over HTTP on HTTPDConfig.PORT.
        try (InputStream in = new URL("http://127.0.0.1:" + HTTPDConfig.PORT + "/behavior/hello.txt").openStream()) {
            assertEquals("hello", new String(in.readAllBytes()));
        }

        mEmoji.startAnimation(RobotAnimatorFactory.getReadyRobotAnimator(BehaviorList.TURN_LEFT), this);
        idle(4000);
        // 0.523599 rad is 30 degrees, the widest yaw of the left turn. The head then returns to 0,
        // and the base is stopped once.
        assertEquals(0.523599f, mMaxYaw, 1e-4);
        assertEquals(0f, mYaw, 1e-4);
        assertEquals(0.1f, mAngular, 1e-4);
        assertEquals(1, mStops);
        assertEquals("[start, end]", mEvents.toString());

        // the wake-up plays the files of the robot's storage, which the stand-ins place
        StandIns.register(RuntimeEnvironment.getApplication());
        mEmoji.startAnimation(BehaviorList.robotWakeUp(), this);
        boolean gifShown = false;
        // Polls for at most 80 x 100 ms = 8 s and stops early once the behavior ends. The GIF
        // counts as shown if it was visible at any poll, because it is hidden again by the end.
        for (int t = 0; t < 80 && mEmoji.isAnimationRunning(); t++) {
            idle(100);
            gifShown |= mView.getGifView().getVisibility() == View.VISIBLE;
        }
        assertTrue(gifShown);
        // Exactly one sound, the wake-up's, is played.
        assertEquals(List.of(sound("emo_robotwakeup.wav")), mSounds);

        assertNotNull(RobotAnimatorFactory.getReadyRobotAnimator(BehaviorList.IDEA_BEHAVIOR_RANDOM));
        // Asking for id 5 must throw EmojiException.
        expectFailure(() -> RobotAnimatorFactory.getReadyRobotAnimator(5));
    }

    @Test
    public void playsEverySectionKindFromJson() throws Exception {
        // The sounds are empty files: only their existence matters, because the media player's
        // info comes from the provider set in setUp.
        for (String name : new String[]{"sound/GLASS.wav", "sound/iot.wav", "sound/TFMOVE.WAV"}) {
            write("behavior/" + name, "");
        }
        writeGif("a.gif");
        writeGif("b.gif");
        mEmoji.startAnimation(RobotAnimatorFactory.parseAnimationFromJson(ActionJsonMsg.SIMULATE_ALL_FUNCTION_JSON), this);
        boolean gifShown = false;
        float maxPitch = 0, minLinear = 0;
        // Runs the full 9 s with no early stop. It keeps the peak pitch and the lowest linear
        // velocity, because later sections overwrite both.
        for (int t = 0; t < 90; t++) {
            idle(100);
            gifShown |= mView.getGifView().getVisibility() == View.VISIBLE;
            maxPitch = Math.max(maxPitch, mPitch);
            minLinear = Math.min(minLinear, mLinear);
        }
        // The common section's attribute group plays iot.wav between the two sound sections.
        assertEquals(Arrays.asList(sound("GLASS.wav"), sound("iot.wav"), sound("TFMOVE.WAV")), mSounds);
        assertTrue(gifShown);
        // The GIF is hidden again once its section is over.
        assertEquals(View.GONE, mView.getGifView().getVisibility());
        assertEquals(1f, maxPitch, 1e-4);
        assertEquals(1f, mMaxYaw, 1e-4);
        assertEquals(-0.1f, minLinear, 1e-4);
        // Two stops come from the base sections of this JSON.
        assertEquals(2, mStops);
        assertEquals("[start, end]", mEvents.toString());

        // A 500 ms head section takes PITCH from 0 to 30 and YAW from 0 to -20. The handler
        // receives radians, so 30 becomes Math.toRadians(30), about 0.5236.
        play("{\"process\":{\"head\":[{\"section_spec\":{\"duration\":500,\"change_info\":["
                + "{\"change_type\":\"PITCH\",\"value\":[0,30]},{\"change_type\":\"YAW\",\"value\":[0,-20]}]}}]}}", 600);
        assertEquals(Math.toRadians(30), mPitch, 1e-4);
        assertEquals(Math.toRadians(-20), mYaw, 1e-4);

        // Three inputs must be refused: JSON cut short, a sound source that was never written to
        // the sdcard, and the interpolator name "X".
        expectFailure(() -> RobotAnimatorFactory.parseAnimationFromJson("{\"process\":"));
        expectFailure(() -> RobotAnimatorFactory.parseAnimationFromJson(
                "{\"process\":{\"sound\":[{\"section_spec\":{\"duration\":1000,\"source\":\"none.wav\"}}]}}"));
        expectFailure(() -> RobotAnimatorFactory.parseAnimationFromJson("{\"process\":{\"pitch\":[{\"section_spec\":"
                + "{\"duration\":1000,\"interpolator_name\":\"X\",\"value\":[0,1]}}]}}"));
    }

    @Test
    public void buildsAndControlsBehaviorsInCode() throws Exception {
        // play and with start the pitch and the base turn together, before adds the yaw and after
        // adds the blink, each 300 ms except the blink.
        RobotAnimator animator = new RobotAnimator()
                .play(Sections.headPitchMove(Sections.interpolatorA(), 300, 0f, 0.3f).parseTarget())
                .with(Sections.baseAngularMove(new LinearInterpolator(), 300, 0f, 0.1f).parseTarget())
                .before(Sections.headYawMove(new LinearInterpolator(), 300, 0f, 0.2f).parseTarget())
                .after(Sections.blink(mView.getFaceView()).parseTarget());
        mEmoji.startAnimation(animator, this);
        // The behavior counts as running as soon as it is started, before any frame has passed.
        assertTrue(mEmoji.isAnimationRunning());
        // A second start, with an animator built from play(100), must throw EmojiException; the
        // first behavior keeps playing, as the values below show.
        expectFailure(() -> mEmoji.startAnimation(new RobotAnimator().play(100), this));
        idle(450);
        // The yaw waits for the pitch and for the 500 ms blink.
        assertEquals(0.3f, mPitch, 1e-4);
        assertEquals(0.1f, mAngular, 1e-4);
        // A maximum yaw of 0 proves the yaw has not started yet.
        assertEquals(0f, mMaxYaw, 0);
        idle(500);
        assertEquals(0.2f, mYaw, 1e-4);
        assertEquals("[start, end]", mEvents.toString());
        // One start and one end for the whole group, after which nothing is left running.
        assertTrue(!mEmoji.isAnimationRunning());

        // after(delay) postpones the last added behavior, the yaw, not the pitch before it
        mEmoji.startAnimation(new RobotAnimator()
                .play(Sections.headPitchMove(new LinearInterpolator(), 100, 0f, 0.45f).parseTarget())
                .before(Sections.headYawMove(new LinearInterpolator(), 100, 0f, 0.55f).parseTarget())
                .after(300), this);
        // The 100 ms pitch is done well within the first 200 ms.
        idle(200);
        assertEquals(0.45f, mPitch, 1e-4);
        idle(250);
        assertEquals(0.55f, mYaw, 1e-4);

        // A 300 ms base section takes LINEAR_VELOCITY from 0 to 0.3; after 400 ms the base holds
        // 0.3.
        play("{\"process\":{\"base\":[{\"section_spec\":{\"duration\":300,\"change_info\":["
                + "{\"change_type\":\"LINEAR_VELOCITY\",\"value\":[0,0.3]}]}}]}}", 400);
        assertEquals(0.3f, mLinear, 1e-4);
        mEvents.clear();
        mEmoji.startAnimation(RobotAnimatorFactory.getReadyRobotAnimator(BehaviorList.TURN_RIGHT), this);
        idle(2500);
        // The right turn resets the linear velocity from the earlier 0.3 to 0.
        assertEquals("the turn does not drive on", 0f, mLinear, 0);
        int stops = mStops;
        // A cancel in the middle of the turn leaves a negative angular velocity and adds a stop.
        // The listener hears cancel before end.
        mEmoji.cancelAnimation();
        idle(100);
        assertTrue(mAngular < 0);
        assertTrue(mStops > stops);
        assertEquals("[start, cancel, end]", mEvents.toString());

        mEvents.clear();
        // One animator object is started twice. Each run is ended after 200 ms, and both runs
        // report start and end.
        RobotAnimator lookUp = RobotAnimatorFactory.getReadyRobotAnimator(BehaviorList.LOOK_UP);
        // the same animator plays again after its first run
        for (int run = 0; run < 2; run++) {
            mEmoji.startAnimation(lookUp, this);
            idle(200);
            mEmoji.endAnimation();
        }
        assertEquals("[start, end, start, end]", mEvents.toString());
        assertTrue(!mEmoji.isAnimationRunning());

        // TtsPlayer passes startSpeak and stopSpeak on to the handler set here, so they join the
        // event list after the behaviors.
        TtsPlayer.getInstance().setTtsSpeakHnalder(this);
        TtsPlayer.getInstance().startSpeak("hello");
        TtsPlayer.getInstance().stopSpeak();
        assertEquals("[start, end, start, end, speak hello, stop speaking]", mEvents.toString());
    }

    @Test
    public void faceAndGifViewsDrawWhatTheSectionsSay() throws Exception {
        // Over 500 ms, the left eye's CENTER_X goes from 340 to 500 and its color from white to
        // red. The right eye's HEIGHT goes from 300 to 100 and its color from white to green.
        play("{\"process\":{\"face\":[{\"section_spec\":{\"duration\":500,"
                + "\"left_eye\":[{\"change_type\":\"CENTER_X\",\"value\":[340,500]},{\"change_type\":\"COLOR\",\"value\":[\"#FFFFFF\",\"#FF0000\"]}],"
                + "\"right_eye\":[{\"change_type\":\"HEIGHT\",\"value\":[300,100]},{\"change_type\":\"COLOR\",\"value\":[\"#FFFFFF\",\"#00FF00\"]}]}}]}}", 600);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));
        mView.getFaceView().draw(canvas);
        // ShadowCanvas records the round rects in the order they were drawn: the first is the left
        // eye, the second the right.
        ShadowCanvas.RoundRectPaintHistoryEvent left = shadowOf(canvas).getDrawnRoundRect(0);
        ShadowCanvas.RoundRectPaintHistoryEvent right = shadowOf(canvas).getDrawnRoundRect(1);
        assertEquals(Color.RED, left.paint.getColor());
        assertEquals(500f, left.rect.centerX(), 0);
        assertEquals(Color.GREEN, right.paint.getColor());
        assertEquals(100f, right.rect.height(), 0);
        // The right eye keeps its own center at 940, because only the left eye's CENTER_X changes.
        assertEquals(940f, right.rect.centerX(), 0);

        writeGif("c.gif");
        // A 1000 ms GIF section played twice; it is visible after 100 ms and gone after the
        // further 1000 ms.
        mEmoji.startAnimation(RobotAnimatorFactory.parseAnimationFromJson(
                "{\"process\":{\"gif\":[{\"section_spec\":{\"duration\":1000,\"play_count\":2,\"source\":\"c.gif\"}}]}}"), this);
        idle(100);
        assertEquals(View.VISIBLE, mView.getGifView().getVisibility());
        Bitmap screen = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        mView.getGifView().draw(new Canvas(screen));
        // The decoded GIF is drawn onto the screen.
        assertEquals("Bitmap (1280 x 720)\nBitmap", shadowOf(screen).getDescription());
        idle(1000);
        assertEquals(View.GONE, mView.getGifView().getVisibility());
    }

    /**
     * Parses the JSON, starts it with this test as listener and lets millis of frames pass.
     */
    private void play(String json, long millis) throws Exception {
        mEmoji.startAnimation(RobotAnimatorFactory.parseAnimationFromJson(json), this);
        idle(millis);
    }

    /**
     * Like Runnable, but may throw checked exceptions, so lambdas can call methods that declare
     * them.
     */
    private interface Call {
        void run() throws Exception;
    }

    /**
     * Passes only on EmojiException. No exception fails the test, and any other exception
     * propagates and fails it too.
     */
    private static void expectFailure(Call call) throws Exception {
        try {
            call.run();
            fail("EmojiException expected");
        } catch (EmojiException expected) {
        }
    }

    /** Lets the given time pass on the main looper, one 16 ms frame at a time. */
    private static void idle(long millis) {
        // The loop runs ceil(millis / 16) frames, so slightly more time passes than asked:
        // idle(100) runs 7 frames, 112 ms, and idle(450) runs 29 frames, 464 ms.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Creates the missing parent directories first, so any path under the sdcard can be written.
     */
    private static void write(String path, String text) throws Exception {
        File file = new File(sSdcard, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
    }

    /**
     * Built from the same absolute path the player receives, which the list comparisons rely on.
     */
    private static DataSource sound(String name) {
        return DataSource.toDataSource(new File(sSdcard, "behavior/sound/" + name).getAbsolutePath());
    }

    private static void writeGif(String name) throws Exception {
        File file = new File(sSdcard, "behavior/gif/" + name);
        file.getParentFile().mkdirs();
        // A blank 64 x 36 image written by ImageIO as a real GIF, so the GIF view has something it
        // can decode.
        ImageIO.write(new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB), "gif", file);
    }

    /** Zips the module's assets folder (from the class path) the way an app package holds it. */
    private static String zipAssets() throws Exception {
        // The parent of the assets folder is the root, so each zip entry name starts with
        // "assets/" as in an app package.
        Path root = new File(EmojiTest.class.getResource("/assets").toURI()).toPath().getParent();
        File zip = File.createTempFile("emoji-assets", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
             Stream<Path> files = Files.walk(root.resolve("assets"))) {
            // The stream is iterated through a cast to Iterable so that readAllBytes can throw
            // IOException, which a lambda could not.
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                out.putNextEntry(new ZipEntry(root.relativize(file).toString()));
                out.write(Files.readAllBytes(file));
                out.closeEntry();
            }
        }
        return zip.getPath();
    }

    /**
     * A free head mode; setMode is ignored and getTicks returns a fresh Ticks.
     */
    @Override public int getMode() { return MODE_FREE; }
    @Override public void setMode(int mode) { }
    @Override public void setWorldPitch(float pitch) { mPitch = pitch; }
    @Override public void setWorldYaw(float yaw) { mYaw = yaw; mMaxYaw = Math.max(mMaxYaw, Math.abs(yaw)); }
    @Override public float getWorldPitch() { return mPitch; }
    @Override public float getWorldYaw() { return mYaw; }
    @Override public void setLinearVelocity(float velocity) { mLinear = velocity; }
    @Override public void setAngularVelocity(float velocity) { mAngular = velocity; }
    @Override public void stop() { mStops++; }
    @Override public Ticks getTicks() { return new Ticks(); }
    @Override public void onAnimationStart(RobotAnimator animation) { mEvents.add("start"); }
    @Override public void onAnimationEnd(RobotAnimator animation) { mEvents.add("end"); }
    @Override public void onAnimationCancel(RobotAnimator animation) { mEvents.add("cancel"); }
    @Override public void startSpeak(String tts) { mEvents.add("speak " + tts); }
    @Override public void stopSpeak() { mEvents.add("stop speaking"); }
}
