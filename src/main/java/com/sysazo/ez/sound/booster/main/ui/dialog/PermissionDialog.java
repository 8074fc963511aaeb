/*
 * Shows a title-less dialog with a transparent background that asks for the record-audio
 * permission on behalf of MainActivity. Tapping allow hands the request to
 * MainActivity.requestPermission and starts the visualizer once it is granted. Closing, pressing
 * back or a denied request each call PermissionHelper.onDenied. Each show also writes false to the
 * "is_first_start_app" preference, so the flag is cleared as soon as the dialog appears, whatever
 * the user then picks.
 */
package com.sysazo.ez.sound.booster.main.ui.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.PermissionHelper;
import com.PreferenceHelper;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.main.ui.activity.MainActivity;

public class PermissionDialog extends Dialog {

    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_end)
    TextView mTvEnd;
    @BindView(R.id.iv_allow)
    ImageView mIvAllow;

    private MainActivity activity;

    /**
     * The context is cast to MainActivity, so building this dialog from any other context throws
     * ClassCastException. Android requires window features to be requested before content is set,
     * which is why requestFeature runs here and not in onCreate.
     */
    public PermissionDialog(Context context) {
        super(context);
        this.activity = (MainActivity) context;
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onBackPressed() {
        // Back counts as a refusal: the denial handler runs before the superclass cancels the
        // dialog.
        PermissionHelper.onDenied(activity);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_permission, null);
        getWindow().setContentView(v);
        // Binding must follow inflation and setContentView; it fills the view fields and routes
        // both image clicks to onViewClicked.
        ButterKnife.bind(this, v);
        // Outside touches do not dismiss, so the dialog closes only through the close image, the
        // allow image or back.
        setCanceledOnTouchOutside(false);
        mIvAllow.setImageDrawable(getIcAllow(getContext()));
    }

    @OnClick({R.id.iv_allow, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                PermissionHelper.onDenied(activity);
                break;
            case R.id.iv_allow:
                // The dialog is dismissed right after the request is sent, so the callback touches
                // only the activity and never this dialog's views.
                activity.requestPermission(new MainActivity.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        activity.startVisualizer();
                    }

                    @Override
                    public void onDenied() {
                        PermissionHelper.onDenied(activity);
                    }
                }, Manifest.permission.RECORD_AUDIO);
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs on every show, not only the first, and runs before any user choice.
        PreferenceHelper.putBoolean(getContext(), "is_first_start_app", false);
    }

    /**
     * Builds the allow image's pressed selector in code. States are matched in the order they are
     * added, so the pressed-and-enabled entry must come before the empty set, which matches any
     * state and acts as the fallback.
     */
    private static Drawable getIcAllow(Context context) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable iconN = context.getResources().getDrawable(R.drawable.ic_permit_allow_n);
        Drawable iconP = context.getResources().getDrawable(R.drawable.ic_permit_allow_p);
        drawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, iconP);
        drawable.addState(new int[] {}, iconN);

        return drawable;
    }
}
