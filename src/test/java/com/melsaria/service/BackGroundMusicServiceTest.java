/*
 * Checks under Robolectric that opening HAGameActivity with the "turnOnOff" sound preference on
 * asks for BackGroundMusicService, that the service then plays on a loop, and that tearing the
 * activity down asks for the service to stop. Robolectric only records the start request, so the
 * test hands that recorded intent to a service controller, which runs onCreate and onStartCommand.
 * It then destroys the service and expects its player field to be cleared.
 */
package com.melsaria.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.melsaria.HAGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class BackGroundMusicServiceTest {

    @Test
    public void musicPlaysWhileAGameRunsWithSoundOnAndStopsAfter() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("sound", Context.MODE_PRIVATE).edit().putBoolean("turnOnOff", true).commit();
        // the device knows the media
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(2000, 0));

        Intent quiz = new Intent(app, HAGameActivity.class).putExtra("colorcode", "#6D4C41")
                .putExtra("title", "Old Testament").putExtra("maxQuestion", "3").putExtra("categoryID", "1");
        ActivityController<HAGameActivity> game = Robolectric.buildActivity(HAGameActivity.class, quiz).setup();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BackGroundMusicService.class.getName(), started.getComponent().getClassName());

        ServiceController<BackGroundMusicService> music =
                Robolectric.buildService(BackGroundMusicService.class, started).create().startCommand(0, 1);
        assertTrue(music.get().player.isPlaying());
        assertTrue(music.get().player.isLooping());

        game.pause().stop().destroy();
        assertEquals(BackGroundMusicService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        music.destroy();
        assertNull(music.get().player);
    }
}
