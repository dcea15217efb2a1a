/*
 * A single shared instance that passes start and stop speech calls to the handler set last.
 */
package com.drarolin.robot.sdk.emoji.media;

import com.drarolin.robot.sdk.emoji.TtsSpeakHnalder;

/**
 * tts plays singleton
 */

public class TtsPlayer implements TtsSpeakHnalder {

    private static final String TAG = "TtsPlayer";

    /**
     * Created when the class loads, so getInstance always returns this same object.
     */
    private static TtsPlayer mInstance = new TtsPlayer();


    private TtsSpeakHnalder mTtsSpeakHandler;


    private TtsPlayer() {
    }

    public static TtsPlayer getInstance() {
        return mInstance;
    }



    /**
     * Must run before startSpeak or stopSpeak, which call the stored handler directly; a later
     * call replaces it.
     */
    public void setTtsSpeakHnalder(TtsSpeakHnalder ttsSpeakHandler) {
        mTtsSpeakHandler = ttsSpeakHandler;
    }

    @Override
    public void startSpeak(String tts) {
        mTtsSpeakHandler.startSpeak(tts);
    }

    @Override
    public void stopSpeak() {
        mTtsSpeakHandler.stopSpeak();
    }
}
