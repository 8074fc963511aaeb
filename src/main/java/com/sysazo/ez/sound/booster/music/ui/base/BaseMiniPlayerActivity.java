package com.sysazo.ez.sound.booster.music.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.BasePlayerActivity;
import com.PlaybackQueue;
import com.Song;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.adapter.RecyclerMiniPlayerQueueAdapter;
import com.sysazo.ez.sound.booster.music.ui.activity.PlayingCardActivity;
import com.sysazo.ez.sound.booster.music.ui.dialog.ShowingQueueDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the music screens that show the mini player under their own layout: the playing queue
 * paged one song at a time (swipe to skip), play/pause, the queue dialog, and a tap that opens the
 * playing card. Subclasses give their layout through getLayoutId and bind it after super.onCreate.
 */
public abstract class BaseMiniPlayerActivity extends BasePlayerActivity {

    @BindView(R.id.layout_mini_player)
    View mLayoutMiniPlayer;
    @BindView(R.id.rv_mini_player_queue)
    RecyclerView mRvMiniPlayerQueue;
    @BindView(R.id.iv_mini_player_play)
    ImageView mIvMiniPlayerPlay;

    private RecyclerMiniPlayerQueueAdapter queueAdapter;
    private LinearLayoutManager queueLayoutManager;

    /**
     * The layout shown above the mini player.
     */
    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frame holds the mini player; the subclass layout is inflated into layout_content
        // inside it. So the subclass can only bind its views after this method returns.
        setContentView(R.layout.activity_mini_player_frame);
        ViewGroup content = findViewById(R.id.layout_content);
        getLayoutInflater().inflate(getLayoutId(), content, true);
    }

    /**
     * Runs after the subclass has bound its views (and with them the mini player's).
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A screen whose views were never bound has no mini player to set up.
        if (mRvMiniPlayerQueue == null) {
            return;
        }
        queueLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRvMiniPlayerQueue.setLayoutManager(queueLayoutManager);
        // Snapping makes the horizontal queue turn one song at a time, like pages.
        new PagerSnapHelper().attachToRecyclerView(mRvMiniPlayerQueue);
        queueAdapter = new RecyclerMiniPlayerQueueAdapter();
        queueAdapter.bindToRecyclerView(mRvMiniPlayerQueue);
        queueAdapter.setOnItemClickListener((adapter, view, position) -> openPlayingCard());
        mRvMiniPlayerQueue.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onQueuePageSettled();
                }
            }
        });
        // The first fill; later fills follow metadata changes and new queues.
        refreshMiniPlayer();
    }

    /**
     * A swipe that settles on another page skips to the next or previous song.
     */
    private void onQueuePageSettled() {
        // Returns NO_POSITION while no page is fully on screen.
        int position = queueLayoutManager.findFirstCompletelyVisibleItemPosition();
        int current = PlaybackQueue.getCurrentIndex();
        // A settle back on the current song does nothing. This also covers the scroll that
        // refreshMiniPlayer makes to the current index.
        if (position == RecyclerView.NO_POSITION || position == current) {
            return;
        }
        // Only one step is taken, whatever the distance. The next metadata change scrolls the
        // pager back to the song actually playing.
        if (position > current) {
            playNext();
        } else {
            playPrevious();
        }
    }

    /**
     * Pages the playing queue and turns to the current song; hidden while the queue is empty.
     */
    private void refreshMiniPlayer() {
        if (mLayoutMiniPlayer == null || queueAdapter == null) {
            return;
        }
        List<Song> songs = PlaybackQueue.getQueue();
        // With an empty queue the list is not refilled and the mini player hides.
        if (songs.isEmpty()) {
            mLayoutMiniPlayer.setVisibility(View.GONE);
            return;
        }
        List<MediaMetadataCompat> items = new ArrayList<>();
        for (Song song : songs) {
            items.add(song.toMediaMetadata());
        }
        queueAdapter.setNewData(items);
        int index = PlaybackQueue.getCurrentIndex();
        // An index of -1 or one past the end leaves the scroll position as it is.
        if (index >= 0 && index < items.size()) {
            queueLayoutManager.scrollToPosition(index);
        }
        mLayoutMiniPlayer.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the mini player over the queue just set and starts playing its current song.
     */
    public void showMiniPlayer() {
        refreshMiniPlayer();
        // The refresh comes first, so the pager is on the new queue when playback starts.
        startPlayback();
    }

    /**
     * Called once a new queue is set (play all, play a playlist).
     */
    @Override
    public void updateUi() {
        showMiniPlayer();
    }

    @OnClick(R.id.iv_mini_player_play)
    void onPlayClicked() {
        togglePlay();
    }

    @OnClick(R.id.iv_mini_player_queue)
    void showQueue() {
        showFragment("ShowingQueueDialog", new ShowingQueueDialog());
    }

    void openPlayingCard() {
        startActivity(new Intent(this, PlayingCardActivity.class));
    }

    /**
     * A new current song: the mini player turns to it.
     */
    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        super.onMetadataChanged(metadata);
        if (metadata != null) {
            refreshMiniPlayer();
        }
    }

    /**
     * The play button and the spinning thumb follow the playing state.
     */
    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        super.onPlaybackStateChanged(state);
        if (state == null) {
            return;
        }
        boolean playing = state.getState() == PlaybackStateCompat.STATE_PLAYING;
        if (mIvMiniPlayerPlay != null) {
            // The notification icons are reused for the play and pause button.
            mIvMiniPlayerPlay.setImageResource(playing ? R.drawable.ic_notification_pause : R.drawable.ic_notification_play);
        }
        if (queueAdapter != null) {
            queueAdapter.playing = playing;
            // Every row is redrawn, so the thumb's playing state follows on all pages.
            queueAdapter.notifyDataSetChanged();
        }
    }
}
