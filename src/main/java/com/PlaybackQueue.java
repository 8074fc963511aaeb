/*
 * Holds the songs being played and the position in them as static state behind one lock, and saves
 * both after each change through ObjectStore and PreferenceHelper. init must run first, to set the
 * context and reload the saved queue and index. resetQueue rebuilds the queue from ShowingQueue
 * and shuffles it in shuffle mode. moveToNext and moveToPrevious step the index with wrap-around,
 * and removeSongs keeps the index on the current song. The play mode lives in preferences and is
 * cycled by togglePlayMode.
 */
package com;

import android.annotation.SuppressLint;
import android.app.Application;
import android.widget.Toast;

import com.sysazo.ez.sound.booster.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public final class PlaybackQueue {
	public static final int PLAY_MODE_LOOP_ALL = 0;
	public static final int PLAY_MODE_SHUFFLE = 1;
	public static final int PLAY_MODE_LOOP_SINGLE = 2;

	private static List<Song> queue = new ArrayList<>();
	@SuppressLint("StaticFieldLeak") private static Application appContext;
	private static int currentIndex;
	private static Random random = new Random();
	private static final Object lock = new Object();

	/**
	 * Callers hold the lock. With more than one song the index wraps: for size 5, index 4 with a
	 * positive offset gives 0, and index 0 with a negative offset gives 4. With zero or one song
	 * the index comes back unchanged. Only the sign of the offset matters.
	 */
	private static int advanceIndex(int offset) {
		int nextIndex = currentIndex;
		try {
			if (queue.size() > 1) {
				if (offset >= 0) {
					nextIndex = (currentIndex + 1) % queue.size();
				} else {
					nextIndex = currentIndex - 1;
					if (nextIndex < 0) {
						nextIndex = queue.size() - 1;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			nextIndex = 0;
		}
		return nextIndex;
	}

	public static List<Song> getQueue() {
		synchronized (lock) {
			return new ArrayList<>(queue);
		}
	}

	public static void init(Application app) {
		appContext = app;
		queue.addAll(ObjectStore.loadList(appContext, "TABLE_MUSIC_LATEST_PLAYING_QUEUE", Song.class));
		// A negative saved index becomes 0; getCurrentSong returns null for any index outside the
		// queue.
		currentIndex = Math.max(PreferenceHelper.getInt(PlaybackQueue.appContext, "PREF_LATEST_PLAYING_MUSIC_INDEX", 0), 0);
	}

	static void resetQueue(Song currentSong) {
		synchronized (lock) {
			// The copy is taken under ShowingQueue's own lock. When called from
			// ShowingQueue.setQueueAndPlay, the same thread already holds that lock, and Java
			// monitors are reentrant.
			List<Song> preview = ShowingQueue.getQueue();
			queue.clear();
			queue.addAll(preview);
			if (getPlayMode() == PLAY_MODE_SHUFFLE) {
				Collections.shuffle(queue);
			}
			if (currentSong != null) {
				// indexOf matches by equals. A song not in the new queue gives -1, which becomes
				// 0.
				currentIndex = Math.max(queue.indexOf(currentSong), 0);
			} else if (getPlayMode() == PLAY_MODE_SHUFFLE) {
				// Without a current song, shuffle mode starts at a random position; an empty queue
				// gives 0.
				currentIndex = queue.isEmpty() ? 0 : random.nextInt(queue.size());
			} else {
				currentIndex = 0;
			}
			saveQueue();
			saveIndex(currentIndex);
		}
	}

	private static void saveIndex(int index) {
		PreferenceHelper.putInt(appContext, "PREF_LATEST_PLAYING_MUSIC_INDEX", index);
	}

	public static void setQueue(List<Song> songs, int startIndex) {
		synchronized (lock) {
			queue.clear();
			queue.addAll(songs);
			// Negative start indexes become 0.
			currentIndex = Math.max(startIndex, 0);
			saveQueue();
			saveIndex(currentIndex);
		}
	}

	public static void removeSongs(List<Song> songs) {
		synchronized (lock) {
			if (songs != null) {
				for (Song song : songs) {
					// Read before the removal so the current song can be found again at its new
					// position.
					Song currentSong = getCurrentSong();
					queue.remove(song);
					if (!queue.isEmpty()) {
						if (song.equals(currentSong)) {
							// When the current song is removed, the index stays the same but is
							// clamped to the new end: A,B,C at index 2, removing C, leaves A,B at
							// index 1.
							currentIndex = Math.min(currentIndex, queue.size() - 1);
						} else {
							// When another song is removed, the index follows the current song:
							// A,B,C at index 2, removing A, gives index 1 for C.
							currentIndex = Math.max(queue.indexOf(currentSong), 0);
						}
					} else {
						// An empty queue is marked with -1, so getCurrentSong returns null.
						currentIndex = -1;
					}
				}
				saveQueue();
				saveIndex(currentIndex);
			}
		}
	}

	public static boolean isQueueEmpty() {
		synchronized (lock) {
			return queue.isEmpty();
		}
	}

	public static Song getPreviousSong() {
		synchronized (lock) {
			try {
				int prevIndex = advanceIndex(-1);
				if (prevIndex < 0 || prevIndex >= queue.size()) {
					return null;
				} else {
					return queue.get(prevIndex);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	public static Song getCurrentSong() {
		synchronized (lock) {
			try {
				if (currentIndex < 0 || currentIndex >= queue.size()) {
					return null;
				} else {
					return queue.get(currentIndex);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	public static Song getNextSong() {
		synchronized (lock) {
			try {
				int nextIndex = advanceIndex(1);
				if (nextIndex < 0 || nextIndex >= queue.size()) {
					return null;
				} else {
					return queue.get(nextIndex);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	public static int getCurrentIndex() {
		synchronized (lock) {
			return currentIndex;
		}
	}

	public static void moveToNext() {
		synchronized (lock) {
			currentIndex = advanceIndex(1);
			saveIndex(currentIndex);
		}
	}

	public static void moveToPrevious() {
		synchronized (lock) {
			currentIndex = advanceIndex(-1);
			saveIndex(currentIndex);
		}
	}

	public static void togglePlayMode() {
		// Modes cycle loop-all, then shuffle, then loop-single, then back to loop-all; the toast
		// names the new mode.
		int strId = 0;
		int newMode = getPlayMode();
		switch (newMode) {
			case PLAY_MODE_LOOP_ALL:
				newMode = PLAY_MODE_SHUFFLE;
				strId = R.string.play_mode_shuffle;
				break;
			case PLAY_MODE_LOOP_SINGLE:
				newMode = PLAY_MODE_LOOP_ALL;
				strId = R.string.play_mode_loop_all;
				break;
			case PLAY_MODE_SHUFFLE:
				newMode = PLAY_MODE_LOOP_SINGLE;
				strId = R.string.play_mode_loop_single;
				break;
			default:
				break;
		}
		Toast.makeText(appContext, strId, Toast.LENGTH_SHORT).show();
		PreferenceHelper.putInt(appContext, "PREF_PLAY_MODE", newMode);
		LiveEventBus.get("CHANGE_PLAY_MODE").post(null);
		// Reshuffles or restores the order for the new mode while keeping the current song
		// current.
		resetQueue(getCurrentSong());
	}

	public static int getPlayMode() {
		// Read from preferences on every call, so it reflects the last togglePlayMode.
		return PreferenceHelper.getInt(appContext, "PREF_PLAY_MODE", PLAY_MODE_LOOP_ALL);
	}

	private static void saveQueue() {
		ObjectStore.saveList(appContext, "TABLE_MUSIC_LATEST_PLAYING_QUEUE", queue);
	}
}
