/*
 * Binds songs in a multi-select management list, marking each row's selection and tinting title
 * and artist with a gradient when the song equals the one PlaybackQueue reports as current. When
 * only the current song changes, notifyPlayingChanged sends payload 1, so convertPayloads redoes
 * just the two gradients instead of a full bind.
 */
package com.sysazo.ez.sound.booster.music.adapter;

import android.widget.ImageView;

import com.Playlist;
import com.PlaybackQueue;
import com.Song;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.base.view.VerticalGradientTextView;

import java.util.List;

public class RecyclerManageSongAdapter extends BaseMultiSelectedAdapter {
    public Playlist playlist;

    public RecyclerManageSongAdapter(List data) {
        super(R.layout.recycler_item_song_manage, data);
    }

    public final void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
        // Every row is rebound because convert reads this field to decide the sort handle's
        // visibility.
        notifyDataSetChanged();
    }

    public final void notifyPlayingChanged() {
        // Binding with a payload reaches convertPayloads, whose check for 1 matches this value; a
        // full rebind is avoided.
        notifyItemRangeChanged(0, getItemCount(), 1);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        Song song = (Song) item;
        super.convert(helper, song);

        ImageView ivSelect = helper.getView(R.id.iv_select);
        ivSelect.setSelected(isSelected(song));

        boolean isPlaying = song.equals(PlaybackQueue.getCurrentSong());

        VerticalGradientTextView tvSongName = helper.getView(R.id.tv_song_name);
        tvSongName.setText(song.title);
        tvSongName.setGradientEnabled(isPlaying);

        VerticalGradientTextView tvArtist = helper.getView(R.id.tv_artist);
        tvArtist.setText(song.artistName);
        tvArtist.setGradientEnabled(isPlaying);

        // setGone shows the view when its flag is true, so the sort handle appears only while a
        // playlist is set.
        helper.setGone(R.id.iv_sort_order, playlist != null);
    }

    @Override
    public void convertPayloads(BaseViewHolder helper, Object item, List payloads) {
        Song song = (Song) item;
        super.convertPayloads(helper, song, payloads);

        for (Object payload : payloads) {
            if (payload.equals(1)) {
                boolean isPlaying = song.equals(PlaybackQueue.getCurrentSong());
                VerticalGradientTextView tvSongName = helper.getView(R.id.tv_song_name);
                tvSongName.setGradientEnabled(isPlaying);
                VerticalGradientTextView tvArtist = helper.getView(R.id.tv_artist);
                tvArtist.setGradientEnabled(isPlaying);
            }
        }
    }
}
