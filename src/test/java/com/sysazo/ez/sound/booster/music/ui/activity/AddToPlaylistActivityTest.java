/*
 * Robolectric tests that open AddToPlaylistActivity with two media-store songs and check, through
 * FavoriteManager, where they end up. setUp fills the store with songs A and B and saves a
 * playlist named Road that already holds B. open() starts the screen with both song ids and drains
 * the main looper. One test taps Road's row, and the other creates a playlist through the name
 * dialog. Each test expects the activity to be finishing afterwards.
 */
package com.sysazo.ez.sound.booster.music.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.FavoriteManager;
import com.Playlist;
import com.Song;
import com.SongQuery;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.FakeMediaStore;
import com.sysazo.ez.sound.booster.music.service.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * Adding songs to a playlist: the chosen songs go on top without duplicates, also into a playlist
 * created on the spot.
 */
@RunWith(RobolectricTestRunner.class)
public class AddToPlaylistActivityTest {
    private Application app;
    private Song a;
    private Song b;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // With MusicService declared unbindable, any bind the screen tries fails instead of
        // reaching a service.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
        FakeMediaStore.install();
        // addSong returns the new row id, and getSong reads that row back, so the test holds the
        // same Song values the activity will load and the list equality checks below can match.
        a = SongQuery.getSong(app, String.valueOf(FakeMediaStore.addSong("A", "Ar", "Al", "/sdcard/Music/a.mp3", 180000, 1000)));
        b = SongQuery.getSong(app, String.valueOf(FakeMediaStore.addSong("B", "Ar", "Al", "/sdcard/Music/b.mp3", 180000, 1000)));
        Playlist road = new Playlist("Road-id");
        road.name = "Road";
        // Road already has b, so adding [a, b] must end with one b, not two.
        road.songs.add(b);
        // Road is appended to what is already stored rather than replacing it, so the stored
        // Favourite stays ahead of it.
        List<Playlist> stored = FavoriteManager.loadPlaylists(app);
        stored.add(road);
        FavoriteManager.saveList(app, "playlist", stored);
    }

    private AddToPlaylistActivity open() {
        Intent intent = new Intent(app, AddToPlaylistActivity.class)
                .putStringArrayListExtra("KEY_SONG_IDS", new java.util.ArrayList<>(Arrays.asList(a.id, b.id)));
        AddToPlaylistActivity activity = Robolectric.buildActivity(AddToPlaylistActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void addsOnTopWithoutDuplicates() {
        AddToPlaylistActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_playlist);
        // The list only creates row views once it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 1000);
        // Header "create", the Favourite, Road.
        assertEquals(3, list.getAdapter().getItemCount());
        // Position 2 is Road, after the header and the Favourite.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // [a, b]: both chosen songs are on top in intent order, and the b that was already there
        // is not kept as a second copy.
        assertEquals(Arrays.asList(a, b), FavoriteManager.findPlaylist(app, "Road-id").songs);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void createsAPlaylistWithTheSongs() {
        AddToPlaylistActivity activity = open();
        activity.findViewById(R.id.tv_create_playlist).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Gym");
        dialog.findViewById(R.id.tv_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<Playlist> stored = FavoriteManager.loadPlaylists(app);
        // Index 1 means the new playlist comes right after the stored Favourite, ahead of Road,
        // which held index 1 before.
        assertEquals("Gym", stored.get(1).name);
        assertEquals(Arrays.asList(a, b), stored.get(1).songs);
        assertTrue(activity.isFinishing());
    }
}
