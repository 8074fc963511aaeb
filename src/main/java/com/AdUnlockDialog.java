/*
 * Shows a bottom-sheet dialog that the user cannot cancel and that asks them to watch a rewarded
 * ad. onCreateDialog fills a DialogBuilder.Builder with the inflated layout, a width scaled from
 * the screen and two click listeners, then returns the built DialogBuilder for the fragment to
 * show. Each button logs its own ad_unlock event.
 */
package com;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.main.ui.activity.ThemeChoiceActivity;

public final class AdUnlockDialog extends BottomSheetDialogFragment {

    @Override public final Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogBuilder.Builder builder = new DialogBuilder.Builder(getContext());
        builder.cancelable = false;
        builder.contentView = LayoutInflater.from(builder.context)
                .inflate(R.layout.dialog_ad_unlock, null);
        // Scales to 300/360 of the screen width. A 1080-pixel screen gives 1080 * 300 / 360F =
        // 900, and the int cast truncates any fraction.
        builder.width = (int) (((DisplayUtils.getScreenWidth(getContext())) * 300) / 360F);
        // The height follows the inflated content.
        builder.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        DialogBuilder.Builder clickBuilder = builder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent(getContext(),"ad_unlock","dialog_no");
                dismiss();
            }
        }).setClickListener(R.id.tv_allow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity host = getActivity();
                // Only a ThemeChoiceActivity host can show the reward ad; in any other host the
                // tap does nothing and the dialog stays open.
                if(host instanceof ThemeChoiceActivity) {
                    dismiss();
                    ((ThemeChoiceActivity) getActivity()).showRewardAd();
                    Analytics.logEvent(getContext(),"ad_unlock","dialog_sure");
                }
            }
        });
        // A themeResId other than -1 is passed on; otherwise the one-argument DialogBuilder
        // constructor is used.
        if (clickBuilder.themeResId != -1) {
            return new DialogBuilder(clickBuilder, clickBuilder.themeResId);
        }
        return new DialogBuilder(clickBuilder);

    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
