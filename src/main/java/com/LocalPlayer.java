/*
 * Plays one track at a time through a MediaPlayer and reports each state change as a
 * PlaybackStateCompat to the MusicService listener. setSource loads a track by media id, records
 * it in the recent-history and play-count databases, prepares it synchronously and then calls the
 * inherited requestPlayback. The audio-focus callbacks start, pause or release the player. Every
 * state change goes through setState, which arms restartPending after a stop or an error so that
 * the next setSource builds a fresh player.
 */
package com;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.media.session.MediaButtonReceiver;

import com.sysazo.ez.sound.booster.music.service.MusicService;

public final class LocalPlayer extends AudioFocusController {
    
  private final Context context;
  public int state;
  public MediaPlayer mediaPlayer;
  /**
   * Position to report instead of the player's own; -1 means none.
   */
  public int seekPosition = -1;
  /**
   * Set after a stop or an error; forces setSource to reload even the same media id.
   */
  private boolean restartPending;
  public MediaMetadataCompat metadata;
  private String currentMediaId;
  private MusicService.PlayerListener playerListener;

  public LocalPlayer(Context context, MusicService.PlayerListener playerListener) {
    super(context);
    this.context = context.getApplicationContext();
    this.playerListener = playerListener;
  }

  /**
   * Stopped offers only play-from-id, play-from-search and skipping. Playing adds stop, pause and
   * seek, and paused adds stop and play. Any other state, such as STATE_ERROR or STATE_NONE,
   * offers everything but seek, play-pause included.
   */
  private long getActions() {
    long actions;
    switch (state) {
      case PlaybackStateCompat.STATE_STOPPED:
        actions = PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
            | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
        break;
      case PlaybackStateCompat.STATE_PLAYING:
        actions = PlaybackStateCompat.ACTION_STOP
            | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_SEEK_TO
            | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
            | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
        break;
      case PlaybackStateCompat.STATE_PAUSED:
        actions = PlaybackStateCompat.ACTION_STOP
            | PlaybackStateCompat.ACTION_PLAY
            | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
            | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
        break;
      default:
        actions = PlaybackStateCompat.ACTION_PLAY
            | PlaybackStateCompat.ACTION_PLAY_PAUSE
            | PlaybackStateCompat.ACTION_STOP
            | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
            | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
    }
    return actions;
  }

  private void releasePlayer() {
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  @Override protected void onPlaybackStart() {
    if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
      mediaPlayer.start();
      setState(PlaybackStateCompat.STATE_PLAYING);
    }
  }

  @Override protected void onPlaybackPause() {
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      mediaPlayer.pause();
      setState(PlaybackStateCompat.STATE_PAUSED);
    }
  }

  /**
   * The state is reported before release so that getPlaybackState can still read the last position
   * from the live player. After release the player is null, and restartPending makes the next
   * setSource rebuild it.
   */
  @Override public void onPlaybackStop() {
    setState(PlaybackStateCompat.STATE_STOPPED);
    releasePlayer();
  }

  @Override public void setVolume(float coeff) {
    if (mediaPlayer != null) {
      mediaPlayer.setVolume(coeff, coeff);
    }
  }

  public void setState(int state) {
    this.state = state;
    if (this.state == PlaybackStateCompat.STATE_STOPPED ||
        this.state == PlaybackStateCompat.STATE_ERROR) {
      restartPending = true;
    }
    playerListener.onPlaybackStateChange(getPlaybackState());
  }

  public PlaybackStateCompat getPlaybackState() {
    long position;
    // A pending seek position is reported while the player is not playing, then cleared the first
    // time it is reported while playing. With seekPosition 30000 while paused, every report says
    // 30000; the first report after resuming says 30000, and later reports read
    // getCurrentPosition.
    if (seekPosition >= 0) {
      position = seekPosition;
      if (state == PlaybackStateCompat.STATE_PLAYING) {
        seekPosition = -1;
      }
    } else {
      position = mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder();
    builder.setActions(getActions());
    // Speed 1.0 with the elapsedRealtime timestamp lets a controller extrapolate the position
    // between updates.
    builder.setState(state, position, 1.0f, SystemClock.elapsedRealtime());
    return builder.build();
  }

  @Override public boolean isPlaying() {
    return mediaPlayer != null && mediaPlayer.isPlaying();
  }

  public void setSource(MediaMetadataCompat metadata) {
    this.metadata = metadata;

    String mediaId = metadata.getDescription().getMediaId();
    try {

      boolean mediaChanged = !TextUtils.equals(mediaId, currentMediaId);
      if (restartPending) {
        mediaChanged = true;
        restartPending = false;
      }

      // Same track and no restart pending: only resume when not already playing, which keeps the
      // current position.
      if (!mediaChanged) {
        if (!isPlaying()) {
          requestPlayback();
        }
        return;
      }

      // releasePlayer leaves mediaPlayer null, so a new player with fresh completion and error
      // listeners is built below.
      releasePlayer();

      // The id is recorded before loading, so a failed load still marks it current; the error
      // state arms restartPending so that a retry reloads it.
      currentMediaId = mediaId;

      if (mediaPlayer == null) {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(player -> onCompletion(player));
        mediaPlayer.setOnErrorListener((player, what, extra) -> onError(player, what, extra));
      }

      try {
        Song song = SongQuery.getSong(context, mediaId);

        // Recent history and play counts are updated only for known songs with numeric
        // MediaStore ids.
        if (!song.equals(Song.EMPTY)) {

          if (TextUtils.isDigitsOnly(song.id)) {
            RecentHistoryDatabase history = RecentHistoryDatabase.getInstance(context);
            if (!song.id.equals("-1")) {
              SQLiteDatabase db = history.getWritableDatabase();
              db.beginTransaction();
              try {
                // Removing the song's old row first keeps one history row per song, now stamped
                // with the current time.
                history.removeSongId(song.id);
                ContentValues values = new ContentValues(2);
                values.put("song_id", song.id);
                values.put("time_played", System.currentTimeMillis());
                Cursor cursor = null;
                db.insert("recent_history", null, values);
                try {
                  // Keep only the 100 most recently played entries.
                  cursor = db.query("recent_history", new String[] {"time_played"}, null,
                      null, null, null, "time_played ASC");
                  if (cursor != null && cursor.getCount() > 100) {
                    // Rows are sorted oldest first. With 103 rows the cursor moves to index 3, the
                    // fourth oldest, and the three older rows are deleted, leaving 100.
                    cursor.moveToPosition(cursor.getCount() - 100);
                    db.delete("recent_history", "time_played < ?",
                        new String[] {String.valueOf(cursor.getLong(0))});
                  }
                } finally {
                  if (cursor != null) {
                    cursor.close();
                  }
                }
              } finally {
                db.setTransactionSuccessful();
                db.endTransaction();
              }
            }
            SongPlayCountDb playCounts = SongPlayCountDb.getInstance(context);
            if (!song.id.equals("-1")) {
              playCounts.updatePlayCount(playCounts.getWritableDatabase(), song.id, true);
            }
          }
        }
        mediaPlayer.setDataSource(song.data);
      } catch (Exception ex) {
        throw new RuntimeException("Failed to open file: " + currentMediaId, ex);
      }

      try {
        // prepare blocks the calling thread until the file is ready to play.
        mediaPlayer.prepare();
      } catch (Exception ex) {
        throw new RuntimeException("Failed to open file: " + currentMediaId, ex);
      }

      requestPlayback();
    } catch (Exception e) {
      e.printStackTrace();
      playerListener.onPlayError();
      setState(PlaybackStateCompat.STATE_ERROR);
    }
  }

  private void onCompletion(MediaPlayer player) {
    try {
      // Loop single replays with a play command; other modes skip to the next track.
      long action = PlaybackQueue.getPlayMode() == PlaybackQueue.PLAY_MODE_LOOP_SINGLE
                    ? PlaybackStateCompat.ACTION_PLAY
                    : PlaybackStateCompat.ACTION_SKIP_TO_NEXT;

      MediaButtonReceiver.buildMediaButtonPendingIntent(context, action).send();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The paused state is set right after the intent is sent, whether sending succeeded or threw.
    setState(PlaybackStateCompat.STATE_PAUSED);
  }

  private boolean onError(MediaPlayer player, int what, int extra) {
    playerListener.onPlayError();
    setState(PlaybackStateCompat.STATE_ERROR);
    // Returning true marks the error as handled, so MediaPlayer does not also call the completion
    // listener.
    return true;
  }
}
