/*
 * Plays a raw sound resource through a new MediaPlayer on each call, from a lazily created
 * singleton, so overlapping calls play at once and every player frees itself when it ends.
 */
package com.lz.localgameqslx.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays short sounds from res/raw. Each sound gets its own player, released when it ends.
 */
public class AudioManager {

    private static AudioManager instance;

    public static synchronized AudioManager getInstance() {
        if (instance == null) {
            instance = new AudioManager();
        }
        return instance;
    }

    public void palyVoice(Context context, int rawRes) {
        MediaPlayer mediaPlayer = MediaPlayer.create(context, rawRes);
        // MediaPlayer.create returns null when the resource cannot be prepared, and then nothing
        // plays.
        if (mediaPlayer == null) {
            return;
        }
        // The listener is set before start, so release runs only after playback has finished.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
    }
}
