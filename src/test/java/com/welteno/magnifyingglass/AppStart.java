package com.welteno.magnifyingglass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start, not a test (Surefire's default run leaves it out): launches the app through the
 * manifest's MAIN/LAUNCHER intent with the camera permission granted, runs the main looper until
 * the launcher hands over, prints the screen that shows and saves a picture of it as
 * target/start-screen.png. Run it with the start command of the README.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {
    @Test
    public void start() throws Exception {
        // The camera permission is granted up front, as on a device where the user has already
        // allowed the camera.
        grantCamera();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = startByIntent(intent);
        System.out.println("Started: " + screen.getClass().getName());
        Intent next = null;
        // This allows up to 100 steps of 100 ms, 10 s in all, which covers the launcher's 1 s
        // delay.
        for (int i = 0; i < 100 && next == null; i++) {
            idle(100);
            next = nextStarted();
        }
        System.out.println("Launcher finished: " + screen.isFinishing());
        // Robolectric only records started intents, so the next screen is built from the recorded
        // one.
        screen = startByIntent(next);
        idle(500);
        System.out.println("Showing: " + screen.getClass().getName());

        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved a picture of the screen: target/start-screen.png");
    }

    private static Activity startByIntent(Intent intent) throws ClassNotFoundException {
        // The activity class is the one named by the intent's component.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
