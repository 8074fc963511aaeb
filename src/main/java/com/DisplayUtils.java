/*
 * Static helpers that read the display metrics of the given context's resources or the window
 * manager's default display, convert between dp and pixels, and show the soft keyboard for a view.
 * Nothing is cached, so each call reads the current values.
 */
package com;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen size, dp/px conversion and the soft keyboard.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel; for example 5 dp at density 1.5 is 7.5, which gives 8 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(Context context, int px) {
        // Density is a float, so this is float division before rounding; for example 8 px at
        // density 1.5 is 5.33, which gives 5 dp.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The display size in pixels, from the window manager.
     */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }

    /**
     * The diagonal of the display in inches, from its real pixel size and density.
     */
    public static double getScreenInches(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        // Each axis uses its own dpi, and getRealMetrics counts the full display including the
        // system bars; for example 1080 px and 1920 px at 400 dpi give 2.7 and 4.8 inches, which
        // is a diagonal of about 5.51.
        double width = metrics.widthPixels / (double) metrics.xdpi;
        double height = metrics.heightPixels / (double) metrics.ydpi;
        return Math.sqrt(width * width + height * height);
    }

    public static void showSoftKeyboard(Context context, View view) {
        // The view is focused first because showSoftInput acts on the focused view. Nothing is
        // shown when there is no input method service.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
