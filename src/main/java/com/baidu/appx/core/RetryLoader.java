/*
 * Runs one ad request with up to three retries and an optional timed refresh, and leaves the
 * request, the parsing and the result handling to a Callback. load sends the request through
 * Callback.reload; onResponse parses the reply, wraps it and passes it to Callback.onLoaded, whose
 * owner must later call onResult. Retries and refreshes run on a Handler made when first needed,
 * so they run on the thread that made it. dispose must be the last call, since it clears the
 * callback and the handler.
 */
package com.baidu.appx.core;

import android.os.Handler;

import com.baidu.appx.net.HttpConnection;
import com.baidu.appx.protocol.ResponseHandler;

import org.json.JSONObject;

public class RetryLoader extends ResponseHandler {
    public interface Callback {
        // called when the loader wants to parse response.
        // error when result is null
        Object parseResponse(JSONObject response);

        // called to wrap the parsed result to an object
        Object wrapAd(Object parsed);

        // load successful, should call loader.onResult
        // for client to get the result.
        void onLoaded(Object parsed);

        // called to send the load request.
        void reload();

        // result returned to the client.
        void onResult(Object result, boolean ok);

        // delay before the next retry
        long delayFor(int failCount);
    }

    public Callback listener = null;
    /**
     * True from when a request is sent until its response arrives; load is ignored meanwhile.
     */
    protected boolean loading = false;
    protected boolean retryScheduled = false;
    protected boolean refreshScheduled = false;
    /**
     * Shared by network retries and post-load retries; a fresh load resets it to 0.
     */
    protected int retryCount = 0;

    protected Handler handler = null;
    protected Runnable retryTask = null;
    protected Runnable refreshTask = null;

    public RetryLoader(Callback listener) {
        this.listener = listener;
    }

    public void load() {
        if (this.loading) {
            return;
        }
        // A fresh load replaces any pending retry, so the two cannot both send a request.
        this.cancelRetry();
        this.scheduleLoad(false);
    }

    @Override
    public void onResponse(HttpConnection conn, com.baidu.appx.callback.Callback reqCb, JSONObject jsonRoot) {
        // Cleared first, so a later load can go ahead even when the callback has been disposed.
        this.loading = false;
        if (this.listener == null) {
            return;
        }
        Object parsed = this.listener.parseResponse(jsonRoot);
        if (parsed != null) {
            Object wrapped = this.listener.wrapAd(parsed);
            this.listener.onLoaded(wrapped);
        } else {
            // The failure is reported on every failed parse, and another request is sent only
            // while fewer than three retries have run. For example, starting from retryCount 0,
            // requests go out at counts 0, 1, 2 and 3, so four in all before it gives up.
            if (this.retryCount >= 3) { // max retries
                this.listener.onResult(null, false);
            } else {
                this.listener.onResult(null, false);
                this.retryAfter(this.listener.delayFor(this.retryCount + 1));
            }
        }
    }

    public void onResult(Object result, boolean ok) {
        if (this.listener == null) {
            return;
        }
        this.listener.onResult(result, ok);
        // A bad result is retried by running Callback.onLoaded again on the same result, not by a
        // new request, and it counts toward the same limit of three.
        if (!ok && this.retryCount < 3) {
            this.retryCount++;
            this.listener.onLoaded(result);
        }
    }

    private void scheduleLoad(boolean retry) {
        this.retryCount = retry ? this.retryCount + 1: 0;
        this.loading = true;
        this.listener.reload();
    }

    private void ensureHandler() {
        if (this.handler == null) {
            // The no-argument Handler binds to the Looper of the calling thread, so the first
            // retry or refresh must be set up on a thread that has one.
            this.handler = new Handler();
        }
    }

    private void ensureRetryTask() {
        this.ensureHandler();
        if (this.retryTask == null) {
            this.retryTask = new Runnable() {
                @Override
                public void run() {
                    RetryLoader.this.retryScheduled = false;
                    RetryLoader.this.scheduleLoad(true);
                }
            };
        }
    }

    private void retryAfter(long delay) {
        // A zero or negative delay sends the retry at once, on the current call stack.
        if (delay <= 0) {
            this.scheduleLoad(true);
        } else {
            this.ensureRetryTask();
            this.retryScheduled = true;
            this.handler.postDelayed(this.retryTask, delay);
        }
    }

    private void cancelRetry() {
        // The flag guards this call, since the handler and task exist only once something has been
        // posted.
        if (this.retryScheduled) {
            this.retryScheduled = false;
            this.handler.removeCallbacks(this.retryTask);
        }
    }

    public void ensureRefreshTask() {
        this.ensureHandler();
        if (this.refreshTask == null) {
            this.refreshTask = new Runnable() {
                @Override
                public void run() {
                    RetryLoader.this.refreshScheduled = false;
                    // Goes through load, so it does nothing while a request is still in flight.
                    RetryLoader.this.load();
                }
            };
        }
    }

    public void scheduleRefresh(long delay) {
        // A refresh that is already pending wins; a new delay does not replace it.
        if (this.refreshScheduled) {
            return;
        }
        this.ensureRefreshTask();
        // Delays are in milliseconds, and anything outside 20000 to 120000 becomes 30000. So 0
        // gives 30000, 60000 stays, and 200000 gives 30000.
        if (delay < 20000 || delay > 120000) {
            delay = 30000;
        }
        this.refreshScheduled = true;
        this.handler.postDelayed(this.refreshTask, delay);
    }

    public void cancelRefresh() {
        if (this.refreshScheduled) {
            this.refreshScheduled = false;
            this.handler.removeCallbacks(this.refreshTask);
        }
    }

    /**
     * After this, a late response finds no callback and stops in onResponse.
     */
    public void dispose() {
        this.cancelRetry();
        this.cancelRefresh();
        this.listener = null;
        this.handler = null;
        this.retryTask = null;
        this.refreshTask = null;
    }
}
