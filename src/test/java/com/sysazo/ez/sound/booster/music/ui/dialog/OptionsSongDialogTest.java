/*
 * Checks the options that a song row opens on the music screen's Songs tab. setUp grants storage
 * and adds songs A, B and C to FakeMediaStore, reading each back through SongQuery. options builds
 * MusicActivity, waits for the list, taps the row's more icon and returns the dialog's view. Each
 * test taps one entry and checks its effect: the intents started, the ringtone settings, the two
 * shared queues or, for delete, the store, favorites, saved folders, queues and the list itself.
 * Songs load in the background, so idle pauses between looper passes rather than running a single
 * pass.
 */
package com.sysazo.ez.sound.booster.music.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.FavoriteManager;
import com.Genre;
import com.PlaybackQueue;
import com.Playlist;
import com.ShowingQueue;
import com.Song;
import com.SongQuery;
import com.SongTableStore;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.FakeMediaStore;
import com.sysazo.ez.sound.booster.music.service.MusicService;
import com.sysazo.ez.sound.booster.music.ui.activity.AddToPlaylistActivity;
import com.sysazo.ez.sound.booster.music.ui.activity.MusicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

/**
 * A song row's options on the Songs tab: ringtone, share, play next, add to queue, add to
 * playlist and delete.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsSongDialogTest {
    private Application app;
    private MusicActivity activity;
    private Song a;
    private Song b;
    private Song c;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FakeMediaStore.install();
        a = song("A");
        b = song("B");
        c = song("C");
    }

    private Song song(String title) {
        long id = FakeMediaStore.addSong(title, "Ar", "Al", "/sdcard/Music/" + title + ".mp3", 180000, 1000);
        // Reading the song back makes the expected Song match the one the Songs tab loads from the
        // store.
        return SongQuery.getSong(app, String.valueOf(id));
    }

    private static void idle() {
        // Thirty looper passes with 10 ms pauses give background loads about 300 ms to post their
        // results.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000L);
        }
    }

    /** Opens the Songs tab and taps "more" on the row of this song; returns the options' view. */
    private View options(Song song) {
        activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.rv_song);
        // Four items means the header row plus A, B and C; up to 50 rounds of idle are allowed for
        // them to arrive.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() < 4; i++) {
            idle();
        }
        // An exact 320 by 1000 size gives the list room to lay out all four rows, so each has a
        // view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 1000);
        // Row 0 is the list's header (the ad view).
        int position = 1 + ((BaseQuickAdapter) list.getAdapter()).getData().indexOf(song);
        // For example, B at data index 1 sits at adapter position 2.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_more).performClick();
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OptionsSongDialog) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no options");
    }

    @Test
    public void ringtoneNeedsTheWriteSettingsGrant() {
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // With the write-settings app op denied, the ringtone entry opens the system screen for
        // granting it instead of setting anything.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ERRORED);
        options(a).findViewById(R.id.tv_ringtone).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.getAction());

        // Once the op is allowed, the entry sets the song as the default ringtone and marks its
        // store row with is_ringtone = 1.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        options(a).findViewById(R.id.tv_ringtone).performClick();
        assertEquals(a.getUri(), RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        try (Cursor cursor = app.getContentResolver().query(a.getUri(), new String[] {"is_ringtone"}, null, null, null)) {
            cursor.moveToFirst();
            assertEquals(1, cursor.getInt(0));
        }
    }

    @Test
    public void shareOffersTheSongUri() {
        options(b).findViewById(R.id.tv_share).performClick();
        // The chooser is started from the application, not the activity, so it is read from the
        // application's shadow; the song's uri travels as EXTRA_STREAM of the wrapped ACTION_SEND.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(b.getUri(), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void playNextAndAddToQueue() {
        ShowingQueue.setQueueAndPlay(Arrays.asList(a, b), a);
        // With A playing in [A, B], play next puts C directly after A, giving [A, C, B]; A stays
        // current.
        options(c).findViewById(R.id.tv_play_next).performClick();
        assertEquals(Arrays.asList(a, c, b), ShowingQueue.getQueue());
        assertEquals(Arrays.asList(a, c, b), PlaybackQueue.getQueue());
        assertEquals(a, PlaybackQueue.getCurrentSong());

        ShowingQueue.setQueueAndPlay(Arrays.asList(a, b), a);
        options(c).findViewById(R.id.tv_add_to_queue).performClick();
        // C is appended to [A, B]; B is already queued, so adding it again leaves [A, B, C]
        // unchanged.
        options(b).findViewById(R.id.tv_add_to_queue).performClick();
        assertEquals(Arrays.asList(a, b, c), ShowingQueue.getQueue());
        assertEquals(Arrays.asList(a, b, c), PlaybackQueue.getQueue());
    }

    @Test
    public void addToPlaylistOpensThePicker() {
        options(b).findViewById(R.id.tv_add_to_playlist).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddToPlaylistActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Collections.singletonList(b.id), next.getStringArrayListExtra("KEY_SONG_IDS"));
    }

    @Test
    public void deleteTakesTheSongOutEverywhere() {
        // B is made a favorite, put in a saved folder and queued, so its deletion can be checked
        // in each place.
        FavoriteManager.toggleSong(app, b);
        Genre folder = new Genre("Music", "/sdcard/Music");
        folder.songs.addAll(Arrays.asList(a, b));
        SongTableStore.saveList(app, "TABLE_LOCAL_FOLDER", Collections.singletonList(folder));
        ShowingQueue.setQueueAndPlay(Arrays.asList(a, b), a);

        // The first delete opens a confirmation, and that dialog's own tv_delete confirms.
        options(b).findViewById(R.id.tv_delete).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        idle();
        // SongQuery returns Song.EMPTY for an id that is no longer in the store.
        assertEquals(Song.EMPTY, SongQuery.getSong(app, b.id));
        assertFalse(FavoriteManager.containsSong(app, b));
        assertEquals(Collections.singletonList(a), SongTableStore.loadFolders(app).get(0).songs);
        assertEquals(Collections.singletonList(a), ShowingQueue.getQueue());
        assertEquals(Collections.singletonList(a), PlaybackQueue.getQueue());
        RecyclerView list = activity.findViewById(R.id.rv_song);
        // Three items means the header plus A and C; the data itself, without the header, must be
        // [A, C].
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() != 3; i++) {
            idle();
        }
        assertEquals(Arrays.asList(a, c), ((BaseQuickAdapter) list.getAdapter()).getData());
    }
}
