/*
 * Robolectric tests that drive the music screens and the folder screen by clicks, then check
 * playback through the static queues PlaybackQueue and ShowingQueue and each activity's isPlaying
 * flag. A test seeds songs through FakeMediaStore and PlaybackHost or builds them in memory, binds
 * the music service or declares it unbindable, builds the activity, and idles the main looper so
 * that posted work runs before any assertion. The media-session shadows named on the class apply
 * to every test here. Each test either sets a queue or starts playback before it reads the static
 * queues.
 */
package com.sysazo.ez.sound.booster.music.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.Playlist;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysazo.ez.sound.booster.music.FakeMediaStore;
import com.sysazo.ez.sound.booster.music.service.JoinedMediaSession;
import com.sysazo.ez.sound.booster.music.service.PlaybackHost;

import com.PlaybackQueue;
import com.ShowingQueue;
import com.Song;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.service.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Starting playback from the music screens, and the mini player: with songs in the queue a music
 * screen shows it on the current song; its buttons play, pause and open the queue, and a tap on it
 * opens the playing card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JoinedMediaSession.Session.class, JoinedMediaSession.Controller.class, JoinedMediaSession.Transport.class})
public class MiniPlayerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The music home with two songs in the media store, the service bound, on the given tab. */
    private MusicActivity openMusic(int tab) {
        // Granted before the activity is built, so any permission check made during its setup
        // already sees both as held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FakeMediaStore.install();
        // The two songs differ in title and artist, so rowWithText can pick either one by its
        // title alone.
        PlaybackHost.addSong("Alpha", "Abe", 100000);
        PlaybackHost.addSong("Bravo", "Zed", 100000);
        PlaybackHost.bindMusicService();
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        // Runs the work the activity posted during setup before the pager is touched.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.vp_music);
        // Tab 1 is the songs tab, which is why callers then read rv_song; passing false switches
        // the page at once, with no scroll animation.
        pager.setCurrentItem(tab, false);
        // First pass gives the pager and its lists a size; the idle lets posted list updates land;
        // the second pass binds the rows that rowWithText later reads as children.
        layout(pager, 470);
        shadowOf(Looper.getMainLooper()).idle();
        layout(pager, 470);
        return activity;
    }

    // Forces a measure and layout at a fixed 320-wide frame of the given height with exact specs,
    // so that RecyclerViews inside create rows for their visible items.
    private static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, height);
    }

    // Searches only the attached child rows, not the whole adapter, so the list must be laid out
    // first; the first row whose textId label equals text is returned, and the test fails with an
    // AssertionError when none match.
    private static View rowWithText(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(textId);
            if (label != null && text.equals(label.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void tapSongPlaysTheListFromIt() {
        MusicActivity activity = openMusic(1);
        RecyclerView songs = activity.findViewById(R.id.rv_song);
        // Captured before the click, so the queue can be compared with the list exactly as the
        // adapter held it, in its displayed order.
        List<?> shown = ((BaseQuickAdapter<?, ?>) songs.getAdapter()).getData();
        rowWithText(songs, R.id.tv_song_name, "Bravo").performClick();
        // The flag is not asserted right after the click; PlaybackHost.idleUntil is given the
        // condition to wait on first.
        PlaybackHost.idleUntil(() -> activity.isPlaying);

        assertTrue(activity.isPlaying);
        // Tapping Bravo queues the whole shown list, not Bravo alone, and then starts playback at
        // Bravo.
        assertEquals(shown, ShowingQueue.getQueue());
        assertEquals("Bravo", PlaybackQueue.getCurrentSong().title);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_mini_player).getVisibility());
    }

    @Test
    public void playAllPlaysFromTheFirstSongOrSaysThereIsNothing() {
        MusicActivity activity = openMusic(1);
        RecyclerView songs = activity.findViewById(R.id.rv_song);
        List<?> shown = ((BaseQuickAdapter<?, ?>) songs.getAdapter()).getData();
        activity.findViewById(R.id.tv_play_all).performClick();
        PlaybackHost.idleUntil(() -> activity.isPlaying);
        assertTrue(activity.isPlaying);
        // Play all queues the same list and starts from its first entry, whichever title that is.
        assertEquals(shown, PlaybackQueue.getQueue());
        assertEquals(shown.get(0), PlaybackQueue.getCurrentSong());

        // The Favourite playlist is still empty.
        ((ViewPager) activity.findViewById(R.id.vp_music)).setCurrentItem(0, false);
        // After switching to tab 0 the pager needs a fresh layout pass, and so does rv_playlist,
        // before its rows exist as children.
        layout(activity.findViewById(R.id.vp_music), 470);
        RecyclerView playlists = activity.findViewById(R.id.rv_playlist);
        layout(playlists, 470);
        // The Favourite row is matched by the name that Playlist.getFavoritePlaylist reports.
        View favourite = rowWithText(playlists, R.id.tv_playlist, Playlist.getFavoritePlaylist(app).name);
        favourite.findViewById(R.id.iv_play_all).performClick();
        // With nothing in the playlist, the play-all icon shows a toast instead of starting
        // playback.
        assertEquals(app.getString(R.string.toast_nothing_to_play), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void miniPlayerPlaysPausesAndOpensTheQueue() {
        FakeMediaStore.install();
        Song alpha = PlaybackHost.addSong("Alpha", "Abe", 100000);
        // The queue is filled before the service is bound and the screen is built, so the folder
        // screen opens with Alpha as its current song.
        ShowingQueue.setQueueAndPlay(Collections.singletonList(alpha), alpha);
        PlaybackHost.bindMusicService();
        LocalFolderActivity activity = Robolectric.buildActivity(LocalFolderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // One button toggles: the first click starts playback and the second pauses it, each
        // awaited before it is asserted.
        activity.findViewById(R.id.iv_mini_player_play).performClick();
        PlaybackHost.idleUntil(() -> activity.isPlaying);
        assertTrue(activity.isPlaying);
        activity.findViewById(R.id.iv_mini_player_play).performClick();
        PlaybackHost.idleUntil(() -> !activity.isPlaying);
        assertFalse(activity.isPlaying);

        activity.findViewById(R.id.iv_mini_player_queue).performClick();
        // Lets the fragment transaction commit before the fragment is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ShowingQueueDialog"));
    }

    @Test
    public void showsCurrentSongAndOpensPlayingCard() {
        // Songs built in memory rather than through the media store; second is made current, so
        // the current index should be 1.
        Song first = new Song("/sdcard/Music/a.mp3", "Song A", 1, 2020, 120000, "/sdcard/Music/a.mp3", 0,
                "-1", "", "-1", "Artist A");
        Song second = new Song("/sdcard/Music/b.mp3", "Song B", 2, 2020, 120000, "/sdcard/Music/b.mp3", 0,
                "-1", "", "-1", "Artist B");
        ShowingQueue.setQueueAndPlay(Arrays.asList(first, second), second);

        // The screen's music-service connection is not under test: binding fails, as without a
        // running service.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class));
        LocalFolderActivity activity = Robolectric.buildActivity(LocalFolderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View miniPlayer = activity.findViewById(R.id.layout_mini_player);
        assertEquals(View.VISIBLE, miniPlayer.getVisibility());
        // The mini player pages through the queue with a RecyclerView; laying it out at 64 high
        // creates the page for the current item.
        RecyclerView pages = activity.findViewById(R.id.rv_mini_player_queue);
        pages.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(64, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 320, 64);
        assertEquals(2, pages.getAdapter().getItemCount());
        assertEquals(1, PlaybackQueue.getCurrentIndex());
        // Child 0 shows Song B, the current song at index 1, so the pager opens on the current
        // item rather than on the first.
        View page = pages.getChildAt(0);
        assertEquals("Song B", ((TextView) page.findViewById(R.id.tv_song_name)).getText().toString());

        page.performClick();
        // Reads the intent that the click recorded; the playing card is not launched.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayingCardActivity.class.getName(), next.getComponent().getClassName());
    }
}
