/*
 * Runs ScreenshotTest.startsOnTheLoginPage through JUnitCore, prints every failure's trace to
 * stderr and turns the result into the process exit code: 0 on success, 1 otherwise.
 */
package com.telvenix.quest;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app under Robolectric from a plain main() (through JUnit's API, Robolectric's only
 * entry point) and writes a PNG of MainActivity's screen to args[0] (default target/screens).
 */
public class ScreenMain {
    public static void main(String[] args) {
        // Set before JUnit starts, so Robolectric sees it when the run begins.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        if (args.length > 0) {
            // ScreenshotTest reads screenshot.dir; with no argument it uses its own default
            // folder.
            System.setProperty("screenshot.dir", args[0]);
        }
        Result r = new JUnitCore().run(Request.method(ScreenshotTest.class, "startsOnTheLoginPage"));
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
