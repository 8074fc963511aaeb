/*
 * Builds Artist objects. Songs are queried sorted by artist, then album, then the user's order.
 * AlbumQuery.groupByAlbum groups them into albums, and the albums are then grouped into artists by
 * the artistId of their first song.
 */
package com;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Iterator;

public final class ArtistQuery {
	public static Artist getArtist(Context context, String artistId) {
		Cursor cursor = SongQuery.querySongs(context, "artist_id=?", new String[]{artistId}, artistSortOrder(context));
		ArrayList<Song> songs = SongQuery.cursorToSongs(cursor);
		// Holds every album of this one artist, in the query's album order.
		return new Artist(AlbumQuery.groupByAlbum(songs));
	}

	private static Artist findOrCreateArtist(ArrayList<Artist> artists, String artistId) {
		Iterator<Artist> iterator = artists.iterator();
		while (iterator.hasNext()) {
			Artist artist = iterator.next();
			// An artist is identified by the artistId of the first song of its first album. An
			// artist without albums, or whose first album has no songs, never matches.
			if (!artist.albums.isEmpty() && !artist.albums.get(0).songs.isEmpty() && artist.albums.get(0).songs.get(0).artistId.equals(artistId)) {
				return artist;
			}
		}
		Artist artist = new Artist();
		artists.add(artist);
		return artist;
	}

	public static ArrayList<Artist> getAllArtists(Context context) {
		Cursor cursor = SongQuery.querySongs(context, null, null, artistSortOrder(context));
		ArrayList<Album> albums = AlbumQuery.groupByAlbum(SongQuery.cursorToSongs(cursor));
		ArrayList<Artist> artistList = new ArrayList<>();
		Iterator<Album> iterator = albums.iterator();
		while (iterator.hasNext()) {
			Album album = iterator.next();
			Artist artist = findOrCreateArtist(artistList, album.getFirstSong().artistId);
			artist.albums.add(album);
		}
		return artistList;
	}

	private static String artistSortOrder(Context context) {
		// With the default preference this gives "artist_key, album_key, date_added DESC".
		return "artist_key, " + AlbumQuery.albumSortOrder(context);
	}
}
