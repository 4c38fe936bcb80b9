/*
 * Reacts to system audio-focus changes for a BackgroundMusic owner by reading its player and
 * settings fields directly. Permanent, transient and duckable losses all pause the player.
 */
package com.vallalix.android.tapzoo;

import android.media.AudioManager;

import com.vallalix.android.tapzoo.util.DebugLog;

/**
 * Pauses the music when the audio focus is lost and resumes it when the
 * focus is gained again.
 */
class AudioFocusListener implements
		AudioManager.OnAudioFocusChangeListener {
	final BackgroundMusic owner;

	AudioFocusListener(BackgroundMusic owner) {
		this.owner = owner;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		DebugLog.logDebugMessage("AudioManager",
				"onAudioFocusChange " + focusChange);
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
		case AudioManager.AUDIOFOCUS_LOSS:
			DebugLog.logDebugMessage("AudioManager",
					"Turning audio off in onAudioFocusChange");
			owner.player.pause();
			break;
		case AudioManager.AUDIOFOCUS_GAIN:
			// Checking settings here keeps a focus regain from restarting music the user has
			// turned off.
			if (owner.settings.isMusicOn()) {
				DebugLog.logDebugMessage("AudioManager",
						"Turning audio on in onAudioFocusChange");
				owner.player.start();
			}
			break;
		default:
			break;
		}
	}
}
