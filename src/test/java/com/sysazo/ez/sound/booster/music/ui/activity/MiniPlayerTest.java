package com.sysazo.ez.sound.booster.music.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import java.util.Arrays;

/**
 * With songs in the queue, a music screen shows the mini player on the current song, and a tap on
 * it opens the playing card.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniPlayerTest {

    @Test
    public void showsCurrentSongAndOpensPlayingCard() {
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
        RecyclerView pages = activity.findViewById(R.id.rv_mini_player_queue);
        pages.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(64, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 320, 64);
        assertEquals(2, pages.getAdapter().getItemCount());
        assertEquals(1, PlaybackQueue.getCurrentIndex());
        View page = pages.getChildAt(0);
        assertEquals("Song B", ((TextView) page.findViewById(R.id.tv_song_name)).getText().toString());

        page.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayingCardActivity.class.getName(), next.getComponent().getClassName());
    }
}
