/*
 * Checks that a tap on the Favourite row, and on each of the three smart-list headers, starts that
 * list's screen straight away, with nothing shown in between. The setup matches
 * PlaylistFragmentTest's, except that the main looper is idled only once before the list is laid
 * out at a fixed size so that the Favourite's holder exists.
 */
package com.sysazo.ez.sound.booster.music.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.service.MusicService;
import com.sysazo.ez.sound.booster.music.ui.activity.MusicActivity;
import com.sysazo.ez.sound.booster.music.ui.activity.PlaylistDetailActivity;
import com.sysazo.ez.sound.booster.music.ui.activity.PlaylistLastAddedActivity;
import com.sysazo.ez.sound.booster.music.ui.activity.PlaylistMostPlayedActivity;
import com.sysazo.ez.sound.booster.music.ui.activity.PlaylistRecentlyPlayedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Playlists tab's interstitial (Favourite and the three smart lists, every other tap) is not
 * loaded here: each tap opens its list at once.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistInterstitialTest {

    @Test
    public void favouriteAndSmartListsOpenAtOnceWithoutAnAd() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = music.findViewById(R.id.rv_playlist);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        // Adapter position 1 is the Favourite, the first row below the header.
        View favourite = list.findViewHolderForAdapterPosition(1).itemView;

        favourite.performClick();
        assertOpened(music, PlaylistDetailActivity.class);
        favourite.performClick(); // the other parity of the every-other-tap rule
        assertOpened(music, PlaylistDetailActivity.class);
        music.findViewById(R.id.layout_last_added).performClick();
        assertOpened(music, PlaylistLastAddedActivity.class);
        music.findViewById(R.id.layout_most_played).performClick();
        assertOpened(music, PlaylistMostPlayedActivity.class);
        music.findViewById(R.id.layout_recently_played).performClick();
        assertOpened(music, PlaylistRecentlyPlayedActivity.class);
    }

    private static void assertOpened(MusicActivity music, Class<?> screen) {
        shadowOf(Looper.getMainLooper()).idle(); // also lets the next tap through the click debounce
        // The next started intent is taken and removed, so each check sees only the tap just
        // before it.
        assertEquals(screen.getName(), shadowOf(music).getNextStartedActivity().getComponent().getClassName());
    }
}
