/*
 * Checks that an exception escaping a plain thread leaves a crash text file in the application's
 * files directory. The thread throws and is joined, then the directory is polled, since the report
 * may be written only after the thread has ended.
 */
package com.lorvivik.connexoon_window_rts;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The crash reports the Application sets up: an uncaught exception is written under the app's files. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void anUncaughtExceptionWritesACrashReport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("crash in the app");
        });
        thread.start();
        thread.join();

        // Polls every 50 ms for at most 10 seconds and returns at the first match, so a slow write
        // still passes.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            // listFiles returns null when the directory can't be listed, hence the null check
            // below.
            File[] reports = app.getFilesDir().listFiles((dir, name) -> name.startsWith("crash") && name.endsWith(".txt"));
            if (reports != null && reports.length > 0) {
                String report = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
                // The report itself is the failure message, so a mismatch shows what was written.
                assertTrue(report, report.contains("IllegalStateException: crash in the app"));
                return;
            }
        }
        throw new AssertionError("no crash report");
    }
}
