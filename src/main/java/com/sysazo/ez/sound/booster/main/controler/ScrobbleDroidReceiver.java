package com.sysazo.ez.sound.booster.main.controler;

import com.MusicReceiver;

/**
 * Adds no event handling of its own; only the package and display name differ.
 */
public class ScrobbleDroidReceiver extends MusicReceiver {

    public ScrobbleDroidReceiver() {
        super("net.jjc1138.android.scrobbler", "ScrobbleDroid Player");
    }
}
