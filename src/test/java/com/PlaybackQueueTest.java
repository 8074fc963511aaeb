/*
 * Checks that the playback queue and its current position survive a simulated process restart. A
 * two-song queue is started and advanced to the second song. The static queue fields are then
 * emptied through reflection, the index is reset, and both init methods are run again with the
 * application context. The restored lists and current song can then only come from what init reads
 * back.
 */
package com;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The queue and its position come back at the next start of the app.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackQueueTest {

    @Test
    public void queueAndPositionComeBackAtTheNextStart() {
        Application app = RuntimeEnvironment.getApplication();
        Song first = new Song("/sdcard/Music/a.mp3", "Song A", 1, 2020, 120000, "/sdcard/Music/a.mp3", 0,
                "-1", "", "-1", "Artist A");
        Song second = new Song("/sdcard/Music/b.mp3", "Song B", 2, 2020, 120000, "/sdcard/Music/b.mp3", 0,
                "-1", "", "-1", "Artist B");
        ShowingQueue.setQueueAndPlay(Arrays.asList(first, second), first);
        // This moves the current song from the first (index 0) to the second (index 1). A position
        // that was not restored would leave index 0 and fail the last assertion.
        PlaybackQueue.moveToNext();

        // The process ends; at the next start the application loads the queues again.
        ReflectionHelpers.setStaticField(ShowingQueue.class, "queue", new ArrayList<Song>());
        ReflectionHelpers.setStaticField(PlaybackQueue.class, "queue", new ArrayList<Song>());
        // Index 0 points at the first song, so only a restored index of 1 makes getCurrentSong
        // return second.
        ReflectionHelpers.setStaticField(PlaybackQueue.class, "currentIndex", 0);
        PlaybackQueue.init(app);
        ShowingQueue.init(app);

        assertEquals(Arrays.asList(first, second), ShowingQueue.getQueue());
        assertEquals(Arrays.asList(first, second), PlaybackQueue.getQueue());
        assertEquals(second, PlaybackQueue.getCurrentSong());
    }
}
