package com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.base.view.NativeAdTemplateView;
import com.sysazo.ez.sound.booster.main.ui.activity.MainActivity;
import com.sysazo.ez.sound.booster.music.service.MusicService;
import com.sysazo.ez.sound.booster.music.ui.activity.LocalFolderScannerActivity;
import com.sysazo.ez.sound.booster.music.ui.activity.MusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The native ads of the booster screen, the Songs and Playlists tabs and the folder scanner never
 * load here: their ad views stay hidden and the playlist list's ad row takes no room.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {

    @Test
    public void adViewsStayHiddenAndTheListsShowNoAdRow() {
        Application app = RuntimeEnvironment.getApplication();
        // A bind to MusicService is refused, so none of these screens gets a running service.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
        // The storage permissions are granted up front for the scanner and music screens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Each of these two screens holds exactly one native ad view.
        assertEquals(1, hiddenAdViews(Robolectric.buildActivity(MainActivity.class).setup().get()));
        assertEquals(1, hiddenAdViews(Robolectric.buildActivity(LocalFolderScannerActivity.class).setup().get()));

        MusicActivity music = Robolectric.buildActivity(MusicActivity.class).setup().get();
        assertEquals(2, hiddenAdViews(music)); // the Songs tab's header and the Playlists tab's row
        RecyclerView playlists = music.findViewById(R.id.rv_playlist);
        // The list gets a fixed 320 by 2000 size and a layout pass. Without them RecyclerView has
        // no view holders, and the lookup below returns null.
        playlists.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        playlists.layout(0, 0, 320, 2000);
        // list rows: the header, the Favourite, then the ad slot
        assertEquals(0, playlists.findViewHolderForAdapterPosition(2).itemView.getHeight());
    }

    /** Counts the screen's native ad views, each of which must be hidden. */
    private static int hiddenAdViews(Activity activity) {
        // Runs what is posted on the main thread, such as ad callbacks, before any visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        for (View ad : found) {
            // Any ad view that is not GONE fails the test, even a merely INVISIBLE one.
            assertEquals(View.GONE, ad.getVisibility());
        }
        return found.size();
    }

    private static void collect(View view, List<View> found) {
        // The search stops at an ad view, so views nested inside one are neither searched nor
        // counted.
        if (view instanceof NativeAdTemplateView) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
