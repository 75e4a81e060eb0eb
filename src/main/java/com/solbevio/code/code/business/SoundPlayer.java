/*
 * Builds a one-stream SoundPool and loads the asset when constructed. Play then starts the sound,
 * and release frees the pool, after which play does nothing.
 */
package com.solbevio.code.code.business;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.solbevio.code.code.util.LogUtil;

import java.io.IOException;

/**
 * Plays one short sound from the app's assets. A sound that is not among the assets plays
 * nothing.
 */
public class SoundPlayer {
    private static final String TAG = "SoundPlayer";

    private SoundPool soundPool;
    /**
     * Stays 0 when the asset cannot be opened, and play takes 0 as nothing to play.
     */
    private int soundId;

    public SoundPlayer(Context context, String assetName) {
        soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT).build()).build();
        try {
            AssetFileDescriptor descriptor = context.getAssets().openFd(assetName);
            // SoundPool loads in the background, so a play right after construction may still be
            // silent.
            soundId = soundPool.load(descriptor, 1);
            descriptor.close();
        } catch (IOException e) {
            LogUtil.e(TAG, "no sound " + assetName);
        }
    }

    public void play() {
        if (soundPool != null && soundId != 0) {
            // Plays at full volume on both sides, with no loop and at normal rate.
            soundPool.play(soundId, 1f, 1f, 0, 0, 1f);
        }
    }

    public void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }
}
