/*
 * Two calls: one starts speaking a given text, one stops speech.
 */
package com.drarolin.robot.sdk.emoji;

/**
 * tts interfaces
 */

public interface TtsSpeakHnalder {
    public void startSpeak(String tts);
    public void stopSpeak();
}
