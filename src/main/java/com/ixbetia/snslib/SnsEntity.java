/*
 * Immutable share payload built through Builder. getShareData turns it into a key map for
 * SocialShareManager and picks the link's key by whether it is a web address.
 */
package com.ixbetia.snslib;

import java.util.HashMap;
import java.util.Map;

import unnamed.SocialShareManager;

/**
 * What a share carries: an image, a text and a link. getShareData gives it in the key form
 * SocialShareManager reads; a link that is not a web address is a local video file.
 */
public class SnsEntity {
    private String image;
    private String text;
    private String url;

    /**
     * Copies the builder's values, so later builder calls do not change an entity that is already
     * built.
     */
    private SnsEntity(Builder builder) {
        this.image = builder.image;
        this.text = builder.text;
        this.url = builder.url;
    }

    public String getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Only the values that are set are put in the map.
     */
    public Map<String, String> getShareData() {
        // A new map on each call, so changes a caller makes to it do not affect the entity.
        Map<String, String> params = new HashMap<>();
        if (image != null) {
            params.put(SocialShareManager.URL_ITEM_IMAGE, image);
        }
        if (text != null) {
            params.put(SocialShareManager.URL_ITEM_DESCRIPTION, text);
        }
        // A link that isHttpUrl accepts goes under the webpage key and any other link under the
        // video key; only one of the two keys is ever set.
        if (url != null) {
            params.put(SocialShareManager.isHttpUrl(url) ? SocialShareManager.URL_ITEM_WEBPAGE
                    : SocialShareManager.URL_ITEM_VIDEO, url);
        }
        return params;
    }

    /**
     * Fluent builder; any value left unset stays null and is then left out of the share map.
     */
    public static class Builder {
        private String image;
        private String text;
        private String url;

        public Builder setImage(String image) {
            this.image = image;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public SnsEntity build() {
            return new SnsEntity(this);
        }
    }
}
