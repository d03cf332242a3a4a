package com.lanlano.carszm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * The stand-in server for the tests: started once for the whole run, on the port that the build
 * reserved (carszm.port); the build also points the app at it (carszm.server).
 */
public final class TestServer {

    private TestServer() {
    }

    public static synchronized void start() {
        // Robolectric loads this class again for each sandbox: the property marks a running server
        if (System.getProperty("carszm.started") == null) {
            StubServer.start(Integer.parseInt(System.getProperty("carszm.port")));
            System.setProperty("carszm.started", "true");
        }
    }

    /** Runs the main looper, where the app's answers arrive, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // Robolectric's clocks stand still while the test waits: count real sleeps instead
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1500);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
