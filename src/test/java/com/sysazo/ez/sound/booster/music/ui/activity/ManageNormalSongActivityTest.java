/*
 * Robolectric tests on ManageNormalSongActivity over three media-store songs, A, B and C. open()
 * fills the store, builds the screen and lays out its list so rows exist. tapRow clicks a row by
 * its shown title, and click presses a button and drains the main looper. The tests check button
 * labels and enabled states against the selection, queue changes in ShowingQueue and
 * PlaybackQueue, and the intent and deletion that act on the selection.
 */
package com.sysazo.ez.sound.booster.music.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.PlaybackQueue;
import com.ShowingQueue;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The multi-select song screen (here over all songs): select, select all and clear with the
 * counts on the buttons, and the actions on the selection.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageNormalSongActivityTest {
    private Application app;
    private ManageNormalSongActivity activity;
    private RecyclerView list;
    /**
     * This list holds the songs in insertion order, so indexes 0, 1 and 2 are A, B and C.
     */
    private final List<Song> songs = new ArrayList<>();

    @Before
    public void open() {
        app = RuntimeEnvironment.getApplication();
        // Binding to MusicService fails, so no service takes part in these tests.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
        FakeMediaStore.install();
        for (String title : new String[] {"A", "B", "C"}) {
            long id = FakeMediaStore.addSong(title, "Ar", "Al", "/sdcard/Music/" + title + ".mp3", 180000, 1000);
            songs.add(SongQuery.getSong(app, String.valueOf(id)));
        }
        activity = Robolectric.buildActivity(ManageNormalSongActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.recycler_view);
        // Without a fixed measure and layout the list has no child rows for tapRow to find.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 1000);
    }

    private void tapRow(String title) {
        // Only rows already laid out are searched, so a title not on screen is silently not
        // tapped, and every row with that title is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tv_song_name)).getText().toString())) {
                row.performClick();
            }
        }
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void selectionCountsAndSelectAll() {
        TextView delete = activity.findViewById(R.id.tv_delete);
        ToggleButton all = activity.findViewById(R.id.btn_select_all);
        // With nothing selected, the label has no count.
        assertEquals(app.getString(R.string.delete), delete.getText().toString());
        assertFalse(delete.isEnabled());
        assertFalse(activity.findViewById(R.id.tv_play_next).isEnabled());

        tapRow("B");
        // The count follows the label after two spaces, in parentheses.
        assertEquals(app.getString(R.string.delete) + "  (1)", delete.getText().toString());
        assertTrue(activity.findViewById(R.id.tv_add_to_queue).isEnabled());
        click(R.id.btn_select_all);
        assertEquals(app.getString(R.string.delete) + "  (3)", delete.getText().toString());
        assertTrue(all.isChecked());
        // A second press clears the whole selection, so delete turns disabled again.
        click(R.id.btn_select_all);
        assertFalse(delete.isEnabled());
    }

    @Test
    public void playNextAndAddToQueueTheSelection() {
        Song x = new Song("/sdcard/x.mp3", "X", 1, 2020, 1000, "/sdcard/x.mp3", 0, "-1", "", "-1", "");
        Song y = new Song("/sdcard/y.mp3", "Y", 1, 2020, 1000, "/sdcard/y.mp3", 0, "-1", "", "-1", "");
        // The queue starts as [x, y] with x playing, so "next" means between x and y.
        ShowingQueue.setQueueAndPlay(Arrays.asList(x, y), x);
        tapRow("C");
        // C is tapped before A, yet the expected queue below has A before C.
        tapRow("A");
        click(R.id.tv_play_next);
        // In list order right after the current song.
        assertEquals(Arrays.asList(x, songs.get(0), songs.get(2), y), ShowingQueue.getQueue());
        assertEquals(Arrays.asList(x, songs.get(0), songs.get(2), y), PlaybackQueue.getQueue());
        // The action also clears the selection, which disables delete.
        assertFalse(activity.findViewById(R.id.tv_delete).isEnabled());

        tapRow("B");
        // Selection is empty again, so this selects B and A afresh. A is already queued, so only B
        // is expected at the end.
        tapRow("A");
        click(R.id.tv_add_to_queue);
        assertEquals(Arrays.asList(x, songs.get(0), songs.get(2), y, songs.get(1)), PlaybackQueue.getQueue());
        // Adding to the queue leaves the current song at x.
        assertEquals(x, PlaybackQueue.getCurrentSong());
    }

    @Test
    public void addToPlaylistAndDeleteTheSelection() {
        tapRow("A");
        tapRow("C");
        click(R.id.tv_add_to_playlist);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddToPlaylistActivity.class.getName(), next.getComponent().getClassName());
        // The ids go out in list order, A then C.
        assertEquals(Arrays.asList(songs.get(0).id, songs.get(2).id), next.getStringArrayListExtra("KEY_SONG_IDS"));

        click(R.id.tv_delete);
        // The confirm dialog's button shares the tv_delete id with the screen's button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only B is left in the store, and the list shrinks to that one row.
        assertEquals(Arrays.asList(songs.get(1)), SongQuery.getAllSongs(app));
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
