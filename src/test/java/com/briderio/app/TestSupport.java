package com.briderio.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Helpers shared by the tests: the device's part that Robolectric leaves to the test. */
final class TestSupport {
    private TestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, letting background work finish. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached");
    }

    static void grantPermissions() {
        shadowOf(app()).grantPermissions(permission_start.requiredPermissions);
    }

    /** Starts the main screen, as the splash does, and waits until its first page is loading. */
    static MainActivity startMain(Intent intent) {
        grantPermissions();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                intent.setClass(app(), MainActivity.class)).setup().get();
        await(() -> lastUrl(MainActivity.mainWebView) != null);
        return activity;
    }

    static ShadowWebView shadowWeb(WebView webView) {
        return (ShadowWebView) shadowOf(webView);
    }

    static String lastUrl(WebView webView) {
        return shadowWeb(webView).getLastLoadedUrl();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertStarts(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    /** A JavaScript dialog's result, as the page would see it. */
    static class PageResult implements JsResult.ResultReceiver {
        private boolean confirmed;
        final JsResult result = new JsResult(this);

        @Override
        public void onJsResultComplete(JsResult result) {
            confirmed = result.getResult();
        }

        /** True when confirmed, false when cancelled, null while unanswered. */
        Boolean answer() {
            return confirmed ? Boolean.TRUE : shadowOf(result).wasCancelled() ? Boolean.FALSE : null;
        }
    }

    /** A small HTTP server on this machine that answers every request and records its query. */
    static class LocalServer implements AutoCloseable {
        final BlockingQueue<String> queries = new LinkedBlockingQueue<>();
        private final HttpServer server;

        LocalServer(int port, byte[] body) throws IOException {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", exchange -> {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
                // recorded once answered, so that closing the server cannot make the client retry on the next one
                queries.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getRawQuery());
            });
            server.start();
        }

        String url(String path) {
            return "http://localhost:" + server.getAddress().getPort() + path;
        }

        @Override
        public void close() {
            server.stop(0);
        }
    }
}
