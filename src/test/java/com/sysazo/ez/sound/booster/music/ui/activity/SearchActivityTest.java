/*
 * Drives the search screen under Robolectric: it opens the screen from the music screen's search
 * icon, types queries into the field and checks which result sections show. It then taps rows to
 * check playback, the artist and album screens, deletion and clearing. Three songs go into
 * FakeMediaStore before each test, so every query is matched against the same titles, artists and
 * albums. Results load off the main thread, so each check after a text change waits with idleUntil
 * rather than a single looper pass. The helpers row and titles lay out a list and read its rows or
 * its song data.
 */
package com.sysazo.ez.sound.booster.music.ui.activity;

import static com.sysazo.ez.sound.booster.music.FakeMediaStore.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.PlaybackQueue;
import com.ShowingQueue;
import com.Song;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.FakeMediaStore;
import com.sysazo.ez.sound.booster.music.service.MusicService;
import com.sysazo.ez.sound.booster.music.ui.dialog.OptionsSongDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * Search from the music screen: songs by title or artist, artists and albums by name, as the user
 * types.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Shared application whose shadow receives the unbindable service and the granted permissions
     * in setUp.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Playback is not under test: binding the music service fails, as without a running one.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
        // Granting storage up front lets the music screen build its content at once, instead of
        // showing the storage explanation that StoragePermissionGateTest covers.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Empties the shared queue, so tapping a result later starts from a known, empty queue.
        ShowingQueue.setQueueAndPlay(new ArrayList<>(), null);
        // The fake store is installed before any song is added, since addSong writes into it.
        FakeMediaStore.install();
        // The songs' last arguments differ (200, 100, 300); the expected "[Size, Bravo]" lists the
        // 300 song before the 200 one, which is not alphabetical order.
        FakeMediaStore.addSong("Bravo", "Zed", "Zed Live", "/sdcard/Music/b.mp3", 200000, 200);
        FakeMediaStore.addSong("Alpha", "Abe", "First", "/sdcard/Music/a.mp3", 100000, 100);
        FakeMediaStore.addSong("Size", "Abe", "First", "/sdcard/Music/c.mp3", 100000, 300);
    }

    @Test
    public void findsSongsArtistsAndAlbumsAsTheUserTypes() {
        // The search screen is reached through the music screen's icon, and the intent that click
        // started is reused to build SearchActivity, so the screen gets whatever that click puts
        // in it.
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class).setup().get();
        music.findViewById(R.id.iv_search).performClick();
        Intent open = shadowOf(music).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        idle();

        // "ZE" finds the song "Size" by title and "Bravo" by its artist "Zed", the artist "Zed" and
        // the album "Zed Live".
        search.mEtSearch.setText("ZE");
        // Results arrive asynchronously; the song section turning visible is the sign that the
        // query has been answered.
        assertTrue(idleUntil(() -> search.mLayoutSong.getVisibility() == View.VISIBLE));
        assertEquals("[Size, Bravo]", titles(search.mRvSong).toString());
        assertEquals(View.VISIBLE, search.mLayoutArtist.getVisibility());
        // "ZE" matches regardless of case: of the artists "Zed" and "Abe" only "Zed" contains it,
        // and of the albums only "Zed Live", not "First".
        assertEquals(1, search.mRvArtist.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.mLayoutAlbum.getVisibility());
        assertEquals("Zed Live", text(row(search.mRvAlbum, 0), R.id.tv_album));
        assertEquals(View.GONE, search.mLayoutEmptySongs.getVisibility());
        assertEquals(View.VISIBLE, search.mIvClear.getVisibility());

        // The keyboard's search action takes the cursor out of the field (the keyboard is hidden
        // only where the app holds the input method: Robolectric's never reports it active).
        assertTrue(search.mEtSearch.hasFocus());
        // Calling onEditorAction directly sends the action that the keyboard's search key would
        // send.
        search.mEtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(search.mEtSearch.hasFocus());
        assertFalse(search.mEtSearch.isFocusable());

        // Row 1 is Bravo in the order [Size, Bravo]; tapping it makes Bravo the current song of
        // the playback queue, even though the music service cannot be bound.
        row(search.mRvSong, 1).performClick();
        assertEquals("Bravo", PlaybackQueue.getCurrentSong().title);
        row(search.mRvArtist, 0).performClick();
        Intent artist = shadowOf(search).getNextStartedActivity();
        assertEquals(ArtistDetailActivity.class.getName(), artist.getComponent().getClassName());
        // The artist and album screens get the store's ids as strings, under KEY_ARTIST_ID and
        // KEY_DATA_ID respectively.
        assertEquals(String.valueOf(FakeMediaStore.artistId("Zed")), artist.getStringExtra("KEY_ARTIST_ID"));
        row(search.mRvAlbum, 0).performClick();
        Intent album = shadowOf(search).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(String.valueOf(FakeMediaStore.albumId("Zed Live")), album.getStringExtra("KEY_DATA_ID"));

        // The song's options: delete it, and it leaves the results.
        row(search.mRvSong, 1).findViewById(R.id.iv_more).performClick();
        idle();
        // The options are a fragment dialog, so the check goes through the fragment manager; the
        // looper pass before it lets the fragment transaction run.
        assertTrue(search.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof OptionsSongDialog));
        // The first tap on the options' delete opens a confirmation dialog that has its own
        // tv_delete; the second tap, on that latest dialog, confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        // The list updates asynchronously after deletion, so this waits until only one title is
        // left.
        assertTrue(idleUntil(() -> titles(search.mRvSong).size() == 1));
        assertEquals("[Size]", titles(search.mRvSong).toString());

        // The clear button empties the field and every section.
        search.mIvClear.performClick();
        // Clearing is asynchronous too: waiting for the song section to hide comes before the
        // other sections are checked.
        assertTrue(idleUntil(() -> search.mLayoutSong.getVisibility() == View.GONE));
        assertEquals("", search.mEtSearch.getText().toString());
        assertEquals(View.GONE, search.mLayoutAlbum.getVisibility());
        assertEquals(View.GONE, search.mLayoutEmptySongs.getVisibility());
    }

    @Test
    public void noHitShowsTheEmptyViewAndAnEmptyQueryShowsNothing() {
        // Built without an intent, the screen still searches the store on its own.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.mEtSearch.setText("Alpha");
        assertTrue(idleUntil(() -> search.mLayoutSong.getVisibility() == View.VISIBLE));

        // With no hit, the empty view replaces every section, so that view, not the song section,
        // is what is awaited.
        search.mEtSearch.setText("xyz");
        assertTrue(idleUntil(() -> search.mLayoutEmptySongs.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, search.mLayoutSong.getVisibility());
        assertEquals(View.GONE, search.mLayoutArtist.getVisibility());
        assertEquals(View.GONE, search.mLayoutAlbum.getVisibility());

        // A blank query of two spaces counts as empty: the empty view hides again and the song
        // list is emptied rather than left holding earlier results.
        search.mEtSearch.setText("  ");
        assertTrue(idleUntil(() -> search.mLayoutEmptySongs.getVisibility() == View.GONE));
        assertEquals(View.GONE, search.mLayoutSong.getVisibility());
        assertEquals(0, search.mRvSong.getAdapter().getItemCount());
    }

    /**
     * One pass over the main looper runs only the tasks already queued; work still on a background
     * thread needs idleUntil instead.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * RecyclerView creates rows only after a layout; the exact 320-pixel width and unspecified
     * height avoid a fixed height cutting the list short, so findViewHolderForAdapterPosition
     * finds the position instead of returning null.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 320, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads the adapter's data rather than the views, so no layout is needed; every item is cast
     * to Song, so it only suits song lists.
     */
    private static ArrayList<String> titles(RecyclerView list) {
        ArrayList<String> titles = new ArrayList<>();
        for (Object song : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            titles.add(((Song) song).title);
        }
        return titles;
    }
}
