/*
 * Robolectric tests of MusicActivity and of the artist and album detail screens, over three songs
 * that setUp puts into FakeMediaStore, with the music service declared unbindable so no playback
 * service runs. Each test builds a screen, waits with FakeMediaStore.idleUntil until its lists
 * have loaded, then checks rows through adapter data and view holders. A click that opens another
 * screen is checked through the next started intent, and that same intent is then used to build
 * the next screen. The helpers at the end read titles, the song count and thumbnails.
 */
package com.sysazo.ez.sound.booster.music.ui.activity;

import static com.sysazo.ez.sound.booster.music.FakeMediaStore.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.PlaybackQueue;
import com.PreferenceHelper;
import com.ShowingQueue;
import com.Song;
import com.SongQuery;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.FakeMediaStore;
import com.sysazo.ez.sound.booster.music.service.MusicService;
import com.sysazo.ez.sound.booster.tablayout.TabSegment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The music screen over the songs of the device's media store: tabs, the songs tab, artist and
 * album details, album art, and songs deleted from an open list.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {
    /**
     * Used for the permission grants, the sort preference, the content resolver and the intents
     * built below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Playback is not under test: binding the music service fails, as without a running one.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Nothing plays yet (the queues are static and outlive a test).
        ShowingQueue.setQueueAndPlay(new ArrayList<>(), null);
        FakeMediaStore.install();
        // Abe has two songs (Alpha and Charlie, both on album First) and Zed has one (Bravo, on
        // Second), which gives two artists and two albums; the default song order in these tests,
        // Charlie, Bravo, Alpha, follows the last value from high to low: 300, 200, 100.
        FakeMediaStore.addSong("Bravo", "Zed", "Second", "/sdcard/Music/b.mp3", 200000, 200);
        FakeMediaStore.addSong("Alpha", "Abe", "First", "/sdcard/Music/a.mp3", 100000, 100);
        FakeMediaStore.addSong("Charlie", "Abe", "First", "/sdcard/Music/c.mp3", 100000, 300);
    }

    @Test
    public void tabsSwitchPagesAndHeaderOpensFolderAndSearch() {
        // Tabs are read with no idle first, since the tab segment is already filled once setup
        // returns.
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        TabSegment tabs = activity.findViewById(R.id.tab_segment);
        ViewPager pager = activity.findViewById(R.id.vp_music);
        // Four tabs, with Songs at index 1.
        assertEquals(4, tabs.getTabCount());
        assertEquals("Songs", tabs.getAdapter().views.get(1).getText().toString());

        // Clicking a tab view moves the pager, and setting the pager selects the matching tab, so
        // the two stay linked in both directions.
        tabs.getAdapter().views.get(3).performClick();
        idle();
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(2, false);
        assertTrue(tabs.getAdapter().views.get(2).isSelected());

        // The header's folder and search icons each start a screen; the back icon finishes this
        // one.
        activity.findViewById(R.id.iv_file).performClick();
        idle();
        assertEquals(LocalFolderActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        activity.findViewById(R.id.iv_search).performClick();
        idle();
        assertEquals(SearchActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        activity.findViewById(R.id.iv_back).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void songsTabListsSortsAndPlaysAll() {
        // The queue is filled from the same store the list reads, and all.get(1) is made current
        // so that exactly one row carries the playing tag.
        List<Song> all = SongQuery.getAllSongs(app);
        ShowingQueue.setQueueAndPlay(all, all.get(1));
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_song);
        // idleUntil returns whether the condition came true, hence the assertTrue around it.
        assertTrue(idleUntil(() -> titles(list).size() == 3));
        assertEquals("(3)", songCount(list));
        assertEquals(List.of("Charlie", "Bravo", "Alpha"), titles(list));
        // Adapter positions run one ahead of the data index: position 2 shows Bravo, data index 1,
        // and position 1 shows Charlie, data index 0.
        View playingRow = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Bravo", ((TextView) playingRow.findViewById(R.id.tv_song_name)).getText().toString());
        assertEquals("Zed", ((TextView) playingRow.findViewById(R.id.tv_artist)).getText().toString());
        assertEquals(View.VISIBLE, playingRow.findViewById(R.id.iv_tag_playing).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.iv_tag_playing).getVisibility());

        activity.findViewById(R.id.iv_sort_order).performClick();
        idle();
        // Choosing song name in the sort dialog reorders by title ascending and stores that order
        // as an ORDER BY clause under PREF_SORT_ORDER.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_song_name).performClick();
        idle();
        assertTrue(idleUntil(() -> titles(list).get(0).equals("Alpha")));
        assertEquals(List.of("Alpha", "Bravo", "Charlie"), titles(list));
        assertEquals("title COLLATE NOCASE ASC", PreferenceHelper.getString(app, "PREF_SORT_ORDER", null));

        // Play all now follows the title order, so Alpha is current and the queue holds all three
        // songs.
        activity.findViewById(R.id.tv_play_all).performClick();
        idle();
        assertEquals("Alpha", PlaybackQueue.getCurrentSong().title);
        assertEquals(3, PlaybackQueue.getQueue().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_mini_player).getVisibility());
    }

    @Test
    public void artistOpensItsSongs() {
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        RecyclerView artists = activity.findViewById(R.id.rv_artist);
        // Two artists, Abe and Zed; Abe is the first child.
        assertTrue(idleUntil(() -> artists.getAdapter().getItemCount() == 2));
        assertEquals("Abe", ((TextView) artists.getChildAt(0).findViewById(R.id.tv_artist)).getText().toString());
        artists.getChildAt(0).performClick();
        idle();
        Intent intent = nextScreen(activity);
        // The artist id travels as a string extra, so the expected value is converted with
        // String.valueOf.
        assertEquals(String.valueOf(FakeMediaStore.artistId("Abe")), intent.getStringExtra("KEY_ARTIST_ID"));

        // The detail screen is built from the very intent that MusicActivity started.
        ArtistDetailActivity detail = Robolectric.buildActivity(ArtistDetailActivity.class, intent).setup().get();
        RecyclerView songs = detail.findViewById(R.id.rv_song);
        assertTrue(idleUntil(() -> titles(songs).size() == 2));
        // Abe's songs keep the default order: Charlie (300) before Alpha (100).
        assertEquals(List.of("Charlie", "Alpha"), titles(songs));
        assertEquals("Abe", detail.mTvTitle.getText().toString());
        assertEquals("(2)", detail.mTvSongCount.getText().toString());
        // The multi-pick icon passes the same artist id on to the manage screen.
        detail.findViewById(R.id.iv_multi_pick).performClick();
        idle();
        Intent manage = nextScreen(detail);
        assertEquals(ManageArtistSongActivity.class.getName(), manage.getComponent().getClassName());
        assertEquals(intent.getStringExtra("KEY_ARTIST_ID"), manage.getStringExtra("KEY_ARTIST_ID"));
    }

    @Test
    public void albumOpensItsSongs() {
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        RecyclerView albums = activity.findViewById(R.id.rv_album);
        assertTrue(idleUntil(() -> albums.getAdapter().getItemCount() == 2));
        View first = albums.getChildAt(0);
        assertEquals("First", ((TextView) first.findViewById(R.id.tv_album)).getText().toString());
        assertEquals("Abe", ((TextView) first.findViewById(R.id.tv_artist)).getText().toString());
        first.performClick();
        idle();
        Intent intent = nextScreen(activity);
        // The album id arrives under KEY_DATA_ID and is passed on to the manage screen under
        // KEY_ALBUM_ID; the keys differ while the value stays the same.
        assertEquals(String.valueOf(FakeMediaStore.albumId("First")), intent.getStringExtra("KEY_DATA_ID"));

        AlbumDetailActivity detail = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        RecyclerView songs = detail.findViewById(R.id.rv_song);
        assertTrue(idleUntil(() -> titles(songs).size() == 2));
        assertEquals(List.of("Charlie", "Alpha"), titles(songs));
        assertEquals("First", detail.mTvTitle.getText().toString());
        assertEquals("Abe", detail.mTvSubTitle.getText().toString());
        assertEquals("(2)", detail.mTvSongCount.getText().toString());
        detail.findViewById(R.id.iv_multi_pick).performClick();
        idle();
        Intent manage = nextScreen(detail);
        assertEquals(ManageAlbumSongActivity.class.getName(), manage.getComponent().getClassName());
        assertEquals(intent.getStringExtra("KEY_DATA_ID"), manage.getStringExtra("KEY_ALBUM_ID"));
    }

    @Test
    @Config(shadows = FakeMediaStore.ImagesMedia.class)
    public void rowsShowTheAlbumArtOrThePlaceholder() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 PNG is enough to serve as album First's art.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        FakeMediaStore.setAlbumArt(FakeMediaStore.albumId("First"), png.toByteArray());
        // Glide's cache outlives a test and takes an earlier test's Bravo, which had art, for this
        // one (songs on one path are equal): this Bravo has a path of its own.
        ContentValues path = new ContentValues();
        path.put("_data", "/sdcard/Music/b2.mp3");
        app.getContentResolver().update(FakeMediaStore.AUDIO, path, "title = ?", new String[] {"Bravo"});
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_song);
        // "Charlie" is on album "First", which has art; "Bravo" is on album "Second", which has none.
        assertTrue(idleUntil(() -> titles(list).size() == 3
                && thumb(list, 1).getDrawable() instanceof BitmapDrawable));
        // Position 2 holds Bravo, on album Second with no art, so its thumbnail is the
        // ic_song_default resource.
        assertEquals(R.drawable.ic_song_default, shadowOf(thumb(list, 2).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void deletedSongLeavesEveryList() {
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        RecyclerView songs = activity.findViewById(R.id.rv_song);
        RecyclerView artists = activity.findViewById(R.id.rv_artist);
        RecyclerView albums = activity.findViewById(R.id.rv_album);
        // Waits for both the songs and the albums, so that the counts asserted after the delete
        // are taken from loaded lists.
        assertTrue(idleUntil(() -> titles(songs).size() == 3 && albums.getAdapter().getItemCount() == 2));

        // A second screen already showing Bravo, opened before the delete, to check that it
        // follows the deletion too.
        Intent openAlbum = new Intent(app, AlbumDetailActivity.class)
                .putExtra("KEY_DATA_ID", String.valueOf(FakeMediaStore.albumId("Second")));
        AlbumDetailActivity album = Robolectric.buildActivity(AlbumDetailActivity.class, openAlbum).setup().get();
        assertTrue(idleUntil(() -> titles(album.mRvSong).size() == 1));

        // "Bravo" is the only song of artist "Zed" and album "Second": its row's options, delete,
        // confirm.
        songs.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_more).performClick();
        idle();
        // The first tv_delete belongs to the row's options dialog; the second belongs to the
        // confirm dialog, which is by then the latest one.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        idle();
        // One deletion shrinks every list: albums from 2 to 1, artists from 2 to 1, songs from 3
        // to 2.
        assertTrue(idleUntil(() -> albums.getAdapter().getItemCount() == 1
                && artists.getAdapter().getItemCount() == 1 && titles(songs).size() == 2));
        assertEquals(List.of("Charlie", "Alpha"), titles(songs));
        assertEquals("(2)", songCount(songs));
        // The album screen that was opened earlier also empties and shows (0).
        assertTrue(idleUntil(() -> titles(album.mRvSong).isEmpty()));
        assertEquals("(0)", album.mTvSongCount.getText().toString());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the intent that the activity last started, without launching that screen.
     */
    private static Intent nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The count label is a sibling of the list inside the songs tab, so it is reached through the
     * list's parent.
     */
    private static String songCount(RecyclerView songsTab) {
        return ((TextView) ((View) songsTab.getParent()).findViewById(R.id.tv_song_count)).getText().toString();
    }

    private static ImageView thumb(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_thumb);
    }

    /**
     * Titles come from the adapter data and not from the rows, so they cover songs whose rows are
     * not laid out and leave out any header row.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (Object song : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            titles.add(((Song) song).title);
        }
        return titles;
    }
}
