/*
 * Shows a bottom sheet of actions for all songs of a folder: play them next, append them to the
 * queue, or pass their ids to the add-to-playlist screen. The caller sets folder before showing
 * the sheet. onCreateView inflates and binds the layout, the binding routes the three option rows
 * to onClick, and onDestroyView releases the binding. Queue edits are applied to PlaybackQueue and
 * to ShowingQueue alike, each list being read, edited and written back, and every click ends by
 * dismissing the sheet.
 */
package com.sysazo.ez.sound.booster.music.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.Genre;
import com.Song;
import com.PlaybackQueue;
import com.ShowingQueue;
import com.Analytics;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.ui.activity.AddToPlaylistActivity;

import java.util.ArrayList;
import java.util.List;

public class OptionsFolderDialog extends BottomSheetDialogFragment {

    private Unbinder unbinder;
    /**
     * Set by the caller before the sheet is shown; if it is still null when an option is tapped,
     * the sheet only dismisses.
     */
    public Genre folder;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_options_folder, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            View bottomSheetView = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheetView != null) {
                // Clears the sheet container's default background so only the inflated layout's
                // own background is drawn.
                bottomSheetView.setBackgroundResource(android.R.color.transparent);
            }
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Depends on onCreateView having set unbinder; unbinding detaches the click listeners held
        // by the option rows.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_play_next, R.id.tv_add_to_queue, R.id.tv_add_to_playlist})
    void onClick(View view) {
        if (folder == null) {
            dismiss();
            return;
        }
        switch (view.getId()) {
            case R.id.tv_play_next:
                // Each song is moved to just after the current song, last song first, so the folder
                // follows it in its own order.
                for (int i = folder.songs.size() - 1; i >= 0; i--) {
                    Song item = folder.songs.get(i);
                    Song currentSong = PlaybackQueue.getCurrentSong();
                    // Example: queue [A, B, C] with B current and folder songs [X, Y]: Y gives [A,
                    // B, Y, C], then X gives [A, B, X, Y, C]. The current song itself is skipped,
                    // and nothing moves while no song is current.
                    if (currentSong != null && !item.equals(currentSong)) {
                        List<Song> queue = PlaybackQueue.getQueue();
                        queue.remove(item);
                        // The index is looked up after the removal, so it stays correct when the
                        // moved song sat before the current one; if the current song is not in the
                        // queue, index is -1 and the song goes to the front.
                        int index = queue.indexOf(currentSong);
                        queue.add(index + 1, item);
                        // The current song keeps position index because the insertion lands after
                        // it.
                        PlaybackQueue.setQueue(queue,  Math.max(index, 0));
                        List<Song> showingQueue = ShowingQueue.getQueue();
                        showingQueue.remove(item);
                        int showingIndex = showingQueue.indexOf(currentSong);
                        showingQueue.add(showingIndex + 1, item);
                        ShowingQueue.setQueue(showingQueue);
                    }
                }
                Toast.makeText(getActivity(), R.string.play_next, Toast.LENGTH_SHORT).show();
                Analytics.logEvent(getActivity(), "folder", "more_play_next");
                break;
            case R.id.tv_add_to_queue:
                for (Song song : folder.songs) {
                    List<Song> queue = PlaybackQueue.getQueue();
                    // A song already queued keeps its place; a new one is appended at the end, so
                    // the current index passed back still points at the same song.
                    if (!queue.contains(song)) {
                        queue.add(song);
                        PlaybackQueue.setQueue(queue,  PlaybackQueue.getCurrentIndex());
                    }
                    List<Song> showingQueue = ShowingQueue.getQueue();
                    if (!showingQueue.contains(song)) {
                        showingQueue.add(song);
                        ShowingQueue.setQueue(showingQueue);
                    }
                }
                Toast.makeText(getActivity(), R.string.toast_add_to_queue_successfully, Toast.LENGTH_SHORT).show();
                Analytics.logEvent(getActivity(), "folder", "more_add_to_queue");
                break;
            case R.id.tv_add_to_playlist:
                List<String> ids = new ArrayList<>();
                for (Song song : folder.songs) {
                    ids.add(song.id);
                }
                AddToPlaylistActivity.start(getActivity(), ids);
                Analytics.logEvent(getActivity(), "folder", "more_add_to_playlist");
                break;
        }
        dismiss();
    }
}
