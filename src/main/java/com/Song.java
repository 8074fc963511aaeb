/*
 * Models one audio track and converts it to and from MediaMetadataCompat for the media session.
 * Two songs are equal when they share a non-null id or a non-null data path. getUri builds a
 * content Uri, from the MediaStore id when the id is numeric and from the file path otherwise.
 * play passes a non-empty list to ShowingQueue.setQueueAndPlay.
 */
package com;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.VBApp;

import java.io.File;
import java.util.List;

public class Song {
  /**
   * Sentinel for no song, with id, albumId and artistId of "-1". Album.getFirstSong returns it for
   * an empty album, and LocalPlayer skips its history update when a lookup equals it.
   */
  public static final Song EMPTY =
      new Song("-1",  "", -1L, -1L, -1L, "", -1L,
          "-1", "", "-1", "");
  public String id;
  public String title;
  public long trackNumber;
  public long year;
  public long duration;
  /**
   * File path of the track; also the second equality key and the player's data source.
   */
  public String data;
  public long dateModified;
  public String albumId;
  public String albumName;
  public String artistId;
  public String artistName;

  private Song() {
  }

  public Song(String id,
              String title,
              long trackNumber,
              long year,
              long duration,
              String data,
              long dateModified,
              String albumId,
              String albumName,
              String artistId,
              String artistName) {
    this.id = id;
    this.title = title;
    this.trackNumber = trackNumber;
    this.year = year;
    this.duration = duration;
    this.data = data;
    this.dateModified = dateModified;
    this.albumId = albumId;
    this.albumName = albumName;
    this.artistId = artistId;
    this.artistName = artistName;
  }

  /**
   * Reverses toMediaMetadata only in part: the ALBUM value goes into albumId, the ARTIST value
   * into artistName, and albumName and artistId become empty strings. A round trip keeps every
   * field except albumName and artistId.
   */
  public static Song fromMediaMetadata(MediaMetadataCompat metadata) {
    return new Song(
        metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID),
        metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE),
        metadata.getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER),
        metadata.getLong(MediaMetadataCompat.METADATA_KEY_YEAR),
        metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION),
        metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI),
        // dateModified is carried as a string under the DATE key.
        Long.parseLong(metadata.getString(MediaMetadataCompat.METADATA_KEY_DATE)),
        metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM),
        "",
        "",
        metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
  }

  /**
   * Play a song along with the songs provided.
   */
  public static void play(BasePlayerActivity activity, List<Song> songs) {
    // An empty list only shows a toast; the queue and the UI stay unchanged.
    if (!songs.isEmpty()) {

      ShowingQueue.setQueueAndPlay(songs, null);
      activity.updateUi();

    } else {
      Toast.makeText(activity, R.string.toast_nothing_to_play, Toast.LENGTH_SHORT).show();
    }
  }

  public Uri getUri() {
    if (TextUtils.isDigitsOnly(id)) {
      // Numeric ids are MediaStore ids.
      Long songId = Long.parseLong(id);
      // An id of "42" gives EXTERNAL_CONTENT_URI with 42 appended as the last path segment.
      return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songId);
    } else {
      // Ids that are not all digits, such as "-1", fall back to a Uri built from the file path.
      return FileUriUtils.getUriForFile(VBApp.getInstance(), new File(data));
    }
  }

  public MediaMetadataCompat toMediaMetadata() {
    MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();

    builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
        id);
    builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE,
        title);
    builder.putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER,
        trackNumber);
    builder.putLong(MediaMetadataCompat.METADATA_KEY_YEAR,
        year);
    builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION,
        duration);
    builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI,
        data);
    // fromMediaMetadata parses this string back with Long.parseLong.
    builder.putString(MediaMetadataCompat.METADATA_KEY_DATE,
        String.valueOf(dateModified));
    // albumId, not albumName, goes under the ALBUM key.
    builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM,
        albumId);
    builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST,
        artistName);

    return builder.build();
  }

  /**
   * Two songs are considered equal if they have the same id or share a same path.
   */
  @Override public boolean equals(Object obj) {
    if (obj instanceof Song) {
      final Song song = (Song) obj;
      // A match on either key is enough: ids "7" and "7" with different paths are equal, and so
      // are ids "7" and "8" that share one path.
      return (song.id != null && id != null &&
          id.equals(song.id))
          || (song.data != null && data != null &&
          data.equals(song.data));
    } else {
      return super.equals(obj);
    }
  }

  @Override public int hashCode() {
    // Songs equal by id alone or by path alone share no field, so only one hash for every song
    // agrees with equals.
    return 0;
  }

  @Override
  public String toString() {
    return "Song{" +
        "id=" + id +
        ", title='" + title + '\'' +
        ", trackNumber=" + trackNumber +
        ", year=" + year +
        ", duration=" + duration +
        ", data='" + data + '\'' +
        ", dateModified=" + dateModified +
        ", albumId=" + albumId +
        ", albumName='" + albumName + '\'' +
        ", artistId=" + artistId +
        ", artistName='" + artistName + '\'' +
        '}';
  }
}
