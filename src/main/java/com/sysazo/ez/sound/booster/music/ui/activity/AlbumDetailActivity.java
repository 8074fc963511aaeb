/*
 * Shows one album's detail screen. loadData fetches the album by id. onLoadFinished fills the
 * header texts and the song list, and loads the album art from the album's first song through
 * Glide; a listener then shows or hides the thumbnail views depending on the result. multiPick
 * opens the manage screen for the same album.
 */
package com.sysazo.ez.sound.booster.music.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.Album;
import com.AlbumQuery;
import com.AppRequestManager;
import com.sysazo.ez.sound.booster.music.ui.base.BaseDetailActivity;
import androidx.loader.content.Loader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.Locale;

public class AlbumDetailActivity extends BaseDetailActivity {
    public AlbumDetailActivity() {
    }

    @Override
    public final Object loadData(String id) {

        return AlbumQuery.getAlbum(this, id);
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        Album album = (Album) data;
        // The base class receives the album even when it is null, while the fields below are
        // filled only for a loaded album.
        super.onLoadFinished(loader, album);
        if (album != null) {

            ((AppRequestManager) Glide.with(this))
                    .load(album.getFirstSong())
                    .listener(new ThumbLoadListener(this))
                    .into(this.mIvThumb);
            this.mTvToolbarTitle.setText(album.getFirstSong().albumName);
            this.mTvTitle.setText(album.getFirstSong().albumName);
            this.mTvSubTitle.setText(album.getFirstSong().artistName);
            // Locale.US keeps the digits ASCII on every device locale, so 12 songs show as "(12)".
            this.mTvSongCount.setText(String.format(Locale.US, "(%d)", album.songs.size()));
            this.songAdapter.setNewData(album.songs);
        }

    }

    @Override
    public void multiPick() {
        Intent intent = new Intent(this, ManageAlbumSongActivity.class);
        // The album's id is passed on as itemId.
        intent.putExtra("KEY_ALBUM_ID", this.itemId);
        this.startActivity(intent);
    }

    /**
     * Shows the thumbnail and its overlay when the album art loads, hides both when it fails.
     */
    private static final class ThumbLoadListener implements RequestListener<Drawable> {
        final AlbumDetailActivity activity;

        ThumbLoadListener(AlbumDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            activity.mIvThumb.setVisibility(View.INVISIBLE);
            activity.mIvThumbCover.setVisibility(View.INVISIBLE);
            // Returning false lets Glide carry on with its default handling of the failure.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            activity.mIvThumb.setVisibility(View.VISIBLE);
            activity.mIvThumbCover.setVisibility(View.VISIBLE);
            // Returning false lets Glide set the resource into the target itself.
            return false;
        }
    }
}
