// Stand-in for the skin library's androidx.appcompat.app.SkinAppCompatDelegateImpl.get
// (Android-skin-support-appcompat, not served), written from MainActivity.getDelegate(), which AppCompat
// calls many times over an activity's life: each call gives the same delegate for the activity,
// until the activity's onDestroy has run. Skinned views resolve their resources themselves here
// (SkinCompatResources), so the delegate is AppCompat's own; the first call also lets
// SkinCompatManager follow the activity.
package androidx.appcompat.app;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.HashMap;
import java.util.Map;

import skin.support.SkinCompatManager;

public final class SkinAppCompatDelegateImpl {
    private static final Map<AppCompatActivity, AppCompatDelegate> delegates = new HashMap<>();

    private SkinAppCompatDelegateImpl() {
    }

    public static AppCompatDelegate get(AppCompatActivity activity, AppCompatCallback callback) {
        AppCompatDelegate delegate = delegates.get(activity);
        if (delegate != null) {
            return delegate;
        }
        delegate = AppCompatDelegate.create(activity, callback);
        if (activity.isDestroyed()) {
            return delegate;
        }
        delegates.put(activity, delegate);
        SkinCompatManager.attach(activity);
        activity.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                // AppCompatActivity.onDestroy asks for the delegate after this event.
                new Handler(Looper.getMainLooper()).post(() -> delegates.remove(activity));
            }
        });
        return delegate;
    }
}
