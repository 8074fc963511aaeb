package com.sysazo.ez.sound.booster.music.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.ConfirmCallback;
import com.DialogBuilder;
import com.FavoriteManager;
import com.Playlist;
import com.sysazo.ez.sound.booster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks before deleting playlists. Delete takes them out of the stored list (their songs stay on
 * the device), closes the dialog, then runs the callback so the caller can update its own list.
 */
public class ConfirmDeletePlaylistDialog extends DialogBuilder {

    public static void show(Context context, List<Playlist> playlists, ConfirmCallback callback) {
        // dialog_confirm_delete must contain tv_msg, tv_cancel and tv_delete, all looked up below.
        Builder builder = new Builder(context).layout(R.layout.dialog_confirm_delete);
        new ConfirmDeletePlaylistDialog(builder, playlists, callback).show();
    }

    private final List<Playlist> playlists;
    private final ConfirmCallback callback;

    private ConfirmDeletePlaylistDialog(Builder builder, List<Playlist> playlists, ConfirmCallback callback) {
        super(builder);
        // Transparent so only the layout's own background shows.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Copied so later changes to the caller's list do not change what is deleted.
        this.playlists = new ArrayList<>(playlists);
        this.callback = callback;
        int count = this.playlists.size();
        TextView tvMsg = findViewById(R.id.tv_msg);
        // count is passed twice: once to pick the plural form, once to fill the number; 1 gives
        // the singular text.
        tvMsg.setText(getContext().getResources().getQuantityString(R.plurals.confirm_delete_playlists, count, count));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_delete).setOnClickListener(v -> deletePlaylists());
    }

    private void deletePlaylists() {
        // Playlists are matched by id, so stale copies in the caller still find their stored entry.
        List<Playlist> storedPlaylists = FavoriteManager.loadPlaylists(getContext());
        storedPlaylists.removeAll(playlists);
        // The whole stored list is written back, not just the removed entries.
        FavoriteManager.saveList(getContext(), "playlist", storedPlaylists);
        // Saved and closed before the callback, so the caller already reads the updated store.
        dismiss();
        if (callback != null) {
            callback.confirm();
        }
    }
}
