// Stand-in for the skin library's skin.support.content.res.SkinCompatResources (Android-skin-support,
// not served): resolves a resource against the current skin. With skin "<skin>" a resource
// "<entry>" is replaced by the app's resource "<entry>_<skin>" of the same type when there is one
// (the library's built-in skins); otherwise, and with the default skin "", the resource itself is
// used.
package skin.support.content.res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import skin.support.SkinCompatManager;

public final class SkinCompatResources {
    private SkinCompatResources() {
    }

    /**
     * The current skin's drawable for {@code resId}, or null when there is none.
     */
    public static Drawable getDrawable(Context context, int resId) {
        SkinCompatManager.attach(context);
        try {
            return AppCompatResources.getDrawable(context, skinnedId(context, resId));
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * The current skin's colours for {@code resId}, or null when there are none.
     */
    public static ColorStateList getColorStateList(Context context, int resId) {
        SkinCompatManager.attach(context);
        try {
            return AppCompatResources.getColorStateList(context, skinnedId(context, resId));
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * The id of "<entry>_<skin>" when the current skin is not the default and the app has it, else
     * {@code resId}.
     */
    static int skinnedId(Context context, int resId) {
        String skinName = SkinCompatManager.getInstance().getCurSkinName();
        if (skinName.isEmpty() || resId == 0) {
            return resId;
        }
        Resources res = context.getResources();
        try {
            String entry = res.getResourceEntryName(resId);
            String type = res.getResourceTypeName(resId);
            String pkg = res.getResourcePackageName(resId);
            int skinnedId = res.getIdentifier(entry + "_" + skinName, type, pkg);
            return skinnedId != 0 ? skinnedId : resId;
        } catch (Resources.NotFoundException e) {
            return resId;
        }
    }
}
