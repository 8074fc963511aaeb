// Stand-in for the skin library's skin.support.widget.SkinCompatSupportable (Android-skin-support,
// not served): a view that reloads its skinned resources when the skin changes.
package skin.support.widget;

public interface SkinCompatSupportable {
    /**
     * Called by SkinCompatManager on every live view that implements this, after the skin changed.
     */
    void applySkin();
}
