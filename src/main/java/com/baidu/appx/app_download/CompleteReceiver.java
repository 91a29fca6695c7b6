package com.baidu.appx.app_download;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;

/**
 * Hears that a download of ours is complete and opens the file (an app to install), telling the
 * download's listener, if it has one, with its token.
 */
public class CompleteReceiver extends BroadcastReceiver {
    public interface Listener {
        void onDownloadWaiting(Object token);

        void onDownloadWillOpen(Object token);

        void onDownloadOpenFailed(Object token);
    }

    private static class Watch {
        Listener listener;
        Object token;

        Watch(Listener listener, Object token) {
            this.listener = listener;
            this.token = token;
        }
    }

    /**
     * Maps a download id to its watcher. It is guarded by this, since watch runs on the caller's
     * thread and onReceive runs on the main thread.
     */
    private final HashMap<Long, Watch> watches = new HashMap<Long, Watch>();

    synchronized void watch(long downloadId, Listener listener, Object token) {
        this.watches.put(downloadId, new Watch(listener, token));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        Watch watch;
        synchronized (this) {
            // The entry is removed, not just read, so each download is handled once. Broadcasts
            // for ids never watched, such as other downloads or -1, are ignored.
            watch = this.watches.remove(id);
        }
        if (watch == null) {
            return;
        }
        android.app.DownloadManager manager =
                (android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // null unless the download succeeded
        Uri file = manager.getUriForDownloadedFile(id);
        // A failed download tells the listener and opens nothing.
        if (file == null) {
            if (watch.listener != null) {
                watch.listener.onDownloadOpenFailed(watch.token);
            }
            return;
        }
        if (watch.listener != null) {
            watch.listener.onDownloadWillOpen(watch.token);
        }
        // NEW_TASK is needed to start an activity from a receiver's context. The read grant lets
        // the installer read the file.
        Intent open = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(file, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // startActivity throws when no app can open the file. The listener hears this as an open
        // failure.
        try {
            context.startActivity(open);
        } catch (ActivityNotFoundException e) {
            if (watch.listener != null) {
                watch.listener.onDownloadOpenFailed(watch.token);
            }
        }
    }
}
