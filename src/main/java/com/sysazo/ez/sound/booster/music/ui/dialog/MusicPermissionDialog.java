package com.sysazo.ez.sound.booster.music.ui.dialog;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.DialogBuilder;
import com.PermissionCallback;
import com.sysazo.ez.sound.booster.R;

/**
 * Explains why a permission is needed, with a logo and a message chosen by the subclass. Allow
 * hands over to the callback, which asks the system; close counts as a denial. The dialog cannot
 * be cancelled otherwise, so the callback always hears one of the two.
 */
public class MusicPermissionDialog extends DialogBuilder {

    public static DialogBuilder.Builder buildPermissionDialog(Context context, PermissionCallback callback) {
        DialogBuilder.Builder builder = new DialogBuilder.Builder(context).layout(R.layout.dialog_music_permission);
        // Not cancelable, so back or an outside tap cannot close it without the callback hearing.
        builder.cancelable = false;
        return builder;
    }

    ImageView mIvLogo;
    TextView mTvMsg;
    ImageButton mBtnAllow;

    private final PermissionCallback callback;

    protected MusicPermissionDialog(DialogBuilder.Builder builder, int logoDrawableRes, int msgStringRes, PermissionCallback callback) {
        super(builder);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ButterKnife.bind(this);
        this.callback = callback;
        mIvLogo.setImageResource(logoDrawableRes);
        mTvMsg.setText(msgStringRes);
    }

    /**
     * Closed first, so whatever the callback opens next does not find this dialog still showing.
     */
    void allowPermission() {
        dismiss();
        if (callback != null) {
            callback.onPermissionGranted();
        }
    }

    void close() {
        dismiss();
        if (callback != null) {
            callback.onPermissionDenied();
        }
    }
}
