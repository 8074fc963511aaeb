package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import com.sysazo.ez.sound.booster.main.controler.AndroidMusicReceiver;
import com.sysazo.ez.sound.booster.main.controler.LGReceiver;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The now-playing line of the main screen rests on this: a player's broadcast, parsed by its
 * receiver, reaches every MediaInfoRegistry listener and becomes the current state.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaInfoRegistryTest {
  private final List<PlaybackState> received = new ArrayList<>();
  private final MediaInfoRegistry.Listener listener = received::add;

  @After
  public void removeListener() {
    MediaInfoRegistry.getInstance().listeners.remove(listener);
  }

  @Test
  public void playerBroadcastReachesListenersAndKeepsLastTrack() {
    Context app = RuntimeEnvironment.getApplication();
    MediaInfoRegistry.getInstance().listeners.add(listener);
    AndroidMusicReceiver receiver = new AndroidMusicReceiver();

    receiver.onReceive(app, new Intent("com.android.music.metachanged")
        .putExtra("track", "Song A").putExtra("artist", "Artist A").putExtra("playing", true));
    assertEquals(1, received.size());
    PlaybackState state = received.get(0);
    assertEquals("Song A", state.track.track);
    assertEquals("Artist A", state.track.artist);
    assertTrue(state.playing);
    assertEquals("Android Music Player", state.appName);
    assertSame(state, PlaybackController.getInstance(app).getCurrentState());

    // an event without artist or track keeps the last track
    receiver.onReceive(app, new Intent("com.android.music.playbackcomplete").putExtra("playing", false));
    assertEquals(2, received.size());
    assertEquals("Song A", received.get(1).track.track);
    assertFalse(received.get(1).playing);
  }

  @Test
  public void receiverWithoutOwnHookReadsTheCommonExtras() {
    Context app = RuntimeEnvironment.getApplication();
    MediaInfoRegistry.getInstance().listeners.add(listener);
    LGReceiver receiver = new LGReceiver();

    receiver.onReceive(app, new Intent("com.lge.music.playstatechanged"));
    assertNull(received.get(0).track);
    receiver.onReceive(app, new Intent("com.lge.music.metachanged")
        .putExtra("track", "Song B").putExtra("artist", "Artist B").putExtra("albumId", 7L)
        .putExtra("playing", true));
    PlaybackState state = received.get(1);
    assertEquals("Song B", state.track.track);
    assertEquals(7L, state.track.albumId);
    assertTrue(state.playing);
    assertEquals("LG Player", state.appName);
  }
}
