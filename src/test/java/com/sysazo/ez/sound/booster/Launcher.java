/*
 * Runs the app through Robolectric with native graphics rather than checking anything. It resolves
 * the manifest's launch intent, builds that activity, and drains the main looper several times. It
 * then prints every non-empty text in the visible view tree and renders the decor view into a PNG
 * under target/.
 */
package com.sysazo.ez.sound.booster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would: the manifest's launcher activity, then prints the texts on
 * screen and writes target/screenshot.png. Run with {@code mvn -q test -Dtest=Launcher}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
  @Test
  public void start() throws Exception {
    android.content.Context app = RuntimeEnvironment.getApplication();
    // The device's media store (the music library), empty: Robolectric has none.
    com.sysazo.ez.sound.booster.music.FakeMediaStore.install();
    // Resolves the activity declared for MAIN/LAUNCHER. If there is none, this returns null and
    // the next line throws NullPointerException.
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Class<? extends Activity> cls =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
    // Each idle runs the tasks queued so far, so work posted while idling runs in a later pass.
    for (int i = 0; i < 5; i++) {
      shadowOf(Looper.getMainLooper()).idle();
    }
    View root = activity.getWindow().getDecorView();
    System.out.println("Started " + cls.getName());
    printTexts(root);
    // The bitmap takes the decor view's laid-out size. createBitmap throws
    // IllegalArgumentException if either side is 0.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File out = new File("target/screenshot.png");
    // PNG is lossless, so the quality argument has no effect on the output.
    try (FileOutputStream stream = new FileOutputStream(out)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
    }
    System.out.println("Screenshot: " + out.getAbsolutePath());
  }

  private static void printTexts(View view) {
    // Both INVISIBLE and GONE views are skipped, along with all their children.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    // Text views with empty text are not printed, which leaves out blank labels.
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        printTexts(group.getChildAt(i));
      }
    }
  }
}
