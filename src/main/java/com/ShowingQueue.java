/*
 * Holds the song list shown to the user as static state behind one lock, saved through ObjectStore
 * after each change. init must run first to reload it. setQueueAndPlay also rebuilds PlaybackQueue
 * from this list through PlaybackQueue.resetQueue.
 */
package com;

import android.annotation.SuppressLint;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public final class ShowingQueue {
	private static List<Song> queue = new ArrayList<>();
	@SuppressLint("StaticFieldLeak") private static Application appContext;
	private static final Object lock = new Object();

	public static List<Song> getQueue() {
		synchronized (lock) {
			return new ArrayList<>(queue);
		}
	}

	public static void init(Application app) {
		appContext = app;
		queue.addAll(ObjectStore.loadList(appContext, "TABLE_MUSIC_LATEST_SHOWING_QUEUE", Song.class));
	}

	public static void setQueue(List<Song> songs) {
		synchronized (lock) {
			queue.clear();
			queue.addAll(songs);
			saveQueue();
		}
	}

	public static void setQueueAndPlay(List<Song> songs, Song startAt) {
		synchronized (lock) {
			queue.clear();
			queue.addAll(songs);
			saveQueue();
			// Runs after the new list is stored, because resetQueue copies it from getQueue.
			PlaybackQueue.resetQueue(startAt);
		}
	}

	private static void saveQueue() {
		ObjectStore.saveList(appContext, "TABLE_MUSIC_LATEST_SHOWING_QUEUE", queue);
	}

	public static void removeSongs(List<Song> songs) {
		synchronized (lock) {
			if (songs != null) {
				// removeAll drops every occurrence of each given song.
				queue.removeAll(songs);
				saveQueue();
			}
		}
	}
}
