package com;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.sysazo.ez.sound.booster.R;

/**
 * The user's consent to the ads shown with the boost presets: a stored flag, and the two-button
 * dialog that asks for it. Agreeing stores the flag; declining leaves it unset, so the dialog is
 * shown again next time.
 */
public final class ConsentHelper {
    /**
     * Renaming the key forgets stored consent, and the dialog comes back.
     */
    private static final String KEY_CONSENT = "ad_consent_agreed";

    private ConsentHelper() {
    }

    public static boolean hasConsent(Context context) {
        return PreferenceHelper.getBoolean(context, KEY_CONSENT);
    }

    /**
     * @param accentColor colour of the agree button, as "#RRGGBB"
     */
    public static void showConsentDialog(final Activity activity, String accentColor, final Callback callback) {
        // Color.parseColor throws IllegalArgumentException on a malformed accentColor, before any
        // dialog is shown. Declining stores nothing.
        DialogBuilder.Builder builder = new DialogBuilder.Builder(activity)
                .message(R.string.consent_message)
                .positiveText(R.string.consent_agree)
                .negativeText(R.string.consent_decline)
                .positiveColor(Color.parseColor(accentColor))
                .negativeColor(Color.parseColor("#4e4e4e"))
                .onPositive(dialog -> {
                    // The flag is stored before the callback runs, so onAgreed already sees
                    // hasConsent true.
                    PreferenceHelper.putBoolean(activity, KEY_CONSENT, true);
                    callback.onAgreed();
                })
                .onNegative(dialog -> callback.onDeclined());
        // One of the two buttons must be chosen.
        builder.cancelable = false;
        builder.create().show();
    }

    public interface Callback {
        void onDeclined();

        void onAgreed();
    }
}
