/*
 * A MediaPlayer whose overridden methods do nothing, so BackgroundMusic can call setup, playback
 * and release on it without effect when it has no real player. Queries report an idle, empty
 * player: not playing, not looping, and zero for video size, duration and position.
 */
package com.vallalix.android.tapzoo;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;

/**
 * Allows us to use no-op code to replace code that expects a Sound media
 * player, in the event that one cannot be instantiated.
 */
class SilentMediaPlayer extends MediaPlayer {
	
	@Override
	public void setDisplay(SurfaceHolder sh) {
	}

	@Override
	public void setDataSource(Context context, Uri uri) {
	}

	@Override
	public void setDataSource(FileDescriptor fd) {
	}

	@Override
	public void setDataSource(String path) {
	}

	@Override
	public void prepare() {
	}

	@Override
	public void prepareAsync() {
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void setOnBufferingUpdateListener(
			OnBufferingUpdateListener listener) {
	}

	@Override
	public void setOnCompletionListener(OnCompletionListener listener) {
	}

	@Override
	public void setOnPreparedListener(OnPreparedListener listener) {
	}

	@Override
	public void setOnSeekCompleteListener(
			OnSeekCompleteListener listener) {
	}

	@Override
	public void setOnInfoListener(OnInfoListener listener) {
	}

	@Override
	public void setOnErrorListener(OnErrorListener listener) {
	}

	@Override
	public void seekTo(int msec) {
	}

	@Override
	public boolean isPlaying() {
		// Since start() is a no-op, reporting false keeps the state consistent for callers that
		// check it.
		return false;
	}

	@Override
	public int getVideoWidth() {
		return 0;
	}

	@Override
	public int getVideoHeight() {
		return 0;
	}

	@Override
	public int getDuration() {
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		return 0;
	}

	/**
	 * Ignoring this leaves isLooping false even after initPlayer asks for looping.
	 */
	@Override
	public void setLooping(boolean looping) {
	}

	@Override
	public boolean isLooping() {
		return false;
	}

	@Override
	public void setVolume(float leftVolume, float rightVolume) {
	}

	@Override
	public void setAudioStreamType(int streamtype) {
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
	}

	@Override
	public void reset() {
	}

	/**
	 * Releasing does nothing, so BackgroundMusic.cleanup can run again after it has already
	 * swapped in this player.
	 */
	@Override
	public void release() {
	}

	@Override
	public void setDataSource(FileDescriptor fd,
			long offset, long length) {
	}

	@Override
	public void setOnVideoSizeChangedListener(
			OnVideoSizeChangedListener listener) {
	}

	@Override
	public void setWakeMode(Context context, int mode) {
	}
}
