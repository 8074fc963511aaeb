package com.sysazo.ez.sound.booster.music.ui.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

final class AlbumDetailActivity$1 implements RequestListener<Drawable> {
    final AlbumDetailActivity activity;

    AlbumDetailActivity$1(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // On load failure, hide both the thumbnail and its overlay.
        activity.mIvThumb.setVisibility(View.INVISIBLE);
        activity.mIvThumbCover.setVisibility(View.INVISIBLE);
        // Returning false lets the image library continue its default handling.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        activity.mIvThumb.setVisibility(View.VISIBLE);
        activity.mIvThumbCover.setVisibility(View.VISIBLE);
        return false;
    }
}
