/*
 * Each test registers a listener that collects every PlaybackState the registry sends, in order,
 * then feeds a receiver Intents the way the system would deliver a player's broadcast. The send
 * helper returns the last state collected, and extras builds a typed Bundle from key-value pairs.
 * MediaInfoRegistry, PlayerRegistry and PlaybackController are singletons that live across tests,
 * so the After method removes the listener and clears the player entries. That way one test's
 * states and sessions do not leak into the next.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.sysazo.ez.sound.booster.main.controler.AmazonReceiver;
import com.sysazo.ez.sound.booster.main.controler.AndroidMusicReceiver;
import com.sysazo.ez.sound.booster.main.controler.HTCReceiver;
import com.sysazo.ez.sound.booster.main.controler.HuaweiReceiver;
import com.sysazo.ez.sound.booster.main.controler.JrtStudioReceiver;
import com.sysazo.ez.sound.booster.main.controler.LGReceiver;
import com.sysazo.ez.sound.booster.main.controler.PowerAmpReceiver;
import com.sysazo.ez.sound.booster.main.controler.SpotifyReceiver;
import com.sysazo.ez.sound.booster.main.controler.WalkmanReceiver;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The now-playing line of the main screen rests on this: a player's broadcast, parsed by its
 * receiver, reaches every MediaInfoRegistry listener and becomes the current state. The common
 * path first, then the receiver families that parse their broadcasts their own way, then the
 * receivers that step aside when their player reports playing.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaInfoRegistryTest {
  /**
   * Every state the registry sends lands here in order, so tests can check how many came and what
   * each held.
   */
  private final List<PlaybackState> received = new ArrayList<>();
  private final MediaInfoRegistry.Listener listener = received::add;

  /**
   * The singleton registry outlives each test; without this cleanup, later tests would also
   * collect into earlier tests' lists.
   */
  @After
  public void removeListener() {
    MediaInfoRegistry.getInstance().listeners.remove(listener);
    PlayerRegistry.getInstance().entries.clear();
  }

  private PlaybackState send(MusicReceiver receiver, String action, Bundle extras) {
    receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(action).putExtras(extras));
    // The latest collected state, which is an earlier one when this broadcast produced nothing;
    // null only if no state has come yet.
    return received.isEmpty() ? null : received.get(received.size() - 1);
  }

  private static Bundle extras(Object... pairs) {
    Bundle bundle = new Bundle();
    // Pairs are key then value; the value's runtime type picks the Bundle method, so 3 goes in as
    // an int and 9L as a long, matching what each receiver reads.
    for (int i = 0; i < pairs.length; i += 2) {
      Object value = pairs[i + 1];
      if (value instanceof Boolean) {
        bundle.putBoolean((String) pairs[i], (Boolean) value);
      } else if (value instanceof Integer) {
        bundle.putInt((String) pairs[i], (Integer) value);
      } else if (value instanceof Long) {
        bundle.putLong((String) pairs[i], (Long) value);
      } else {
        bundle.putString((String) pairs[i], (String) value);
      }
    }
    return bundle;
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
    // The controller's current state is the very object the listener got, not a copy.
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

    // A broadcast with no extras still sends a state, and its track is null.
    receiver.onReceive(app, new Intent("com.lge.music.playstatechanged"));
    assertNull(received.get(0).track);
    receiver.onReceive(app, new Intent("com.lge.music.metachanged")
        .putExtra("track", "Song B").putExtra("artist", "Artist B").putExtra("albumId", 7L)
        .putExtra("playing", true));
    PlaybackState state = received.get(1);
    assertEquals("Song B", state.track.track);
    // albumId is read as a long, so the extra must be put in as 7L.
    assertEquals(7L, state.track.albumId);
    assertTrue(state.playing);
    assertEquals("LG Player", state.appName);
  }

  @Test
  public void playersWithTheirOwnPlayingKeys() {
    MediaInfoRegistry.getInstance().listeners.add(listener);
    // HTC reports playing under "isplaying", all lower case.
    assertTrue(send(new HTCReceiver(), "com.htc.music.metachanged", extras("track", "T", "isplaying", true)).playing);
    // Huawei uses "isPlaying", and its appName comes from the "app" extra.
    PlaybackState huawei = send(new HuaweiReceiver(), "com.android.mediacenter.metachanged",
        extras("track", "T", "isPlaying", true, "app", "Huawei Music"));
    assertTrue(huawei.playing);
    assertEquals("Huawei Music", huawei.appName);
    AndroidMusicReceiver android = new AndroidMusicReceiver();
    String meizu = "com.meizu.media.music";
    // With Meizu's package name, "playstate" decides: 3 counts as playing and 2 as not, even when
    // "playing" says true.
    assertTrue(send(android, "com.android.music.metachanged",
        extras("track", "T", "android.media.extra.PACKAGE_NAME", meizu, "playstate", 3)).playing);
    assertFalse(send(android, "com.android.music.metachanged",
        extras("track", "T", "android.media.extra.PACKAGE_NAME", meizu, "playstate", 2, "playing", true)).playing);
    // JrtStudio sends the album id as "albumID".
    assertEquals(9L, send(new JrtStudioReceiver(), "com.jrtstudio.music.metachanged",
        extras("track", "T", "albumID", 9L)).track.albumId);
  }

  @Test
  public void playersThatTellTheStateByAction() {
    MediaInfoRegistry.getInstance().listeners.add(listener);
    AmazonReceiver amazon = new AmazonReceiver();
    // Amazon's play state comes from its own action: after a previous_playstate of 3, the later
    // metachanged report is not playing, while 2 reports playing.
    send(amazon, "com.amazon.mp3.playstatechanged", extras("com.amazon.mp3.previous_playstate", 3));
    PlaybackState state = send(amazon, "com.amazon.mp3.metachanged",
        extras("com.amazon.mp3.track", "Song A", "com.amazon.mp3.artist", "Artist A"));
    assertEquals("Artist A", state.track.artist);
    assertFalse(state.playing);
    assertTrue(send(amazon, "com.amazon.mp3.playstatechanged", extras("com.amazon.mp3.previous_playstate", 2)).playing);

    SpotifyReceiver spotify = new SpotifyReceiver();
    // Spotify's playing flag from the state action carries over to the next metadata report, which
    // adds only the track.
    send(spotify, "com.spotify.music.playbackstatechanged", extras("playing", true));
    state = send(spotify, "com.spotify.music.metadatachanged", extras("track", "Song S"));
    assertEquals("Song S", state.track.track);
    assertTrue(state.playing);
    assertFalse(send(spotify, "com.spotify.music.playbackstatechanged", extras("playing", false)).playing);

    WalkmanReceiver walkman = new WalkmanReceiver();
    // Walkman tells the state by action name; the int ALBUM_ID 4 becomes the long 4L.
    state = send(walkman, "com.sonyericsson.music.playbackcontrol.ACTION_TRACK_STARTED",
        extras("TRACK_NAME", "Song W", "ARTIST_NAME", "Artist W", "ALBUM_ID", 4));
    assertTrue(state.playing);
    assertEquals(4L, state.track.albumId);
    assertTrue(send(walkman, "com.sonyericsson.music.playbackcontrol.ACTION_SKIPPED", extras()).playing);
    assertFalse(send(walkman, "com.sonyericsson.music.playbackcontrol.ACTION_PAUSED", extras()).playing);
    // A skip after a pause keeps Song W as the track, and the line below checks that the latest
    // state is still not playing.
    assertEquals("Song W", send(walkman, "com.sonyericsson.music.playbackcontrol.ACTION_SKIPPED", extras()).track.track);
    assertFalse(received.get(received.size() - 1).playing);
  }

  @Test
  public void powerAmpIsHeardOnlyFromItsOwnSource() {
    MediaInfoRegistry.getInstance().listeners.add(listener);
    PowerAmpReceiver powerAmp = new PowerAmpReceiver();
    // Without PowerAmp's source extra the broadcast is ignored and no state is sent at all.
    send(powerAmp, "com.android.music.metachanged", extras("track", "Other", "playing", true));
    assertTrue(received.isEmpty());
    PlaybackState state = send(powerAmp, "com.android.music.metachanged",
        extras("com.maxmpz.audioplayer.source", "com.maxmpz.audioplayer", "track", "Song P", "playing", true));
    assertEquals("Song P", state.track.track);
    assertEquals("PowerAmp Player", state.appName);
  }

  @Test
  public void aPlayingReportReleasesTheSessionsHeld() {
    Context app = RuntimeEnvironment.getApplication();
    PlaybackController controller = PlaybackController.getInstance(app);
    // Cleared here as well, so exactly the two players added below are registered.
    PlayerRegistry.getInstance().entries.clear();
    PlayerRegistry.getInstance().add("a.player", 1);
    PlayerRegistry.getInstance().add("b.player", 2);
    controller.resetSession();
    // After resetSession the controller holds one session per registered player, here 2.
    assertEquals(2, controller.getActiveCount());

    // PowerAmp and Walkman step aside only when no session is held; HTC, JrtStudio and Spotify always
    send(new PowerAmpReceiver(), "com.android.music.metachanged",
        extras("com.maxmpz.audioplayer.source", "com.maxmpz.audioplayer", "playing", true));
    // PowerAmp reporting playing leaves both sessions held.
    assertEquals(2, controller.getActiveCount());
    send(new HTCReceiver(), "com.htc.music.metachanged", extras("isplaying", false));
    // HTC reporting not playing leaves both sessions held.
    assertEquals(2, controller.getActiveCount());
    send(new HTCReceiver(), "com.htc.music.metachanged", extras("isplaying", true));
    // HTC reporting playing releases every session.
    assertEquals(0, controller.getActiveCount());
  }
}
