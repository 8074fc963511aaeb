/*
 * The two static show methods build a dialog on the shared confirm layout; the constructor copies
 * the songs and sets the message and button text for the chosen mode. A tap on the confirm button
 * runs onConfirm, which either deletes the files or edits the stored playlist. It then closes the
 * dialog and runs the callback. The dialog keeps only the copied list, so the songs it acts on are
 * fixed when it is built.
 */
package com.sysazo.ez.sound.booster.music.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;
import android.widget.Toast;

import com.ConfirmCallback;
import com.DialogBuilder;
import com.FavoriteManager;
import com.PlaybackQueue;
import com.Playlist;
import com.ShowingQueue;
import com.Song;
import com.SongTableStore;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.sysazo.ez.sound.booster.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks before songs go. Without a playlist their files are deleted: the songs also leave every
 * playlist, the scanned folders and both queues, and "DELETE_SONG_FILE" carries the deleted songs
 * to the lists that show them. With a playlist the songs are only taken out of it, and
 * "TOGGLE_SONGS_IN_PLAYLIST" carries the playlist and the songs.
 */
public class ConfirmDeleteSongDialog extends DialogBuilder {

    /**
     * No playlist is passed, so confirming deletes the song files.
     */
    public static void show(Activity activity, List<Song> songs, ConfirmCallback callback) {
        show(activity, null, songs, callback);
    }

    public static void show(Activity activity, Playlist playlist, List<Song> songs, ConfirmCallback callback) {
        Builder builder = new Builder(activity).layout(R.layout.dialog_confirm_delete);
        new ConfirmDeleteSongDialog(builder, playlist, songs, callback).show();
    }

    private final Playlist playlist;
    private final List<Song> songs;
    private final ConfirmCallback callback;

    private ConfirmDeleteSongDialog(Builder builder, Playlist playlist, List<Song> songs, ConfirmCallback callback) {
        super(builder);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.playlist = playlist;
        // Copied so later changes to the caller's selection do not change what is deleted.
        this.songs = new ArrayList<>(songs);
        this.callback = callback;

        Context context = getContext();
        int count = this.songs.size();
        TextView tvMsg = findViewById(R.id.tv_msg);
        TextView tvDelete = findViewById(R.id.tv_delete);
        if (playlist == null) {
            tvMsg.setText(context.getResources().getQuantityString(R.plurals.confirm_delete_songs, count, count));
            tvDelete.setText(R.string.delete);
        } else {
            // The favourite playlist is shown under the localized "favorite" string instead of its
            // stored name.
            String playlistName = Playlist.isFavorite(context, playlist) ? context.getString(R.string.favorite) : playlist.name;
            // The plural form is chosen by count, and count and name fill the format; with 3 songs
            // and a playlist named "Road", the "other" form gets 3 and "Road".
            tvMsg.setText(context.getResources().getQuantityString(R.plurals.confirm_remove_songs, count, count, playlistName));
            tvDelete.setText(R.string.remove);
        }
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        tvDelete.setOnClickListener(v -> onConfirm());
    }

    /**
     * The dialog closes and the callback runs after either action, also when some files could not
     * be deleted.
     */
    private void onConfirm() {
        if (playlist == null) {
            deleteSongFiles();
        } else {
            removeFromPlaylist();
        }
        dismiss();
        if (callback != null) {
            callback.confirm();
        }
    }

    private void deleteSongFiles() {
        Context context = getContext();
        List<Song> deletedSongs = new ArrayList<>();
        for (Song song : songs) {
            // Numeric ids are MediaStore rows; the row goes first, then the file if it is still
            // there.
            if (!TextUtils.isEmpty(song.id) && TextUtils.isDigitsOnly(song.id)) {
                // A failed MediaStore delete is only logged, and the file delete below is still
                // tried.
                try {
                    context.getContentResolver().delete(song.getUri(), null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A song counts as deleted when it has no path, when its file is already gone or when
            // the delete succeeds; only a failing delete skips it. For example, with 3 songs and
            // one locked file, deletedSongs holds 2.
            File file = TextUtils.isEmpty(song.data) ? null : new File(song.data);
            if (file != null && file.exists() && !file.delete()) {
                continue;
            }
            deletedSongs.add(song);
        }

        // Playlists, scanned folders and both queues are cleaned only for songs that really went,
        // so a song whose file is still there stays listed everywhere.
        for (Song song : deletedSongs) {
            FavoriteManager.removeSongFromAll(context, song);
            SongTableStore.removeSongFromFolders(context, song);
        }
        ShowingQueue.removeSongs(deletedSongs);
        PlaybackQueue.removeSongs(deletedSongs);

        // One toast covers any number of failures; in the 3-songs example it shows once, and the
        // event below still carries the other 2.
        if (deletedSongs.size() < songs.size()) {
            Toast.makeText(context, R.string.toast_delete_song_failed, Toast.LENGTH_SHORT).show();
        }
        // Nothing is posted when no song was deleted, so listeners are not made to reload for
        // nothing.
        if (!deletedSongs.isEmpty()) {
            LiveEventBus.get("DELETE_SONG_FILE").post(deletedSongs);
        }
    }

    private void removeFromPlaylist() {
        Context context = getContext();
        List<Playlist> storedPlaylists = FavoriteManager.loadPlaylists(context);
        // indexOf relies on Playlist.equals; when the playlist is not in storage, nothing is
        // saved, and the event still goes out with the caller's playlist unchanged.
        int index = storedPlaylists.indexOf(playlist);
        Playlist updatedPlaylist = playlist;
        if (index != -1) {
            updatedPlaylist = storedPlaylists.get(index);
            // The songs leave the freshly loaded stored copy, and that whole list is saved, so the
            // caller's playlist object is not edited here.
            updatedPlaylist.songs.removeAll(songs);
            FavoriteManager.saveList(context, "playlist", storedPlaylists);
        }
        // Listeners get the stored playlist after the removal when it was found, together with the
        // songs that left.
        LiveEventBus.get("TOGGLE_SONGS_IN_PLAYLIST").post(new Pair<>(updatedPlaylist, songs));
    }
}
