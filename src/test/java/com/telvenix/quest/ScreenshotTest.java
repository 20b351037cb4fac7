/*
 * Boots MainActivity under Robolectric and checks that the top page is Login1Fragment. It then
 * draws the whole window into a bitmap and saves it as main.png in the folder named by
 * screenshot.dir.
 */
package com.telvenix.quest;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.telvenix.quest.activity.MainActivity;
import com.telvenix.quest.fragment.Login1Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** The app starts on the login page; its screen is written to target/screens/main.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h1280dp-mdpi")
public class ScreenshotTest {
    @Test
    public void startsOnTheLoginPage() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted to the main looper, so the first page is in place before getTopPage
        // is called.
        ShadowLooper.idleMainLooper();
        assertTrue(a.getTopPage() instanceof Login1Fragment);
        View root = a.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which the @Config qualifiers fix;
        // NATIVE graphics mode is what makes draw produce real pixels.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File dir = new File(System.getProperty("screenshot.dir", "target/screens"));
        // mkdirs creates any missing parent folders, and an existing folder is left as it is.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "main.png"))) {
            assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }
}
