package com.aldalia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app as a user would (README: "start the app"): the launcher from the manifest, then each screen it opens,
 * saving a PNG of the first screens (up to four) under target/screens/. Not part of the test suite (its name doesn't end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws IOException {
        Activity screen = AppDriver.launch();
        int n = 1;
        save(screen, n++);
        Intent next;
        while ((next = shadowOf(screen).getNextStartedActivity()) != null && n < 5) {
            screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
            save(screen, n++);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void save(Activity screen, int n) throws IOException {
        View root = screen.getWindow().getDecorView();
        File out = new File("target/screens/" + n + "-" + screen.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            try (FileOutputStream file = new FileOutputStream(out)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, file);
            }
            System.out.println("saved " + out);
        } else {
            System.out.println(screen.getClass().getSimpleName() + " shows nothing to save");
        }
    }
}
