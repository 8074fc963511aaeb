package com.sysazo.ez.sound.booster.music.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Song;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.sysazo.ez.sound.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Dragging a row by its sort handle (the BRVAH drag stand-in) reorders the adapter's data and
 * tells the drag listener at start, move and end, as the queue and playlist managers rely on.
 */
@RunWith(RobolectricTestRunner.class)
public class RecyclerManageShowingQueueAdapterTest {

    private static Song song(String id) {
        return new Song(id, "Song " + id, 1, 2020, 120000, "/sdcard/Music/" + id + ".mp3", 0,
                "7", "Album", "9", "Artist");
    }

    @Test
    public void dragByHandleReordersDataAndReportsEachStep() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);

        List<Song> songs = new ArrayList<>(Arrays.asList(song("a"), song("b"), song("c")));
        RecyclerManageShowingQueueAdapter adapter = new RecyclerManageShowingQueueAdapter(songs);
        adapter.bindToRecyclerView(list);
        ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper touch = new ItemTouchHelper(callback);
        touch.attachToRecyclerView(list);
        adapter.enableDragItem(touch, R.id.iv_sort_order, false);
        List<String> events = new ArrayList<>();
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                events.add("start " + pos);
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                events.add("move " + from + ">" + to);
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                events.add("end " + pos);
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);

        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(2);
        long now = SystemClock.uptimeMillis();
        first.itemView.findViewById(R.id.iv_sort_order)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // the helper's own gesture handling would call these as the finger moves and lifts
        callback.onMoved(list, first, 0, last, 2, 0, 0);
        callback.clearView(list, first);

        assertEquals(Arrays.asList("b", "c", "a"),
                Arrays.asList(songs.get(0).id, songs.get(1).id, songs.get(2).id));
        assertEquals(Arrays.asList("start 0", "move 0>2", "end 2"), events);
    }
}
