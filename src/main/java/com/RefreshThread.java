/*
 * Polls the activity's visualizer in a loop while running is true.
 */
package com;

import com.sysazo.ez.sound.booster.main.ui.activity.MainActivity;

public final class RefreshThread extends Thread {
  MainActivity activity;
  
  /**
   * Starts false, so set it before start(); it is volatile so that a false written by another
   * thread is seen and ends the loop.
   */
  public volatile boolean running;
  
  public RefreshThread(MainActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void run() {
    while (this.running)
      this.activity.pollVisualizer(); 
  }
}
