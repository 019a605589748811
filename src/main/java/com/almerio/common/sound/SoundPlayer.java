package com.almerio.common.sound;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Plays the app's short feedback sounds. Sound 1 is the scan-success beep.
 */
public class SoundPlayer {
    private static SoundPlayer instance;

    /**
     * Volume 100 on the music stream, so the media volume setting decides how loud the beep is.
     */
    private final ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);

    /**
     * Synchronized so that two threads cannot each create a ToneGenerator.
     */
    public static synchronized SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    /**
     * @param soundId 1: scan success
     * @param loop    repeat count; the beep is played once
     */
    public void play(int soundId, int loop) {
        if (soundId == 1) {
            // Plays for 150 ms. Other ids play nothing.
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
    }
}
