/*
 * A single test with no assertions: it passes unless a step throws, and its output is the simple
 * name of the final activity and the screenshot path, printed to standard output.
 */
package com.jalmevan.location.camera;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/**
 * Starts the app as Android does, with Robolectric as the host: `mvn -B test -Dtest=StartApp`.
 * It launches the manifest's launcher activity, lets the splash run its course in simulated
 * time, starts what the app asks for, and saves a screenshot of the screen that is up at the end.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host.startProviders();
        Activity splash = Host.start(Host.launcherIntent());
        // Twenty simulated seconds is well past the eight to ten seconds after which SplashTest
        // sees the splash hand off on its plain path.
        Host.idle(Duration.ofSeconds(20));
        Activity screen = Host.follow(splash);
        File shot = Host.screenshot(screen, new File("target/screenshot.png").getAbsoluteFile());
        System.out.println("Screen up at the end: " + screen.getClass().getSimpleName());
        System.out.println("Screenshot: " + shot);
    }
}
