package com.baidu.appx.core;

import com.baidu.appx.util.AdLog;
import com.baidu.appx.util.NetUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Sends the tracking urls of an ad event, each a GET off the main thread.
 */
public class AdReporter {
    /**
     * Reports not yet done, kept so clear can cancel them.
     */
    private final ArrayList<Future<?>> pending = new ArrayList<Future<?>>();

    public synchronized void report(List<String> urls) {
        // Finished reports are dropped first, so the list doesn't grow with every report.
        for (Iterator<Future<?>> it = this.pending.iterator(); it.hasNext(); ) {
            if (it.next().isDone()) {
                it.remove();
            }
        }
        for (final String url : urls) {
            this.pending.add(NetUtils.executor().submit(new Runnable() {
                @Override
                public void run() {
                    get(url);
                }
            }));
        }
    }

    private static void get(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read limits of 15 seconds each, so a stalled url frees its executor
            // thread.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // getResponseCode sends the request. The body is never read.
            AdLog.log("track " + url + " -> " + connection.getResponseCode());
            connection.disconnect();
        } catch (Exception e) {
            // A failed url is logged and not retried.
            AdLog.log(e);
        }
    }

    // cancels the reports not yet sent
    public synchronized void clear() {
        for (Future<?> future : this.pending) {
            // false: a GET already running is left to finish.
            future.cancel(false);
        }
        this.pending.clear();
    }
}
