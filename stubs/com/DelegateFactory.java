// Stand-in for the skin library's androidx.appcompat.app.SkinAppCompatDelegateImpl.get
// (Android-skin-support-appcompat, not served; app-named com.DelegateFactory): the AppCompat
// delegate an activity returns from getDelegate(), one per activity. Skinned views resolve their
// resources themselves here (SkinResources), so the delegate is AppCompat's own.
package com;

import android.app.Activity;

import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.AppCompatDelegate;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public final class DelegateFactory {
    private static final Map<Activity, WeakReference<AppCompatDelegate>> sDelegateMap = new WeakHashMap<>();

    private DelegateFactory() {
    }

    public static synchronized AppCompatDelegate get(Activity activity, AppCompatCallback callback) {
        WeakReference<AppCompatDelegate> delegateRef = sDelegateMap.get(activity);
        AppCompatDelegate delegate = delegateRef == null ? null : delegateRef.get();
        if (delegate == null) {
            delegate = AppCompatDelegate.create(activity, callback);
            sDelegateMap.put(activity, new WeakReference<>(delegate));
            ThemeManager.attach(activity);
        }
        return delegate;
    }
}
