package com.baidu.appx.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared worker pool and network state for the SDK's requests.
 */
public class NetUtils {
    /**
     * Built on first use under the class lock; three threads shared by every caller.
     */
    private static ExecutorService executor = null;
    /**
     * -2 matches no type (none is -1), so the first call always records a change and starts the
     * clock.
     */
    private static int lastNetworkType = -2;
    private static long networkTypeSince = 0;

    public static synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(3);
        }
        return executor;
    }

    // null without a context or the ACCESS_NETWORK_STATE permission
    @SuppressWarnings("deprecation")
    private static NetworkInfo activeNetwork() {
        Context context = AppInfo.getContext();
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    // true also when the state cannot be read, so the request itself tells
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable() {
        Context context = AppInfo.getContext();
        if (context == null || context.checkCallingOrSelfPermission(
                android.Manifest.permission.ACCESS_NETWORK_STATE) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        NetworkInfo info = activeNetwork();
        // No active network gives false.
        return info != null && info.isConnected();
    }

    // the HTTP proxy the system sets (http.proxyHost / http.proxyPort)
    public static boolean isProxyEnabled() {
        String host = System.getProperty("http.proxyHost");
        return host != null && host.length() > 0;
    }

    public static URLConnection openProxyConnection(URL url) throws IOException {
        // Port 80 when http.proxyPort is unset, and a non-numeric value throws. Call only when
        // isProxyEnabled, since a null host makes InetSocketAddress throw.
        int port = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(System.getProperty("http.proxyHost"), port));
        return url.openConnection(proxy);
    }

    // ConnectivityManager.TYPE_* of the active network, -1 for none
    @SuppressWarnings("deprecation")
    public static int getNetworkType() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    // seconds since the network type was last seen to change
    public static synchronized long getNetworkStateDuration() {
        int type = getNetworkType();
        long now = SystemClock.elapsedRealtime();
        // Only types seen at calls count, so a change and back between two calls goes unnoticed.
        // E.g. wifi seen at 10 000 ms and again at 75 000 ms gives 65.
        if (type != lastNetworkType) {
            lastNetworkType = type;
            networkTypeSince = now;
        }
        return (now - networkTypeSince) / 1000;
    }
}
