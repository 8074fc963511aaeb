/*
 * Tests whether a file's lowercased extension appears in a fixed list of audio extensions.
 */
package com;

import java.io.File;
import java.util.Arrays;

public final class AudioFileUtils {
  private static final String[] AUDIO_EXTENSIONS = new String[] { 
      "aac", "flac", "mid", "xmf", "mxmf", "mp3", "mkv", "wav", "ogg" };
  
  public static boolean isAudioFile(File file) {
    return Arrays.asList(AUDIO_EXTENSIONS).contains(getFileExtension(file).toLowerCase());
  }
  
  private static String getFileExtension(File file) {
    try {
      String path = file.getAbsolutePath();
      String extension = path.substring(path.lastIndexOf(".") + 1);
      // Cuts the text at its first non-alphanumeric character, so "a.MP3?x" gives "MP3". With no
      // dot, the whole absolute path starts with "/", so the result is empty.
      return extension.replaceAll("[^0-9a-zA-Z].*", "");
    } catch (Exception exception) {
      return "";
    } 
  }
}
