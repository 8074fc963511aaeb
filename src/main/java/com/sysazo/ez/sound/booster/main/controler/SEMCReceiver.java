package com.sysazo.ez.sound.booster.main.controler;

import com.MusicReceiver;

/**
 * Shares its package with WalkmanReceiver but adds no event handling; only the display name
 * differs.
 */
public class SEMCReceiver extends MusicReceiver {

    public SEMCReceiver() {
        super("com.sonyericsson.music", "SonyEricsson Player");
    }
}
