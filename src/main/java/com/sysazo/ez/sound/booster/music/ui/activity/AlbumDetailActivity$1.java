package com.sysazo.ez.sound.booster.music.ui.activity;

import android.view.View;

import com.sl;
import com.yg;

final class AlbumDetailActivity$1 implements yg {
    final AlbumDetailActivity activity;

    AlbumDetailActivity$1(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(sl e) {
        // On load failure, hide both the thumbnail and its overlay.
        activity.mIvThumb.setVisibility(View.INVISIBLE);
        activity.mIvThumbCover.setVisibility(View.INVISIBLE);
        // Returning false lets the image library continue its default handling.
        return false;
    }

    @Override
    public boolean b(Object resource) {
        activity.mIvThumb.setVisibility(View.VISIBLE);
        activity.mIvThumbCover.setVisibility(View.VISIBLE);
        return false;
    }
}
