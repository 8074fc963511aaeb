// Stand-in for the skin library's skin.support.widget.SkinCompatHelper.checkResourceId
// (Android-skin-support, not served; app-named com.SkinIdHelper, also called ResIdResolver in the
// first commit), written from the skinned views' calls: a framework resource (package id 0x01,
// android.R) has no skinned version.
package com;

public final class SkinIdHelper {
    private SkinIdHelper() {
    }

    /**
     * 0 for a framework resource id, else the id itself.
     */
    public static int checkResourceId(int resId) {
        return resId >>> 24 == 0x01 ? 0 : resId;
    }
}
