package com.baidu.appx.app_download;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.baidu.appx.util.StringUtil;

/**
 * Downloads files (apps) with Android's DownloadManager into the app's download dir; each is opened
 * when complete.
 */
public class DownloadManager {
    /**
     * One shared instance, so one receiver, registered once, hears every download.
     */
    private static DownloadManager instance = null;

    private final CompleteReceiver receiver = new CompleteReceiver();
    private boolean registered = false;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Downloads an ad's app; the listener hears of this download only, with its token.
     */
    public void download(Activity activity, String url, String appName, CompleteReceiver.Listener listener, Object token) {
        String fileName = StringUtil.getFileName(url);
        // A url with no file name is saved as unknown.apk.
        long id = this.enqueue(activity, url, fileName.isEmpty() ? "unknown.apk" : fileName, appName);
        this.receiver.watch(id, listener, token);
        // listener must not be null here, unlike in startDownload.
        listener.onDownloadWaiting(token);
    }

    public void startDownload(Activity activity, String url, String fileName) {
        long id = this.enqueue(activity, url, fileName, fileName);
        this.receiver.watch(id, null, null);
    }

    /**
     * Synchronized so the receiver is registered only once, even with concurrent callers.
     */
    private synchronized long enqueue(Activity activity, String url, String fileName, String title) {
        Context context = activity.getApplicationContext();
        // Registered on the application context, so it outlives the activity that started the
        // download.
        if (!this.registered) {
            IntentFilter filter = new IntentFilter(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // the download provider is another app
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(this.receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(this.receiver, filter);
            }
            this.registered = true;
        }
        android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saved under the app's own external files dir, in Downloads, as fileName.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        android.app.DownloadManager manager =
                (android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The returned id is the one the completion broadcast carries, and the key the receiver
        // watches.
        return manager.enqueue(request);
    }
}
