// Stand-in for the skin library's skin.support.SkinCompatManager (Android-skin-support, not
// served): holds the current skin name ("" is the default skin), stored in the app's preferences
// and read back at start, and on a change tells every SkinCompatSupportable view of the live
// activities to reload its resources (SkinCompatResources resolves them against the skin).
package skin.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import skin.support.widget.SkinCompatSupportable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public final class SkinCompatManager {
    private static final String PREFS_NAME = "skin";
    private static final String KEY_SKIN_NAME = "current";

    private static final SkinCompatManager INSTANCE = new SkinCompatManager();

    private static Method currentApplication;

    private Context appContext;
    private String skinName;
    private final Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    private SkinCompatManager() {
    }

    public static SkinCompatManager getInstance() {
        return INSTANCE;
    }

    /**
     * The current skin's name; "" for the default skin.
     */
    public synchronized String getCurSkinName() {
        bindCurrentApplication();
        if (skinName == null) {
            SharedPreferences prefs = prefs();
            if (prefs == null) {
                return "";
            }
            skinName = prefs.getString(KEY_SKIN_NAME, "");
        }
        return skinName;
    }

    /**
     * Makes {@code name} the current skin ("" or null for the default), stores it and reloads the
     * skinned views of the live activities.
     */
    public void loadSkin(String name) {
        String newName = name == null ? "" : name;
        synchronized (this) {
            bindCurrentApplication();
            skinName = newName;
            SharedPreferences prefs = prefs();
            if (prefs != null) {
                prefs.edit().putString(KEY_SKIN_NAME, newName).apply();
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyUpdateSkin();
        } else {
            new Handler(Looper.getMainLooper()).post(this::notifyUpdateSkin);
        }
    }

    private void notifyUpdateSkin() {
        List<Activity> live;
        synchronized (this) {
            live = new ArrayList<>(activities);
        }
        for (Activity activity : live) {
            if (activity.getWindow() != null && !activity.isFinishing()) {
                applySkin(activity.getWindow().getDecorView());
            }
        }
    }

    private static void applySkin(View view) {
        if (view instanceof SkinCompatSupportable) {
            ((SkinCompatSupportable) view).applySkin();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applySkin(group.getChildAt(i));
            }
        }
    }

    private SharedPreferences prefs() {
        return appContext == null ? null : appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The library is started from the Application; here the process's application is looked up
     * instead, so the skin is read from and stored in its preferences.
     */
    private void bindCurrentApplication() {
        try {
            if (currentApplication == null) {
                currentApplication = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            }
            Object app = currentApplication.invoke(null);
            if (app instanceof Context) {
                bindApplication((Context) app);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // keep the application learnt from the views' contexts
        }
    }

    /**
     * Called by the skin stand-ins with any context they get: learns the application (for the
     * preferences and to follow the activities) and the activity the context belongs to.
     */
    public static void attach(Context context) {
        synchronized (INSTANCE) {
            INSTANCE.attachContext(context);
        }
    }

    private void attachContext(Context context) {
        // An activity asks for its delegate before its base context is attached.
        boolean attached = !(context instanceof ContextWrapper) || ((ContextWrapper) context).getBaseContext() != null;
        Context app = attached ? context.getApplicationContext() : null;
        if (app != null) {
            bindApplication(app);
        }
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == null) {
                break;
            }
            c = base;
        }
        if (c instanceof Activity) {
            activities.add((Activity) c);
        }
    }

    /**
     * A new application is a new process: the skin is read again from its preferences.
     */
    private void bindApplication(Context app) {
        if (app == appContext) {
            return;
        }
        appContext = app;
        skinName = null;
        activities.clear();
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    synchronized (SkinCompatManager.this) {
                        activities.add(activity);
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    synchronized (SkinCompatManager.this) {
                        activities.remove(activity);
                    }
                }
            });
        }
    }
}
