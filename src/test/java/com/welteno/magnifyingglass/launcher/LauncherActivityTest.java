/*
 * Verifies that the package's launch intent targets LauncherActivity and that, with camera
 * permission granted, the launcher starts MainActivity and is finishing after a second of idling.
 */
package com.welteno.magnifyingglass.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.welteno.magnifyingglass.AppTestCase;
import com.welteno.magnifyingglass.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LauncherActivityTest extends AppTestCase {
    @Test
    public void launcherIntentReachesMainScreenAndFinishes() {
        grantCamera();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher entry must name LauncherActivity, not MainActivity.
        assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
        LauncherActivity launcher = start(LauncherActivity.class, launch);

        idle(1000);

        assertTrue(launcher.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
