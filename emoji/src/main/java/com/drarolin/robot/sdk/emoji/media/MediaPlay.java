package com.drarolin.robot.sdk.emoji.media;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.drarolin.robot.sdk.emoji.exception.EmojiException;

import java.io.IOException;

/**
 * 音频文件播放
 */
public class MediaPlay {

    private static final String TAG = MediaPlay.class.getSimpleName();

    private static MediaPlayer mediaPlayer;

    private static MediaPlay mMediaPlay;

    private MediaPlay() {
    }

    public static synchronized MediaPlay getInstance() {

        if (mMediaPlay == null) {
            mMediaPlay = new MediaPlay();
        }

        return mMediaPlay;
    }

    /**
     * call the function, Playing the audio file
     *
     * @param playSource Audio file path
     * @throws EmojiException Emoji execption
     * @throws IOException    IO execption
     */
    public void play(String playSource) throws EmojiException, IOException {

        // determine the playSource is not empty.
        if (TextUtils.isEmpty(playSource)) {
            throw new EmojiException("media play source is empty");
        }


        // Each call replaces the shared static player, so stop() only reaches the player started
        // most recently.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(playSource);
            // prepare() blocks the caller until the source is ready and throws IOException if it can't
            // be read.
            mediaPlayer.prepare();
        } catch (IOException | RuntimeException e) {
            mediaPlayer.release();
            mediaPlayer = null;
            throw e;
        }
        mediaPlayer.start();

    }

    /**
     * Stop playing the audio file
     *
     * @throws EmojiException
     */
    public void stop() throws EmojiException {
        // Clearing the reference after release makes stop() a no-op when nothing is playing or it
        // is called twice.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
