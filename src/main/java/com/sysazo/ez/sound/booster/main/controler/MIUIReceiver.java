/*
 * Registers a player package and display name and keeps the inherited event handling.
 */
package com.sysazo.ez.sound.booster.main.controler;

import com.MusicReceiver;

public class MIUIReceiver extends MusicReceiver {

    public MIUIReceiver() {
        super("com.miui.player", "MIUI Player");
    }
}
