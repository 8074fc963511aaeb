/*
 * Skinnable relative layout that, once per install, shows a questionnaire dialog on a click
 * instead of handling the click normally. performClick and callOnClick both ask showQuestionnaire
 * first; it compares the age of the install, taken from first_install_time, with a flag kept in
 * the app's private shared preferences. On showing the dialog it binds the dialog's buttons to
 * this layout and sets the flag, so later clicks pass through; the buttons then reach
 * onViewClicked.
 */
package com.sysazo.ez.sound.booster.base.view;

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
import skin.support.widget.SkinCompatRelativeLayout;
import com.sysazo.ez.sound.booster.R;
import com.DialogBuilder;

public class QuestionRelativeLayout extends SkinCompatRelativeLayout {
    @BindView(R.id.tv_no)
    TextView mTvNo;
    @BindView(R.id.tv_sure)
    TextView mTvSure;
    /**
     * Static and rewritten by each new instance, so all instances share the value read last.
     */
    private static Long firstInstallTime;
    private DialogBuilder dialog;

    public QuestionRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        firstInstallTime = PreferenceHelper.getLong(context, "first_install_time");
    }

    private static Editor getEditor(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return preferences.edit();
    }

    private static boolean getPrefBoolean(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Absent key counts as not yet shown.
        return preferences.contains(key) ? preferences.getBoolean(key, false) : false;
    }

    private static void setPrefFlag(Context context, String key) {
        Editor editor = getEditor(context);
        editor.putBoolean(key, true);
        editor.commit();
    }

    private boolean showQuestionnaire() {
        boolean isShow = false;
        // Zero as the stored install time disables the dialog entirely.
        if (firstInstallTime != 0) {
            // Whole days by truncating division: 3 days and 23 hours gives 3 and fails the check
            // below, 4 days gives 4 and passes.
            int days = (int) ((System.currentTimeMillis() - firstInstallTime) / (1000 * 60 * 60 * 24)); //已经安装的天数
            boolean isQuestionnaire_show = getPrefBoolean(getContext(), "is_questionnaire_show"); //问卷显示没
            if (days > 3 && !isQuestionnaire_show) {
                dialog = new DialogBuilder.Builder(getContext()).layout(R.layout.dialog_questionnaire).create();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Has to run after create so the dialog's tv_no and tv_sure exist to be found and
                // wired to onViewClicked.
                ButterKnife.bind(QuestionRelativeLayout.this, dialog.getContentView());
                dialog.show();
                isShow = true;
                setPrefFlag(getContext(), "is_questionnaire_show");
            }
        }
        return isShow;
    }

    @Override
    public boolean callOnClick() {
        // True tells the caller the click was consumed, so this layout's regular click listener
        // does not run for it.
        if (showQuestionnaire()) return true;
        return super.callOnClick();
    }

    @OnClick({R.id.tv_no, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_no:
                if (dialog != null) dialog.dismiss();
                break;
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
