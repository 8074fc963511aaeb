/*
 * Builds a warning dialog for MainActivity and picks its layout from the theme passed in. The
 * boost-noise style gets the boost-noise layout, and any other theme gets the volume layout. The
 * content is inflated and bound in the constructor, so callers can chain setWidthToScreen,
 * setContent and setOkClickListener before show. The OK button dismisses the dialog before calling
 * the caller's listener, if one was given.
 */
package com.sysazo.ez.sound.booster.main.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.main.ui.activity.MainActivity;

public class WarningDialog extends Dialog {

    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_ok)
    TextView mTvOk;

    private MainActivity activity;
    private Context context;
    private int theme;

    /**
     * Binding here, not in onCreate, lets setContent and setOkClickListener run before show;
     * otherwise mTvContent and mTvOk would still be null. The context must be a MainActivity or
     * the cast throws.
     */
    public WarningDialog(Context context, int theme) {
        super(context, theme);
        this.activity = (MainActivity) context;
        this.context = context;
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.theme = theme;
        // An exact match on R.style.dialog_theme_boost_noise selects the boost-noise layout; any
        // other theme id falls through to the volume layout.
        int id = this.theme == R.style.dialog_theme_boost_noise ? R.layout.dialog_warning_boost_noise : R.layout.dialog_warning_volume_hurt;
        View v = LayoutInflater.from(getContext()).inflate(id, null);
        getWindow().setContentView(v);
        ButterKnife.bind(this, v);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Sets the window width to 311/360 of the screen width, with rate fixed at 1. For example, a
     * 1080 px screen gives 1080 * 311 / 360 = 933 px, and a 720 px screen gives 622 px. The cast
     * truncates any fraction. The height wraps the content.
     */
    public WarningDialog setWidthToScreen(Context context) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float rate = 1f;
        float rateWidth = 311;
        lp.width = (int) (metrics.widthPixels * rate * rateWidth / 360);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        return this;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        super.show();
    }

    public WarningDialog setContent(int resId) {
        mTvContent.setText(resId);
        return this;
    }

    public WarningDialog setOkClickListener(final View.OnClickListener listener) {
        // Dismisses first and then runs the listener; a null listener is allowed and leaves OK
        // acting as a plain close.
        mTvOk.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        return this;
    }
}
