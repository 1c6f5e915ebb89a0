package com.galvolin.idskin_cut;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import webservice.WebServiceStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the web service stand-in, started with fresh data on the port that the
 * idskin.server property names, and a wait that runs the main looper until a request has answered.
 */
public final class TestSupport {
    private static WebServiceStandIn server;

    private TestSupport() {
    }

    public static WebServiceStandIn startServer() {
        stopServer();
        server = WebServiceStandIn.start();
        return server;
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
