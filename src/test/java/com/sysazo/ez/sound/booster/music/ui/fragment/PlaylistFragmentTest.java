/*
 * Drives the Playlists tab of MusicActivity under Robolectric by clicking its views, then checks
 * both what FavoriteManager has stored and what the rv_playlist rows show. Tests that need
 * playlists store them through FavoriteManager before openTab builds the activity, so the tab's
 * loader reads them at start. row and moreMenu lay the list out at a fixed size before looking up
 * a holder, and idle runs after every click so that dialogs, popups and reloads have arrived.
 * Toasts, dialogs, popups and started activities are read back from Robolectric's shadows.
 */
package com.sysazo.ez.sound.booster.music.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.FavoriteManager;
import com.PlaybackQueue;
import com.Playlist;
import com.ShowingQueue;
import com.Song;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.service.MusicService;
import com.sysazo.ez.sound.booster.music.ui.activity.ManagePlaylistActivity;
import com.sysazo.ez.sound.booster.music.ui.activity.MusicActivity;
import com.sysazo.ez.sound.booster.music.ui.activity.PlaylistLastAddedActivity;
import com.sysazo.ez.sound.booster.music.ui.activity.PlaylistMostPlayedActivity;
import com.sysazo.ez.sound.booster.music.ui.activity.PlaylistRecentlyPlayedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

/**
 * The Playlists tab: the Favourite exists from the first start and comes first; playlists are
 * created, renamed and deleted from the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistFragmentTest {
    private Application app;
    /**
     * Set by openTab, together with list, so a test must call openTab before it touches either of
     * them.
     */
    private MusicActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // bindService for MusicService returns false here, so the activity does not run the
        // service; the storage permissions are granted so that the tab loads its data without
        // asking.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void openTab() {
        activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        idle();
        list = activity.findViewById(R.id.rv_playlist);
    }

    /** Runs the main looper until the tab's loader (a background task) has delivered. */
    private static void idle() {
        // Twenty rounds, each idling the main looper and then sleeping 10 ms, give a background
        // loader about 200 ms in all to post its result to the main thread.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000L);
        }
    }

    /** The row of the playlist at this data index (the header is the list's first row). */
    private View row(int index) {
        // The list is not laid out until asked; measuring it at exactly 320 by 2000 pixels and
        // laying it out makes holders for the visible rows, so findViewHolderForAdapterPosition
        // has something to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        // The adapter position is the data index plus one, so index 0 (the Favourite) is adapter
        // position 1.
        return list.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    private void typeInDialogAndDone(String name) {
        // Takes the dialog shown most recently, so a click that opens the dialog, followed by
        // idle, must come just before this.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        dialog.findViewById(R.id.tv_done).performClick();
        idle();
    }

    @Test
    public void favouriteFirstAndCreatedPlaylistSecond() {
        openTab();
        View favourite = row(0);
        assertEquals(app.getString(R.string.favorite),
                ((TextView) favourite.findViewById(R.id.tv_playlist)).getText().toString());
        assertEquals(View.VISIBLE, favourite.findViewById(R.id.iv_play_all).getVisibility());
        assertEquals(View.GONE, favourite.findViewById(R.id.iv_more).getVisibility());

        activity.findViewById(R.id.iv_create_playlist).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Done starts disabled while the name field is still empty.
        assertFalse(dialog.findViewById(R.id.tv_done).isEnabled());
        typeInDialogAndDone("Road");

        // The new playlist is stored right after the Favourite, at index 1.
        List<Playlist> stored = FavoriteManager.loadPlaylists(app);
        assertEquals(2, stored.size());
        assertEquals("Road", stored.get(1).name);
        // Row 1 is held by the ad slot; the new playlist is the second playlist shown.
        assertEquals("Road", ((TextView) row(2).findViewById(R.id.tv_playlist)).getText().toString());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.iv_more).getVisibility());

        activity.findViewById(R.id.iv_create_playlist).performClick();
        idle();
        // A second playlist with an existing name is refused with a toast, and the stored count
        // stays at 2.
        typeInDialogAndDone("Road");
        assertEquals(app.getString(R.string.toast_playlist_name_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(2, FavoriteManager.loadPlaylists(app).size());
    }

    /** Stores a playlist after the Favourite, as the create dialog does. */
    private Playlist storePlaylist(String name, Song... songs) {
        // The id is the name plus "-id", for example Road-id, which the tests later pass to
        // findPlaylist.
        Playlist playlist = new Playlist(name + "-id");
        playlist.name = name;
        playlist.songs.addAll(Arrays.asList(songs));
        List<Playlist> stored = FavoriteManager.loadPlaylists(app);
        // Inserting at index 1 puts each new playlist right after the Favourite, so the one stored
        // last is shown first: storing Road and then Gym gives Favourite, Gym, Road.
        stored.add(1, playlist);
        FavoriteManager.saveList(app, "playlist", stored);
        return playlist;
    }

    private View moreMenu(int index) {
        row(index).findViewById(R.id.iv_more).performClick();
        idle();
        // The more button opens a popup window, and its content view holds the menu entries.
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    @Test
    public void renameFromMoreMenu() {
        storePlaylist("Road");
        storePlaylist("Gym");
        openTab();
        // Gym is second, Road third (rows 2 and 3, after the ad slot).
        moreMenu(3).findViewById(R.id.tv_rename).performClick();
        idle();
        // Renaming Road to Gym is refused as a duplicate; the next call types into the latest
        // dialog again, this time with a free name.
        typeInDialogAndDone("Gym");
        assertEquals(app.getString(R.string.toast_playlist_name_exist), ShadowToast.getTextOfLatestToast());

        typeInDialogAndDone("Night");
        // The rename keeps the id, so the playlist is still found under Road-id.
        assertEquals("Night", FavoriteManager.findPlaylist(app, "Road-id").name);
        assertEquals("Night", ((TextView) row(3).findViewById(R.id.tv_playlist)).getText().toString());
    }

    @Test
    public void deleteFromMoreMenu() {
        storePlaylist("Road");
        openTab();
        moreMenu(2).findViewById(R.id.tv_delete).performClick();
        idle();
        // The confirm dialog has its own tv_delete view, and clicking it confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        idle();
        assertNull(FavoriteManager.findPlaylist(app, "Road-id"));
        assertEquals(1, FavoriteManager.loadPlaylists(app).size());
        // Only the Favourite and the ad slot are left.
        assertEquals(2, list.getAdapter().getItemCount() - 1);
    }

    @Test
    public void playPlaylistFromMenuAndFavouriteFromItsButton() {
        Song a = new Song("/sdcard/Music/a.mp3", "A", 1, 2020, 120000, "/sdcard/Music/a.mp3", 0,
                "-1", "", "-1", "Artist");
        Song b = new Song("/sdcard/Music/b.mp3", "B", 2, 2020, 120000, "/sdcard/Music/b.mp3", 0,
                "-1", "", "-1", "Artist");
        storePlaylist("Road", a, b);
        // Toggling b marks it as a favourite, so the Favourite list holds only b.
        FavoriteManager.toggleSong(app, b);
        openTab();
        moreMenu(2).findViewById(R.id.tv_play_all).performClick();
        idle();
        // Play all from the menu queues the playlist's songs in their stored order and starts at
        // the first one.
        assertEquals(Arrays.asList(a, b), ShowingQueue.getQueue());
        assertEquals(a, PlaybackQueue.getCurrentSong());

        // Row 0 is the Favourite; its play-all button replaces the queue with [b].
        row(0).findViewById(R.id.iv_play_all).performClick();
        idle();
        assertEquals(Arrays.asList(b), ShowingQueue.getQueue());
    }

    @Test
    public void headerRowsOpenTheSmartListsAndManageScreen() {
        openTab();
        // rows[i] must open screens[i]: the two arrays are paired by index.
        int[] rows = {R.id.layout_last_added, R.id.layout_recently_played, R.id.layout_most_played, R.id.iv_multi_pick};
        Class<?>[] screens = {PlaylistLastAddedActivity.class, PlaylistRecentlyPlayedActivity.class,
                PlaylistMostPlayedActivity.class, ManagePlaylistActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            idle();
            // getNextStartedActivity removes the intent it returns, so each round sees only the
            // start caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
