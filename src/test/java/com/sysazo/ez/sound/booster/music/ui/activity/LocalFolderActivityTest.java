/*
 * A Robolectric test that stores one folder with one song in the local-folder table, marks the
 * scan as done and opens LocalFolderActivity. It checks the row's name and song count. It then
 * follows the row click into ManageLocalFolderActivity with the folder path as extra and waits for
 * that screen's list to hold the song. Last, it checks that the scan icon starts
 * LocalFolderScannerActivity.
 */
package com.sysazo.ez.sound.booster.music.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Genre;
import com.Song;
import com.SongTableStore;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.FakeMediaStore;
import com.sysazo.ez.sound.booster.music.service.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import java.util.Collections;

/**
 * The folder screen lists the scanned folders with their song counts; a folder opens its songs, and
 * the scan button opens the scanner.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalFolderActivityTest {

    @Test
    public void listsScannedFoldersAndOpensOne() {
        Context context = RuntimeEnvironment.getApplication();
        // The Genre serves as the folder: its name is what the row shows and its path is what the
        // click hands on.
        Genre folder = new Genre("Music", "/sdcard/Music");
        folder.songs.add(new Song("/sdcard/Music/a.mp3", "A", 1, 2020, 120000, "/sdcard/Music/a.mp3", 0,
                "-1", "", "-1", "Artist"));
        // The screen reads its rows from this stored table, so no scan is needed to fill it.
        SongTableStore.saveList(context, "TABLE_LOCAL_FOLDER", Collections.singletonList(folder));
        // This is set before the activity is built, so the state is already in place on its first
        // start.
        LocalFolderScannerActivity.setHasScannedLocalFolder();

        // The screen's music-service connection is not under test: binding fails, as without a
        // running service.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class));
        LocalFolderActivity activity = Robolectric.buildActivity(LocalFolderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rv_folder);
        // A measure spec of 0 is UNSPECIFIED in both directions. The layout then gives the list a
        // 320 by 470 box, enough for its one row to exist as child 0.
        list.measure(0, 0);
        list.layout(0, 0, 320, 470);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView name = list.getChildAt(0).findViewById(R.id.tv_name);
        assertEquals("Music", name.getText().toString());
        TextView count = list.getChildAt(0).findViewById(R.id.tv_song_count);
        // The singular label "1 song" is expected for a count of one.
        assertEquals("1 song", count.getText().toString());

        list.getChildAt(0).performClick();
        // getNextStartedActivity only returns the intent without launching anything, so the test
        // builds the next screen from it itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ManageLocalFolderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/sdcard/Music", next.getStringExtra("KEY_FOLDER_PATH"));
        ManageLocalFolderActivity songs = Robolectric.buildActivity(ManageLocalFolderActivity.class, next).setup().get();
        RecyclerView songList = songs.findViewById(R.id.recycler_view);
        // idleUntil returns whether the condition came to hold, so the assertion fails if the one
        // song never shows in the list.
        assertTrue(FakeMediaStore.idleUntil(() -> songList.getAdapter().getItemCount() == 1));

        // A click of a ButterKnife-bound view blocks the next one until the main looper runs; a
        // test that ended right after a click leaves it blocked.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The same activity is reused; the folder screen opened above was built separately and
        // does not cover it.
        activity.findViewById(R.id.iv_scan).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalFolderScannerActivity.class.getName(), next.getComponent().getClassName());
    }
}
