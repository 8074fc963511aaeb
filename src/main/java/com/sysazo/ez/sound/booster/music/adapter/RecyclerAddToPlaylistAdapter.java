/*
 * Draws each playlist as a row with a background icon, an optional cover image, the name and a
 * pluralised song count. Favorite playlists get a fixed icon and no cover. Other playlists load
 * the first song's cover through the app's Glide request manager, and the cover and its overlay
 * appear only after the load succeeds. Empty playlists hide the cover without starting a load.
 */
package com.sysazo.ez.sound.booster.music.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.AppRequestManager;
import com.Playlist;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysazo.ez.sound.booster.R;

import java.util.List;

/**
 * adapter for the add to playlist recyclerview
 */

public class RecyclerAddToPlaylistAdapter extends BaseQuickAdapter<Playlist, BaseViewHolder> {

    public RecyclerAddToPlaylistAdapter(List<Playlist> playlists) {
        super(R.layout.recycler_item_playlist_add_to, playlists);
    }

    @Override
    public void convert(BaseViewHolder holder, Playlist playlist) {
        // Cancels a cover load left from the playlist this row showed before.
        Glide.with(mContext).clear((ImageView) holder.getView(R.id.iv_thumb));
        // Each branch that skips a load hides both thumb views explicitly, since a recycled row
        // may still show them from its last playlist.
        if (Playlist.isFavorite(mContext, playlist)) {
            holder.setImageResource(R.id.iv_thumb_bg, R.drawable.ic_playlist_add_to_favorite);
            holder.setVisible(R.id.iv_thumb, false);
            holder.setVisible(R.id.iv_thumb_cover, false);
        } else {
            holder.setImageResource(R.id.iv_thumb_bg, R.drawable.ic_playlist_add_to_default);
            // Guards songs.get(0); an empty playlist goes to the else branch.
            if (!playlist.songs.isEmpty()) {
                ((AppRequestManager) Glide.with(mContext))
                        .load(playlist.songs.get(0))
                        .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false lets Glide go on with its normal failure
                                // handling after the views are hidden.
                                holder.setVisible(R.id.iv_thumb, false);
                                holder.setVisible(R.id.iv_thumb_cover, false);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Until the load finishes the views keep whatever visibility the
                                // row had; they are shown here only on success.
                                holder.setVisible(R.id.iv_thumb, true);
                                holder.setVisible(R.id.iv_thumb_cover, true);
                                return false;
                            }
                        })
                        .into((ImageView) holder.getView(R.id.iv_thumb));
            } else {
                holder.setVisible(R.id.iv_thumb, false);
                holder.setVisible(R.id.iv_thumb_cover, false);
            }
        }

        holder.setText(R.id.tv_playlist, playlist.name);
        int count = playlist.songs.size();
        // getQuantityString uses count both to pick the plural form and to format the text, which
        // is why count is passed twice; in English, 1 picks the singular form.
        holder.setText(R.id.tv_song_count, mContext.getResources()
                .getQuantityString(R.plurals.song_count, count, count));
    }
}
