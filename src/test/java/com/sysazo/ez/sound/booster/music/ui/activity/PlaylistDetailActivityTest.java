/*
 * Robolectric tests of a stored playlist's detail screen and of its multi-pick manage screen.
 * setUp saves a playlist with id Road-id holding songs A, B and C through FavoriteManager; the
 * tests then check both the screen and what FavoriteManager.findPlaylist reads back after a
 * removal or a drag. The music service is declared unbindable, so no playback runs. The local idle
 * repeats the main-looper idle with short sleeps in between, so that work finishing off the main
 * thread can post back and be run.
 */
package com.sysazo.ez.sound.booster.music.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.FavoriteManager;
import com.Playlist;
import com.Song;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.service.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

/**
 * A playlist's songs: a row's options remove the song from the playlist; the multi-pick screen
 * removes selected songs and reorders them by drag.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistDetailActivityTest {
    private Application app;
    /**
     * The three songs in saved order; assertions pick them by index.
     */
    private final List<Song> songs = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
        Playlist road = new Playlist("Road-id");
        road.name = "Road";
        for (String title : new String[] {"A", "B", "C"}) {
            songs.add(new Song("/sdcard/Music/" + title + ".mp3", title, 1, 2020, 120000,
                    "/sdcard/Music/" + title + ".mp3", 0, "-1", "", "-1", "Artist"));
        }
        road.songs.addAll(songs);
        // Appended to the playlists already stored rather than replacing them, so whatever was
        // saved before stays.
        List<Playlist> stored = FavoriteManager.loadPlaylists(app);
        stored.add(road);
        FavoriteManager.saveList(app, "playlist", stored);
    }

    private static void idle() {
        // 30 rounds with a 10 ms pause each, about 300 ms in all.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000L);
        }
    }

    /**
     * A 1000-high frame is tall enough for all three rows to be laid out as children.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 1000);
        return list;
    }

    private List<Song> storedSongs() {
        return FavoriteManager.findPlaylist(app, "Road-id").songs;
    }

    @Test
    public void rowOptionsRemoveFromThePlaylist() {
        Intent intent = new Intent(app, PlaylistDetailActivity.class).putExtra("KEY_DATA_ID", "Road-id");
        PlaylistDetailActivity activity = Robolectric.buildActivity(PlaylistDetailActivity.class, intent).setup().get();
        idle();
        assertEquals("Road", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = laidOut(activity.findViewById(R.id.rv_song));
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        assertEquals(songs, adapter.getData());

        // Row 1 is B.
        list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.iv_more).performClick();
        idle();
        View options = null;
        // The options sheet is a fragment; the loop keeps the view of the last fragment listed.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            options = fragment.getView();
        }
        TextView remove = options.findViewById(R.id.tv_delete);
        assertEquals(app.getString(R.string.remove), remove.getText().toString());
        remove.performClick();
        idle();
        // The confirm dialog uses the same tv_delete id.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        idle();
        // B is gone both from storage and from the adapter, while A and C keep their order.
        assertEquals(Arrays.asList(songs.get(0), songs.get(2)), storedSongs());
        assertEquals(Arrays.asList(songs.get(0), songs.get(2)), adapter.getData());

        activity.findViewById(R.id.iv_multi_pick).performClick();
        // Read with no idle in between, since the click records the started intent straight away.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ManagePlaylistSongActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Road-id", next.getStringExtra("KEY_PLAYLIST_ID"));
    }

    @Test
    public void manageScreenRemovesAndReorders() {
        Intent intent = new Intent(app, ManagePlaylistSongActivity.class).putExtra("KEY_PLAYLIST_ID", "Road-id");
        ManagePlaylistSongActivity activity = Robolectric.buildActivity(ManagePlaylistSongActivity.class, intent).setup().get();
        idle();
        RecyclerView list = laidOut(activity.findViewById(R.id.recycler_view));
        // The manage screen shows a drag handle on each row.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_sort_order).getVisibility());

        // What the list's ItemTouchHelper tells its callback when C is dragged to the top.
        ItemTouchHelper.Callback drag = ReflectionHelpers.getField(list.getItemDecorationAt(0), "mCallback");
        RecyclerView.ViewHolder c = list.findViewHolderForAdapterPosition(2);
        // Called in the order a drag of C onto row 0 would produce; afterwards the stored order is
        // C, A, B.
        drag.onSelectedChanged(c, ItemTouchHelper.ACTION_STATE_DRAG);
        drag.onMove(list, c, list.findViewHolderForAdapterPosition(0));
        drag.clearView(list, c);
        assertEquals(Arrays.asList(songs.get(2), songs.get(0), songs.get(1)), storedSongs());

        // Laid out again so that the children match the new order; child 1 is now A, and clicking
        // it selects it.
        laidOut(list).getChildAt(1).performClick();
        TextView remove = activity.findViewById(R.id.tv_delete);
        // The label is the remove string, two spaces, then the number selected in parentheses.
        assertEquals(app.getString(R.string.remove) + "  (1)", remove.getText().toString());
        remove.performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        idle();
        // A is removed and the dragged order is kept: C, then B.
        assertEquals(Arrays.asList(songs.get(2), songs.get(1)), storedSongs());
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
