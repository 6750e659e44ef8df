package com.rs.app.gfxtool.pubg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.function.BooleanSupplier;

import stubserver.StaticFileServer;

/**
 * Runs the app as a user starts it: the launcher, its hand-over, then the main screen, with the
 * remote files served by the stand-in server.
 */
public final class AppRun {
    public static StaticFileServer server;

    public static StaticFileServer server() throws Exception {
        if (server == null) {
            server = new StaticFileServer(new File("stubs/files"));
        }
        return server;
    }

    public static MainActivity start() throws Exception {
        MainActivity.appListUrl = server().url("apps.json");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }
}
