// Stand-in for the skin library's skin.support.widget.SkinCompatHelper.checkResourceId
// (Android-skin-support, not served), written from the skinned views' calls: a framework resource
// (package id 0x01, android.R) has no skinned version.
package skin.support.widget;

public final class SkinCompatHelper {
    private SkinCompatHelper() {
    }

    /**
     * 0 for a framework resource id, else the id itself.
     */
    public static int checkResourceId(int resId) {
        return resId >>> 24 == 0x01 ? 0 : resId;
    }
}
