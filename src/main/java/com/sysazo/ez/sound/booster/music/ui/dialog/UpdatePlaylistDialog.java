/*
 * A dialog that asks for a playlist name, either creating a new playlist or renaming an existing
 * one. A playlist with an empty name takes the create path: it is inserted into the stored list
 * and announced on the CREATE_PLAYLIST event. Any other playlist takes the rename path and is
 * announced on RENAME_PLAYLIST. A name that is empty, or already used by a stored playlist, is
 * refused with a toast and the dialog stays open. On success the dialog closes and the optional
 * finish listener gets the resulting playlist.
 */
package com.sysazo.ez.sound.booster.music.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.Playlist;
import com.FavoriteManager;
import com.DisplayUtils;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.base.view.VerticalGradientTextView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.DialogBuilder;

import java.util.List;
import java.util.UUID;

public class UpdatePlaylistDialog extends DialogBuilder {

    /**
     * Passing a null playlist means a new one is built from a random UUID string inside the
     * constructor.
     */
    public static void show(Context context, Playlist playlist, OnFinishListener finishingListener) {
        Builder builder = new Builder(context).layout(R.layout.dialog_create_playlist);
        new UpdatePlaylistDialog(builder, playlist, finishingListener).show();
    }

    public static void show(Context context, OnFinishListener finishingListener) {
        show(context, null, finishingListener);
    }

    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.tv_done)
    VerticalGradientTextView mTvDone;

    private Playlist playlist;
    private OnFinishListener finishListener;

    private UpdatePlaylistDialog(Builder builder, Playlist playlist, OnFinishListener finishingListener) {
        super(builder);
        // A transparent window background lets the layout's own shape show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Binding the dialog itself looks the annotated views up in its window.
        ButterKnife.bind(this);
        if (playlist == null) {
            playlist = new Playlist(UUID.randomUUID().toString());
        }
        this.playlist = playlist;
        this.finishListener = finishingListener;
        // The name is pre-filled and fully selected, so typing replaces it. A new playlist starts
        // with an empty field.
        mEtName.setText(this.playlist.name);
        mEtName.selectAll();
        setOnShowListener(dialogInterface -> onShow(dialogInterface));
    }

    private void onShow(DialogInterface dialogInterface) {
        // Posting defers the focus and keyboard request until the field has been laid out after
        // the dialog appears.
        mEtName.post(() -> focusInput());
    }

    private void focusInput() {
        mEtName.requestFocus();
        DisplayUtils.showSoftKeyboard(getContext(), mEtName);
    }

    @Override
    @OnClick
    public void dismiss() {
        super.dismiss();
    }

    @OnClick
    void done() {
        String finalName = mEtName.getText()
                .toString();
        // The duplicate check compares exact text against every stored playlist, including the one
        // being renamed. Keeping the current name therefore counts as taken.
        if (!TextUtils.isEmpty(finalName)) {
            List<Playlist> playlists = FavoriteManager.loadPlaylists(getContext());
            Playlist playlistWithSameName = null;
            for (Playlist item : playlists) {
                if (TextUtils.equals(item.name, finalName)) {
                    playlistWithSameName = item;
                    break;
                }
            }
            if (playlistWithSameName == null) {
                Playlist returnedPlaylist;
                // An empty name marks a playlist that has not been stored yet, which selects the
                // create path.
                if (TextUtils.isEmpty(playlist.name)) {
                    playlist.name = finalName;
                    playlists = FavoriteManager.loadPlaylists(getContext());
                    // The new playlist goes in at index 1, so it becomes the second stored entry.
                    // The loaded list must already hold at least one playlist.
                    playlists.add(1, playlist);
                    FavoriteManager.saveList(getContext(), "playlist", playlists);
                    Toast.makeText(getContext(), R.string.toast_create_playlist_successfully, Toast.LENGTH_SHORT).show();
                    LiveEventBus.get("CREATE_PLAYLIST")
                            .post(playlist);
                    dismiss();
                    if (finishListener != null) {
                        finishListener.onFinish(playlist);
                    }
                } else {
                    List<Playlist> existPlaylists = FavoriteManager.loadPlaylists(getContext());
                    // Finds the stored copy using Playlist's equals. If it is absent, the stored
                    // list is left unchanged and the dialog's own playlist object is reported.
                    int existIndex = existPlaylists.indexOf(playlist);
                    if (existIndex != -1) {
                        Playlist selected = existPlaylists.get(existIndex);
                        selected.name = finalName;
                        FavoriteManager.saveList(getContext(), "playlist", existPlaylists);
                        returnedPlaylist = selected;
                    } else {
                        returnedPlaylist = playlist;
                    }
                    playlist = returnedPlaylist;
                    Toast.makeText(getContext(), R.string.toast_rename_successfully, Toast.LENGTH_SHORT).show();
                    LiveEventBus.get("RENAME_PLAYLIST")
                            .post(playlist);
                    dismiss();
                    if (finishListener != null) {
                        finishListener.onFinish(playlist);
                    }
                }
            } else {
                Toast.makeText(getContext(), R.string.toast_playlist_name_exist, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getContext(), R.string.toast_cannot_empty_playlist_name, Toast.LENGTH_SHORT).show();
        }
    }

    @OnTextChanged
    void onInputPlaylistName(CharSequence text) {
        // Keeps the done button disabled while the field is empty, and turns its gradient on and
        // off with the enabled state.
        mTvDone.setEnabled(!TextUtils.isEmpty(text));
        mTvDone.setGradientEnabled(mTvDone.isEnabled());
    }

    public interface OnFinishListener {
        void onFinish(Playlist playlist);
    }
}
