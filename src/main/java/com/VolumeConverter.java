/*
 * Maps between a volume level, a percent and a bar value spanning 55 to 305.
 */
package com;

public final class VolumeConverter {
  private static float degreeRange = 250.0F;
  
  private static float minDegree = 55.0F;
  
  public static float toPercent(float barValue) {
    return (barValue - minDegree) / degreeRange * 100.0F;
  }
  
  public static float toBarValue(int level, int maxLevel) {
    return degreeRange * level / maxLevel + minDegree;
  }
  
  public static int toVolumeLevel(int maxLevel, float barValue) {
    // Truncates the result: maxLevel 15 and bar 180 give 15 * 125 / 250 = 7.5, so 7.
    return (int)(maxLevel * (barValue - minDegree) / degreeRange);
  }
}
