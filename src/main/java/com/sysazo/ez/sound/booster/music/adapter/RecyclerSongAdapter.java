/*
 * Binds songs into a caller-chosen row layout, and binds the thumbnail, serial number and playing
 * tag only when that layout has them. The current song from PlaybackQueue gets gradient text, a
 * visible playing tag and a hidden serial. setPlayingGif swaps the tag between animated and still,
 * then rebinds every row. Tapping a row makes the shown list the queue, starting at that song, and
 * the more button opens the song options dialog. A registered listener hears the count and
 * emptiness on registration, on setNewData and after removeSongs.
 */
package com.sysazo.ez.sound.booster.music.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.AppRequestManager;
import com.Analytics;
import com.PlaybackQueue;
import com.Playlist;
import com.ShowingQueue;
import com.Song;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.base.view.VerticalGradientTextView;
import com.sysazo.ez.sound.booster.music.ui.activity.MusicActivity;
import com.sysazo.ez.sound.booster.music.ui.base.BaseMiniPlayerActivity;
import com.sysazo.ez.sound.booster.music.ui.dialog.OptionsSongDialog;

import java.util.List;
import java.util.Locale;

public class RecyclerSongAdapter extends BaseQuickAdapter {
    /**
     * This is handed to each options dialog opened from this list.
     */
    public Playlist playlist;
    private SongDataSizeListener dataSizeListener;
    private boolean playing;

    public RecyclerSongAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    /**
     * A row click plays: the whole shown list becomes the queue, starting at
     * this song, then the mini player appears.
     */
    private void playSong(Song song, View view) {
        if (mContext instanceof BaseMiniPlayerActivity) {
            ShowingQueue.setQueueAndPlay(mData, song);
            ((BaseMiniPlayerActivity) mContext).showMiniPlayer();
        }
    }

    private void showOptions(Song song, View view) {
        OptionsSongDialog dialog = new OptionsSongDialog();
        dialog.playlist = playlist;
        dialog.song = song;
        dialog.updateDeleteLabel();
        // Assumes the context is a FragmentActivity; the dialog receives the playlist so its delete
        // label can match.
        dialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), null);

        // The more event is logged only when the host is MusicActivity.
        if (mContext instanceof MusicActivity) {
            Analytics.logEvent(mContext, "songs_tab", "more");
        }
    }

    private void notifyDataSizeChanged() {
        if (dataSizeListener != null) {
            dataSizeListener.onDataSizeChanged(mData.size(), mData.isEmpty());
        }
    }

    public final void setPlayingGif(boolean playing) {
        this.playing = playing;
        notifyDataSetChanged();
    }

    public final void setDataSizeListener(SongDataSizeListener dataSizeListener) {
        this.dataSizeListener = dataSizeListener;
        // The listener is called at once, so it sees the current size without waiting for a
        // change.
        notifyDataSizeChanged();
    }

    /**
     * Each song is removed at its first equal index, and songs not present are skipped. The
     * listener is told once, after all removals.
     */
    public final void removeSongs(List<Song> songs) {
        for (Song removingSong : songs) {
            int index = mData.indexOf(removingSong);
            if (index != -1) {
                remove(index);
            }
        }

        notifyDataSizeChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        Song song = (Song) item;

        ImageView ivThumb = helper.getView(R.id.iv_thumb);
        // Layouts without these views return null here, so each optional view is checked first.
        if (ivThumb != null) {
            ((AppRequestManager) Glide
                    .with(mContext))
                    .load(song)
                    .placeholder(R.drawable.ic_song_default)
                    .centerCrop()
                    .into(ivThumb);
        }

        boolean isPlaying = song.equals(PlaybackQueue.getCurrentSong());

        TextView tvSerial = helper.getView(R.id.tv_serial);
        if (tvSerial != null) {
            // The number is the first equal song's position plus one, padded to two digits with US
            // digits: the third song shows 03 and the hundredth shows 100.
            tvSerial.setText(String.format(Locale.US, "%02d", mData.indexOf(song) + 1));
            // INVISIBLE keeps the serial's space in the row while the song is playing.
            tvSerial.setVisibility(isPlaying ? View.INVISIBLE : View.VISIBLE);
        }

        ImageView ivTagPlaying = helper.getView(R.id.iv_tag_playing);
        if (ivTagPlaying != null) {
            ivTagPlaying.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
            ((AppRequestManager) Glide
                    .with(mContext))
                    .load(playing ? R.drawable.ic_playing_tag_gif : R.drawable.ic_playing_tag)
                    .into(ivTagPlaying);
        }

        VerticalGradientTextView tvSongName = helper.getView(R.id.tv_song_name);
        tvSongName.setText(song.title);
        tvSongName.setGradientEnabled(isPlaying);

        VerticalGradientTextView tvArtist = helper.getView(R.id.tv_artist);
        tvArtist.setText(song.artistName);
        tvArtist.setGradientEnabled(isPlaying);

        helper.getView(R.id.iv_more)
                .setOnClickListener(v -> showOptions(song, v));

        // The whole row plays the song, while taps on the more icon go to that icon's own
        // listener.
        helper.itemView.setOnClickListener(v -> playSong(song, v));
    }

    @Override
    public void setNewData(List data) {
        super.setNewData(data);
        notifyDataSizeChanged();
    }

    public interface SongDataSizeListener {
        void onDataSizeChanged(int dataSize, boolean isEmpty);
    }
}
