package com;

import android.content.Context;
import android.widget.Toast;

import com.sysazo.ez.sound.booster.R;

import java.util.ArrayList;

public class Playlist {
  /**
   * Shared mutable sentinel; its songs list can be changed by any caller.
   */
  public static Playlist EMPTY = new Playlist("-1", "EMPTY");

  public String id;
  public String name;
  public ArrayList<Song> songs = new ArrayList<>();

  private Playlist() {
  }

  /**
   * Only the id is set; name stays null.
   */
  public Playlist(String id) {
    this.id = id;
  }

  private Playlist(String id, String name) {
    this.id = id;
    this.name = name;
  }

  public static Playlist getFavoritePlaylist(Context context) {
    // The favorites playlist is identified by the fixed id "DefaultPlaylist"; the name is only a
    // localized label.
    return new Playlist("DefaultPlaylist",
        context.getString(R.string.favorite));
  }

  /**
   * Plays the songs of a playlist, or shows a toast when it has none.
   */
  public static void play(BasePlayerActivity activity, Playlist playlist) {
    if (!playlist.songs.isEmpty()) {

      ShowingQueue.setQueueAndPlay(playlist.songs, null);
      activity.updateUi();

    } else {
      Toast.makeText(activity, R.string.toast_nothing_to_play, Toast.LENGTH_SHORT).show();
    }
  }

  public static boolean isFavorite(Context context, Playlist playlist) {
    // Compared by id only, so any playlist with id "DefaultPlaylist" counts as the favorite.
    return playlist != null && playlist.equals(getFavoritePlaylist(context));
  }

  /**
   * Two playlists are considered equal if they have the same id.
   */
  @Override public boolean equals(Object o) {
    if (o instanceof Playlist) {
      Playlist playlist = (Playlist) o;
      return playlist.id != null && id != null && id.equals(playlist.id);
    } else {
      return super.equals(o);
    }
  }

  @Override public int hashCode() {
    return id == null ? 0 : id.hashCode();
  }
}
