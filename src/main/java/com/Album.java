/*
 * Groups the songs of one album, and equality and hashing use the albumId of its first song. An
 * empty album stands in with Song.EMPTY, whose albumId is "-1", so any two empty albums are equal.
 */
package com;

import java.util.ArrayList;
import java.util.List;

public final class Album {

  public Album() {
  }

  /**
   * Copies the elements into this album's own list.
   */
  public Album(List<Song> songs) {
    this.songs.clear();
    this.songs.addAll(songs);
  }

  public List<Song> songs = new ArrayList<>();

  public Song getFirstSong() {
    return songs.isEmpty() ? Song.EMPTY : songs.get(0);
  }

  @Override public boolean equals(Object other) {
    if (other instanceof Album) {
      final Album otherAlbum = (Album) other;

      return otherAlbum.getFirstSong().albumId != null
          && getFirstSong().albumId != null &&
          getFirstSong().albumId.equals(otherAlbum.getFirstSong().albumId);

    } else {
      return super.equals(other);
    }
  }

  @Override public int hashCode() {
    return getFirstSong().albumId.hashCode();
  }

  @Override
  public String toString() {
    return "Album{" +
        "songs=" + songs +
        '}';
  }
}
