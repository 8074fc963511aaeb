package com.sysazo.ez.sound.booster.music.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.Song;
import com.SongThumbLoaderFactory;
import com.pz;
import com.qe;
import com.xp;

public class MyGlideModule extends xp {

    @Override
    public final void a(Context context, pz glide, qe registry) {
        super.a(context, glide, registry);
        final SongThumbLoaderFactory factory = new SongThumbLoaderFactory();
        // Registers SongThumbLoaderFactory so a Song can be passed directly as the image model and
        // decoded to a Bitmap.
        registry.a.b(Song.class, Bitmap.class, factory);
    }
}
