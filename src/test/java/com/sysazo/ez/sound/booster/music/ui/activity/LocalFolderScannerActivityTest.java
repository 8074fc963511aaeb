/*
 * Robolectric tests that write small files of chosen sizes to the emulated external storage, add
 * them to FakeMediaStore and give ShadowMediaMetadataRetriever their durations. Each test then
 * drives LocalFolderScannerActivity and reads what it saved through SongTableStore.loadFolders.
 * The test thread polls while the scan runs: it idles the main looper, parks for 10 ms, and
 * repeats up to 300 times until the scanned flag is set or the back button shows. Filters and the
 * scanned flag are set through static methods on the activity before it is built.
 */
package com.sysazo.ez.sound.booster.music.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Genre;
import com.SongTableStore;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.FakeMediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

/**
 * The folder scanner: the first visit scans everything with the stored filters; the picker scans
 * only the chosen folders; the path bar goes back to a folder; Cancel stops a scan before it saves.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalFolderScannerActivityTest {
    private Application app;
    private File root;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // The scanner reads the storage, so both storage permissions are granted before any
        // activity starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FakeMediaStore.install();
        root = Environment.getExternalStorageDirectory();
        // The four files are set up so that a 30 s duration filter and a 20 KB size filter leave
        // only long.mp3 and other.mp3. short.mp3 fails on duration (10 s), and tiny.mp3 fails on
        // size (1 KB).
        audio("Music/long.mp3", 100, 200000);
        audio("Music/short.mp3", 100, 10000);
        audio("Music/tiny.mp3", 1, 200000);
        audio("Music2/other.mp3", 100, 200000);
    }

    /** A file of this many KB on the storage, in the media store, with this duration in ms. */
    private void audio(String path, int kb, long duration) throws IOException {
        File file = new File(root, path);
        // mkdirs creates Music, Music2 or any other parent the first time a path under it is used.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file is kb * 1024 zero bytes, so 100 gives 102400 bytes; only its size matters
            // to the size filter.
            out.write(new byte[kb * 1024]);
        }
        FakeMediaStore.addFile(file.getAbsolutePath(), 2);
        DataSource source = DataSource.toDataSource(file.getAbsolutePath());
        // The metadata is keyed by the same DataSource path the scanner opens, so each file
        // reports audio and its duration in ms as a string.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
    }

    private static void waitForScan() {
        // If the flag is never set, this returns after about 3 s of parks without failing, and the
        // assertions that follow catch it.
        for (int i = 0; i < 300 && !LocalFolderScannerActivity.hasScannedLocalFolder(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Parking the test thread lets work on other threads move on between idles.
            LockSupport.parkNanos(10_000_000L);
        }
    }

    /** Taps the scan button and waits until the scan's end shows the back button. */
    private static void scan(LocalFolderScannerActivity activity, int button) {
        activity.findViewById(button).performClick();
        // The back button becoming visible is the sign that the scan has ended.
        for (int i = 0; i < 300 && activity.findViewById(R.id.tv_back).getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000L);
        }
    }

    private List<String> savedFiles() {
        List<String> names = new ArrayList<>();
        for (Genre folder : SongTableStore.loadFolders(app)) {
            for (com.Song song : folder.songs) {
                // Entries look like "Music/long.mp3", so expectations don't depend on where the
                // storage root is.
                names.add(folder.name + "/" + new File(song.data).getName());
            }
        }
        return names;
    }

    @Test
    public void firstVisitScansAllWithTheStoredFilters() {
        // The duration filter is stored before the activity is built, so its field shows "30" on
        // first display.
        LocalFolderScannerActivity.setFilterDuration(30);
        LocalFolderScannerActivity activity = Robolectric.buildActivity(LocalFolderScannerActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.cb_filter_duration)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.cb_filter_file_size)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_filter_file_size)).setText("20");
        assertEquals("30", ((EditText) activity.findViewById(R.id.et_filter_duration)).getText().toString());
        // Typing 20 is read straight back by getFilterFileSize, so the edit stores the filter with
        // no further step.
        assertEquals(20, LocalFolderScannerActivity.getFilterFileSize());
        // The first scan began before the filters were set; scan all again with them.
        waitForScan();
        // Leaving and building a new activity checks that the checked boxes were kept and not only
        // held by the old views.
        activity.findViewById(R.id.tv_back).performClick();
        activity = Robolectric.buildActivity(LocalFolderScannerActivity.class).setup().get();
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_filter_duration)).isChecked());
        scan(activity, R.id.tv_scan_all);
        // Only the two files that pass both filters are saved.
        assertEquals(List.of("Music/long.mp3", "Music2/other.mp3"), savedFiles());
    }

    @Test
    public void scansOnlyTheChosenFolder() {
        // Marked as scanned, the first visit does not start a scan of everything by itself.
        LocalFolderScannerActivity.setHasScannedLocalFolder();
        LocalFolderScannerActivity activity = Robolectric.buildActivity(LocalFolderScannerActivity.class).setup().get();
        activity.findViewById(R.id.tv_choose_folder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView folders = activity.findViewById(R.id.rv_choose_folder);
        folders.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        folders.layout(0, 0, 320, 1000);
        View music = folders.getChildAt(0);
        assertEquals("Music", ((TextView) music.findViewById(R.id.tv_name)).getText().toString());
        // Music counts its three files here with no filter applied, and Music2 counts one.
        assertTrue(((TextView) music.findViewById(R.id.tv_song_count)).getText().toString().contains("3"));
        assertTrue(((TextView) folders.getChildAt(1).findViewById(R.id.tv_song_count)).getText().toString().contains("1"));

        music.findViewById(R.id.iv_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        scan(activity, R.id.btn_scan);
        // No filter is set in this test, so all three Music files are saved and Music2 is left
        // out.
        assertEquals(List.of("Music/long.mp3", "Music/short.mp3", "Music/tiny.mp3"), savedFiles());
    }

    @Test
    public void anUnderscoreInTheChosenFolderIsNoWildcard() throws IOException {
        // In a SQL LIKE pattern "_" matches any one character, so MyXBand is the folder a wildcard
        // match would wrongly pull in; the count and the saved list must show only My_Band.
        audio("My_Band/a.mp3", 100, 200000);
        audio("MyXBand/b.mp3", 100, 200000);
        LocalFolderScannerActivity.setHasScannedLocalFolder();
        LocalFolderScannerActivity activity = Robolectric.buildActivity(LocalFolderScannerActivity.class).setup().get();
        activity.findViewById(R.id.tv_choose_folder).performClick();
        RecyclerView folders = activity.findViewById(R.id.rv_choose_folder);
        // Finding the row by name keeps the test independent of how the folders are sorted.
        View band = folders.getChildAt(names(folders).indexOf("My_Band"));
        assertEquals("1 song", ((TextView) band.findViewById(R.id.tv_song_count)).getText().toString());

        band.findViewById(R.id.iv_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        scan(activity, R.id.btn_scan);
        assertEquals(List.of("My_Band/a.mp3"), savedFiles());
    }

    /** The folder names the list shows, laid out. */
    private static List<String> names(RecyclerView list) {
        // Fixed-size measure and layout make the list create its row views, which getChildCount
        // and getChildAt depend on.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 1000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void pathBarGoesBackToAFolder() {
        // An empty Rock folder inside Music gives the picker one folder to step into.
        new File(root, "Music/Rock").mkdirs();
        LocalFolderScannerActivity.setHasScannedLocalFolder();
        LocalFolderScannerActivity activity = Robolectric.buildActivity(LocalFolderScannerActivity.class).setup().get();
        activity.findViewById(R.id.tv_choose_folder).performClick();
        RecyclerView folders = activity.findViewById(R.id.rv_choose_folder);
        RecyclerView path = activity.findViewById(R.id.rv_current_folder_path);
        assertEquals("Music", names(folders).get(0));
        // Clicking a folder row opens it, so the list now shows Rock and the path bar gains a
        // Music segment.
        folders.getChildAt(0).performClick();
        assertEquals(List.of("Rock"), names(folders));
        assertEquals(List.of("sdcard", "Music"), names(path));
        // The first path segment goes back to the storage root. Only the first two names are
        // checked, because other folders may follow them.
        path.getChildAt(0).performClick();
        assertEquals(List.of("Music", "Music2"), names(folders).subList(0, 2));
    }

    @Test
    public void cancelStopsTheScanBeforeItSaves() {
        LocalFolderScannerActivity.setHasScannedLocalFolder();
        // Old is a saved entry that a cancelled scan must leave as the only folder.
        SongTableStore.saveList(app, "TABLE_LOCAL_FOLDER", List.of(new Genre("Old", "/old")));
        // Many other files make the scan last a while (it pauses a moment per file).
        for (int i = 0; i < 200; i++) {
            FakeMediaStore.addFile(new File(root, "Pictures/" + i + ".jpg").getAbsolutePath(), 1);
        }
        LocalFolderScannerActivity activity = Robolectric.buildActivity(LocalFolderScannerActivity.class).setup().get();
        activity.findViewById(R.id.tv_scan_all).performClick();
        // The scanning layout shows as soon as the click happens, before any scan work is done.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_scanning).getVisibility());
        // Only the click guard's re-enable runs; the scan's progress is left queued.
        shadowOf(Looper.getMainLooper()).runOneTask();
        activity.findViewById(R.id.tv_cancel_scan).performClick();
        // Cancel brings the settings layout back.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_config).getVisibility());
        // Long enough for the whole scan to have run.
        for (int i = 0; i < 30; i++) {
            LockSupport.parkNanos(100_000_000L);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Old", SongTableStore.loadFolders(app).get(0).name);
        // The stored table still holds only Old, so nothing from the cancelled scan was saved.
        assertEquals(1, SongTableStore.loadFolders(app).size());
    }
}
