/*
 * Checks the queue dialog on the player screen with a bound music service, using the
 * JoinedMediaSession shadows named in @Config. setUp queues Alpha, Bravo and Charlie with Alpha
 * current, binds the service through PlaybackHost, builds PlayingCardActivity and opens the dialog
 * from its queue icon, finding it by the tag "ShowingQueueDialog". The first test plays and
 * removes rows and switches the play mode. The second drives manage mode: it drags a row through
 * the ItemTouchHelper callback, then selects all songs and removes them. Both tests check
 * ShowingQueue and PlaybackQueue together, since the dialog changes both.
 */
package com.sysazo.ez.sound.booster.music.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ObjectStore;
import com.PlaybackQueue;
import com.ShowingQueue;
import com.Song;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.FakeMediaStore;
import com.sysazo.ez.sound.booster.music.service.JoinedMediaSession;
import com.sysazo.ez.sound.booster.music.service.MusicService;
import com.sysazo.ez.sound.booster.music.service.PlaybackHost;
import com.sysazo.ez.sound.booster.music.ui.activity.PlayingCardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * The queue dialog of the player screen: play a row, remove rows, reorder them, the play mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JoinedMediaSession.Session.class, JoinedMediaSession.Controller.class, JoinedMediaSession.Transport.class})
public class ShowingQueueDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Song alpha;
    private Song bravo;
    private Song charlie;
    private MusicService service;
    private PlayingCardActivity activity;
    private ShowingQueueDialog dialog;

    @Before
    public void setUp() {
        FakeMediaStore.install();
        alpha = PlaybackHost.addSong("Alpha", "Abe", 100000);
        bravo = PlaybackHost.addSong("Bravo", "Zed", 100000);
        charlie = PlaybackHost.addSong("Charlie", "Abe", 100000);
        ShowingQueue.setQueueAndPlay(Arrays.asList(alpha, bravo, charlie), alpha);
        // Unlike the other dialog tests, the service is bound here, so tapping a row starts
        // playback.
        service = PlaybackHost.bindMusicService();
        activity = Robolectric.buildActivity(PlayingCardActivity.class).setup().get();
        activity.findViewById(R.id.iv_queue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (ShowingQueueDialog) activity.getSupportFragmentManager().findFragmentByTag("ShowingQueueDialog");
    }

    // Each call measures and lays out the list again at 320 by 400, so getChildAt sees rows for
    // the current data.
    private RecyclerView list(int id) {
        RecyclerView list = dialog.getView().findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        return list;
    }

    private String text(int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void playsRemovesRowsAndChangesPlayMode() {
        list(R.id.rv_queue).getChildAt(1).performClick();
        // Playback has begun once the service posts a foreground notification; only then are the
        // playing flag and the current song checked.
        PlaybackHost.idleUntil(() -> shadowOf(service).getLastForegroundNotification() != null);
        assertTrue(activity.isPlaying);
        assertEquals(bravo, PlaybackQueue.getCurrentSong());

        // Row 2 is Charlie; removing it keeps Bravo current and playing.
        list(R.id.rv_queue).getChildAt(2).findViewById(R.id.iv_remove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(alpha, bravo), ShowingQueue.getQueue());
        assertEquals(Arrays.asList(alpha, bravo), PlaybackQueue.getQueue());
        assertEquals(bravo, PlaybackQueue.getCurrentSong());
        assertTrue(activity.isPlaying);

        // The bracketed count matches the queue's size, 2 after the removal; one tap moves the
        // mode from repeat all to shuffle.
        assertEquals("Repeat all  (2)", text(R.id.tv_mode));
        dialog.getView().findViewById(R.id.iv_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Shuffle  (2)", text(R.id.tv_mode));
    }

    @Test
    public void manageReordersAndRemovesSelectedSongsThenCloses() {
        dialog.getView().findViewById(R.id.iv_multi_pick).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.layout_manage).getVisibility());

        // Drag the first row below the second by its handle: what ItemTouchHelper tells its callback.
        RecyclerView manage = list(R.id.rv_manage_song);
        // The ItemTouchHelper is attached as an item decoration; its callback, read from the field
        // mCallback, receives the calls a real drag would make, in the same order: select, move,
        // moved, clear.
        ItemTouchHelper.Callback drag = null;
        for (int i = 0; i < manage.getItemDecorationCount(); i++) {
            if (manage.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                drag = ReflectionHelpers.getField(manage.getItemDecorationAt(i), "mCallback");
            }
        }
        RecyclerView.ViewHolder first = manage.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder second = manage.findViewHolderForAdapterPosition(1);
        drag.onSelectedChanged(first, ItemTouchHelper.ACTION_STATE_DRAG);
        drag.onMove(manage, first, second);
        drag.onMoved(manage, first, 0, second, 1, 0, 0);
        drag.clearView(manage, first);
        // Moving row 0 below row 1 gives [Bravo, Alpha, Charlie], which is also saved under
        // TABLE_MUSIC_LATEST_SHOWING_QUEUE, while Alpha remains the current song.
        assertEquals(Arrays.asList(bravo, alpha, charlie), ShowingQueue.getQueue());
        assertEquals(Arrays.asList(bravo, alpha, charlie), ObjectStore.loadList(app, "TABLE_MUSIC_LATEST_SHOWING_QUEUE", Song.class));
        assertEquals(alpha, PlaybackQueue.getCurrentSong());
        // The queue list shows the new order too, so a tapped row is the song it shows.
        dialog.getView().findViewById(R.id.btn_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0's text begins with the title, so "Bravo" at the top shows that the queue list was
        // refreshed after Done.
        TextView top = list(R.id.rv_queue).getChildAt(0).findViewById(R.id.tv_content);
        assertTrue(top.getText().toString().startsWith("Bravo"));
        // Manage mode is opened again for the select-all removal.
        dialog.getView().findViewById(R.id.iv_multi_pick).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        dialog.getView().findViewById(R.id.btn_select_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Select all counts all three songs in the remove button.
        assertEquals("Remove (3)", text(R.id.tv_remove));
        dialog.getView().findViewById(R.id.tv_remove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Removing every song empties the queue and dismisses the dialog.
        assertTrue(ShowingQueue.getQueue().isEmpty());
        assertFalse(dialog.isAdded());
    }
}
