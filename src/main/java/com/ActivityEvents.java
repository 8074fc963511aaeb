package com;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window set-up shared by the activities: a transparent status bar with the content drawn behind
 * it, and the offset that keeps a top view clear of it.
 */
public final class ActivityEvents {
    private ActivityEvents() {
    }

    /**
     * Called by BaseActivity.onCreate for every activity. It was the start hook of the analytics
     * service, which is not rebuilt (see com.Analytics), so nothing is done here.
     */
    public static void onActivityCreated(Activity activity) {
    }

    /**
     * Makes the status bar transparent and lays the content out behind it; the caller offsets its
     * top view by getStatusBarHeight.
     */
    public static void setStatusBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        // With FLAG_TRANSLUCENT_STATUS set, the system draws its own scrim and ignores
        // setStatusBarColor, so it is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The flags are ORed onto the current ones so flags set elsewhere are kept.
        // LAYOUT_FULLSCREEN lays the content under the status bar; LAYOUT_STABLE keeps the insets
        // steady when bars show or hide.
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Pushes the view down by the status-bar height: through its top margin when it has margins,
     * else through its top padding.
     */
    public static void adjustRootView(Activity activity, View view) {
        if (view == null) {
            return;
        }
        int statusBarHeight = getStatusBarHeight(activity);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The height is added to what is already there, so calling this twice on one view offsets
        // it twice.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin += statusBarHeight;
            view.setLayoutParams(params);
        } else {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * The system's status_bar_height dimension in pixels, 0 when it has none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource does not exist.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
