/*
 * Checks the options of a folder row on the local folder screen: play next, add to queue and add
 * to playlist. setUp saves one folder "Music" holding songs a and b under TABLE_LOCAL_FOLDER and
 * marks the local scan as done. options then builds LocalFolderActivity, lays out its list and
 * taps the first row's more icon. Each test first seeds the shared queue with x, y or x, a, so the
 * expected queues show where the folder's songs go.
 */
package com.sysazo.ez.sound.booster.music.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.Genre;
import com.PlaybackQueue;
import com.ShowingQueue;
import com.Song;
import com.SongTableStore;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.service.MusicService;
import com.sysazo.ez.sound.booster.music.ui.activity.AddToPlaylistActivity;
import com.sysazo.ez.sound.booster.music.ui.activity.LocalFolderActivity;
import com.sysazo.ez.sound.booster.music.ui.activity.LocalFolderScannerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/**
 * A folder's options: play next (in folder order), add to queue, add to playlist.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsFolderDialogTest {
    private Application app;
    private LocalFolderActivity activity;
    private Song a;
    private Song b;
    private Song x;
    private Song y;

    /**
     * Builds a Song directly rather than through the media store; the folder and the queues in
     * these tests hold only such objects.
     */
    private static Song song(String name) {
        String path = "/sdcard/Music/" + name + ".mp3";
        return new Song(path, name, 1, 2020, 120000, path, 0, "-1", "", "-1", "Artist");
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        a = song("a");
        b = song("b");
        x = song("x");
        y = song("y");
        Genre folder = new Genre("Music", "/sdcard/Music");
        folder.songs.addAll(Arrays.asList(a, b));
        SongTableStore.saveList(app, "TABLE_LOCAL_FOLDER", Collections.singletonList(folder));
        // The scan is marked done so the folder screen lists the folder saved here, which is then
        // row 0.
        LocalFolderScannerActivity.setHasScannedLocalFolder();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
    }

    private View options() {
        activity = Robolectric.buildActivity(LocalFolderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rv_folder);
        // measure(0, 0) passes UNSPECIFIED sizes; the layout at 320 by 470 then creates the row
        // views that getChildAt reads.
        list.measure(0, 0);
        list.layout(0, 0, 320, 470);
        list.getChildAt(0).findViewById(R.id.iv_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The options open as a fragment; its view is returned so tests can tap its entries, and
        // if no such fragment exists the test fails.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OptionsFolderDialog) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no options");
    }

    @Test
    public void playNextKeepsTheFolderOrder() {
        // With x playing in [x, y], play next inserts the folder's songs right after x in folder
        // order, giving [x, a, b, y]; the shown and playback queues must agree, and x stays
        // current.
        ShowingQueue.setQueueAndPlay(Arrays.asList(x, y), x);
        options().findViewById(R.id.tv_play_next).performClick();
        assertEquals(Arrays.asList(x, a, b, y), ShowingQueue.getQueue());
        assertEquals(Arrays.asList(x, a, b, y), PlaybackQueue.getQueue());
        assertEquals(x, PlaybackQueue.getCurrentSong());
    }

    @Test
    public void addToQueueAndToPlaylist() {
        // Add to queue appends only what is missing: with [x, a], a is already queued, so only b
        // is added, giving [x, a, b].
        ShowingQueue.setQueueAndPlay(Arrays.asList(x, a), x);
        options().findViewById(R.id.tv_add_to_queue).performClick();
        assertEquals(Arrays.asList(x, a, b), ShowingQueue.getQueue());
        assertEquals(Arrays.asList(x, a, b), PlaybackQueue.getQueue());

        // Lets the first dialog's pending work run; options() then builds a new activity and
        // activity now refers to it, so the started intent is read from that screen.
        shadowOf(Looper.getMainLooper()).idle();
        options().findViewById(R.id.tv_add_to_playlist).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddToPlaylistActivity.class.getName(), next.getComponent().getClassName());
        // The picker receives the folder's song ids in folder order.
        assertEquals(Arrays.asList(a.id, b.id), next.getStringArrayListExtra("KEY_SONG_IDS"));
    }
}
