// Stand-in for the skin library's skin.support.widget.SkinCompatHelper.checkResourceId
// (Android-skin-support, not served; app-named com.SkinIdHelper, also called ResIdResolver in the
// first commit): framework resources (android.R, ids 0x01xxxxxx) are never skinned.
package com;

public final class SkinIdHelper {
    private SkinIdHelper() {
    }

    /**
     * 0 for a framework resource id, else the id itself.
     */
    public static int checkResourceId(int resId) {
        String hexResId = Integer.toHexString(resId);
        return hexResId.startsWith("1") ? 0 : resId;
    }
}
