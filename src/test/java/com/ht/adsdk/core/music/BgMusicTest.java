/*
 * Drives background music end to end under Robolectric. With the play-music switch on, starting
 * the game screen starts and binds the music service. The service's player copies the bundled
 * track into app storage, plays it looping, and pauses and resumes with the screen. The bind is
 * wired by hand so the manager receives the real service's binder, and the main looper is advanced
 * so the delayed play runs. The other tests cover lifetime edge cases: pausing a released player,
 * releasing before the connection arrives, and releasing between the connection and the delayed
 * play.
 */
package com.ht.adsdk.core.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import com.ht.adsdk.Launch;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.ya.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

/** Background music with PLAY_MUSIC, following the game screen. */
@RunWith(RobolectricTestRunner.class)
public class BgMusicTest {

    @Test
    public void playMusicStartsTheServicePlaysTheCopiedTrackAndFollowsTheGameScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The switch is static and is set before anything starts so the music path is taken;
        // nothing here turns it off again.
        AdConfigHolder.playMusic = true;
        // What the system does on bindService: create the service and hand its binder to the caller.
        HTMusicPlayService service = Robolectric.buildService(HTMusicPlayService.class).create().get();
        // Registering the service's own binder means the connection hands over the same object the
        // test later inspects through service.mMediaPlayer.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, HTMusicPlayService.class), service.onBind(null));
        // Every data source is reported as 1000 ms long with no preparation delay, so the shadow
        // player accepts the copied file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

        ActivityController<GameActivity> game = Launch.toGame(null);
        // The screen both starts and binds the service, and this checks only the start request.
        assertEquals(HTMusicPlayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The play is posted with a delay after connecting, and the track is copied inside it. The
        // last test relies on this when it expects no file once that play is cancelled. So six
        // seconds of looper time must pass before anything is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        File track = new File(app.getFilesDir(), "music/bgmusic.ogg");
        try (InputStream asset = app.getAssets().open("music/bgmusic.ogg")) {
            // Byte-for-byte equality with the asset shows the copy is complete, not merely
            // present.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(track.toPath()));
        }
        MediaPlayer player = service.mMediaPlayer;
        // The player was created on the copied file's Uri, not on the asset itself.
        assertEquals(DataSource.toDataSource(app, Uri.fromFile(track)), shadowOf(player).getDataSource());
        // Robolectric does not deliver the prepared event that follows MediaPlayer.create on a device.
        shadowOf(player).invokePreparedListener();
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());

        // Pausing the activity must pause playback and resuming must restart it, with the same
        // player instance throughout.
        game.pause();
        assertFalse(player.isPlaying());
        game.resume();
        assertTrue(player.isPlaying());
    }

    @Test
    public void pauseAfterReleaseDoesNotThrow() {
        HTMusicPlayService service = Robolectric.buildService(HTMusicPlayService.class).create().get();
        // As on a device: calls on a released player throw IllegalStateException.
        shadowOf(service.mMediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        HTMusicPlayService.MusicBinder binder = (HTMusicPlayService.MusicBinder) service.onBind(null);
        // Release comes first. With EMULATE set, a pause that reached the released player would
        // throw IllegalStateException, so the test passes only if pause copes with the released
        // state.
        binder.release();
        binder.pause();
    }

    @Test
    public void releaseBeforeTheServiceConnectsUnbinds() {
        Application app = RuntimeEnvironment.getApplication();
        AdConfigHolder.playMusic = true;
        BgMusicManager music = new BgMusicManager();
        music.init(app);
        // No binder is registered here, so the connection callback never arrives; release must
        // still unbind the connection init made.
        music.release();
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(music.mConnection));
    }

    @Test
    public void releaseSoonAfterConnectingCancelsThePendingPlay() {
        Application app = RuntimeEnvironment.getApplication();
        AdConfigHolder.playMusic = true;
        HTMusicPlayService service = Robolectric.buildService(HTMusicPlayService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, HTMusicPlayService.class), service.onBind(null));
        BgMusicManager music = new BgMusicManager();
        music.init(app);
        // One idle delivers the connection but not the delayed play.
        shadowOf(Looper.getMainLooper()).idle();
        music.release();
        // Running past the play's delay shows release cancelled it: the copy never happened, so
        // the file does not exist.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(new File(app.getFilesDir(), "music/bgmusic.ogg").exists());
    }
}
