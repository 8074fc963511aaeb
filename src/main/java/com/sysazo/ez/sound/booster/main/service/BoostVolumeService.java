/*
 * Boosts loudness on the global output mix and sets the music stream volume for clients that call
 * through the IBoostVolumeService binder. onCreate builds and enables a LoudnessEnhancer.
 * setBoostLevel applies gain to it and rebuilds it after releaseEnhancer, and onDestroy releases
 * it. onStartCommand puts the service in the foreground with a notification showing the boost
 * percentage, and stopBoost removes that notification. A partial wake lock is taken in onBind and
 * released in onUnbind, and the transport calls forward to MediaCommander.
 */
package com.sysazo.ez.sound.booster.main.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.LoudnessEnhancer;
import android.os.IBinder;
import android.os.PowerManager;

import com.MediaCommander;
import com.NotificationHelper;
import com.PreferenceHelper;
import com.sysazo.ez.sound.booster.R;
import com.IBoostVolumeService;

public class BoostVolumeService extends Service {
    /**
     * Written by the setMuted and setEnabled binder calls.
     */
    boolean muted;
    public AudioManager audioManager;
    /**
     * Volatile because binder calls arrive on binder threads while onCreate and releaseEnhancer
     * write this field.
     */
    private volatile LoudnessEnhancer loudnessEnhancer;
    /**
     * Handed to clients from onBind; each method either acts on the service's fields or forwards
     * to a static helper.
     */
    private final IBoostVolumeService.Stub binder = new IBoostVolumeService.Stub() {
        @Override
        public void setBoostLevel(int level) {
            // Creating or driving an effect the device cannot provide throws RuntimeException; it
            // is logged and the call returns without a boost.
            try {
                if (loudnessEnhancer == null) {
                    // Session 0 attaches the enhancer to the global output mix rather than to one
                    // player; it is recreated here after releaseEnhancer has released it.
                    loudnessEnhancer = new LoudnessEnhancer(0);
                }
                if (!loudnessEnhancer.getEnabled()){
                    loudnessEnhancer.setEnabled(true);
                }
                // LoudnessEnhancer takes gain in millibels, so a level of 1000 asks for +10 dB
                // over the unboosted signal.
                loudnessEnhancer.setTargetGain(level);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void setVolume(int volume) {
            // onCreate normally sets this already; the lookup here covers a call that finds it
            // still null.
            if (audioManager == null) {
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            }
            // Flags 0 changes the index without showing the system volume UI or playing a sound.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }

        @Override
        public void setBoostState(boolean enabled, int volumePercent) {
            // Only refreshes the notification text, e.g. volumePercent 130 gives "Boost: 130%";
            // the enabled argument is not read.
            NotificationHelper.showNotification(BoostVolumeService.this.getApplicationContext(), BoostVolumeService.this.getString(R.string.app_name), "Boost: "+volumePercent+"%");
        }

        @Override
        public void setMuted(boolean muted) {
            BoostVolumeService.this.muted = muted;
        }

        @Override
        public void setEnabled(boolean enabled) {
            BoostVolumeService.this.muted = enabled;
        }

        @Override
        public void next() {
            MediaCommander.sendCommand(getApplicationContext(), MediaCommander.NEXT);
        }

        @Override
        public void playPause() {
            MediaCommander.sendCommand(getApplicationContext(), MediaCommander.PLAY_PAUSE);
        }

        @Override
        public void previous() {
            MediaCommander.sendCommand(getApplicationContext(), MediaCommander.PREVIOUS);
        }

        @Override
        public void stopBoost() {
            BoostVolumeService.this.stopBoost();
        }

        @Override
        public void releaseEnhancer() {
            if (BoostVolumeService.this.loudnessEnhancer != null) {
                BoostVolumeService.this.loudnessEnhancer.release();
                // Clearing the field keeps onDestroy from releasing the same effect a second time.
                BoostVolumeService.this.loudnessEnhancer = null;
            }
        }

        @Override
        public void mute() {
        }

        @Override
        public void unmute() {
        }
    };
    /**
     * Set in onBind and released in onUnbind.
     */
    private PowerManager.WakeLock wakeLock;

    protected final void stopBoost() {
        // Passing true also removes the foreground notification; the service itself keeps running
        // while clients stay bound.
        stopForeground(true);
        NotificationHelper.removeNotification(this.getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A partial wake lock keeps the CPU running with the screen off; a new lock replaces the
        // field on every bind.
        wakeLock = ((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "extra:BoostVolumeService");
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        try {
            // If creation throws, the field stays null and the check below skips enabling;
            // setBoostLevel tries to create it again later.
            loudnessEnhancer = new LoudnessEnhancer(0);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (loudnessEnhancer != null) {
            loudnessEnhancer.setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The wake lock goes in onUnbind; the native effect goes with the service.
        if (loudnessEnhancer != null) {
            loudnessEnhancer.release();
            loudnessEnhancer = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        int volumePercent = 0;
        // With no intent the percent is 0; an intent without the extra gives 1.
        if (intent != null) volumePercent = intent.getIntExtra("notification_volume_percent", 1);
        Notification notification = NotificationHelper.createNotification(this, getString(R.string.app_name), "Boost: "+volumePercent+"%");
        if (notification != null) {
            // Foreground only starts when the helper returns a notification, under the helper's
            // notification id.
            startForeground(NotificationHelper.NOTIFICATION_ID, notification);
        }
        // If the system kills the service, it restarts it and delivers the last intent again, so
        // the notification gets its percentage back.
        return START_REDELIVER_INTENT;
    }

    @Override
    @SuppressLint("NewApi")
    public void onTaskRemoved(Intent intent) {
        super.onTaskRemoved(intent);
        // The preference write and stopBoost must come before killProcess, which ends the process
        // at once, so no later callback such as onDestroy runs.
        PreferenceHelper.putFloat(this, "boost_degree", 55.0f);
        stopBoost();
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    @Override
    public boolean onUnbind(Intent intent) {
        // The lock is null if onBind never ran, and releasing a lock that is not held throws,
        // hence both checks.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        return super.onUnbind(intent);
    }
}
