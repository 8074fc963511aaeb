package com;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.sysazo.ez.sound.booster.main.ui.dialog.PermissionDialog;

/**
 * Hosts MainActivity's first-start PermissionDialog, so it survives a configuration change.
 */
public final class PermissionDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A new PermissionDialog is built on every call, also after recreation, so nothing set on
        // an earlier instance carries over.
        return new PermissionDialog(requireActivity());
    }
}
