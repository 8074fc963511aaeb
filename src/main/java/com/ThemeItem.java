package com;

/**
 * One entry of the theme picker: the preview image of a skin.
 */
public final class ThemeItem {
    /**
     * Drawable resource id of the image shown as the picker's preview.
     */
    public final int imageRes;

    public ThemeItem(int imageRes) {
        this.imageRes = imageRes;
    }
}
