/*
 * Checks the three smart lists of the Playlists tab against songs put in FakeMediaStore with
 * chosen added times, and against rows written straight into the two history databases. setUp adds
 * "Old", "A" and "B" and empties both history tables, because they are process-wide and would
 * otherwise carry plays from other tests. Each test writes its history, then songsOf opens the
 * list screen, waits for its rows and returns the adapter data. songsOf also checks that the
 * multi-pick icon starts the matching manage screen.
 */
package com.sysazo.ez.sound.booster.music.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.RecentHistoryDatabase;
import com.Song;
import com.SongPlayCountDb;
import com.SongQuery;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.FakeMediaStore;
import com.sysazo.ez.sound.booster.music.service.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

/**
 * The Playlists tab's smart lists: last added this month newest first, recently played newest
 * first, most played by score; each opens its multi-select screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartListsTest {
    private Application app;
    private Song old;
    private Song a;
    private Song b;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
        FakeMediaStore.install();
        // The history stores are process-wide singletons: start them empty.
        RecentHistoryDatabase.getInstance(app).getWritableDatabase().delete("recent_history", null, null);
        SongPlayCountDb.getInstance(app).getWritableDatabase().delete("song_play_count", null, null);
        // Times are in seconds, matching the added time given to addSong: "Old" is 400 days back,
        // beyond any single month, while "A" and "B" are 20 and 10 seconds back, with "B" the
        // newest.
        long now = System.currentTimeMillis() / 1000;
        old = song("Old", now - 400L * 24 * 3600);
        a = song("A", now - 20);
        b = song("B", now - 10);
    }

    private Song song(String title, long dateAdded) {
        long id = FakeMediaStore.addSong(title, "Ar", "Al", "/sdcard/Music/" + title + ".mp3", 180000, dateAdded);
        // Reading the song back through SongQuery builds the expected Song the same way the lists
        // load theirs, so the list comparisons hold.
        return SongQuery.getSong(app, String.valueOf(id));
    }

    /** Opens the list, waits for its songs and checks that multi-pick opens the manage screen. */
    private List<?> songsOf(Class<? extends Activity> list, Class<? extends Activity> manage) {
        Activity activity = Robolectric.buildActivity(list).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_song);
        // Waits up to 200 rounds of 10 ms, about two seconds, for the list to fill; if it stays
        // empty, the returned data is empty and the test's comparison fails.
        for (int i = 0; i < 200 && rv.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000L);
        }
        activity.findViewById(R.id.iv_multi_pick).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(manage.getName(), next.getComponent().getClassName());
        return ((BaseQuickAdapter) rv.getAdapter()).getData();
    }

    @Test
    public void lastAddedIsThisMonthNewestFirst() {
        // "Old" is left out as not added this month, and "B" comes before "A" because it was added
        // 10 seconds later.
        assertEquals(Arrays.asList(b, a), songsOf(PlaylistLastAddedActivity.class, ManageLastAddedSongActivity.class));
    }

    @Test
    public void recentlyPlayedNewestFirst() {
        long time = System.currentTimeMillis();
        // Plays are written in the order b, old, a with times one millisecond apart, so "A" has
        // the latest play and "B" the earliest; the expected [A, Old, B] is the reverse of
        // insertion, and Old's early added time does not keep it out.
        for (Song song : new Song[] {b, old, a}) {
            ContentValues values = new ContentValues();
            values.put("song_id", song.id);
            values.put("time_played", time++);
            RecentHistoryDatabase.getInstance(app).getWritableDatabase().insert("recent_history", null, values);
        }
        assertEquals(Arrays.asList(a, old, b),
                songsOf(PlaylistRecentlyPlayedActivity.class, ManageRecentlySongActivity.class));
    }

    @Test
    public void mostPlayedByScore() {
        SongPlayCountDb counts = SongPlayCountDb.getInstance(app);
        // "Old" gets three counted plays and "A" one, so "Old" ranks first; "B" is never played
        // and does not appear.
        counts.updatePlayCount(counts.getWritableDatabase(), a.id, true);
        for (int i = 0; i < 3; i++) {
            counts.updatePlayCount(counts.getWritableDatabase(), old.id, true);
        }
        assertEquals(Arrays.asList(old, a), songsOf(PlaylistMostPlayedActivity.class, ManageMostPlayedSongActivity.class));
    }
}
