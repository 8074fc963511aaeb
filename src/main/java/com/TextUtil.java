package com;

import java.util.Locale;

public final class TextUtil {
    /**
     * Puts the separator between the names of a multi-name text such as an artist list
     * ("A & B", "A feat. B", "A/B", "A、B" ...), in upper case so that parts compare without regard
     * to case.
     */
    public static String normalizeSeparators(String text, String separator) {
        // Word separators need whitespace on both sides, so a name that merely contains "ft" or
        // "vs" stays whole.
        String normalized = text.replaceAll("(?i)\\s+(feat\\.?|ft\\.?|featuring|vs\\.?)\\s+", separator);
        normalized = normalized.replaceAll("\\s*[&/;|、，,＆]\\s*", separator);
        return normalized.toUpperCase(Locale.getDefault());
    }
}
