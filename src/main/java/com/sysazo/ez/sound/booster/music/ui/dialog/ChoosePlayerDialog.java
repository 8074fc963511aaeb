package com.sysazo.ez.sound.booster.music.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.main.ui.activity.MainActivity;
import com.sysazo.ez.sound.booster.music.ui.activity.MusicActivity;

/**
 * Asked once, from the booster screen's play / next / previous buttons: which player those
 * buttons drive. The built-in player opens the music library; the other choice keeps the buttons
 * on the player already playing on the device. Either choice is remembered.
 */
public class ChoosePlayerDialog {

    public void show(final Activity activity) {
        String[] players = {
                activity.getString(R.string.choose_player_built_in),
                activity.getString(R.string.choose_player_device)
        };
        new AlertDialog.Builder(activity)
                .setTitle(R.string.choose_player_title)
                .setItems(players, (dialog, which) -> {
                    // Either item counts as a choice; Cancel records nothing.
                    MainActivity.markPlayerChosen();
                    // Index 0 is the first entry of players, the built-in player; the other choice
                    // only closes the dialog.
                    if (which == 0) {
                        activity.startActivity(new Intent(activity, MusicActivity.class));
                    }
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
