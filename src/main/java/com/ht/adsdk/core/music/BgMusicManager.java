/*
 * Plays a looping background track through a started-and-bound music service, but only when
 * AdConfigHolder.playMusic is set. init() builds a main-thread handler and a service connection,
 * then starts and binds the service. Once connected, the binder is stored and a play is posted
 * five seconds later; that play copies the track from assets into app storage and hands its file
 * Uri to the binder. pause, resume and release forward to the binder only while the flag is set
 * and a binder exists. The service reads mContext from this singleton when it builds its player.
 */
package com.ht.adsdk.core.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.ht.adsdk.core.config.AdConfigHolder;

import java.io.File;
import java.io.IOException;

import ad.privacy.AdLog;
import util.FileUtils;

public class BgMusicManager {
    public static final String TAG = "HT_AD_" + BgMusicManager.class.getSimpleName();
    /**
     * Created lazily by getInstance; it is public and static, so it can also be read or replaced
     * directly.
     */
    public static BgMusicManager sInstance = null;
    /**
     * Rewritten on every playBgMusic call to filesDir/music/bgmusic.ogg.
     */
    public static String mMusicPath = "";
    /**
     * Read by the service's playUri through the singleton, so it must be non-null whenever a play
     * runs.
     */
    public Context mContext;
    public Handler mHandler;
    /**
     * Null until onServiceConnected and again after a disconnect; pause and resume return early
     * while it is null.
     */
    public HTMusicPlayService.MusicBinder mBinder;

    public static BgMusicManager getInstance() {
        if (sInstance == null) {
            synchronized (BgMusicManager.class) {
                if (sInstance == null) {
                    sInstance = new BgMusicManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * When mHandler handles a message with this what, it calls playBgMusic.
     */
    public static final int MSG_PLAY = 0x1111;
    public ServiceConnection mConnection;

    public void init(Context context) {
        // With the flag off nothing is set up, and pause, resume, release and pausePlayback check
        // the same flag, so they return before touching the unset fields.
        if (AdConfigHolder.playMusic == false) {
            return;
        }
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == MSG_PLAY) {
                    playBgMusic();
                }
                super.handleMessage(msg);
            }
        };
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast holds because the service's onBind returns its own MusicBinder and the
                // binding is in-process.
                mBinder = (HTMusicPlayService.MusicBinder) service;
                // Each (re)connection posts another play, 5000 ms later, on the main thread.
                scheduleReplay();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mBinder = null;
            }
        };
        startAndBindService();
    }

    // Copies the bundled track to internal storage and plays it from there
    public void playBgMusic() {
        AdLog.logDebug("start play music");
        try {
            mMusicPath = mContext.getFilesDir() + File.separator + "music" + File.separator + "bgmusic.ogg";
            File file = new File(mMusicPath);
            // mkdir creates only the music folder, whose parent filesDir already exists; the asset
            // is copied on every call whether or not the file exists.
            if (!file.exists()){
                file.getParentFile().mkdir();
            }

            FileUtils.copyToFile(mContext.getAssets().open("music/bgmusic.ogg"), mMusicPath);
            // The binder discards its current player and builds a new one from this file Uri.
            mBinder.playUri(Uri.fromFile(new File(mMusicPath)));
        } catch (IOException e) {
            AdLog.logErrorWithThrowable("play music failure", e);
        }
    }

    public final void startAndBindService() {
        Intent startService = new Intent(mContext, HTMusicPlayService.class);
        // Starting the service before binding keeps it running independently of the binding's
        // lifetime.
        mContext.startService(startService);
        mContext.bindService(startService, mConnection, Context.BIND_AUTO_CREATE);
    }

    public void pause() {
        if (AdConfigHolder.playMusic == false) {
            return;
        }
        if (mBinder == null) return;
        pausePlayback();
    }

    public void release() {
        if (AdConfigHolder.playMusic == false) {
            return;
        }
        // mContext is cleared afterwards, so init() must run again before further use; a play still
        // pending would read it.
        mHandler.removeCallbacksAndMessages(null);
        // This frees the service's current player; the posts removed above can no longer reach the
        // null mContext.
        if (mBinder != null) mBinder.release();
        mContext.unbindService(mConnection);
        mContext = null;
    }

    public void resume() {
        if (AdConfigHolder.playMusic == false) {
            return;
        }
        if (mBinder == null) return;
        // The binder's play returns without effect if the player is already playing.
        mBinder.play();
    }

    public final void pausePlayback() {
        if (AdConfigHolder.playMusic == false) {
            return;
        }
        if (mBinder == null) return;
        mBinder.pause();
    }

    public void scheduleReplay() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playBgMusic();
            }
        }, 5000);
    }
}
