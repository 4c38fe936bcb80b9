/*
 * Plays one looping music track, driven by audio settings and system audio focus. initPlayer
 * creates the player muted, then starts and pauses it. start() raises the volume, asks for focus
 * and plays only if focus is granted, while pause() stops playback and gives focus back.
 * attachSettings must run before start() or onChanged(), since start() reads settings, and each
 * settings change reruns start(). When no real player exists, a SilentMediaPlayer sits in player,
 * so calls on it need no null check.
 */
package com.vallalix.android.tapzoo;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.vallalix.android.tapzoo.model.AudioSettingsListener;
import com.vallalix.android.tapzoo.model.AudioSettings;
import com.vallalix.android.tapzoo.util.DebugLog;
import com.vallalix.android.tapzoo.xmas2011.R;

/**
 * Handles function of background music
 */
public class BackgroundMusic implements AudioSettingsListener {
    private Context context;
    private final AudioFocusListener focusListener;
    /**
     * The no-op player keeps the field non-null until initPlayer replaces it during construction.
     */
    protected MediaPlayer player = new SilentMediaPlayer();
    AudioSettings settings;

    public BackgroundMusic(Context context) {
        this.context = context;
        focusListener = new AudioFocusListener(this);
        initPlayer();
    }

    private AudioManager getAudioManager() {
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
    }

    @Override
    public void onChanged() {
        start();
    }

    public void attachSettings(AudioSettings settings) {
        this.settings = settings;
        settings.addListener(this);
    }

    protected void initPlayer() {
        player = MediaPlayer.create(context, R.raw.music);
        // MediaPlayer.create returns null when the player can't be created, so the silent player
        // is used in its place.
        if (player == null) {
            DebugLog.logErrorMessage("AudioManager",
                    "Failed to create a new MediaPlayer");
            player = new SilentMediaPlayer();
        }
        // At volume 0 the start and pause pair below is inaudible; start() later sets the volume
        // to 1.
        setVolume(0f);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setLooping(true); // Set looping
        player.start();
        player.pause();
    }

    public void cleanup() {
        player.release();
        player = new SilentMediaPlayer();
    }

    public void setVolume(float volume) {
        player.setVolume(volume, volume);
    }

    public void pause() {
        // Any Throwable from pausing or abandoning focus is swallowed, so pause() never throws.
        try {
            DebugLog.logDebugMessage("AudioManager",
                    "Turning audio off in pause(), "
                            + player.getClass().getSimpleName());
            player.pause();
            getAudioManager().abandonAudioFocus(focusListener);
        } catch (Throwable t) {
        }
    }

    public void start() {
        // attachSettings must run before start() or onChanged(), because settings is read here.
        if (settings.isMusicOn()) {
            setVolume(1f);
            int focusValue = getAudioManager().requestAudioFocus(focusListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request permanent focus.
                    AudioManager.AUDIOFOCUS_GAIN);
            boolean success = focusValue == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            DebugLog.logDebugMessage("AudioManager", "requestAudioFocus="
                    + focusValue + ", Granted? " + success);
            if (success) {
                // success start the player, failure leave it off
                DebugLog.logDebugMessage("AudioManager",
                        "Turning audio on in start(), "
                                + player.getClass().getSimpleName());
                player.start();
            }
        } else {
            pause();
        }
    }
}
