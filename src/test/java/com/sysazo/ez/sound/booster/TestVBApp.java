package com.sysazo.ez.sound.booster;

import butterknife.internal.DebouncingOnClickListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * The application in every test and in the start command: Robolectric takes a class named
 * "Test" + the manifest's application class when the tests hold one. The app's servers (remote
 * config, house ads) are out of reach from this host, and no test or run may call an address the
 * code names: before VBApp starts, every URL request to a host other than this machine fails with
 * an IOException, as it does without a route; requests to 127.0.0.1 / localhost go through.
 * Each test's app start is a new process, so ButterKnife's click debounce starts open: a test that
 * ends right after a click would otherwise leave it shut for every later test, since its reopening
 * message dies with that test's main looper.
 */
public class TestVBApp extends VBApp {

    @Override
    public void onCreate() {
        try {
            // The field name is internal to ButterKnife. If it is missing, the AssertionError
            // fails every app start, and with it every test.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // A static field, so the receiver is null.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The selector is set before super.onCreate, so it also covers requests VBApp makes while
        // it starts. The default applies to the whole JVM.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                // Only these two host spellings go through; any other loopback form is refused.
                if ("127.0.0.1".equals(host) || "localhost".equals(host)) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }
                // HttpURLConnection turns this into an IOException before any connection.
                throw new IllegalArgumentException("no route from this host to " + host);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        super.onCreate();
    }
}
