/*
 * Binds artist rows from a fixed layout. Each row shows a circle-cropped image and the artist
 * name, both taken from the first song of the first album. A playing tag shows when the queue's
 * current song is among the artist's songs, and tapping a row opens ArtistDetailActivity.
 * setPlayingGif switches the tag between an animated and a still image by rebinding every row.
 */
package com.sysazo.ez.sound.booster.music.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.AppRequestManager;
import com.Artist;
import com.PlaybackQueue;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.ui.activity.ArtistDetailActivity;

/**
 * adapter for the main artist recyclerview
 */

public class RecyclerArtistAdapter extends BaseQuickAdapter<Artist, BaseViewHolder> {

    private boolean playingGif;

    public RecyclerArtistAdapter() {
        super(R.layout.recycler_item_artist_main, null);
    }

    public final void setPlayingGif(boolean playingGif) {
        this.playingGif = playingGif;
        notifyDataSetChanged();
    }

    private void openArtistDetail(Artist artist, View v) {
        Intent intent = new Intent(mContext, ArtistDetailActivity.class);
        // The artist is identified only by the artist id of its first album's first song, under
        // KEY_ARTIST_ID.
        intent.putExtra("KEY_ARTIST_ID", artist.getFirstAlbum().getFirstSong().artistId);
        mContext.startActivity(intent);
    }

    @Override
    public void convert(BaseViewHolder holder, Artist artist) {
        ImageView iv = holder.getView(R.id.iv_thumb);
        ((AppRequestManager) Glide.with(mContext))
                .load(artist.getFirstAlbum().getFirstSong())
                .placeholder(R.drawable.ic_artist_default)
                .circleCrop()
                .into(iv);
        holder.setText(R.id.tv_artist, artist.getFirstAlbum().getFirstSong().artistName);

        // Matched with contains, that is by equals, against the queue's current song.
        boolean isCurrentSongByArtist = artist.getSongs().contains(PlaybackQueue.getCurrentSong());
        ImageView tag_playing = holder.getView(R.id.iv_tag_playing);
        // The null check lets the bind go on if the layout has no playing-tag view.
        if (tag_playing != null) {
            tag_playing.setVisibility(isCurrentSongByArtist ? View.VISIBLE : View.GONE);
            ((AppRequestManager) Glide.with(mContext))
                    .load(playingGif ? R.drawable.ic_playing_tag_gif : R.drawable.ic_playing_tag)
                    .into(tag_playing);
        }
        // Rebound on every bind so a recycled row opens the artist it now shows.
        holder.itemView.setOnClickListener(v -> openArtistDetail(artist, v));
    }
}
