/*
 * Supplies a 100-entry array of audio levels for display. The constructor tries to create an
 * android.media.audiofx.Visualizer on session 0. When that works, getSpectrum copies its waveform,
 * or its FFT when captureMode is nonzero, into spectrum; when the helper is disabled it calls a
 * MediaPlayer method named snoop, found by reflection, instead. Capture errors other than -1 can
 * show a toast on MainActivity and stop its visualizerThread. enable() turns capture on, and
 * getSpectrum returns its internal array, which later calls overwrite.
 */
package com;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.SystemClock;
import android.widget.Toast;

import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.main.ui.activity.MainActivity;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;

public final class VisualizerHelper {
  public boolean disabled;
  
  Context context;
  
  private byte[] captureBuffer;
  
  private int captureMode;
  
  private int[] randomOffsets;
  
  private long lastSignalTime;
  
  private Random random;
  
  private Queue<Integer> recentValues;
  
  private int[] buffer;
  
  private int[] spectrum;
  
  private int failedCaptureCount;
  
  public Visualizer visualizer;
  
  private Method snoopMethod;
  
  private int sampleCount;
  
  /**
   * Sets up 100 samples and a visualizer on audio session 0 with its capture size clamped to the
   * supported range; failures leave visualizer null and the helper disabled.
   */
  public VisualizerHelper(Context context, int captureSize) {
    this.disabled = false;
    this.random = new Random();
    this.recentValues = new LinkedList<>();
    this.sampleCount = 100;
    this.context = context;
    this.lastSignalTime = SystemClock.uptimeMillis();
    this.randomOffsets = new int[this.sampleCount];
    for (int i = 0; i < this.sampleCount; i++)
      this.randomOffsets[i] = (int)((this.random.nextFloat() * 60.0F) - 30.0F); 
    this.spectrum = new int[this.sampleCount];
    this.buffer = new int[this.sampleCount];
    if (!this.disabled) {
      int[] captureSizeRange = Visualizer.getCaptureSizeRange();
      this.captureMode = 0;
      // The requested size is raised to the minimum when below it; the maximum always caps it.
      if (captureSize < captureSizeRange[0])
        captureSize = captureSizeRange[0]; 
      // For example, with a supported range of 128 to 1024, a request of 64 gives 128 and a
      // request of 4096 gives 1024.
      this.captureBuffer = new byte[(captureSize > captureSizeRange[1]) ? captureSizeRange[1] : captureSize];
      this.visualizer = null;
      try {
        this.visualizer = new Visualizer(0);
        if (this.visualizer != null) {
          // setCaptureSize is only accepted while the visualizer is disabled, so it is switched
          // off first.
          if (this.visualizer.getEnabled())
            this.visualizer.setEnabled(false); 
          this.visualizer.setCaptureSize(this.captureBuffer.length);
        } 
      } catch (UnsupportedOperationException unsupportedOperationException) {
      
      } catch (IllegalStateException illegalStateException) {
      
      } catch (RuntimeException runtimeException) {
      
      } 
      // Without a visualizer the helper is disabled, so getSpectrum takes its snoop fallback.
      this.disabled = this.visualizer == null;
    } 
  }
  
  // Digits are accumulated as a negative value and the sign is applied at the end.
  private static int parseSigned(String text) {
    int length = text.length();
    int value = 0;
    char first = text.charAt(0);
    int sign;
    if (first == '-') {
      sign = 1;
    } else {
      value = 48 - first;
      sign = -1;
    } 
    for (int index = 1; index < length; index++)
      value = value * 10 + 48 - text.charAt(index); 
    // For "-12" the sign stays 1 and the value runs 0, -1, -12, so the result is -12. For "34" the
    // value starts at -3 and becomes -34, and sign -1 turns it into 34. An empty string throws at
    // charAt(0).
    return sign * value;
  }
  
  /**
   * Returns the snoop call's result parsed from its string form, or 1 on any failure, including a
   * missing method; getSpectrum treats 1 as no data.
   */
  private int readSnoop(short[] samples) {
    Method method = this.snoopMethod;
    if (method != null)
      try {
        Object object = method.invoke(MediaPlayer.class, new Object[] { samples, Integer.valueOf(0) });
        return parseSigned(object.toString());
      } catch (Exception exception) {
        return 1;
      }  
    // The first call looks the method up by name with parameter types short[] and int and caches
    // it in snoopMethod. If the lookup fails nothing is cached, so every later call retries it.
    try {
      method = MediaPlayer.class.getMethod("snoop", new Class[] { samples.getClass(), int.class });
      method.setAccessible(true);
      this.snoopMethod = method;
      Object object = method.invoke(MediaPlayer.class, new Object[] { samples, Integer.valueOf(0) });
      return parseSigned(object.toString());
    } catch (Exception exception) {
      return 1;
    } 
  }
  
  /**
   * Turns capture on only when a visualizer exists and the helper is not disabled; an
   * IllegalStateException from the visualizer is ignored.
   */
  public final void enable() {
    if (!this.disabled && this.visualizer != null)
      try {
        if (!this.visualizer.getEnabled())
          this.visualizer.setEnabled(true); 
      } catch (IllegalStateException illegalStateException) {} 
  }
  
  public final int[] getSpectrum() {
    if (!this.disabled)
      try {
        int result;
        if (this.captureMode == 0) {
          result = this.visualizer.getWaveForm(this.captureBuffer);
        } else {
          result = this.visualizer.getFft(this.captureBuffer);
        } 
        // Nonzero is an error. The buffer is reset to the value each mode treats as silence, byte
        // -128 (unsigned 128) for waveform and 0 for FFT, so the copy below yields zeros.
        if (result != 0) {
          if (this.captureMode == 0) {
            Arrays.fill(this.captureBuffer, (byte) -128);
          } else {
            Arrays.fill(this.captureBuffer, (byte) 0);
          } 
          if (result != -1) {
            this.failedCaptureCount++;
            // The count is 1 at the first such failure and is reset to 0 after the toast, so the
            // next one again gives 1.
            if (this.context instanceof MainActivity && this.failedCaptureCount % 200 == 1) {
              ((MainActivity)this.context).runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                      Context context = VisualizerHelper.this.context;
                      String message = VisualizerHelper.this.context.getString(R.string.spectrum_if_failed);
                      // Reuses the shared ToastUtils.toast when it exists, updating its text and
                      // duration, and creates it otherwise.
                      if (ToastUtils.toast == null) {
                        ToastUtils.toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                      } else {
                        ToastUtils.toast.setText(message);
                        ToastUtils.toast.setDuration(Toast.LENGTH_LONG);
                      } 
                      ToastUtils.toast.show();
                    }
                  });
              // Setting running to false ends the polling thread's loop.
              if (((MainActivity)this.context).visualizerThread != null)
                ((MainActivity)this.context).visualizerThread.running = false; 
              this.failedCaptureCount = 0;
            } 
          } 
        } 
      } catch (Exception exception) {
        exception.printStackTrace();
      }  
    if (!this.disabled) {
      if (this.captureMode == 0) {
        for (int i = 0; i < this.spectrum.length; i++)
          this.spectrum[i] = (this.captureBuffer[i] & 0xFF) - 128; 
      } else {
        for (int i = 0; i < this.spectrum.length; i++)
          this.spectrum[i] = this.captureBuffer[i]; 
      } 
    } else {
      short[] samples = new short[this.buffer.length];
      int result = readSnoop(samples);
      if (result != 1) {
        for (int i = 0; i < samples.length; i++) {
          // Integer division shrinks each sample and truncates toward zero: 3250 gives 32 and -150
          // gives -1.
          this.buffer[i] = samples[i] / 100;
          // spectrum now points at buffer, so the snoop path returns buffer itself and overwrites
          // it on the next call.
          this.spectrum = this.buffer;
        } 
      } else {
        Arrays.fill(this.buffer, 0);
        this.spectrum = this.buffer;
      } 
    } 
    // If the first entry has been 0 for 2000 ms since the last nonzero first entry, the whole
    // array is zeroed; any nonzero first entry restarts that timer.
    if (this.spectrum[0] == 0 && SystemClock.uptimeMillis() - this.lastSignalTime >= 2000L) {
      for (int i = 0; i < this.sampleCount; ) {
        this.spectrum[i] = 0;
        i++;
      } 
    } else if (this.spectrum[0] != 0) {
      this.lastSignalTime = SystemClock.uptimeMillis();
    } 
    return this.spectrum;
  }
}
