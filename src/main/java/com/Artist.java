/*
 * Groups albums by one artist; the id and name come from the first song of the first album, and
 * equality and hashing use that artist id. With no albums a fresh empty Album is used, so the id
 * becomes "-1".
 */
package com;

import java.util.ArrayList;
import java.util.List;

public final class Artist {

  public Artist() {
  }

  public Artist(List<Album> albums) {
    this.albums.clear();
    this.albums.addAll(albums);
  }

  public List<Album> albums = new ArrayList<>();

  private String getArtistId() {

    return getFirstAlbum().getFirstSong().artistId;
  }

  public String getArtistName() {
    return getFirstAlbum().getFirstSong().artistName;
  }

  /**
   * Builds a new list on each call, concatenating the songs of each album in album order.
   */
  public ArrayList<Song> getSongs() {
    ArrayList<Song> songList = new ArrayList<>();
    for (Album album : albums) {
      songList.addAll(album.songs);
    }
    return songList;
  }

  public Album getFirstAlbum() {
    return albums.isEmpty() ? new Album() : albums.get(0);
  }

  @Override public boolean equals(Object other) {
    if (other instanceof Artist) {
      final Artist otherArtist = (Artist) other;

      return otherArtist.getArtistId() != null
          && getArtistId() != null &&
          getArtistId().equals(otherArtist.getArtistId());

    } else {
      return super.equals(other);
    }
  }

  @Override public int hashCode() {
    return getArtistId().hashCode();
  }

  @Override
  public String toString() {
    return "Artist{" +
        "albums=" + albums +
        '}';
  }
}
