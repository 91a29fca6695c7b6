package com.baidu.appx.model;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A banner ad: its creative by type, and the urls its events are tracked at.
 */
public abstract class BannerAdItem implements AdItem {
    // a part of the banner's creative: its pictures
    public static class BannerSlot {
        protected JSONObject json;

        public BannerSlot(JSONObject json) {
            // A missing object reads as empty, so getters give "" rather than throw.
            this.json = json != null ? json : new JSONObject();
        }

        public String getIconUrl() {
            return this.json.optString("IconUrl");
        }

        public String getImageUrl() {
            return this.json.optString("ImageUrl");
        }
    }

    // a creative with text, link and content
    public static class Creative extends BannerSlot {
        /**
         * Adds text, link and content to the slot's pictures.
         */
        public Creative(JSONObject json) {
            super(json);
        }

        public String getText() {
            return this.json.optString("Text");
        }

        public String getLinkUrl() {
            return this.json.optString("LinkUrl");
        }

        public String getContentUrl() {
            return this.json.optString("ContentUrl");
        }
    }

    /**
     * Reports and events are keyed by this id. An empty one makes an AdData2 incomplete.
     */
    public abstract String getAdId();

    // 1 - image, 2 - text with icon or image, 3 - slot, 4 - dynamic content
    public abstract int getCreativeType();

    public abstract Creative getImageContent();

    public abstract Creative getDynamicContent();

    public abstract Creative getCreative();

    public abstract BannerSlot getSlot();

    // milliseconds
    public abstract long getRefreshInterval();

    public abstract ArrayList<String> getShowTrackUrls();

    public abstract ArrayList<String> getClickTrackUrls();

    public abstract ArrayList<String> getDownloadTrackUrls();
}
