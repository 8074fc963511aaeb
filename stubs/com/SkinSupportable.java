// Stand-in for the skin library's skin.support.widget.SkinCompatSupportable (Android-skin-support,
// not served; app-named com.SkinSupportable, the same interface the first commit also calls
// SkinRefreshable): a view that reloads its skinned resources when the skin changes.
package com;

public interface SkinSupportable {
    /**
     * Called by SkinCompatManager on every live view that implements this, after the skin changed.
     */
    void onSkinChanged();
}
