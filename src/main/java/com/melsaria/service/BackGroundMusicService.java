package com.melsaria.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import bible.quiz.trivia.amaliadev.R;

/**
 * Plays the background music in a loop from the first start until the service is stopped.
 */
public class BackGroundMusicService extends Service {

    MediaPlayer player;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every screen that resumes starts the service again, so the music is created only once.
        if (player == null) {
            player = MediaPlayer.create(this, R.raw.background_music);
            player.setLooping(true);
            player.start();
        }
        // START_STICKY lets the system restart the service after killing it. The new instance has
        // a null player, so the music is created again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
