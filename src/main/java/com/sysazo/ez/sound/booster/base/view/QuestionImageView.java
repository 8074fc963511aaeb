/*
 * Image view that, once per install, takes over a click to show a questionnaire dialog instead of
 * running the normal click handling. performClick and callOnClick first call showQuestionnaire,
 * which checks the install age from the stored first_install_time and a flag in the app's private
 * shared preferences. When it shows the dialog it binds the dialog's buttons to this view through
 * ButterKnife and stores the flag, so the dialog never shows again; the buttons then reach
 * onViewClicked.
 */
package com.sysazo.ez.sound.booster.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.PreferenceHelper;
import com.sysazo.ez.sound.booster.R;
import com.DialogBuilder;

public class QuestionImageView extends ZoomInImageView {

    /**
     * Static, so every construction overwrites it for all instances with the latest stored value.
     */
    private static Long firstInstallTime;

    @BindView(R.id.tv_no)
    TextView mTvNo;
    @BindView(R.id.tv_sure)
    TextView mTvSure;
    private DialogBuilder dialog;

    public QuestionImageView(Context context, AttributeSet attr) {
        super(context, attr, 0);
        firstInstallTime = PreferenceHelper.getLong(context, "first_install_time");
    }

    private static Editor getEditor(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
        return preferences.edit();
    }

    /**
     * A missing key reads as false, meaning the questionnaire has not been shown yet.
     */
    private static boolean getPrefBoolean(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
        if (preferences.contains(key)) {
            return preferences.getBoolean(key, false);
        }
        return false;
    }

    private static void setPrefFlag(Context context, String key) {
        Editor editor = getEditor(context);
        editor.putBoolean(key, true);
        editor.commit();
    }

    private boolean showQuestionnaire() {
        boolean isShow = false;
        // A stored time of 0 turns the questionnaire off.
        if (firstInstallTime != 0) {
            // Integer division by 86,400,000 ms truncates to whole days: 4.5 days installed gives
            // 4, which passes the check below, while 3.9 gives 3, which does not.
            int days = (int) ((System.currentTimeMillis() - firstInstallTime) / (1000 * 60 * 60 * 24)); //已经安装的天数
            boolean isQuestionnaire_show = getPrefBoolean(getContext(), "is_questionnaire_show"); //问卷显示没
            if (days > 3 && !isQuestionnaire_show) {
                dialog = new DialogBuilder.Builder(getContext()).layout(R.layout.dialog_questionnaire).create();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Must follow create, since binding looks up tv_no and tv_sure in the dialog's
                // content view and attaches their click listeners.
                ButterKnife.bind(QuestionImageView.this, dialog.getContentView());
                dialog.show();
                isShow = true;
                setPrefFlag(getContext(), "is_questionnaire_show");
            }
        }
        return isShow;
    }

    @Override
    public boolean callOnClick() {
        // Returning true reports the click as handled, so the view's own click listener is skipped
        // this one time.
        if (showQuestionnaire()) return true;
        return super.callOnClick();
    }

    @OnClick({R.id.tv_no, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_no:
                if (dialog != null) dialog.dismiss();
                break;
            // Dismisses first, then opens the form address with the standard view action so a
            // browser or similar app handles it.
            case R.id.tv_sure:
                if (dialog != null) dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://docs.google.com/forms/d/e/YOUR_FORM_ID/viewform?usp=sf_link");
                intent.setData(content_url);
                getContext().startActivity(intent);
                break;
        }
    }

    @Override
    public boolean performClick() {
        if (showQuestionnaire()) return true;
        return super.performClick();
    }
}
