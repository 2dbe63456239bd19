/*
 * Draws a view into an ARGB_8888 bitmap of the view's own size and writes it as a PNG at the path,
 * creating any missing parent folders. The Activity overload passes the activity's decor view.
 */
package com.dalsavan.medicinequiz;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Draws an activity's window (decor view) into a PNG. Needs @GraphicsMode(NATIVE). */
public final class Screenshots {
  private Screenshots() {}

  public static File save(Activity activity, String path) throws IOException {
    return save(activity.getWindow().getDecorView(), path);
  }

  public static File save(View decor, String path) throws IOException {
    // A view that has not been laid out has a width or height of 0, which createBitmap rejects.
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
    File file = new File(path);
    file.getAbsoluteFile().getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IOException("compress failed");
    }
    return file;
  }
}
