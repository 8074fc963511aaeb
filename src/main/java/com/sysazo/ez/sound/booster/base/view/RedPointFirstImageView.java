/*
 * Image view that shows its rpHighlightSrc drawable until the user first clicks or selects it, and
 * its android:src placeholder after that. Whether the highlight shows is a flag in the app's
 * private shared preferences, keyed by the rpPrefKey attribute plus the current theme_num, so each
 * theme keeps its own flag. updateImage reads the flag at construction and on every skin change;
 * performClick, callOnClick and setSelected write false and switch to the placeholder.
 */
package com.sysazo.ez.sound.booster.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.sysazo.ez.sound.booster.R;
import com.PreferenceHelper;
import skin.support.widget.SkinCompatHelper;
import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

public class RedPointFirstImageView extends ZoomInImageView implements SkinCompatSupportable {

    private int placeholderResId;
    private int drawableResId;
    private String prefKey;

    public RedPointFirstImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RedPointFirstImageView, 0, 0);
        drawableResId = array.getResourceId(R.styleable.RedPointFirstImageView_rpHighlightSrc, 0);
        int num = PreferenceHelper.getInt(context, "theme_num", 0);
        // For a key of new_eq and theme 2 the key is new_eq2; a missing attribute makes getString
        // return null, giving null2.
        prefKey = array.getString(R.styleable.RedPointFirstImageView_rpPrefKey) + num;
        placeholderResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        array.recycle();
        updateImage(prefKey);
    }

    private static Editor getEditor(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
        return preferences.edit();
    }

    private void updateImage(String prefKey) {
        drawableResId = SkinCompatHelper.checkResourceId(drawableResId);
        // Without a resolvable highlight drawable the view keeps whatever image android:src
        // already set.
        if (drawableResId == 0) {
            return;
        }

        Drawable usingDrawable = SkinCompatResources.getDrawable(getContext(), drawableResId);
        if (usingDrawable == null) {
            return;
        }

        if (getPrefBoolean(getContext(), prefKey)) {
            setImageDrawable(usingDrawable);
        } else {
            super.setImageResource(placeholderResId);
        }
    }

    private static boolean getPrefBoolean(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
        if (preferences.contains(key)) {
            // An absent key reads as true, so a fresh install or a newly chosen theme shows the
            // highlight.
            return preferences.getBoolean(key, true);
        }
        return true;
    }


    private static void clearPrefFlag(Context context, String key) {
        Editor editor = getEditor(context);
        editor.putBoolean(key, false);
        editor.commit();
    }

    @Override
    public final void applySkin() {
        updateImage(prefKey);
    }

    @Override
    public boolean callOnClick() {
        clearPrefFlag(getContext(), prefKey);
        setImageResource(placeholderResId);
        return super.callOnClick();
    }


    @Override
    public boolean performClick() {
        clearPrefFlag(getContext(), prefKey);
        setImageResource(placeholderResId);
        return super.performClick();
    }

    @Override
    public void setSelected(boolean selected) {
        // Clears the flag on any call, including setSelected(false).
        setImageResource(placeholderResId);
        clearPrefFlag(getContext(), prefKey);
        super.setSelected(selected);
    }
}
