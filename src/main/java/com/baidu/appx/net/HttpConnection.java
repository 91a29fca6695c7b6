/*
 * Sends one POST request through HttpURLConnection, streams the response body into a
 * ResponseListener, and reports the outcome to a ResultCallback on the main thread. start() picks
 * the thread: from the main looper the work goes to the NetUtils executor, otherwise
 * performRequest runs inline. performRequest checks the network and the abort flag, opens the
 * connection, writes headers and body, checks the status, reads the body and then delivers
 * success. Failures go to handleError, which decrements retryCount and either schedules dispatch()
 * again after retryDelay or delivers the error. Retries reuse the same instance, so retryCount,
 * the abort flag and the listener carry over between attempts.
 */
package com.baidu.appx.net;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.baidu.appx.callback.Callback;
import com.baidu.appx.util.AdLog;
import com.baidu.appx.util.NetUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class HttpConnection {

    private static final String TAG = "BDHttpConnection";

    private boolean aborted = false;
    /**
     * In milliseconds, because it is passed to Handler.postDelayed.
     */
    public int retryDelay;
    public int retryCount;
    public int connectTimeout;

    public RequestParams request;
    public ResponseListener<?> listener;
    public ResultCallback callback;
    public Object attachment;

    public HttpConnection(RequestParams request, ResponseListener<?> listener) {
        // Used as both the connect timeout and the read timeout.
        this.connectTimeout = 15000;
        this.retryCount = 3;
        this.retryDelay = 3000;
        this.request = request;
        this.listener = listener;
    }

    public boolean isAborted() {
        return this.aborted;
    }

    private void configureKeepAlive() {
        // Sets a process-wide system property, so below API 8 it turns off keep-alive for every
        // HttpURLConnection in the app, not only this one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    public void start() {
        configureKeepAlive();
        this.dispatch();
    }

    private void dispatch() {
        // executeFromUi and performRequest each throw on the wrong thread, so this check must pick
        // the matching one.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.executeFromUi();
        } else {
            this.performRequest();
        }
    }

    public void executeFromUi() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("This thread(non_ui) forbids invoke.");
        }
        submitToPool();
    }

    private void submitToPool() {
        // Exceptions escaping performRequest on the pool thread are logged and become an unknown
        // error, which then goes through the normal retry path.
        NetUtils.executor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    performRequest();
                } catch (Exception e) {
                    AdLog.printError(e);
                    onUnknownError();
                }
            }
        });
    }

    public void performRequest() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("This thread(ui) forbids invoke.");
        }

        // An offline device counts as a failure, so it uses up a retry rather than ending the
        // request at once.
        if (!NetUtils.isNetworkAvailable()) {
            this.onNetUnavailable();
            return;
        }

        if (isAborted()) {
            onCancelled();
            return;
        }

        HttpURLConnection connection = null;
        try {
            connection = openConnection();

            addHeaders(connection);
            writeBody(connection);
            AdLog.print(TAG, "------------------------ connection starting -- " + AdLog.describe(this.request));
            // This sends the request and reads the status line; an IOException here, such as a
            // timeout, is reported as a network error.
            int code = connection.getResponseCode();
            Callback err = checkStatus(code);
            if (err != null) {
                AdLog.print(TAG, "error " + err.errorDescription);
                this.handleError(err);
            } else {
                // A second abort check, after the status, so that a cancelled request does not
                // read the body.
                if (isAborted()) {
                    onCancelled();
                    return;
                }

                readResponse(connection);
                listener.onFinish();
                this.deliverSuccess();
                return;
            }
        } catch (IOException e) {
            AdLog.printError(e);
            onNetworkError();
        } catch (Exception e) {
            AdLog.printError(e);
            onUnknownError();
        } finally {
            // Runs on every exit, including after success and cancellation, so release() and
            // disconnect() can be called more than once per attempt and must tolerate that.
            releaseListener();
            closeConnection(connection);
        }
    }

    private HttpURLConnection openConnection() throws Exception {
        URL url = new URL(request.getUrl());
        HttpURLConnection connection;
        if (NetUtils.isProxyEnabled()) {
            connection = (HttpURLConnection) NetUtils.openProxyConnection(url);
        } else {
            connection = (HttpURLConnection)url.openConnection();
        }
        // Every request is a POST with output enabled, so getBody() must return a non-null array;
        // a null body throws NullPointerException, which is reported as an unknown error.
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(this.connectTimeout);
        connection.setReadTimeout(this.connectTimeout);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        return connection;
    }

    private void writeBody(HttpURLConnection connection) throws IOException {
        OutputStream out = connection.getOutputStream();
        byte body[] = this.request.getBody();
        out.write(body);
        out.flush();
    }

    private void addHeaders(HttpURLConnection connection) {
        HashMap<String, String> headers = this.request.getHeaders();
        // A null header map is allowed and just means no extra headers.
        if (headers == null) {
            return;
        }
        for (String key : headers.keySet()) {
            connection.addRequestProperty(key, headers.get(key));
        }
    }

    private Callback checkStatus(int status) {
        // Only 2xx counts as success; for example, 404 becomes code -2 with "http status code 404"
        // and is retried like a network failure.
        if (status >= 200 && status < 300) {
            return null;
        }

        return Callback.create(-2, "http status code " + status);
    }

    private boolean readResponse(HttpURLConnection connection) throws IOException {
        AdLog.print(TAG, "start read data in thread id " + Thread.currentThread().getId());
        listener.onStart();
        // The buffer is reused on each read and onData gets only the count of valid bytes, so a
        // listener must copy the bytes it keeps before returning.
        byte buffer[] = new byte[512];
        int length;
        InputStream input = connection.getInputStream();
        while ((length = input.read(buffer)) != -1) {
            listener.onData(buffer, length);
            // Abort is checked only between 512-byte chunks, so one chunk may still reach the
            // listener after abort is set. A cancelled read returns before disconnecting (left
            // to performRequest) and without calling deliverResult.
            if (this.isAborted()) {
                this.onCancelled();
                return false;
            }
        }
        this.listener.release();
        this.closeConnection(connection);
        return true;
    }

    private void closeConnection(HttpURLConnection connection) {
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Exception e) {
                AdLog.printError(e);
            }
        }
    }

    private void releaseListener() {
        if (this.listener != null) {
            this.listener.release();
        }
    }

    /**
     * The callback is read now but called later on the main looper; with no callback the result is
     * only logged and dropped.
     */
    public void deliverResult(final Callback error, final Object result) {
        if (callback != null) {
            final ResultCallback cb = callback;
            final HttpConnection self = this;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AdLog.print(TAG, "------------ connection finished -- \n" + AdLog.describe(self.request) + AdLog.describe(self.listener));
                    cb.onResult(self, error, result);
                }
            });
            return;
        }
        AdLog.print(TAG, "------------ connection finished (no callback) -- \n" +
                AdLog.describe(this.request) + AdLog.describe(this.listener));
    }

    /**
     * The listener is released before its error and result are read, so they must survive
     * release(); the listener may report its own error even after a 2xx response.
     */
    public void deliverSuccess() {
        releaseListener();
        Callback error = this.listener.getError();
        Object result = this.listener.getResult();
        deliverResult(error, result);
    }

    /**
     * Error codes used here are -1 for no network, -2 for HTTP status and I/O failures, and
     * Integer.MIN_VALUE for unexpected exceptions.
     */
    public void onNetUnavailable() {
        this.handleError(Callback.create(-1, "Net not available"));
    }

    public void onNetworkError() {
        onErrorMessage("network error");
    }

    public void onErrorMessage(String message) {
        AdLog.print(TAG, "on net error");
        this.handleError(Callback.create(-2, message));
    }

    public void onUnknownError() {
        this.handleError(Callback.create(Integer.MIN_VALUE, "unknow error"));
    }

    /**
     * Cancellation neither retries nor calls the callback; it only releases the listener.
     */
    public void onCancelled() {
        releaseListener();
    }

    /**
     * The count drops before the test, so the default of 3 gives 3→2 (retry), 2→1 (retry), 1→0
     * (stop): three attempts in total, two of them retries.
     */
    public boolean shouldRetry() {
        this.retryCount--;
        return this.retryCount > 0;
    }

    /**
     * Called from the worker thread; the listener is released first so each later attempt or the
     * final delivery starts after that release.
     */
    public void handleError(Callback error) {
        this.releaseListener();

        if (this.shouldRetry()) {
            AdLog.print(TAG, "should retry to connect");
            Handler handler = new Handler(Looper.getMainLooper());
            // Retry later from the main thread; dispatch() moves the request back to the pool.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdLog.print(TAG, "retry connection " + retryCount);
                    dispatch();
                }
            }, this.retryDelay);
        } else {
            AdLog.print(TAG, "on call back error = " + error.toString());
            this.deliverResult(error, null);
        }
    }

}
