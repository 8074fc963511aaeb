/*
 * Tests RequestUtil.Get against an HttpServer on the loopback address at a free port. Only /config
 * has a handler, which answers 200 with an HTML body and records each request's query. The
 * callback records the trimmed body when it runs on the main looper, "off main" when it does not,
 * and "fail" on failure. awaitRequests, also used by AdsXTest, joins the request threads and then
 * drains the main looper.
 */
package com.example.xm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * RequestUtil against a server on this machine: the body of a 200 answer reaches onSuccess on the
 * main thread, with the package name sent along; any other answer ends in onFail.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestUtilTest {

    /** Waits for the requests in flight, then runs their callbacks on the main thread. */
    static void awaitRequests() throws InterruptedException {
        // Only threads alive at this scan are joined, and each join waits at most 20 seconds.
        // Threads that ended earlier were already done, and their posted callbacks run in the idle
        // below.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("RequestUtil".equals(thread.getName())) {
                thread.join(20000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void getDeliversTheBodyOfA200AndFailsOnOtherAnswers() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the server's default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        List<String> queries = new ArrayList<>();
        server.createContext("/config", exchange -> {
            // Queries are recorded only for requests that reach /config, so the /missing call adds
            // none. That leaves exactly one entry.
            queries.add(exchange.getRequestURI().getQuery());
            byte[] body = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            List<String> results = new ArrayList<>();
            RequestUtil.CallbackRequest callback = new RequestUtil.CallbackRequest() {
                @Override
                public void onSuccess(String data) {
                    results.add(Looper.myLooper() == Looper.getMainLooper() ? data.trim() : "off main");
                }

                @Override
                public void onFail() {
                    results.add("fail");
                }
            };
            new RequestUtil().Get(base + "/config", "com.sysazo.ez.sound.booster", callback);
            awaitRequests();
            // No context matches /missing, so HttpServer answers 404 and RequestUtil must call
            // onFail.
            new RequestUtil().Get(base + "/missing", "com.sysazo.ez.sound.booster", callback);
            awaitRequests();
            assertEquals(Arrays.asList("<html>busy</html>", "fail"), results);
            assertEquals(Arrays.asList("package=com.sysazo.ez.sound.booster"), queries);
        } finally {
            // A delay of 0 closes the server at once, even when an assertion above threw.
            server.stop(0);
        }
    }
}
