/*
 * Binds album rows: the cover comes from the first song with a default placeholder, the album and
 * artist names come from that song, and a playing tag shows when the queue's current song is in
 * the album. Tapping a row opens AlbumDetailActivity. setPlayingGif switches the tag between an
 * animated and a still image by rebinding every row.
 */
package com.sysazo.ez.sound.booster.music.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.Album;
import com.AppRequestManager;
import com.bumptech.glide.Glide;
import com.PlaybackQueue;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.ui.activity.AlbumDetailActivity;

public class RecyclerAlbumAdapter extends BaseQuickAdapter<Album, BaseViewHolder> {

    private boolean playingGif;

    public RecyclerAlbumAdapter(int layoutId) {
        // Passes null data, so the list is empty until data is set.
        super(layoutId, null);
    }

    public final void setPlayingGif(boolean playingGif) {
        this.playingGif = playingGif;
        notifyDataSetChanged();
    }

    private void openAlbumDetail(Album album, View v) {
        Intent intent = new Intent(mContext, AlbumDetailActivity.class);
        // The album is identified to the detail screen only by its first song's album id, under
        // KEY_DATA_ID.
        intent.putExtra("KEY_DATA_ID", album.getFirstSong().albumId);
        mContext.startActivity(intent);
    }

    @Override
    public void convert(BaseViewHolder holder, Album album) {
        ImageView iv = holder.getView(R.id.iv_thumb);
        ((AppRequestManager) Glide.with(mContext))
                .load(album.getFirstSong())
                .placeholder(R.drawable.ic_albums_default)
                .into(iv);
        holder.setText(R.id.tv_album, album.getFirstSong().albumName);
        holder.setText(R.id.tv_artist, album.getFirstSong().artistName);

        // Matched with contains, that is by equals, against the queue's current song.
        boolean isCurrentSongInAlbum = album.songs.contains(PlaybackQueue.getCurrentSong());
        ImageView tag_playing = holder.getView(R.id.iv_tag_playing);
        // The layout is chosen by the caller and may lack iv_tag_playing; in that case the tag is
        // skipped.
        if (tag_playing != null) {
            tag_playing.setVisibility(isCurrentSongInAlbum ? View.VISIBLE : View.GONE);
            ((AppRequestManager) Glide.with(mContext))
                    .load(playingGif ? R.drawable.ic_playing_tag_gif : R.drawable.ic_playing_tag)
                    .into(tag_playing);
        }
        // Rebound on every bind so a recycled row opens the album it now shows.
        holder.itemView.setOnClickListener(v -> openAlbumDetail(album, v));
    }
}
