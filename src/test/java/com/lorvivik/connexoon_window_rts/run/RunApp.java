/*
 * Runs LaunchApp once through JUnit, prints each failure's trace and turns the result into the
 * process exit status.
 */
package com.lorvivik.connexoon_window_rts.run;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command (README, "Starting the app"): {@code mvn -q test-compile exec:exec@run-app} forks a JVM on
 * this class, which runs {@link LaunchApp} under Robolectric. Not named *Test, so surefire leaves it out.
 */
public class RunApp {
    public static void main(String[] args) {
        PlatformUncaughtHandler.install();
        Result result = new JUnitCore().run(LaunchApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Status 1 marks a failed launch for the caller, and System.exit also ends any threads the
        // app left running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
