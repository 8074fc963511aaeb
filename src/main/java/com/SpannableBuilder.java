package com;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.sysazo.ez.sound.booster.VBApp;

/**
 * A text that styles one part of itself: highlight picks the part, then size and color style it.
 */
public final class SpannableBuilder extends SpannableStringBuilder {
    private int start;
    private int end;

    private SpannableBuilder(CharSequence text) {
        super(text);
        // Until highlight finds a match, the selection is the whole text, 0 to its length.
        end = text.length();
    }

    public static SpannableBuilder create(CharSequence text) {
        return new SpannableBuilder(text);
    }

    /**
     * Selects the first occurrence of target; when it is absent the whole text stays selected.
     */
    public SpannableBuilder highlight(String target) {
        int index = toString().indexOf(target);
        if (index >= 0) {
            start = index;
            // Example: in "Boost 80%", target "80%" selects 6 to 9.
            end = index + target.length();
        }
        return this;
    }

    /**
     * Text size of the selected part, in sp.
     */
    public SpannableBuilder size(int sizeSp) {
        // SPAN_EXCLUSIVE_EXCLUSIVE: text inserted later at either edge does not take the style.
        setSpan(new AbsoluteSizeSpan(sizeSp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableBuilder color(@ColorRes int colorRes) {
        // The color is resolved through the application's context.
        int color = ContextCompat.getColor(VBApp.getInstance(), colorRes);
        setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
