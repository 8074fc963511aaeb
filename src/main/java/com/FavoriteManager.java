package com;

import android.content.Context;

import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * All playlists are one array under "playlist". Every change loads the whole list, edits it and
 * writes all of it back, unless the load failed.
 */
public final class FavoriteManager {
	public static Playlist findPlaylist(Context context, String id) {
		Playlist tempPlaylist = new Playlist(id);
		List<Playlist> playlists = loadPlaylists(context);
		// indexOf compares through Playlist.equals against a new playlist built from the id
		// alone.
		int index = playlists.indexOf(tempPlaylist);
		return index != -1 ? playlists.get(index) : null;
	}

	/**
	 * load all the playlists
	 */
	public static List<Playlist> loadPlaylists(Context context) {
		return loadList(context, "playlist", Playlist.class);
	}

	private static synchronized <T> List<T> loadList(Context context, String key, Class<T> clazz) {
		List<T> temp = new ArrayList<>();
		try {
			DB snappy = DBFactory.open(context);
			try {
				if (snappy.exists(key)) {
					temp.addAll(Arrays.asList(snappy.getObjectArray(key, clazz)));
				}
			} finally {
				snappy.close();
			}
		} catch (SnappydbException x) {
			x.printStackTrace();
			return new UnreadList<>();
		}
		return temp;
	}

	public static void savePlaylist(Context context, final Playlist playlist) {
		List<Playlist> playlists = loadPlaylists(context);
		int index = playlists.indexOf(playlist);
		// A playlist not already stored is not added. The list is then written back unchanged.
		if (index != -1) {
			playlists.set(index, playlist);
		}
		saveList(context, "playlist", playlists);
	}

	public static synchronized <T> void saveList(Context context, String key, List<T> list) {
		// A list from a read that failed would erase the stored lists.
		if (list instanceof UnreadList) {
			return;
		}
		try {
			DB snappy = DBFactory.open(context);
			try {
				snappy.put(key, list.toArray());
			} finally {
				snappy.close();
			}
		} catch (SnappydbException e) {
			e.printStackTrace();
		}
	}

	public static boolean containsSong(Context context, Song songToCheck) {
		Playlist playlistToFind = Playlist.getFavoritePlaylist(context);
		List<Playlist> playlists = loadPlaylists(context);
		int index = playlists.indexOf(playlistToFind);
		if (index != -1) {
			Playlist existingPlaylist = playlists.get(index);
			return existingPlaylist.songs.contains(songToCheck);
		}
		return false;
	}

	public static boolean toggleSong(Context context, Song songToToggle) {
		Playlist playlistToFind = Playlist.getFavoritePlaylist(context);
		List<Playlist> playlists = loadPlaylists(context);
		int index = playlists.indexOf(playlistToFind);
		if (index != -1) {
			Playlist existingPlaylist = playlists.get(index);

			// Returns true only when the song was added. False also covers the case where no
			// favourite playlist is stored.
			if (existingPlaylist.songs.contains(songToToggle)) {
				// If already present, remove song
				existingPlaylist.songs.remove(songToToggle);
				saveList(context, "playlist", playlists);
				return false;
			} else {
				// If not already present, add song
				existingPlaylist.songs.add(0, songToToggle);
				saveList(context, "playlist", playlists);
				return true;
			}
		}
		return false;
	}

	public static void removeSongFromAll(Context context, Song songToRemove) {
		List<Playlist> playlists = loadPlaylists(context);
		for (Playlist playlist : playlists) {
			// Removes only the first matching song in each playlist.
			playlist.songs.remove(songToRemove);
		}
		saveList(context, "playlist", playlists);
	}

	/**
	 * What loadList, here and in SongTableStore, gives when the store cannot be read: empty, and never
	 * written back by saveList.
	 */
	static final class UnreadList<T> extends ArrayList<T> {
	}
}
