/*
 * Drives MainActivity through its full startup in Robolectric, draws the window's decor view into
 * a bitmap and writes it as a PNG. Native graphics mode is needed for drawing to produce real
 * pixels.
 */
package app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.ui.MainActivity;

/**
 * The start: launches MainActivity in Robolectric, its host, and saves a screenshot of its window
 * to target/main-activity.png. Run it with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // setup() runs create, start, resume and makes the activity visible, so the views are laid
        // out and sized.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View window = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out window size.
        final Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        final File file = new File("target/main-activity.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of MainActivity: " + file);
    }
}
