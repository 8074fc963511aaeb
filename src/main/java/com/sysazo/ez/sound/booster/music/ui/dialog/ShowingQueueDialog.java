/*
 * Shows the current queue as a bottom sheet with two layouts that swap in place. One is a play
 * list: tapping a row plays that song, and its remove icon drops it. The other is a manage list,
 * where rows can be dragged to reorder and several can be selected and removed together. Edits are
 * written to both ShowingQueue and PlaybackQueue, and then the queue adapter is reloaded from
 * ShowingQueue. A MusicServiceClient is connected in onStart and disconnected in onStop; it feeds
 * metadata and playback state that refresh the rows, and it carries play and re-prepare commands
 * back to the service.
 */
package com.sysazo.ez.sound.booster.music.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.Song;
import com.MusicServiceClient;
import com.PlaybackQueue;
import com.ShowingQueue;
import com.DisplayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.adapter.RecyclerManageShowingQueueAdapter;
import com.sysazo.ez.sound.booster.music.adapter.RecyclerShowingQueueAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as a playback callback on mediaController, so service events reach
 * onMetadataChanged and onPlaybackStateChanged while the controller is connected.
 */
public class ShowingQueueDialog extends BottomSheetDialogFragment implements MusicServiceClient.PlaybackCallback {

    @BindView(R.id.layout_queue)
    LinearLayout mLayoutQueue;
    @BindView(R.id.iv_mode)
    ImageView mIvMode;
    @BindView(R.id.tv_mode)
    TextView mTvMode;
    @BindView(R.id.rv_queue)
    RecyclerView mRvQueue;
    @BindView(R.id.layout_manage)
    LinearLayout mLayoutManage;
    @BindView(R.id.btn_select_all)
    ToggleButton mBtnSelectAll;
    @BindView(R.id.rv_manage_song)
    RecyclerView mRvManageSong;
    @BindView(R.id.tv_remove)
    TextView mTvRemove;
    /**
     * Created in onCreateView, connected in each onStart, disconnected in each onStop, and its
     * listener is removed in onDestroyView.
     */
    private MusicServiceClient mediaController;
    private RecyclerShowingQueueAdapter queueAdapter;
    /**
     * Left package-visible, unlike the other adapter fields; the binding and lambdas here reach it
     * along with the bound views.
     */
    RecyclerManageShowingQueueAdapter manageAdapter;
    private LinearLayoutManager queueLayoutManager;
    private LinearLayoutManager manageLayoutManager;
    private Unbinder unbinder;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_showing_queue, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        queueLayoutManager = new LinearLayoutManager(getContext());
        mRvQueue.setLayoutManager(queueLayoutManager);
        // The queue adapter is the single source that the manage list and the mode label's song
        // count are both read from.
        queueAdapter = new RecyclerShowingQueueAdapter(ShowingQueue.getQueue());
        queueAdapter.bindToRecyclerView(mRvQueue);
        queueAdapter.setOnItemClickListener((adapter, view, position) -> onQueueItemClick(adapter, view, position));
        queueAdapter.setOnItemChildClickListener((adapter, view, position) -> onQueueItemChildClick(adapter, view, position));
        // This can fire before manageAdapter is built further down, which is why
        // onQueueDataSizeChanged null-checks it.
        queueAdapter.setDataSizeListener((size, isAllEmpty) -> onQueueDataSizeChanged(size, isAllEmpty));
        Song currentSong = PlaybackQueue.getCurrentSong();
        if (currentSong != null) {
            int index = queueAdapter.getData().indexOf(currentSong);
            // Scrolls so the current song sits about three rows below the top. For example, index
            // 10 scrolls to row 7, while index 1 gives max(-2, 0) = 0. A song not in the list
            // gives indexOf -1, which also lands on 0.
            index = Math.max(index - 3, 0);
            queueLayoutManager.scrollToPositionWithOffset(index, 0);
        }

        // The list height is capped at 80% of the screen, inside the window that onStart sizes to
        // 90%.
        mRvQueue.getLayoutParams().height = (int) (DisplayUtils.getScreenHeight(getContext()) * 0.8f);

        manageLayoutManager = new LinearLayoutManager(getContext());
        mRvManageSong.setLayoutManager(manageLayoutManager);
        // Both adapters start from the same data list. Later changes reach the manage list through
        // onQueueDataSizeChanged.
        manageAdapter = new RecyclerManageShowingQueueAdapter(queueAdapter.getData());
        manageAdapter.bindToRecyclerView(mRvManageSong);
        // Each selection change rewrites the remove button and keeps the select-all toggle in step
        // with the adapter.
        manageAdapter.setSelectChangeListener((selectedCount, selectAll) -> updateRemoveButton(selectedCount, selectAll));
        ItemDragAndSwipeCallback drag = new ItemDragAndSwipeCallback(manageAdapter);
        ItemTouchHelper touch = new ItemTouchHelper(drag);
        touch.attachToRecyclerView(mRvManageSong);
        // Passing false means a drag starts only from the iv_sort_order handle in each row, not
        // from a long press anywhere on the row.
        manageAdapter.enableDragItem(touch, R.id.iv_sort_order, false);
        manageAdapter.setOnItemDragListener(new OnItemDragListener() {

            @Override
            public final void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public final void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                // This buzzes on every step of a drag, whatever the global haptic setting.
                source.itemView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            }

            @Override
            public final void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // The new order is committed once, when the drag ends, and the current song stays
                // current. The queue list shares the reordered data, so its rows are rebound too.
                ShowingQueue.setQueueAndPlay(manageAdapter.getData(), PlaybackQueue.getCurrentSong());
                queueAdapter.notifyDataSetChanged();
            }
        });

        // Sets the icon and the "label (count)" text once, before any mode-change event arrives.
        updatePlayModeUi();
        mediaController = new MusicServiceClient(getActivity());
        mediaController.addListener(this);
        // The observer is tied to this fragment's lifecycle, so mode-change events stop being
        // delivered once it is destroyed.
        LiveEventBus.get("CHANGE_PLAY_MODE", Void.class).observe(this, v -> onPlayModeChanged(v));
        return contentView;
    }

    /**
     * The whole visible list becomes the play queue with the tapped song as its current song, and
     * then playback is started.
     */
    private void onQueueItemClick(BaseQuickAdapter adapter, View view, int position) {
        Song selectedSong = (Song) queueAdapter.getItem(position);
        ShowingQueue.setQueueAndPlay(queueAdapter.getData(), selectedSong);
        mediaController.getTransportControls().play();
    }

    /**
     * Only the iv_remove child view is acted on; other child clicks do nothing.
     */
    private void onQueueItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.iv_remove) {
            Song selectedSong = (Song) queueAdapter.getItem(position);
            List<Song> songs = Collections.singletonList(selectedSong);
            ShowingQueue.removeSongs(songs);
            // The song is removed from both queues so that what is shown and what plays stay in
            // line. The re-prepare action then lets the service pick up the shortened queue, and
            // updatePlayModeUi refreshes the song count in the label.
            PlaybackQueue.removeSongs(songs);
            queueAdapter.setNewData(ShowingQueue.getQueue());
            mediaController.getTransportControls().sendCustomAction("ACTION_REPREPARE_MEDIA", null);
            updatePlayModeUi();
        }
    }

    private void onPlayModeChanged(Void v) {
        updatePlayModeUi();
    }

    /**
     * The label is the mode text followed by two spaces and the queue size in parentheses. With 12
     * songs it becomes the mode text plus "  (12)".
     */
    private void updatePlayModeUi() {
        // Only the three play modes are handled. Any other value leaves the icon and text as they
        // were.
        switch (PlaybackQueue.getPlayMode()) {
            case PlaybackQueue.PLAY_MODE_LOOP_ALL:
                mIvMode.setImageResource(R.drawable.ic_queue_play_mode_loop_all);
                mTvMode.setText(R.string.play_mode_loop_all);
                break;
            case PlaybackQueue.PLAY_MODE_SHUFFLE:
                mIvMode.setImageResource(R.drawable.ic_queue_play_mode_shulffe);
                mTvMode.setText(R.string.play_mode_shuffle);
                break;
            case PlaybackQueue.PLAY_MODE_LOOP_SINGLE:
                mIvMode.setImageResource(R.drawable.ic_queue_play_mode_loop_single);
                mTvMode.setText(R.string.play_mode_loop_single);
                break;
        }
        mTvMode.setText(String.format(Locale.US, "%s  (%d)", mTvMode.getText(), queueAdapter.getData()
                .size()));
    }

    /**
     * The remove button is enabled only when something is selected. For example, 3 selected rows
     * show the remove text plus " (3)", and 0 selected rows show the plain text and disable the
     * button.
     */
    private void updateRemoveButton(int selectedCount, boolean selectAll) {
        boolean enabled = false;
        if (selectedCount > 0) {
            mTvRemove.setText(String.format(Locale.US, "%s (%d)", getString(R.string.remove), selectedCount));
            enabled = true;
        } else {
            mTvRemove.setText(R.string.remove);
        }
        mTvRemove.setEnabled(enabled);
        mBtnSelectAll.setChecked(selectAll);
    }

    /**
     * An empty queue closes the dialog. The manage list is still refreshed afterwards, and the
     * null check covers calls that arrive before manageAdapter exists.
     */
    private void onQueueDataSizeChanged(int size, boolean isAllEmpty) {
        if (isAllEmpty) {
            dismiss();
        }
        if (manageAdapter != null) {
            manageAdapter.setNewData(queueAdapter.getData());
        }
    }

    /**
     * A null metadata value is ignored. Otherwise the list is reloaded from ShowingQueue so that
     * rows reflect the new track.
     */
    @Override
    public final void onMetadataChanged(MediaMetadataCompat metadata) {
        if (metadata != null) {
            if (queueAdapter != null) {
                queueAdapter.setNewData(ShowingQueue.getQueue());
            }
        }
    }

    @Override
    public final void onPlaybackStateChanged(PlaybackStateCompat state) {
        if (state != null) {
            if (queueAdapter != null) {
                // The adapter keeps a single playing flag for all rows. A full rebind is used so
                // every visible row redraws with it.
                queueAdapter.playing = state.getState() == PlaybackStateCompat.STATE_PLAYING;
                queueAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Bound to both the mode icon and the mode text. It only flips the mode in PlaybackQueue and
     * does not touch the mode views itself.
     */
    @OnClick
    void changePlayMode() {
        PlaybackQueue.togglePlayMode();
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                // The sheet container is made transparent so that only the layout's own background
                // is drawn.
                bottomSheet.setBackgroundResource(android.R.color.transparent);
            }
            Window window = dialog.getWindow();
            if (window != null) {
                int height = (int) (DisplayUtils.getScreenHeight(getContext()) * 0.9f);
                // The window spans the full width at 90% of screen height.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
                window.setGravity(Gravity.BOTTOM);
                bottomSheet = window.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                    // Setting the peek height to the full window height opens the sheet fully
                    // expanded instead of partly collapsed.
                    behavior.setPeekHeight(height);
                }
            }
        }
        if (mediaController != null) {
            // Reconnects on every start, paired with the disconnect in onStop, so callbacks arrive
            // only while the dialog is visible.
            mediaController.connect();
        }
    }

    /**
     * Overridden so the close icon can be bound to it by annotation.
     */
    @Override
    @OnClick
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (mediaController != null) {
            mediaController.disconnect();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the view fields and click listeners. Removing the playback listener
        // stops service callbacks from reaching this fragment after its views are gone.
        unbinder.unbind();
        if (mediaController != null) {
            mediaController.removeListener(this);
        }
    }

    @OnClick
    void removeSongsFromQueue() {
        // The selection is copied, so later changes to the adapter's selection don't affect the
        // list handed to the queues. An empty selection does nothing.
        List<Song> songs = new ArrayList<>(manageAdapter.selectedItems);
        if (!songs.isEmpty()) {
            ShowingQueue.removeSongs(songs);
            PlaybackQueue.removeSongs(songs);
            queueAdapter.setNewData(ShowingQueue.getQueue());
            mediaController.getTransportControls().sendCustomAction("ACTION_REPREPARE_MEDIA", null);
            updatePlayModeUi();
        }
    }

    @OnClick
    void toggleLayout() {
        // Swaps each layout between VISIBLE (0) and INVISIBLE (4)
        mLayoutQueue.setVisibility(View.INVISIBLE - mLayoutQueue.getVisibility());
        mLayoutManage.setVisibility(View.INVISIBLE - mLayoutManage.getVisibility());
        // Clears the selection whenever the layouts swap, so the manage list always starts with
        // nothing selected.
        manageAdapter.clearSelection();
        int firstVisibleItemPosition = queueLayoutManager.findFirstVisibleItemPosition();
        // Opens the manage list at the same first row the play list showed, so swapping keeps the
        // reader's place.
        manageLayoutManager.scrollToPositionWithOffset(firstVisibleItemPosition, 0);
    }

    @OnClick
    void toggleSelectAllManageSongList() {
        // By the time this runs the toggle has already flipped, so its new checked state decides
        // whether every row is selected or the selection is cleared.
        if (mBtnSelectAll.isChecked()) {
            manageAdapter.selectAll();
        } else {
            manageAdapter.clearSelection();
        }
    }
}
