package com;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class MediaQueryUtils {
  /**
   * Lists MediaStore entries under the directory (its path and a separator, so a sibling folder
   * sharing the name's prefix does not match); errors yield the partial list.
   */
  public static List<File> listFilesUnder(Context context, File directory) {
    ArrayList<File> files = new ArrayList<>();
    Uri uri = MediaStore.Files.getContentUri("external");
    String[] projection = new String[1];
    projection[0] = "_data";
    String[] selectionArgs = new String[1];
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(escapeLike(directory.getAbsolutePath()));
    stringBuilder.append("/%");
    selectionArgs[0] = stringBuilder.toString();
    // The LIKE pattern is the escaped path plus "/%", so "_" and "%" inside the path match only
    // themselves.
    try (Cursor cursor = context.getContentResolver().query(uri, projection, "_data LIKE ? ESCAPE '\\' ", selectionArgs, null)) {
      if (cursor != null) {
        while (cursor.moveToNext()) {
          String path = cursor.getString(0);
          files.add(new File(path));
        }
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
    return files;
  }
  
  /**
   * Counts audio entries under the directory; returns 0 on a null cursor or any error.
   */
  public static int countFilesUnder(Context context, File directory) {
    Uri uri = MediaStore.Files.getContentUri("external");
    String[] projection = new String[0];
    String[] selectionArgs = new String[2];
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(escapeLike(directory.getAbsolutePath()));
    stringBuilder.append("/%");
    selectionArgs[0] = stringBuilder.toString();
    selectionArgs[1] = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO);
    try (Cursor cursor = context.getContentResolver().query(uri, projection, "_data LIKE ? ESCAPE '\\' AND media_type == ?", selectionArgs, null)) {
      if (cursor != null)
        return cursor.getCount();
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
    return 0;
  }

  /** The path with each backslash, "%" and "_" escaped by a backslash, for LIKE ... ESCAPE. */
  private static String escapeLike(String path) {
    return path.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
  }
}
