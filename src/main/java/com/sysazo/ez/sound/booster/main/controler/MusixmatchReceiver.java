/*
 * Registers a player package and display name and relies entirely on the inherited event handling.
 */
package com.sysazo.ez.sound.booster.main.controler;

import com.MusicReceiver;

public class MusixmatchReceiver extends MusicReceiver {

    public MusixmatchReceiver() {
        super("com.musixmatch.android.lyrify", "MusiXmatch Player");
    }
}
