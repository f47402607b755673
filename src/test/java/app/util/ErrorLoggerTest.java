/*
 * Checks that ErrorLogger.logException passes the very throwable it receives to the log under the
 * tag FirebaseCrashlytics, where ShadowLog records it.
 */
package app.util;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ErrorLoggerTest {
    @Test
    public void throwableGoesToTheCrashReport() {
        IllegalStateException error = new IllegalStateException("camera failed");
        ErrorLogger.logException(error);
        assertSame(error, ShadowLog.getLogsForTag("FirebaseCrashlytics").get(0).throwable);
    }
}
