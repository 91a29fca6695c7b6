package com.baidu.appx.data;

import android.os.Handler;
import android.os.Looper;

import com.baidu.appx.model.BannerAdItem;
import com.baidu.appx.util.AdLog;
import com.baidu.appx.util.NetUtils;
import com.baidu.appx.util.StorageUtil;
import com.baidu.appx.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * One ad as the server sent it, with the local files of its loaded images.
 * The json is written to a stream as text, so a cache holds no org.json class.
 */
public class AdData2 extends BannerAdItem implements Serializable {
    /**
     * Changing this makes caches written before unreadable.
     */
    private static final long serialVersionUID = 2L;

    public interface Listener {
        // called on the main thread once the image is on disk, or failed to load
        void onImageLoaded(int event, AdData2 ad, Object arg);
    }

    // the images an ad may have: 1 - icon, 2 - image, 3 - full screen image, 4 - cover image
    public static final int IMAGE_ICON = 1;
    public static final int IMAGE_PICTURE = 2;
    public static final int IMAGE_FULL = 3;
    public static final int IMAGE_COVER = 4;
    public static final int IMAGE_COUNT = 4;

    /**
     * transient: writeObject writes it as text instead.
     */
    public transient JSONObject json;
    /**
     * Images finished for the current load, failed or not. AdLoader compares this with
     * IMAGE_COUNT.
     */
    public int loadCount = 0;
    /**
     * Indexed by image number 1 to 4; slot 0 is unused.
     */
    private String[] imagePaths = new String[5];

    public AdData2(JSONObject json) {
        this.json = json;
    }

    /**
     * json must not be null in any getter. Missing keys give an empty string or 0, never null.
     */
    public String getAdId() {
        return this.json.optString("AdId");
    }

    public int getAdType() {
        return this.json.optInt("AdType");
    }

    public int getPlacementType() {
        return this.json.optInt("PlacementType");
    }

    public int getCreativeType() {
        return this.json.optInt("CreativeType");
    }

    public String getTitle() {
        return this.json.optString("Title");
    }

    public String getDescription() {
        return this.json.optString("Description");
    }

    public String getIconUrl() {
        return this.json.optString("IconUrl");
    }

    public int getIconWidth() {
        return this.json.optInt("IconWidth");
    }

    public int getIconHeight() {
        return this.json.optInt("IconHeight");
    }

    public String getImageUrl() {
        return this.json.optString("ImageUrl");
    }

    public int getImageWidth() {
        return this.json.optInt("ImageWidth");
    }

    public int getImageHeight() {
        return this.json.optInt("ImageHeight");
    }

    public String getFullImageUrl() {
        return this.json.optString("FullImageUrl");
    }

    public String getCoverImageUrl() {
        return this.json.optString("CoverImageUrl");
    }

    public String getRating() {
        return this.json.optString("Rating");
    }

    public String getDownloadNum() {
        return this.json.optString("DownloadNum");
    }

    public String getFileSize() {
        return this.json.optString("FileSize");
    }

    public String getVersion() {
        return this.json.optString("Version");
    }

    @Override
    public String getClickUrl() {
        return this.json.optString("ClickUrl");
    }

    @Override
    public int getClickType() {
        return this.json.optInt("ClickType");
    }

    @Override
    public String getAppName() {
        return this.json.optString("AppName");
    }

    // seconds a cached ad stays fresh
    public long getCacheDuration() {
        return this.json.optLong("CacheDuration");
    }

    @Override
    public long getRefreshInterval() {
        // Seconds in the json, milliseconds here: 30 becomes 30000.
        return this.json.optLong("RefreshInterval") * 1000;
    }

    @Override
    public Creative getImageContent() {
        // A missing object gives an empty Creative, not null.
        return new Creative(this.json.optJSONObject("ImageContent"));
    }

    @Override
    public Creative getDynamicContent() {
        return new Creative(this.json.optJSONObject("DynamicContent"));
    }

    @Override
    public Creative getCreative() {
        return new Creative(this.json.optJSONObject("Creative"));
    }

    @Override
    public BannerSlot getSlot() {
        return new BannerSlot(this.json.optJSONObject("Slot"));
    }

    @Override
    public ArrayList<String> getShowTrackUrls() {
        return this.getUrls("ShowTrackUrls");
    }

    @Override
    public ArrayList<String> getClickTrackUrls() {
        return this.getUrls("ClickTrackUrls");
    }

    @Override
    public ArrayList<String> getDownloadTrackUrls() {
        return this.getUrls("DownloadTrackUrls");
    }

    private ArrayList<String> getUrls(String key) {
        ArrayList<String> urls = new ArrayList<String>();
        JSONArray array = this.json.optJSONArray(key);
        // A missing array gives an empty list. Entries that aren't strings become their text.
        for (int i = 0; array != null && i < array.length(); i++) {
            urls.add(array.optString(i));
        }
        return urls;
    }

    // an ad can be shown and reported
    public boolean isComplete() {
        return !this.getAdId().isEmpty() && !this.getClickUrl().isEmpty();
    }

    // a complete ad with every image it names loaded, all still on disk
    public boolean isUsable() {
        for (int which = 1; which <= IMAGE_COUNT; which++) {
            String path = this.imagePaths[which];
            // A null path passes only for an image the ad doesn't name. A path whose file was
            // deleted makes the ad unusable.
            if (path == null ? !this.imageUrlOf(which).isEmpty() : !new File(path).exists()) {
                return false;
            }
        }
        return this.isComplete();
    }

    // the local file of a loaded image, or null
    public String getImagePath(int which) {
        // which must be 0 to 4.
        return this.imagePaths[which];
    }

    private String imageUrlOf(int which) {
        switch (which) {
            case IMAGE_ICON:
                return this.getIconUrl();
            case IMAGE_PICTURE:
                return this.getImageUrl();
            case IMAGE_FULL:
                return this.getFullImageUrl();
            case IMAGE_COVER:
                return this.getCoverImageUrl();
            default:
                return "";
        }
    }

    /**
     * Downloads an image of the ad to the storage dir, off the main thread, then tells the listener
     * on the main thread. An ad without that image is told at once.
     */
    public void loadImage(final int which, final String tag, final Listener listener, final Object arg) {
        final String url = this.imageUrlOf(which);
        // Bound to the main looper, so it works from any calling thread.
        final Handler main = new Handler(Looper.getMainLooper());
        final Runnable done = new Runnable() {
            @Override
            public void run() {
                listener.onImageLoaded(which, AdData2.this, arg);
            }
        };
        if (url.isEmpty()) {
            // Posted rather than called, so the listener always hears on the main thread, after
            // loadImage returns.
            main.post(done);
            return;
        }
        NetUtils.executor().submit(new Runnable() {
            @Override
            public void run() {
                // The name is built from tag, url hash and the url's file name, so a url already
                // on disk is reused. Example: tag Ad1 and hash 499 give Ad1_1f3_ and the name.
                File file = new File(StorageUtil.getStorageDir(),
                        tag + "_" + Integer.toHexString(url.hashCode()) + "_" + StringUtil.getFileName(url));
                try {
                    if (!file.exists()) {
                        download(url, file);
                    }
                    imagePaths[which] = file.getAbsolutePath();
                } catch (IOException e) {
                    AdLog.log(e);
                    // A partial file is deleted, so the next load downloads it again.
                    file.delete();
                }
                main.post(done);
            }
        });
    }

    private static void download(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        // Any status but 200 fails the load, and no file is made.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("http status code " + connection.getResponseCode());
        }
        // The storage dir may not exist yet.
        file.getParentFile().mkdirs();
        InputStream in = connection.getInputStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } finally {
            StorageUtil.closeQuietly(out);
            StorageUtil.closeQuietly(in);
            connection.disconnect();
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // A null json is written as null and read back as null.
        out.writeObject(this.json != null ? this.json.toString() : null);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String text = (String) in.readObject();
        try {
            this.json = text != null ? new JSONObject(text) : null;
        } catch (JSONException e) {
            // Bad text fails the whole read, rather than giving an ad with no json.
            throw new InvalidObjectException("bad ad json");
        }
    }
}
