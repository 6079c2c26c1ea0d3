/*
 * Hosts the MediaPlayer behind the background music. onCreate creates a player and one binder,
 * onBind hands that binder to every client, and onDestroy releases the player. The binder's
 * methods all act on the shared mMediaPlayer field. playUri replaces that field with a looping
 * player on the music stream, built for a new Uri with the context held by the BgMusicManager
 * singleton.
 */
package com.ht.adsdk.core.music;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Keep;

import java.io.IOException;

import ad.privacy.AdLog;

@Keep
public class HTMusicPlayService extends Service {
    private static final String TAG = "HT_AD_" + HTMusicPlayService.class.getSimpleName();
    public MediaPlayer mMediaPlayer;
    /**
     * Created once in onCreate and returned by each onBind, so every client controls the same
     * player.
     */
    private MusicBinder mBind;

    @Override
    public IBinder onBind(Intent intent) {
        return mBind;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mMediaPlayer = new MediaPlayer();
        mBind = new MusicBinder();
    }

    @Override
    public void onDestroy() {
        // Releases whichever player the field holds at that moment, including one swapped in by
        // playUri.
        mMediaPlayer.release();
        super.onDestroy();
    }

    public class MusicBinder extends Binder {
        public void pause() {
            try {
                // Only a playing player is paused, so calling this while paused or stopped does
                // nothing.
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                }
            } catch (Exception e) {
                // Reached when isPlaying() or pause() throws from a bad player state; prepare() is
                // tried and any IOException or IllegalStateException is only printed.
                try {
                    mMediaPlayer.prepare();
                } catch (IOException | IllegalStateException prepareException) {
                    prepareException.printStackTrace();
                }
            }
        }

        public void play() {
            try {
                // Returning early avoids calling start on a player that is already running.
                if (mMediaPlayer.isPlaying()) {
                    return;
                }
                mMediaPlayer.start();
            } catch (Exception e) {
                // Playback errors are ignored
            }
        }

        public void release() {
            mMediaPlayer.release();
        }

        public boolean isPlaying() {
            return mMediaPlayer.isPlaying();
        }

        public int getDuration() {
            return mMediaPlayer.getDuration();
        }

        public void playUri(Uri musicMaterialPath) {
            // The old player is stopped, reset and released before the field is replaced, so its
            // resources are freed first.
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            // The context comes from BgMusicManager's singleton, so init must have run and release
            // must not have cleared it yet.
            mMediaPlayer = MediaPlayer.create(BgMusicManager.getInstance().mContext, musicMaterialPath);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // With looping on, the track repeats until pause or release is called.
            mMediaPlayer.setLooping(true);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    AdLog.logDebugWithTag(TAG, "prepared success.");
                    // This starts the player held in the field, which is the same as mp unless
                    // playUri has run again.
                    mMediaPlayer.start();
                }
            });
        }
    }
}
