package com.sysazo.ez.sound.booster.music.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.media.MediaBrowserServiceCompat;

import com.Song;
import com.SongQuery;
import com.sysazo.ez.sound.booster.music.FakeMediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.function.BooleanSupplier;

/**
 * What the playback tests need of the device: a running MusicService that the app's MediaBrowser
 * binds to, songs in the media store that MediaPlayer can open, and time for the work the app
 * does on other threads (the notification is built on an RxJava io thread).
 */
public final class PlaybackHost {
    private PlaybackHost() {
    }

    /** Creates MusicService and lets the app's MediaBrowser bind to it; returns the service. */
    public static MusicService bindMusicService() {
        Application app = RuntimeEnvironment.getApplication();
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        // Registering the binder for this component makes the app's MediaBrowser connect to this
        // service instance; without it the bind would find no service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        return service;
    }

    /** A song in the media store (after FakeMediaStore.install()) that MediaPlayer can play for duration ms. */
    public static Song addSong(String title, String artist, long duration) {
        String path = "/sdcard/Music/" + title + ".mp3";
        // The last argument is in seconds; for example, 1_700_000_000_000 ms becomes
        // 1_700_000_000.
        long id = FakeMediaStore.addSong(title, artist, "Album", path, duration, System.currentTimeMillis() / 1000);
        // ShadowMediaPlayer can prepare only paths that have media info, so without this the song
        // could not be played. The duration is cast to int, so values above Integer.MAX_VALUE ms
        // would wrap.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo((int) duration, 0));
        return SongQuery.getSong(RuntimeEnvironment.getApplication(), String.valueOf(id));
    }

    /**
     * Hands the service the start intents the app sent it (media buttons come this way), as the
     * system would.
     */
    public static void deliverStartIntents(MusicService service) {
        Intent intent;
        // Drains every started-service intent. Intents for other components are consumed and
        // dropped.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() != null && MusicService.class.getName().equals(intent.getComponent().getClassName())) {
                // Every intent is delivered with flags 0 and startId 1.
                service.onStartCommand(intent, 0, 1);
            }
        }
        // Runs the main-thread work that onStartCommand posted, so callers see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        do {
            // The looper is idled before the first check, so a condition met by queued main-thread
            // work returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The sleep gives io threads time to progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }
}
