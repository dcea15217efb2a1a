/*
 * Turns an integer behavior ID into a RobotAnimator for a robot behavior. The entry point
 * getBehavior switches on the ID and reads one named JSON asset as a string through AssetsUtils,
 * using the context held by the Emoji singleton. It then passes that text to
 * RobotAnimatorFactory.parseAnimationFromJson, and an ID outside the listed constants throws
 * EmojiException. Next to that, a set of static builders assemble animators in code by chaining
 * play, with and before over Sections for sound, GIF, head pitch, head yaw and base angular moves.
 * All members are static, so nothing here keeps per-instance state.
 */
package com.drarolin.robot.sdk.emoji.configure;

import com.drarolin.robot.sdk.emoji.Emoji;
import com.drarolin.robot.sdk.emoji.behavior.Sections;
import com.drarolin.robot.sdk.emoji.exception.EmojiException;
import com.drarolin.robot.sdk.emoji.player.RobotAnimator;
import com.drarolin.robot.sdk.emoji.player.RobotAnimatorFactory;
import com.drarolin.robot.sdk.emoji.util.AssetsUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.InvocationTargetException;

/**
 * The int constants below are the exact values getBehavior's switch accepts; adding an ID means
 * adding both a constant and a case.
 */
public class BehaviorList {

    /**
     * Negative, so it cannot collide with any positive ID. getBehavior answers it with the asset
     * picked inside AssetsUtils.readFileFromRandomAsserts2String rather than a fixed name.
     */
    public static final int IDEA_BEHAVIOR_RANDOM = -1;
    /**
     * IDs are grouped by tens: 1–4 for look behaviors, 11–12 for phone connection, 21–22 for
     * wake-ups and 31–38 for directed head and turn moves. Numbers in the gaps, such as 5 or 13,
     * match no case and throw.
     */
    public static final int LOOK_AROUND = 1;
    public static final int LOOK_COMFORT = 2;
    public static final int LOOK_CURIOUS = 3;
    public static final int LOOK_NO_NO = 4;

    public static final int PHONE_CONNECT_SUCCESS = 11;
    public static final int PHONE_CONNECT_FAIL = 12;

    /**
     * ROBOT_WAKE_UP and BOOT_WAKEUP read different assets, RobotWakeup and BootWakeup. Only
     * ROBOT_WAKE_UP has a matching code builder, robotWakeUp.
     */
    public static final int ROBOT_WAKE_UP = 21;
    public static final int BOOT_WAKEUP = 22;

    /**
     * Each ID in the 30s has a code builder whose left and right (or up and down) versions differ
     * only in the sign of the target values.
     */
    public static final int LOOK_UP = 31;
    public static final int LOOK_DOWN = 32;
    public static final int LOOK_LEFT = 33;
    public static final int LOOK_RIGHT = 34;
    public static final int TURN_LEFT = 35;
    public static final int TURN_RIGHT = 36;
    public static final int TURN_AROUND = 37;
    public static final int TURN_FULL = 38;

    /**
     * Source-retention marker for behavior IDs. The compiler drops it, so it adds no runtime check
     * and getBehavior still takes any int.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BehaviorID {
    }

    /**
     * Chain shape: play takes the 11880 sound and with adds the 11880 GIF. Then come two runs,
     * each opened by with(1000): first head pitch moves, then head yaw moves, with bare integers
     * such as 1666 between moves. In each run every segment starts at the value the previous one
     * ended at, and both runs begin and end at 0.0. Editing one endpoint therefore means editing
     * the start of the next segment too.
     */
    private static RobotAnimator lookAround() throws EmojiException{
        // The recurring values 0.087266, 0.174533, 0.349066 and 0.523599 equal π/36, π/18, π/9 and
        // π/6 to six places. Pitch run after its with(1000): seven 333 moves plus 666, 1000, 1666,
        // 1000, 1000 and 1000 give 2331 + 6332 = 8663. Yaw run: 1500 + 1500 + 1000 + 1666 + 1000 +
        // 1000 + 1000 = 8666.
        return new RobotAnimator()
                .play(
                        Sections.playMedia("lookaround.wav", 11880).parseTarget()
                )
                .with(
                        Sections.playGif("emo_psv_lookaround.gif", 11880).parseTarget()
                )
                .with(
                        1000
                )
                .before(
                        Sections.headPitchMove(Sections.interpolatorB(), 333, 0.0f, 0.349066f).parseTarget()
                )
                .before(
                        Sections.headPitchMove(Sections.interpolatorB(), 333, 0.349066f, 0.087266f).parseTarget()
                )
                .before(
                        Sections.headPitchMove(Sections.interpolatorB(), 333, 0.087266f, 0.349066f).parseTarget()
                )
                .before(
                        Sections.headPitchMove(Sections.interpolatorB(), 333, 0.349066f, 0.087266f).parseTarget()
                )
                .before(
                        Sections.headPitchMove(Sections.interpolatorB(), 333, 0.087266f, 0.349066f).parseTarget()
                )
                .before(
                        Sections.headPitchMove(Sections.interpolatorB(), 333, 0.349066f, 0.087266f).parseTarget()
                )
                .before(
                        Sections.headPitchMove(Sections.interpolatorB(), 333, 0.087266f, 0.349066f).parseTarget()
                )
                .before(
                        Sections.headPitchMove(Sections.interpolatorB(), 666, 0.349066f, 0.087266f).parseTarget()
                )
                .before(
                        Sections.headPitchMove(Sections.interpolatorC(), 1000, 0.087266f, 0.349066f).parseTarget()
                )
                .before(
                        1666
                )
                .before(
                        Sections.headPitchMove(Sections.interpolatorC(), 1000, 0.349066f, 0.523599f).parseTarget()
                )
                .before(
                        1000
                )
                .before(
                        Sections.headPitchMove(Sections.interpolatorC(), 1000, 0.523599f, 0.0f).parseTarget()
                )
                .with(
                        1000
                )
                .before(
                        Sections.headYawMove(Sections.interpolatorB(), 1500, 0.0f, -0.174533f).parseTarget()
                )
                .before(
                        Sections.headYawMove(Sections.interpolatorB(), 1500, -0.174533f, 0.0f).parseTarget()
                )
                .before(
                        Sections.headYawMove(Sections.interpolatorC(), 1000, 0.0f, 0.523599f).parseTarget()
                )
                .before(
                        1666
                )
                .before(
                        Sections.headYawMove(Sections.interpolatorC(), 1000, 0.523599f, -0.523599f).parseTarget()
                )
                .before(
                        1000
                )
                .before(
                        Sections.headYawMove(Sections.interpolatorC(), 1000, -0.523599f, 0.0f).parseTarget()
                );
    }

    /**
     * Same layout as lookAround, but play takes the 8250 GIF and with adds the 8250 sound. A pitch
     * run after with(1000) alternates between 0.087266 and 0.349066 in 333 steps, split by a bare
     * 2498. A yaw run after with(2998) climbs to 0.523599 before returning to 0.0.
     */
    private static RobotAnimator lookComfort() throws EmojiException{
        // Pitch run total: 666 + 3 × 333 + 2498 + 6 × 333 + 666 = 6827. Yaw run total: 500 + 333 +
        // 666 + 666 + 2000 + 666 = 4831. Both end at 0.0, the value each starts from.
        return new RobotAnimator()
                .play(
                        Sections.playGif("emo_psv_comfort.gif", 8250).parseTarget()
                )
                .with(
                        Sections.playMedia("emo_psv_comfort.wav", 8250).parseTarget()
                )
                .with(
                        1000
                )
                .before(
                        Sections.headPitchMove(Sections.interpolatorC(), 666, 0.0f, 0.349066f).parseTarget()
                )
                .before(
                        Sections.headPitchMove(Sections.interpolatorB(), 333, 0.349066f, 0.087266f).parseTarget()
                )
                .before(
                        Sections.headPitchMove(Sections.interpolatorB(), 333, 0.087266f, 0.349066f).parseTarget()
                )
                .before(
                        Sections.headPitchMove(Sections.interpolatorB(), 333, 0.349066f, 0.087266f).parseTarget()
                )
                .before(
                        2498
                )
                .before(
                        Sections.headPitchMove(Sections.interpolatorB(), 333, 0.087266f, 0.349066f).parseTarget()
                )
                .before(
                        Sections.headPitchMove(Sections.interpolatorB(), 333, 0.349066f, 0.087266f).parseTarget()
                )
                .before(
                        Sections.headPitchMove(Sections.interpolatorB(), 333, 0.087266f, 0.349066f).parseTarget()
                )
                .before(
                        Sections.headPitchMove(Sections.interpolatorB(), 333, 0.349066f, 0.087266f).parseTarget()
                )
                .before(
                        Sections.headPitchMove(Sections.interpolatorB(), 333, 0.087266f, 0.349066f).parseTarget()
                )
                .before(
                        Sections.headPitchMove(Sections.interpolatorB(), 333, 0.349066f, 0.087266f).parseTarget()
                )
                .before(
                        Sections.headPitchMove(Sections.interpolatorC(), 666, 0.087266f, 0.0f).parseTarget()
                )
                .with(
                        2998
                )
                .before(
                        Sections.headYawMove(Sections.interpolatorA(), 500, 0.0f, 0.349066f).parseTarget()
                )
                .before(
                        333
                )
                .before(
                        Sections.headYawMove(Sections.interpolatorB(), 666, 0.349066f, 0.087266f).parseTarget()
                )
                .before(
                        Sections.headYawMove(Sections.interpolatorB(), 666, 0.087266f, 0.349066f).parseTarget()
                )
                .before(
                        Sections.headYawMove(Sections.interpolatorC(), 2000, 0.349066f, 0.523599f).parseTarget()
                )
                .before(
                        Sections.headYawMove(Sections.interpolatorC(), 666, 0.523599f, 0.0f).parseTarget()
                );
    }

    /**
     * Uses the 7590 GIF and sound. Here the yaw run comes first, after with(500), swinging between
     * -0.349066 and 0.523599 with bare 830 entries between moves. The pitch run follows after
     * with(1000), rising to 0.523599 and back. Near the end, the two bare integers 830 and 500 sit
     * back to back, adding to 1330 before the last pitch move.
     */
    private static RobotAnimator lookCurious() throws EmojiException{
        // Yaw run: 666 + 1000 + 500 + 830 + 500 + 830 + 500 = 4826. Pitch run: the same figures
        // plus the extra 500, giving 5326.
        return new RobotAnimator()
                .play(
                        Sections.playGif("emo_psv_curious.gif", 7590).parseTarget()
                )
                .with(
                        Sections.playMedia("emo_psv_curious.wav", 7590).parseTarget()
                )
                .with(
                        500
                )
                .before(
                        Sections.headYawMove(Sections.interpolatorC(), 666, 0.0f, -0.349066f).parseTarget()
                )
                .before(
                        Sections.headYawMove(Sections.interpolatorB(), 1000, -0.349066f, 0.0f).parseTarget()
                )
                .before(
                        Sections.headYawMove(Sections.interpolatorA(), 500, 0.0f, 0.523599f).parseTarget()
                )
                .before(
                        830
                )
                .before(
                        Sections.headYawMove(Sections.interpolatorA(), 500, 0.523599f, -0.349066f).parseTarget()
                )
                .before(
                        830
                )
                .before(
                        Sections.headYawMove(Sections.interpolatorA(), 500, -0.349066f, 0.0f).parseTarget()
                )
                .with(
                        1000
                )
                .before(
                        Sections.headPitchMove(Sections.interpolatorC(), 666, 0.0f, 0.349066f).parseTarget()
                )
                .before(
                        1000
                )
                .before(
                        Sections.headPitchMove(Sections.interpolatorA(), 500, 0.349066f, 0.523599f).parseTarget()
                )
                .before(
                        830
                )
                .before(
                        Sections.headPitchMove(Sections.interpolatorA(), 500, 0.523599f, 0.349066f).parseTarget()
                )
                .before(
                        830
                )
                .before(
                        500
                )
                .before(
                        Sections.headPitchMove(Sections.interpolatorC(), 500, 0.349066f, 0.0f).parseTarget()
                );
    }

    /**
     * Plays the 6270 GIF and sound, then after with(2000) four 333 yaw moves: 0.0 → 0.174533 →
     * -0.174533 → 0.174533 → 0.0, 1332 in total. The first three moves use interpolatorC and the
     * last uses interpolatorB.
     */
    private static RobotAnimator lookNo() throws EmojiException{
        return new RobotAnimator()
                .play(
                        Sections.playGif("emo_psv_nono.gif",6270).parseTarget()
                )
                .with(
                        Sections.playMedia("emo_psv_nono.wav",6270).parseTarget()
                )
                .with(
                        2000
                )
                .before(
                        Sections.headYawMove(Sections.interpolatorC(),333,0.0f,0.174533f).parseTarget()
                )
                .before(
                        Sections.headYawMove(Sections.interpolatorC(),333,0.174533f,-0.174533f).parseTarget()
                )
                .before(
                        Sections.headYawMove(Sections.interpolatorC(),333,-0.174533f,0.174533f).parseTarget()
                )
                .before(
                        Sections.headYawMove(Sections.interpolatorB(),333,0.174533f,0.0f).parseTarget()
                );
    }

    /**
     * Unlike the look chains, play takes the bare integer 2640 first, and the sound and GIF follow
     * through before and with. The sound is given 5000 and the GIF 6600, so the two lengths differ
     * by 1600.
     */
    private static RobotAnimator phoneConnectSuccess() throws EmojiException{
        return new RobotAnimator()
                .play(
                        2640
                )
                .before(
                        Sections.playMedia("ui_msg_phone_connected.wav",5000).parseTarget()
                )
                .with(
                        Sections.playGif("ui_msg_phone_connected_done.gif",6600).parseTarget()
                );
    }

    /**
     * Matches phoneConnectSuccess except for the disconnect sound and failure GIF. The 2640, 5000
     * and 6600 values are the same in both, and they stay aligned only if both are edited
     * together.
     */
    private static RobotAnimator phoneConnectionFail() throws EmojiException{
        return new RobotAnimator()
                .play(
                        2640
                )
                .before(
                        Sections.playMedia("ui_msg_phone_disconnect.wav",5000).parseTarget()
                )
                .with(
                        Sections.playGif("ui_msg_phone_connected_failed.gif",6600).parseTarget()
                );
    }

    /**
     * The only public builder. play(600) is followed by the 5940 GIF through before, then a second
     * with(600) is followed by the 5940 sound through before, so the GIF and the sound each sit
     * behind their own 600 entry.
     */
    public static RobotAnimator robotWakeUp() throws EmojiException{
        return new RobotAnimator()
                .play(
                        600
                )
                .before(
                        Sections.playGif("emo_psv_wakeup.gif",5940).parseTarget()
                )
                .with(
                        600
                )
                .before(
                        Sections.playMedia("emo_robotwakeup.wav",5940).parseTarget()
                )
                ;
    }

    /**
     * Plays the 5940 GIF with the shared emo_psv_look_fast.wav. After with(1000), pitch goes 0.0 →
     * 0.523599 over 1000 with interpolatorA, then a bare 1650, then back to 0.0 over 1000 with
     * interpolatorC: 3650 in total.
     */
    private static RobotAnimator lookUp() throws EmojiException{
        return new RobotAnimator()
                .play(
                        Sections.playGif("lookup.gif",5940).parseTarget()
                )
                .with(
                        Sections.playMedia("emo_psv_look_fast.wav",5940).parseTarget()
                )
                .with(
                        1000
                )
                .before(
                        Sections.headPitchMove(Sections.interpolatorA(),1000,0.0f,0.523599f).parseTarget()
                )
                .before(
                        1650
                )
                .before(
                        Sections.headPitchMove(Sections.interpolatorC(),1000,0.523599f,0.0f).parseTarget()
                );
    }

    /**
     * Identical to lookUp apart from the GIF name and the pitch target, which is negated to
     * -0.523599. Keep the two in step when retiming either.
     */
    private static RobotAnimator lookDown() throws EmojiException{
        return new RobotAnimator()
                .play(
                        Sections.playGif("lookdown.gif",5940).parseTarget()
                )
                .with(
                        Sections.playMedia("emo_psv_look_fast.wav",5940).parseTarget()
                )
                .with(
                        1000
                )
                .before(
                        Sections.headPitchMove(Sections.interpolatorA(),1000,0.0f,-0.523599f).parseTarget()
                )
                .before(
                        1650
                )
                .before(
                        Sections.headPitchMove(Sections.interpolatorC(),1000,-0.523599f,0.0f).parseTarget()
                );
    }

    /**
     * Two runs, each after with(1000): pitch out to 0.261799 (π/12) and back, then yaw out to
     * 0.523599 and back. Both take 1000 + 1650 + 1000 = 3650 and both end at 0.0.
     */
    private static RobotAnimator lookLeft() throws EmojiException{
        return new RobotAnimator()
                .play(
                        Sections.playGif("look_left.gif",5940).parseTarget()
                )
                .with(
                        Sections.playMedia("emo_psv_look_fast.wav",5940).parseTarget()
                )
                .with(
                        1000
                )
                .before(
                        Sections.headPitchMove(Sections.interpolatorA(),1000,0.0f,0.261799f).parseTarget()
                )
                .before(
                        1650
                )
                .before(
                        Sections.headPitchMove(Sections.interpolatorC(),1000,0.261799f,0.0f).parseTarget()
                )
                .with(
                        1000
                )
                .before(
                        Sections.headYawMove(Sections.interpolatorA(),1000,0.0f,0.523599f).parseTarget()
                )
                .before(
                        1650
                )
                .before(
                        Sections.headYawMove(Sections.interpolatorC(),1000,0.523599f,0.0f).parseTarget()
                );
    }

    /**
     * Same as lookLeft except for the GIF and the yaw target, which is negated to -0.523599. The
     * pitch run is unchanged and its target stays positive.
     */
    private static RobotAnimator lookRight() throws EmojiException{
        return new RobotAnimator()
                .play(
                        Sections.playGif("look_right.gif",5940).parseTarget()
                )
                .with(
                        Sections.playMedia("emo_psv_look_fast.wav",5940).parseTarget()
                )
                .with(
                        1000
                )
                .before(
                        Sections.headPitchMove(Sections.interpolatorA(),1000,0.0f,0.261799f).parseTarget()
                )
                .before(
                        1650
                )
                .before(
                        Sections.headPitchMove(Sections.interpolatorC(),1000,0.261799f,0.0f).parseTarget()
                )
                .with(
                        1000
                )
                .before(
                        Sections.headYawMove(Sections.interpolatorA(),1000,0.0f,-0.523599f).parseTarget()
                )
                .before(
                        1650
                )
                .before(
                        Sections.headYawMove(Sections.interpolatorC(),1000,-0.523599f,0.0f).parseTarget()
                );
    }

    /**
     * Plays only the 5940 GIF, with no sound. A yaw run after with(1650) goes out to 0.523599 over
     * 825 with interpolatorD and back over 1155 with interpolatorA, 1980 in total. A base run
     * after with(1980) applies baseAngularMove from 0.0 to 0.1 over 1650 with interpolatorC.
     */
    private static RobotAnimator turnLeft() throws EmojiException{
        // The durations in this chain are multiples of 165: 825 = 5 × 165, 1155 = 7 × 165, 1650 =
        // 10 × 165, 1980 = 12 × 165, 5940 = 36 × 165.
        return new RobotAnimator()
                .play(
                        Sections.playGif("turnleft.gif",5940).parseTarget()
                )
                .with(
                        1650
                )
                .before(
                        Sections.headYawMove(Sections.interpolatorD(),825,0.0f,0.523599f).parseTarget()
                )
                .before(
                        Sections.headYawMove(Sections.interpolatorA(),1155, 0.523599f, 0.0f).parseTarget()
                )
                .with(
                        1980
                )
                .before(
                        Sections.baseAngularMove(Sections.interpolatorC(),1650,0.0f,0.1f).parseTarget()
                );
    }

    /**
     * Mirror of turnLeft: the yaw target and the base end value are negated to -0.523599 and -0.1,
     * while every duration stays the same.
     */
    private static RobotAnimator turnRight() throws EmojiException{
        return new RobotAnimator()
                .play(
                        Sections.playGif("turnright.gif",5940).parseTarget()
                )
                .with(
                        1650
                )
                .before(
                        Sections.headYawMove(Sections.interpolatorD(), 825, 0.0f, -0.523599f).parseTarget()
                )
                .before(
                        Sections.headYawMove(Sections.interpolatorA(), 1155, -0.523599f, 0.0f).parseTarget()
                )
                .with(
                        1980
                )
                .before(
                        Sections.baseAngularMove(Sections.interpolatorC(),1650, 0.0f, -0.1f).parseTarget()
                );
    }

    /**
     * Same shape as turnLeft with longer timings: the 6270 GIF, yaw out and back over 1320 + 1000
     * = 2320, and a base move from 0.0 to 0.1 over 2000.
     */
    private static RobotAnimator turnAround() throws EmojiException{
        return new RobotAnimator()
                .play(
                        Sections.playGif("turnaround.gif", 6270).parseTarget()
                )
                .with(
                        1650
                )
                .before(
                        Sections.headYawMove(Sections.interpolatorD(), 1320, 0.0f, 0.523599f).parseTarget()
                )
                .before(
                        Sections.headYawMove(Sections.interpolatorA(), 1000, 0.523599f, 0.0f).parseTarget()
                )
                .with(
                        1980
                )
                .before(
                        Sections.baseAngularMove(Sections.interpolatorC(), 2000, 0.0f, 0.1f).parseTarget()
                );
    }

    /**
     * Longest of the turns: the 7260 GIF, yaw out and back over 1815 + 1485 = 3300, and a base
     * move from 0.0 to 0.1 over 3000. The leading with values, 1650 and 1980, are the same as in
     * the other turns.
     */
    private static RobotAnimator turnFull() throws EmojiException{
        return new RobotAnimator()
                .play(
                        Sections.playGif("fullturn.gif", 7260).parseTarget()
                )
                .with(
                        1650
                )
                .before(
                        Sections.headYawMove(Sections.interpolatorD(), 1815, 0.0f, 0.523599f).parseTarget()
                )
                .before(
                        Sections.headYawMove(Sections.interpolatorA(), 1485, 0.523599f, 0.0f).parseTarget()
                )
                .with(
                        1980
                )
                .before(
                        Sections.baseAngularMove(Sections.interpolatorC(), 3000, 0.0f, 0.1f).parseTarget()
                );
    }

    /**
     * @param behavior 动画ID
     * @return RobotAnimator
     */
    public static RobotAnimator getBehavior(int behavior)
            throws IllegalAccessException, InvocationTargetException, InstantiationException, EmojiException, NoSuchFieldException, NoSuchMethodException, ClassNotFoundException {
        // Each case reads one JSON text from assets and passes it to
        // RobotAnimatorFactory.parseAnimationFromJson, so the result comes from the asset and not
        // from the builders above. For example, 31 matches LOOK_UP, reads the LookUp asset and
        // parses it, while 5 falls between groups and reaches default. The switch itself throws
        // only EmojiException, and the asset readers declare no checked exceptions, so the
        // reflection exceptions in the throws clause can only come from the parse call.
        switch (behavior) {
            // The only case without a fixed asset name; which file is read is decided entirely
            // inside AssetsUtils, so this code does not tie repeated calls to one file.
            case BehaviorList.IDEA_BEHAVIOR_RANDOM:
                return RobotAnimatorFactory.parseAnimationFromJson(ideaBehaviorRandom());
            case LOOK_AROUND:
                return RobotAnimatorFactory.parseAnimationFromJson(lookAroundJson());
            case LOOK_COMFORT:
                return RobotAnimatorFactory.parseAnimationFromJson((lookComfortJson()));
            case LOOK_CURIOUS:
                return RobotAnimatorFactory.parseAnimationFromJson(lookCuriousJson());
            case LOOK_NO_NO:
                return RobotAnimatorFactory.parseAnimationFromJson(LookNoJson());
            case PHONE_CONNECT_SUCCESS:
                return RobotAnimatorFactory.parseAnimationFromJson(phoneConnectSuccessJson());
            case PHONE_CONNECT_FAIL:
                return RobotAnimatorFactory.parseAnimationFromJson(phoneConnectFailJson());
            case ROBOT_WAKE_UP:
                return RobotAnimatorFactory.parseAnimationFromJson(robotWakeUpJson());
            // BOOT_WAKEUP reads its own asset, BootWakeup, separate from the RobotWakeup asset
            // used for ROBOT_WAKE_UP.
            case BOOT_WAKEUP:
                return RobotAnimatorFactory.parseAnimationFromJson(bootWakeupJson());
            case LOOK_UP:
                return RobotAnimatorFactory.parseAnimationFromJson(lookUpJson());
            case LOOK_DOWN:
                return RobotAnimatorFactory.parseAnimationFromJson(lookDownJson());
            case LOOK_LEFT:
                return RobotAnimatorFactory.parseAnimationFromJson(lookLeftJson());
            case LOOK_RIGHT:
                return RobotAnimatorFactory.parseAnimationFromJson(lookRightJson());
            case TURN_LEFT:
                return RobotAnimatorFactory.parseAnimationFromJson(turnLeftJson());
            case TURN_RIGHT:
                return RobotAnimatorFactory.parseAnimationFromJson(turnRightJson());
            case TURN_AROUND:
                return RobotAnimatorFactory.parseAnimationFromJson(turnAroundJson());
            case TURN_FULL:
                return RobotAnimatorFactory.parseAnimationFromJson(turnFullJson());

            // Any ID not listed ends here, including the numbers between groups. The message
            // carries the rejected value, for example "behavior = 13".
            default:
                throw new EmojiException("BehaviorList getBehavior can not contain behavior = " + behavior);
        }
    }

    /**
     * Takes no name: selection is left to AssetsUtils, and only the context from the Emoji
     * singleton is supplied.
     */
    private static String ideaBehaviorRandom(){
        return AssetsUtils.readFileFromRandomAsserts2String(Emoji.getInstance().getContext());
    }

    /**
     * Each reader from here on passes one fixed asset name plus the Emoji singleton's context. The
     * names are plain strings, so a renamed asset file is not caught at compile time.
     */
    private static String lookAroundJson(){
        return AssetsUtils.readFileFromAsserts2String("LookAround", Emoji.getInstance().getContext());
    }

    private static String lookComfortJson(){
        return AssetsUtils.readFileFromAsserts2String("LookComfort", Emoji.getInstance().getContext());
    }

    private static String lookCuriousJson(){
        return AssetsUtils.readFileFromAsserts2String("LookCurious", Emoji.getInstance().getContext());
    }

    private static String LookNoJson(){
        return AssetsUtils.readFileFromAsserts2String("LookNo", Emoji.getInstance().getContext());
    }

    private static String phoneConnectSuccessJson(){
        return AssetsUtils.readFileFromAsserts2String("PhoneConnectSuccess", Emoji.getInstance().getContext());
    }

    private static String phoneConnectFailJson(){
        return AssetsUtils.readFileFromAsserts2String("PhoneConnectFail", Emoji.getInstance().getContext());
    }

    /**
     * The asset name RobotWakeup is cased differently from the ROBOT_WAKE_UP constant and the
     * robotWakeUp builder, so a search by one spelling may miss the others.
     */
    private static String robotWakeUpJson(){
        return AssetsUtils.readFileFromAsserts2String("RobotWakeup", Emoji.getInstance().getContext());
    }

    private static String bootWakeupJson(){
        return AssetsUtils.readFileFromAsserts2String("BootWakeup", Emoji.getInstance().getContext());
    }

    private static String lookUpJson(){
        return AssetsUtils.readFileFromAsserts2String("LookUp", Emoji.getInstance().getContext());
    }

    private static String lookDownJson(){
        return AssetsUtils.readFileFromAsserts2String("LookDown", Emoji.getInstance().getContext());
    }

    private static String lookLeftJson(){
        return AssetsUtils.readFileFromAsserts2String("LookLeft", Emoji.getInstance().getContext());
    }

    private static String lookRightJson(){
        return AssetsUtils.readFileFromAsserts2String("LookRight", Emoji.getInstance().getContext());
    }

    private static String turnLeftJson(){
        return AssetsUtils.readFileFromAsserts2String("TurnLeft", Emoji.getInstance().getContext());
    }

    private static String turnRightJson(){
        return AssetsUtils.readFileFromAsserts2String("TurnRight", Emoji.getInstance().getContext());
    }

    private static String turnAroundJson(){
        return AssetsUtils.readFileFromAsserts2String("TurnAround", Emoji.getInstance().getContext());
    }

    private static String turnFullJson(){
        return AssetsUtils.readFileFromAsserts2String("TurnFull", Emoji.getInstance().getContext());
    }
}
