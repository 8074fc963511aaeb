/*
 * Builds Album objects from media-store songs. getAlbum and getAllAlbums query through SongQuery
 * with an album-first sort order and turn the cursor into Song objects. groupByAlbum then buckets
 * those songs by albumId. ArtistQuery reuses both albumSortOrder and groupByAlbum.
 */
package com;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Iterator;

public final class AlbumQuery {
	public static String albumSortOrder(Context context) {
		// With the default preference this gives "album_key, date_added DESC", so rows of one
		// album come together and the chosen order applies within each album.
		return "album_key, " + SongQuery.getSortOrder(context);
	}

	private static Album findOrCreateAlbum(ArrayList<Album> albums, String albumId) {
		Iterator<Album> iterator = albums.iterator();
		while (iterator.hasNext()) {
			Album album = iterator.next();
			// An album is identified by its first song's albumId, so an album with no songs never
			// matches.
			if (!album.songs.isEmpty() && album.songs.get(0).albumId.equals(albumId)) {
				return album;
			}
		}
		Album album = new Album();
		albums.add(album);
		return album;
	}

	/**
	 * Albums come out in the order their first song appears. Each song is checked against every
	 * existing album, so grouping holds even when songs of one album are not adjacent. A null list
	 * gives an empty list.
	 */
	public static ArrayList<Album> groupByAlbum(ArrayList<Song> songList) {
		ArrayList<Album> albumList = new ArrayList<>();
		if (songList != null) {
			Iterator<Song> iterator = songList.iterator();
			while (iterator.hasNext()) {
				Song song = iterator.next();
				Album album = findOrCreateAlbum(albumList, song.albumId);
				album.songs.add(song);
			}
		}
		return albumList;
	}

	public static Album getAlbum(Context context, String albumId) {
		Cursor cursor = SongQuery.querySongs(context, "album_id=?", new String[]{albumId}, albumSortOrder(context));
		ArrayList<Song> songs = SongQuery.cursorToSongs(cursor);
		return new Album(songs);
	}

	public static ArrayList<Album> getAllAlbums(Context context) {
		Cursor cursor = SongQuery.querySongs(context, null, null, albumSortOrder(context));
		ArrayList<Song> songList = SongQuery.cursorToSongs(cursor);
		return groupByAlbum(songList);
	}
}
