package com.dalsavan.medicinequiz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalsavan.medicinequiz.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a device does (App, then the launcher MainActivity) under Robolectric and saves
 * its window as a PNG:
 *   mvn -q test-compile exec:java@run   [-Dshot=target/app.png]
 * (not a *Test class, so `mvn test` leaves it alone)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {
  public static void main(String[] args) {
    Result result = new JUnitCore().run(Launcher.class);
    result.getFailures().forEach(f -> System.err.println(f.getTrace()));
    // exit here: Robolectric leaves non-daemon threads behind, which exec:java would wait for forever
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void launch() throws Exception {
    // App.onCreate has run; its posted work (the database delivery) runs before the launch.
    shadowOf(Looper.getMainLooper()).idle();
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println("screenshot: "
        + Screenshots.save(activity, System.getProperty("shot", "target/app.png")).getAbsolutePath());
  }
}
