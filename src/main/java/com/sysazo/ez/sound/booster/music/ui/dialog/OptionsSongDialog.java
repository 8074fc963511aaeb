/*
 * Shows a bottom sheet of actions for one song: set as ringtone, share, play next, add to queue,
 * add to a playlist, and delete or remove. The caller sets song, and sets playlist when the sheet
 * is opened from a playlist. playlist chooses both the delete row's label and the confirm dialog
 * that row opens. Queue edits go to PlaybackQueue and ShowingQueue alike, and analytics events are
 * logged only when the host is MusicActivity; removing from a playlist logs none. Every click ends
 * by dismissing the sheet.
 */
package com.sysazo.ez.sound.booster.music.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.Playlist;
import com.Song;
import com.PlaybackQueue;
import com.ShowingQueue;
import com.RingtonePermissionHelper;
import com.Analytics;
import com.WriteSettingsHelper;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.ui.activity.AddToPlaylistActivity;
import com.sysazo.ez.sound.booster.music.ui.activity.MusicActivity;

import java.util.Collections;
import java.util.List;

public class OptionsSongDialog extends BottomSheetDialogFragment {

    /**
     * Must be set before an option is tapped; when it is null, a tap only dismisses the sheet.
     */
    public Song song;
    public Playlist playlist;

    @BindView(R.id.tv_delete) TextView mTvDelete;
    private Unbinder unbinder;

    /**
     * Can be called before the view exists, hence the null check; onCreateView calls it again once
     * the view is bound, so setting playlist early still gives the right label. Example: a null
     * playlist shows the delete string, and a set one shows the remove string.
     */
    public final void updateDeleteLabel() {
        if (mTvDelete != null) {
            int res = playlist == null ? R.string.delete : R.string.remove;
            mTvDelete.setText(res);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_options_song, container, false);
        unbinder = ButterKnife.bind(this, view);
        updateDeleteLabel();
        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            View bottomSheetView = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheetView != null) {
                // Clears the sheet container's default background so only this layout's own
                // background is drawn.
                bottomSheetView.setBackgroundResource(android.R.color.transparent);
            }
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The annotation lists no ids; the binding attaches this handler to all six option rows, and
     * the switch picks the action by view id.
     */
    @OnClick
    void onClick(View view) {
        if (song == null) {
            dismiss();
            return;
        }
        switch (view.getId()) {
            case R.id.tv_ringtone:
                Context context = getActivity();
                boolean canWrite;
                try {
                    // Write access to system settings is checked per API level:
                    // Settings.System.canWrite from M on, a helper from JELLY_BEAN_MR2 on, and
                    // treated as granted below that.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        canWrite = Settings.System.canWrite(context);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        canWrite = WriteSettingsHelper.canWrite(context);
                    } else {
                        canWrite = true;
                    }
                    if (canWrite) {
                        ContentResolver contentResolver = context.getContentResolver();
                        Uri uri = song.getUri();
                        ContentValues contentValues = new ContentValues();
                        // The song's media row is flagged as a ringtone, and then its content URI
                        // is made the default ringtone.
                        contentValues.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
                        contentResolver.update(uri, contentValues, null, null);
                        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
                        Toast.makeText(context, R.string.toast_set_as_ringtone_successfully, Toast.LENGTH_SHORT).show();
                    } else {
                        // Without write access the ringtone is not set; the helper is asked for
                        // the permission instead.
                        RingtonePermissionHelper.requestPermission(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.toast_set_as_ringtone_failed, Toast.LENGTH_SHORT).show();
                }
                if (getActivity() instanceof MusicActivity) {
                    Analytics.logEvent(getActivity(), "songs_tab", "more_set_as_ringtone");
                }
                break;
            case R.id.tv_share:
                Context shareContext = getActivity();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, song.getUri());
                shareIntent.setType("audio/*");
                shareIntent = Intent.createChooser(shareIntent, shareContext.getString(R.string.share));
                // Starting an activity from a context that is not an Activity needs the new-task
                // flag.
                if (!(shareContext instanceof Activity)) {
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Start the chooser through a PendingIntent; fall back to starting it directly
                try {
                    // Android requires an explicit mutability flag on a PendingIntent from API 31
                    // on, hence FLAG_IMMUTABLE; if sending throws CanceledException, the chooser
                    // is started directly.
                    PendingIntent.getActivity(shareContext, 0, shareIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE).send();
                } catch (PendingIntent.CanceledException e) {
                    shareContext.startActivity(shareIntent);
                }
                if (getActivity() instanceof MusicActivity) {
                    Analytics.logEvent(getActivity(), "songs_tab", "more_share");
                }
                break;
            case R.id.tv_play_next:
                Song currentSong = PlaybackQueue.getCurrentSong();
                // The song is removed and then inserted right after the current song. Example:
                // queue [A, B, C] with A current and song C gives [A, C, B], and 0 is passed back
                // as the current index.
                if (currentSong != null && !song.equals(currentSong)) {
                    List<Song> queue = PlaybackQueue.getQueue();
                    queue.remove(song);
                    int index = queue.indexOf(currentSong);
                    queue.add(index + 1, song);
                    // Math.max passes 0 instead of -1 when the current song was not found in the
                    // queue.
                    PlaybackQueue.setQueue(queue,  Math.max(index, 0));

                    List<Song> showingQueue = ShowingQueue.getQueue();
                    showingQueue.remove(song);
                    int showingIndex = showingQueue.indexOf(currentSong);
                    showingQueue.add(showingIndex + 1, song);
                    ShowingQueue.setQueue(showingQueue);
                }
                Toast.makeText(getActivity(), R.string.play_next, Toast.LENGTH_SHORT).show();
                if (getActivity() instanceof MusicActivity) {
                    Analytics.logEvent(getActivity(), "songs_tab", "more_play_next");
                }
                break;
            case R.id.tv_add_to_queue:
                List<Song> queue = PlaybackQueue.getQueue();
                // A song already queued is neither moved nor duplicated; a new one is appended,
                // which leaves the current index unchanged.
                if (!queue.contains(song)) {
                    queue.add(song);
                    PlaybackQueue.setQueue(queue,  PlaybackQueue.getCurrentIndex());
                }

                List<Song> showingQueue = ShowingQueue.getQueue();
                if (!showingQueue.contains(song)) {
                    showingQueue.add(song);
                    ShowingQueue.setQueue(showingQueue);
                }
                Toast.makeText(getActivity(), R.string.toast_add_to_queue_successfully, Toast.LENGTH_SHORT).show();
                if (getActivity() instanceof MusicActivity) {
                    Analytics.logEvent(getActivity(), "songs_tab", "more_add_to_queue");
                }
                break;
            case R.id.tv_add_to_playlist:
                // The playlist screen takes a list of ids, so the single id is wrapped in a
                // one-element list.
                AddToPlaylistActivity.start(getActivity(), Collections.singletonList(song.id));
                if (getActivity() instanceof MusicActivity) {
                    Analytics.logEvent(getActivity(), "songs_tab", "more_add_to_playlist");
                }
                break;
            case R.id.tv_delete:
                List<Song> songs = Collections.singletonList(song);
                // Without a playlist the plain confirm dialog opens; with one, the overload that
                // takes the playlist is used, which matches the remove label.
                if (playlist == null) {
                    ConfirmDeleteSongDialog.show(getActivity(), songs, null);
                    if (getActivity() instanceof MusicActivity) {
                        Analytics.logEvent(getActivity(), "songs_tab", "more_delete");
                    }
                } else {
                    ConfirmDeleteSongDialog.show(getActivity(), playlist, songs, null);
                }
                break;
        }
        dismiss();
    }
}
