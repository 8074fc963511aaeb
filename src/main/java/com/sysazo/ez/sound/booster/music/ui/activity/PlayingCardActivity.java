package com.sysazo.ez.sound.booster.music.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Pair;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.BasePlayerActivity;
import com.FavoriteManager;
import com.PlaybackQueue;
import com.Song;
import com.bumptech.glide.Glide;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.ui.dialog.ShowingQueueDialog;

import java.util.Locale;

/**
 * Now-playing screen (opened from the playback notification and the mini player): title, artist,
 * album art, position with seek, previous / play-pause / next, favourite, play mode and the queue.
 */
public class PlayingCardActivity extends BasePlayerActivity {

    @BindView(R.id.iv_thumb)
    ImageView mIvThumb;
    @BindView(R.id.tv_song_name)
    TextView mTvSongName;
    @BindView(R.id.tv_artist)
    TextView mTvArtist;
    @BindView(R.id.sb_progress)
    SeekBar mSbProgress;
    @BindView(R.id.tv_position)
    TextView mTvPosition;
    @BindView(R.id.tv_duration)
    TextView mTvDuration;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    @BindView(R.id.iv_favorite)
    ImageView mIvFavorite;
    @BindView(R.id.iv_mode)
    ImageView mIvMode;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlaybackStateCompat playbackState;
    private boolean seeking;

    /**
     * Moves the position on once a second while playing.
     */
    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            updatePosition();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playing_card);
        ButterKnife.bind(this);
        mSbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mTvPosition.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                seekTo(seekBar.getProgress());
            }
        });
        updateSong(null);
        updatePlayMode();
        // The service posts this after a favourite toggle; the heart follows it.
        LiveEventBus.get("TOGGLE_SONGS_IN_PLAYLIST", Pair.class).observe(this, pair -> updateFavorite());
        LiveEventBus.get("CHANGE_PLAY_MODE").observe(this, v -> updatePlayMode());
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.post(updateProgress);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(updateProgress);
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        super.onMetadataChanged(metadata);
        if (metadata != null) {
            updateSong(metadata);
        }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        super.onPlaybackStateChanged(state);
        if (state != null) {
            playbackState = state;
            mIvPlay.setImageResource(isPlaying ? R.drawable.ic_notification_pause : R.drawable.ic_notification_play);
            updatePosition();
        }
    }

    /**
     * Shows the current song: from the session's metadata when there is some, else from the
     * queue.
     */
    private void updateSong(MediaMetadataCompat metadata) {
        Song song = PlaybackQueue.getCurrentSong();
        String title = metadata != null ? metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE) : song != null ? song.title : "";
        String artist = metadata != null ? metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST) : song != null ? song.artistName : "";
        long duration = metadata != null ? metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) : song != null ? song.duration : 0;
        mTvSongName.setText(title);
        mTvArtist.setText(artist);
        mSbProgress.setMax((int) Math.max(duration, 0));
        mTvDuration.setText(formatTime(duration));
        if (song != null) {
            Glide.with(this).asBitmap().load(song).placeholder(R.drawable.ic_song_default).error(R.drawable.ic_song_default).into(mIvThumb);
        } else {
            mIvThumb.setImageResource(R.drawable.ic_song_default);
        }
        updateFavorite();
    }

    private void updateFavorite() {
        Song song = PlaybackQueue.getCurrentSong();
        boolean favorite = song != null && FavoriteManager.containsSong(this, song);
        mIvFavorite.setImageResource(favorite ? R.drawable.ic_notification_favorite : R.drawable.ic_notification_unfavorite);
    }

    private void updatePlayMode() {
        switch (PlaybackQueue.getPlayMode()) {
            case PlaybackQueue.PLAY_MODE_SHUFFLE:
                mIvMode.setImageResource(R.drawable.ic_queue_play_mode_shulffe);
                break;
            case PlaybackQueue.PLAY_MODE_LOOP_SINGLE:
                mIvMode.setImageResource(R.drawable.ic_queue_play_mode_loop_single);
                break;
            default:
                mIvMode.setImageResource(R.drawable.ic_queue_play_mode_loop_all);
                break;
        }
    }

    /**
     * The position is the last reported one, moved on by the time since then while playing.
     */
    private void updatePosition() {
        if (playbackState == null || seeking) {
            return;
        }
        long position = playbackState.getPosition();
        if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            long elapsed = SystemClock.elapsedRealtime() - playbackState.getLastPositionUpdateTime();
            position += (long) (elapsed * playbackState.getPlaybackSpeed());
        }
        position = Math.max(0, Math.min(position, mSbProgress.getMax()));
        mSbProgress.setProgress((int) position);
        mTvPosition.setText(formatTime(position));
    }

    private static String formatTime(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @OnClick(R.id.iv_back)
    void close() {
        finish();
    }

    @OnClick(R.id.iv_previous)
    void previous() {
        playPrevious();
    }

    @OnClick(R.id.iv_play)
    void playOrPause() {
        togglePlay();
    }

    @OnClick(R.id.iv_next)
    void next() {
        playNext();
    }

    @OnClick(R.id.iv_favorite)
    void favorite() {
        toggleFavorite();
    }

    @OnClick(R.id.iv_mode)
    void changePlayMode() {
        PlaybackQueue.togglePlayMode();
    }

    @OnClick(R.id.iv_queue)
    void showQueue() {
        showFragment("ShowingQueueDialog", new ShowingQueueDialog());
    }
}
