/*
 * Binds mini-player queue rows from media metadata. Each entry is turned into a Song to compare
 * with the current song and to load its artwork, while the title and artist text come straight
 * from the metadata. The thumbnail spins only on the current song's row, and only while the public
 * playing flag is set.
 */
package com.sysazo.ez.sound.booster.music.adapter;

import android.support.v4.media.MediaMetadataCompat;

import com.AppRequestManager;
import com.PlaybackQueue;
import com.Song;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.base.view.RotateImageView;

public class RecyclerMiniPlayerQueueAdapter extends BaseQuickAdapter {
    public boolean playing;

    public RecyclerMiniPlayerQueueAdapter() {
        super(R.layout.recycler_item_mini_player_queue);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        MediaMetadataCompat mediaMetadata = (MediaMetadataCompat) item;
        Song song = Song.fromMediaMetadata(mediaMetadata);
        boolean isPlaying = song.equals(PlaybackQueue.getCurrentSong());

        RotateImageView ivThumb = helper.getView(R.id.iv_thumb);
        ((AppRequestManager) Glide
                .with(mContext))
                .load(song)
                .placeholder(R.drawable.ic_song_default)
                .centerCrop()
                .into(ivThumb);

        if (playing && isPlaying) {
            ivThumb.rotateAnimator.resume();
        } else {
            ivThumb.rotateAnimator.pause();
        }

        // Non-current rows also rewind their animation to time zero, so a recycled view that spun
        // for an earlier song starts again from the beginning.
        if (!isPlaying) {
            ivThumb.rotateAnimator.setCurrentPlayTime(0);
        }

        helper.setText(R.id.tv_song_name, mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        helper.setText(R.id.tv_artist, mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
    }
}
