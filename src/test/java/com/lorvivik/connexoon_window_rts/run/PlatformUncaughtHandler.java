/*
 * Puts one JVM-wide fallback handler in place from whichever entry point runs first, and leaves
 * any handler already set untouched.
 */
package com.lorvivik.connexoon_window_rts.run;

import org.junit.runner.notification.RunListener;

/**
 * Stands in for the Android runtime's default uncaught-exception handler, which a plain JVM lacks.
 * The app's crash reporter (ACRA, set up by the Application) hands each crash on to the default
 * handler it found when it started; with none there, it fails on its own hand-over and reports that
 * failure again, without end. This handler prints the crash, as the JVM does when no handler is set.
 * Surefire runs it as a listener before the tests (pom.xml); {@link RunApp} installs it before the
 * app starts.
 */
public class PlatformUncaughtHandler extends RunListener {

    /**
     * Surefire creates the listener before any test runs, so creating it is what installs the
     * handler.
     */
    public PlatformUncaughtHandler() {
        install();
    }

    public static void install() {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                // The output matches the JVM's own line for an uncaught exception: the thread
                // name, then the stack trace.
                System.err.print("Exception in thread \"" + thread.getName() + "\" ");
                e.printStackTrace();
            });
        }
    }
}
