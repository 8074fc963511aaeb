/*
 * Shows playlists in a selectable, draggable list for bulk management. Each row reflects the base
 * adapter's selection state and shows the name and a pluralised song count. It loads the first
 * song's cover and shows the cover views only when that load succeeds. Tapping a row toggles its
 * selection through the handler that super.convert installs.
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
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysazo.ez.sound.booster.R;

import java.util.List;

public class RecyclerManagePlaylistAdapter extends BaseMultiSelectedAdapter<Playlist> {

    public RecyclerManagePlaylistAdapter(List<Playlist> playlists) {
        super(R.layout.recycler_item_playlist_manage, playlists);
    }

    @Override
    public void convert(BaseViewHolder holder, Playlist playlist) {
        // Must stay: it installs the row tap handler that toggles selection.
        super.convert(holder, playlist);

        ImageView iv_select = holder.getView(R.id.iv_select);
        // Read at bind time; the base class refreshes the row after each toggle, so this line runs
        // again with the new state.
        iv_select.setSelected(isSelected(playlist));

        // An empty playlist has no first song to load a cover from, so both cover views are
        // hidden.
        if (playlist.songs.isEmpty()) {
            holder.setVisible(R.id.iv_thumb, false);
            holder.setVisible(R.id.iv_thumb_cover, false);
        } else {
            ((AppRequestManager) Glide.with(mContext))
                    .load(playlist.songs.get(0))
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide go on with its normal failure handling
                            // after the views are hidden.
                            holder.setVisible(R.id.iv_thumb, false);
                            holder.setVisible(R.id.iv_thumb_cover, false);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The cover and overlay become visible only once the image is ready.
                            holder.setVisible(R.id.iv_thumb, true);
                            holder.setVisible(R.id.iv_thumb_cover, true);
                            return false;
                        }
                    })
                    .into((ImageView) holder.getView(R.id.iv_thumb));
        }

        holder.setText(R.id.tv_playlist, playlist.name);
        int count = playlist.songs.size();
        // count is passed twice: once to pick the plural form and once to fill in the number.
        holder.setText(R.id.tv_song_count, mContext.getResources()
                .getQuantityString(R.plurals.song_count, count, count));
    }
}
