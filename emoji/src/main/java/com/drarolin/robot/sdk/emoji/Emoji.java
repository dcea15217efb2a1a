package com.drarolin.robot.sdk.emoji;

import android.content.Context;

import com.drarolin.robot.sdk.emoji.control.RobotControl;
import com.drarolin.robot.sdk.emoji.exception.EmojiException;
import com.drarolin.robot.sdk.emoji.module.base.Base;
import com.drarolin.robot.sdk.emoji.module.face.FaceView;
import com.drarolin.robot.sdk.emoji.module.gif.GifView;
import com.drarolin.robot.sdk.emoji.module.head.Head;
import com.drarolin.robot.sdk.emoji.module.head.Pitch;
import com.drarolin.robot.sdk.emoji.module.head.Yaw;
import com.drarolin.robot.sdk.emoji.module.sound.Sound;
import com.drarolin.robot.sdk.emoji.network.httpd.HTTPD;
import com.drarolin.robot.sdk.emoji.player.RobotAnimator;
import com.drarolin.robot.sdk.emoji.registry.ModuleRegistry;

/**
 * <pre>
 * Emoji motions for Drarolin robot are the minimum multimedia unit, it stands for device and others' abstraction.
 * It wraps lower SDKs of the hardware and algorithms which focus on the robot's appearance.
 *
 *     Emoji emoji = Emoji.getInstance();
 *     emoji.init(context);
 *     emoji.setEmojiView(emojiView);
 *     emoji.setHeadControlHandler(headControlHandler);
 * </pre>
 *
 */
public class Emoji {
    /**
     * Created lazily by getInstance. The class-level lock stops two threads from each creating an
     * instance.
     */
    private static Emoji mEmoji;
    private final static String DEFAULT_EMOJI_GIF = "standby.gif";
    private Context mContext;
    private RobotAnimator mRobotAnimator;
    /**
     * May be null, in which case the wrapper listener drops the events.
     */
    private EmojiPlayListener mSaveEmojiPlayListener;


    private Emoji() {
    }

    /**
     * Get the instance of the Emoji
     * @return An instance of {@link Emoji}
     */
    public synchronized static Emoji getInstance() {
        if (mEmoji == null) {
            mEmoji = new Emoji();
        }

        return mEmoji;
    }

    /**
     * Return the Context that given in {@link Emoji#init(Context)}
     * @return Return the Context that given in init
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Emoji Init
     * Note: Context is the minimum requirement for Emoji
     * @param context The application's context
     */
    public void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Input context is null");
        }

        // Keeps the application context rather than the one passed in, so a short-lived Activity
        // is not held by this process-wide singleton.
        mContext = context.getApplicationContext();
        HTTPD.getInstance().startServer();
        // Called only so the control singleton exists before handlers are set on it.
        RobotControl.getInstance();
        registerMotion();
    }

    /**
     * You need to set the handler for the head control capability .
     * @param headControlHandler the head control handler
     *
     */
    public void setHeadControlHandler(HeadControlHandler headControlHandler) {
        RobotControl.getInstance().setHeadControlHandler(headControlHandler);
    }

    /**
     * You need to set the handler for the base control capability .
     * @param baseControlHandler the base control handler
     *
     */
    public void setBaseControlHandler(BaseControlHandler baseControlHandler) {
        RobotControl.getInstance().setBaseControlHandler(baseControlHandler);
    }

    /**
     * Head, Base, Sound, Pitch and Yaw are keyed by their fully qualified class names. The face
     * and gif views are added in setEmojiView because they need an EmojiView.
     */
    private void registerMotion() {
        // FaceView and GifView are registered in setEmojiView
        ModuleRegistry.getInstance().register(Head.class.getName(), Head.getInstance());
        ModuleRegistry.getInstance().register(Base.class.getName(), Base.getInstance());
        ModuleRegistry.getInstance().register(Sound.class.getName(), Sound.getInstance());
        ModuleRegistry.getInstance().register(Pitch.class.getName(), Pitch.getInstance());
        ModuleRegistry.getInstance().register(Yaw.class.getName(), Yaw.getInstance());
    }

    /**
     * Set the EmojiView, Emoji use EmojiView' animator to show its robot's eye.
     * Registers the face view and gif view of EmojiView as modules.
     * @param emojiView The instance of EmojiView to be used, must not be null
     */
    public void setEmojiView(EmojiView emojiView) {
        if (emojiView == null) {
            throw new IllegalArgumentException("Input EmojiView screen is null");
        }

        // Uses the same key scheme as registerMotion: the full class name maps to the module.
        ModuleRegistry.getInstance().register(FaceView.class.getName(), emojiView.getFaceView());
        ModuleRegistry.getInstance().register(GifView.class.getName(), emojiView.getGifView());
    }


    /**
     * check Emoji Animation is running or not
     * Emoji only run one animation at a time
     * @return true if Running
     */
    public synchronized boolean isAnimationRunning() {
        // Returns false before the first start, and again after onAnimationEnd clears the
        // animator.
        if (mRobotAnimator != null && mRobotAnimator.isRunning()) {
            return true;
        }
        return false;
    }

    /**
     * start the multimedia animated motions driven by {@link RobotAnimator}.
     * Emoji only run one animation at a time.
     * Must check {@link RobotAnimator} callback for error
     * or use try catch for {@link EmojiException}
     * Note: Never try start a running animation which will cause error
     * @param emojiAnimator the animator set
     * @param playListener emoji animator listener
     */
    public synchronized void startAnimation(RobotAnimator emojiAnimator, EmojiPlayListener playListener) throws EmojiException {
        if (emojiAnimator == null) {
            throw new EmojiException("Emoji startAnimation animator is null");
        }

        // Only one animation runs at a time. A second start while one is running throws instead of
        // queuing.
        if (isAnimationRunning()) {
            throw new EmojiException("Emoji startAnimation animator is running");
        }

        // The caller's listener is stored before start, so onAnimationStart already reaches it.
        mSaveEmojiPlayListener = playListener;
        mRobotAnimator = emojiAnimator;
        // The animator gets the internal wrapper, not the caller's listener. This lets
        // resetPlayListener swap the target mid-run and lets the end callback clear
        // mRobotAnimator.
        mRobotAnimator.addListener(mEmojiPlayListener);
        emojiAnimator.start();
    }

    /**
     * cancel animated motions driven by {@link RobotAnimator}.
     */
    public synchronized void cancelAnimation() {
        // Does nothing when idle. mRobotAnimator is cleared only by onAnimationEnd, not by
        // onAnimationCancel.
        if (isAnimationRunning()) {
            mRobotAnimator.cancel();
        }
    }

    /**
     * end animated motions driven by {@link RobotAnimator}.
     */
    public synchronized void endAnimation() {
        if (isAnimationRunning()) {
            mRobotAnimator.end();
        }
    }

    /**
     * Reset PlayListener
     * @param playListener emoji animator listener
     * @return true if an animation is running and the listener was replaced
     */
    public synchronized boolean resetPlayListener(EmojiPlayListener playListener) {
        // When nothing is running, returns false and the given listener is not kept.
        // startAnimation sets its own listener anyway.
        if (isAnimationRunning()) {
            mSaveEmojiPlayListener = playListener;
            return true;
        }
        return false;
    }

    /**
     * Forwards each event to whichever listener is saved when the event fires, and skips it when
     * none is set.
     */
    private EmojiPlayListener mEmojiPlayListener = new EmojiPlayListener() {
        @Override
        public void onAnimationStart(RobotAnimator animation) {
            if (mSaveEmojiPlayListener != null) {
                mSaveEmojiPlayListener.onAnimationStart(animation);
            }
        }

        @Override
        public void onAnimationEnd(RobotAnimator animation) {
            if (mSaveEmojiPlayListener != null) {
                mSaveEmojiPlayListener.onAnimationEnd(animation);
            }
            // Runs after the caller's callback, so during that callback mRobotAnimator still
            // refers to the finished animator. Clearing it afterwards lets a new startAnimation
            // pass the running check.
            synchronized (Emoji.this) {
                if (mRobotAnimator == animation) {
                    mRobotAnimator = null;
                }
            }
        }

        @Override
        public void onAnimationCancel(RobotAnimator animation) {
            if (mSaveEmojiPlayListener != null) {
                mSaveEmojiPlayListener.onAnimationCancel(animation);
            }
        }
    };
}
