/*
 * Robolectric tests on ManagePlaylistActivity with the playlists Road, Gym and Night appended
 * after what FavoriteManager already stores. open() saves them, makes MusicService unbindable,
 * builds the screen and lays out its list. storedNames reads the names back in stored order, so
 * each test checks what was saved and not only what the screen shows. The delete test confirms
 * through the dialog. The drag test calls the list's ItemTouchHelper callback directly instead of
 * sending move events.
 */
package com.sysazo.ez.sound.booster.music.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.FavoriteManager;
import com.Playlist;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.service.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Managing playlists: several are deleted at once, and a drag reorders them with the Favourite
 * kept first; the Favourite is not offered.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagePlaylistActivityTest {
    private Application app;
    private ManagePlaylistActivity activity;
    private RecyclerView list;

    @Before
    public void open() {
        app = RuntimeEnvironment.getApplication();
        // Loading first keeps the stored Favourite in front of the three new playlists.
        List<Playlist> stored = FavoriteManager.loadPlaylists(app);
        for (String name : new String[] {"Road", "Gym", "Night"}) {
            Playlist playlist = new Playlist(name + "-id");
            playlist.name = name;
            stored.add(playlist);
        }
        FavoriteManager.saveList(app, "playlist", stored);
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
        activity = Robolectric.buildActivity(ManagePlaylistActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 1000);
    }

    private List<String> storedNames() {
        List<String> names = new ArrayList<>();
        for (Playlist playlist : FavoriteManager.loadPlaylists(app)) {
            names.add(playlist.name);
        }
        return names;
    }

    @Test
    public void deletesTheSelectedPlaylists() {
        TextView delete = activity.findViewById(R.id.tv_remove);
        // The store holds four playlists, but the list shows three because the Favourite is not
        // among them.
        assertEquals(3, list.getAdapter().getItemCount());
        assertFalse(delete.isEnabled());

        // Rows 0 and 2 are Road and Night, so Gym is the one left.
        list.getChildAt(0).performClick();
        list.getChildAt(2).performClick();
        assertTrue(delete.isEnabled());
        assertEquals(app.getString(R.string.delete) + "  (2)", delete.getText().toString());

        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The Favourite survives the delete and stays first, followed by Gym.
        assertEquals(List.of(app.getString(R.string.favorite), "Gym"), storedNames());
        assertEquals(1, list.getAdapter().getItemCount());
        // The delete button turns disabled again because the selection is emptied after deleting.
        assertFalse(delete.isEnabled());
    }

    @Test
    public void dragReordersAndKeepsFavouriteFirst() {
        // Night's handle is touched, then the list's ItemTouchHelper tells its callback that Night
        // was dragged onto Road's place and let go.
        RecyclerView.ViewHolder night = list.findViewHolderForAdapterPosition(2);
        long now = SystemClock.uptimeMillis();
        // A single down event at (5, 5) on the sort handle stands in for the touch that begins the
        // drag.
        night.itemView.findViewById(R.id.iv_sort_order)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // ItemTouchHelper attaches itself as an item decoration, here the first one, and its
        // callback is read from the private field mCallback.
        ItemTouchHelper.Callback drag = ReflectionHelpers.getField(list.getItemDecorationAt(0), "mCallback");
        // Night's holder is moved onto the holder at position 0, Road's, in the list that leaves
        // out the Favourite.
        drag.onMove(list, night, list.findViewHolderForAdapterPosition(0));
        // clearView ends the drag, and the stored order is checked only after it.
        drag.clearView(list, night);
        assertEquals(List.of(app.getString(R.string.favorite), "Night", "Road", "Gym"), storedNames());
    }
}
