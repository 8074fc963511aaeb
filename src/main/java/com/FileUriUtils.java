package com;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * content:// URIs for the app's files, through the FileProvider declared in the manifest with the
 * authority "<package>.fileprovider" and the paths of res/xml/file_paths.xml.
 */
public final class FileUriUtils {
    private FileUriUtils() {
    }

    private static String getAuthority(Context context) {
        // This must equal the provider authority declared in the manifest.
        return context.getPackageName() + ".fileprovider";
    }

    public static Uri getUriForFile(Context context, File file) {
        // Throws IllegalArgumentException when the file lies outside the paths of file_paths.xml.
        return FileProvider.getUriForFile(context, getAuthority(context), file);
    }
}
