package com;

import skin.support.SkinCompatManager;

/**
 * Maps a theme index of the theme picker to its skin. Index 0 is the default look; the others are
 * skins whose resources are named "<entry>_<skin name>".
 */
public final class ThemeUtil {
    /**
     * Skin names in picker order; "" is the default skin.
     */
    private static final String[] SKINS = {"", "high_tech", "white", "christmas", "pink", "metal"};
    /**
     * NAMES runs parallel to SKINS; both need the same order and length.
     */
    private static final String[] NAMES = {"original", "high_tech", "white", "christmas", "pink", "metal"};

    public static void applyTheme(int index) {
        // index must be 0 to 5; any other throws ArrayIndexOutOfBoundsException.
        SkinCompatManager.getInstance().loadSkin(SKINS[index]);
    }

    public static String getThemeName(int index) {
        return NAMES[index];
    }
}
