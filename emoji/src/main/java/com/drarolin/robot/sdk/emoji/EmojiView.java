/*
 * Builds the robot screen as a black FrameLayout holding a FaceView and a GifView, each filling
 * the whole view. Both constructors call the same init, and the getters hand out the two children.
 */
package com.drarolin.robot.sdk.emoji;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.drarolin.robot.sdk.emoji.module.face.FaceView;
import com.drarolin.robot.sdk.emoji.module.gif.GifView;

/**
 * The robot's screen: the face with a GIF shown over it while a gif section plays. Hand it to
 * {@link Emoji#setEmojiView(EmojiView)}.
 */
public class EmojiView extends FrameLayout {

    private FaceView mFaceView;
    private GifView mGifView;

    public EmojiView(Context context) {
        super(context);
        init(context);
    }

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Black shows wherever neither child draws.
        setBackgroundColor(Color.BLACK);
        mFaceView = new FaceView(context);
        mGifView = new GifView(context);
        addView(mFaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the face, so FrameLayout draws the GIF view on top of it.
        addView(mGifView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public FaceView getFaceView() {
        return mFaceView;
    }

    public GifView getGifView() {
        return mGifView;
    }
}
