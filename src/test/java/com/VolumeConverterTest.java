package com;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The knob's angle-to-percent and level mapping that both knobs and every preset use. */
public class VolumeConverterTest {
  @Test
  public void mapsBarValueToPercentAndLevelBothWays() {
    // The bar runs from 55 to 305, 250 units for 0 to 100 percent. 180 is (180 - 55) / 250 = 0.5,
    // so 50 percent.
    assertEquals(0F, VolumeConverter.toPercent(55F), 0.001F);
    assertEquals(50F, VolumeConverter.toPercent(180F), 0.001F);
    assertEquals(100F, VolumeConverter.toPercent(305F), 0.001F);
    assertEquals(55F, VolumeConverter.toBarValue(0, 15), 0.001F);
    assertEquals(305F, VolumeConverter.toBarValue(15, 15), 0.001F);
    // truncates toward zero: 7.5 of 15 steps is level 7
    assertEquals(7, VolumeConverter.toVolumeLevel(15, 180F));
    // The top level survives the round trip, with no step lost to truncation.
    assertEquals(15, VolumeConverter.toVolumeLevel(15, VolumeConverter.toBarValue(15, 15)));
  }
}
