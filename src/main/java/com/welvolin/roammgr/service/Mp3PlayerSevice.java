/*
 * Started, never bound: onBind returns null. Each start command creates a fresh player; its
 * completion releases that player and calls stopSelf, and START_NOT_STICKY means a killed service
 * is not restarted to play again.
 */
package com.welvolin.roammgr.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.IBinder;

import com.welvolin.roammgr.R;

/**
 * Plays the raw warn sound once, releases the player and stops itself.
 */
public class Mp3PlayerSevice extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MediaPlayer mMediaPlayer = MediaPlayer.create(this, R.raw.warn);
		mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
				stopSelf();
			}
		});
		mMediaPlayer.start();
		return START_NOT_STICKY;
	}
}
