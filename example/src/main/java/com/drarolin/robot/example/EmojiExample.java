/*
 * Plays two emoji behaviors with handlers that print every head and base command. The predefined
 * behaviors live in the emoji library's assets, so the path of the library's jar is found through
 * a resource inside it and added to the app's AssetManager before init. The head handler reports
 * MODE_ORIENTATION_LOCK and remembers the last pitch and yaw, so its getters return what was set.
 * play pauses the Choreographer and advances the main looper 200 ms at a time until Emoji reports
 * the behavior finished. LOOK_UP is played by its id, and a base behavior is parsed from JSON.
 */
package com.drarolin.robot.example;

import android.content.res.AssetManager;

import com.drarolin.robot.sdk.emoji.BaseControlHandler;
import com.drarolin.robot.sdk.emoji.Emoji;
import com.drarolin.robot.sdk.emoji.EmojiPlayListener;
import com.drarolin.robot.sdk.emoji.EmojiView;
import com.drarolin.robot.sdk.emoji.HeadControlHandler;
import com.drarolin.robot.sdk.emoji.behavior.ActionJsonMsg;
import com.drarolin.robot.sdk.emoji.configure.BehaviorList;
import com.drarolin.robot.sdk.emoji.network.httpd.HTTPDConfig;
import com.drarolin.robot.sdk.emoji.player.RobotAnimator;
import com.drarolin.robot.sdk.emoji.player.RobotAnimatorFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import java.net.JarURLConnection;
import java.net.URL;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** The emoji part of the robot app: the face, a predefined behavior by its id and one from JSON. */
public class EmojiExample extends ExamplePart {

    @Test
    public void run() throws Exception {
        // An Android build merges the emoji library's assets (the predefined behaviors) into the
        // app's package; here the library's jar joins the app's assets.
        URL assets = Emoji.class.getResource("/assets/ActionJsonMessage");
        // Casting to JarURLConnection works only when the resource comes from a jar; getJarFileURL
        // gives that jar's file.
        String emojiJar = ((JarURLConnection) assets.openConnection()).getJarFileURL().getPath();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(app.getAssets(), emojiJar);

        Emoji emoji = Emoji.getInstance();
        emoji.init(app);
        System.out.println("emoji: file server on port " + HTTPDConfig.PORT + " serves the sdcard");
        emoji.setEmojiView(new EmojiView(app));
        emoji.setHeadControlHandler(new HeadControlHandler() {
            // Kept so getWorldPitch and getWorldYaw return the values last set.
            private float mPitch, mYaw;

            @Override public int getMode() { return MODE_ORIENTATION_LOCK; }
            @Override public void setMode(int mode) { }
            @Override public void setWorldPitch(float pitch) { mPitch = pitch; System.out.printf("emoji: head pitch %.3f%n", pitch); }
            @Override public void setWorldYaw(float yaw) { mYaw = yaw; System.out.printf("emoji: head yaw %.3f%n", yaw); }
            @Override public float getWorldPitch() { return mPitch; }
            @Override public float getWorldYaw() { return mYaw; }
        });
        emoji.setBaseControlHandler(new BaseControlHandler() {
            @Override public void setLinearVelocity(float velocity) { System.out.printf("emoji: base linear %.3f%n", velocity); }
            @Override public void setAngularVelocity(float velocity) { System.out.printf("emoji: base angular %.3f%n", velocity); }
            @Override public void stop() { System.out.println("emoji: base stop"); }
            @Override public Ticks getTicks() { return new Ticks(); }
        });

        System.out.println("emoji: LOOK_UP");
        play(emoji, RobotAnimatorFactory.getReadyRobotAnimator(BehaviorList.LOOK_UP));
        System.out.println("emoji: base behavior from JSON");
        play(emoji, RobotAnimatorFactory.parseAnimationFromJson(ActionJsonMsg.SIMULTE_BASE_JSON));
    }

    /** Starts the behavior and lets it run, a frame every 200 ms, until it ends. */
    private static void play(Emoji emoji, RobotAnimator animator) throws Exception {
        // With frames paused, they come only as the looper is advanced below.
        ShadowChoreographer.setPaused(true);
        emoji.startAnimation(animator, new EmojiPlayListener() {
            @Override public void onAnimationStart(RobotAnimator animation) { System.out.println("emoji: started"); }
            @Override public void onAnimationEnd(RobotAnimator animation) { System.out.println("emoji: ended"); }
            @Override public void onAnimationCancel(RobotAnimator animation) { System.out.println("emoji: cancelled"); }
        });
        // There is no limit in the loop itself; it ends when Emoji reports the behavior done.
        while (emoji.isAnimationRunning()) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // Lets the end callbacks and any remaining work run before the next behavior.
        idle();
    }
}
