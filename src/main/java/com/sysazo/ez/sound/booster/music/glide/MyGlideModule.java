/*
 * Registers a Glide loader so that a Song can be passed to Glide as a load model and decoded to a
 * Bitmap through SongThumbLoaderFactory.
 */
package com.sysazo.ez.sound.booster.music.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.Song;
import com.SongThumbLoaderFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;

public class MyGlideModule extends AppGlideModule {

    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
        final SongThumbLoaderFactory factory = new SongThumbLoaderFactory();
        // prepend places this loader ahead of any loader already registered for Song to Bitmap, so
        // Glide tries it first.
        registry.prepend(Song.class, Bitmap.class, factory);
    }
}
