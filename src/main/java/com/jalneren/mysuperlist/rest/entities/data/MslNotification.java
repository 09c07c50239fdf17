/*
 * Maps a notification payload with capitalized keys such as "Title" and "Body" onto three strings,
 * a nested deeplink object and two ints. The nested Deeplink reads only the "Android" entry, so
 * {"Deeplink":{"Android":"x"}} yields getDeeplink().getUrl() equal to "x". toString flattens every
 * field into one line of name = value pairs.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unmatched keys, at this level and inside the deeplink object, are skipped rather than failing
 * the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MslNotification {

    private static final String RESPONSE_PROPERTY_NAME_TITLE      = "Title";
    private static final String RESPONSE_PROPERTY_NAME_BODY       = "Body";
    private static final String RESPONSE_PROPERTY_NAME_TYPE       = "Type";
    private static final String RESPONSE_PROPERTY_NAME_DEEPLINK   = "Deeplink";
    private static final String RESPONSE_PROPERTY_NAME_CALLOUT_ID = "CalloutID";
    private static final String RESPONSE_PROPERTY_NAME_BANNER     = "Banner";

    @JsonProperty(RESPONSE_PROPERTY_NAME_TITLE)
    private String mTitle;

    @JsonProperty(RESPONSE_PROPERTY_NAME_BODY)
    private String mBody;

    @JsonProperty(RESPONSE_PROPERTY_NAME_TYPE)
    private String mType;

    @JsonProperty(RESPONSE_PROPERTY_NAME_DEEPLINK)
    private Deeplink mDeeplink;

    /**
     * An absent key leaves 0 here and in mBanner, the same value as an explicit 0.
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_CALLOUT_ID)
    private int mCalloutID;

    @JsonProperty(RESPONSE_PROPERTY_NAME_BANNER)
    private int mBanner;

    /**
     * Joins the fields in declaration order with ", ". Null strings print as "null", for example
     * "Title = null, Body = hi, ...".
     */
    @Override
    public String toString() {
        String result = "";
        result += "Title = " + mTitle + ", ";
        result += "Body = " + mBody + ", ";
        result += "Type = " + mType + ", ";
        // The URL is read only when a deeplink exists, so a payload without "Deeplink" prints
        // "Deeplink = null" instead of throwing.
        result += "Deeplink = " + (mDeeplink != null ? mDeeplink.getUrl() : null) + ", ";
        result += "CalloutID = " + mCalloutID + ", ";
        result += "Banner = " + mBanner;
        return result;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_TITLE)
    public String getTitle() {
        return mTitle;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_TITLE)
    public void setTitle(String title) {
        mTitle = title;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_BODY)
    public String getBody() {
        return mBody;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_BODY)
    public void setBody(String body) {
        mBody = body;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_TYPE)
    public String getType() {
        return mType;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_TYPE)
    public void setType(String type) {
        mType = type;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_DEEPLINK)
    public Deeplink getDeeplink() {
        return mDeeplink;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_DEEPLINK)
    public void setDeeplink(Deeplink deeplink) {
        mDeeplink = deeplink;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_CALLOUT_ID)
    public int getCalloutID() {
        return mCalloutID;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_CALLOUT_ID)
    public void setCalloutID(int calloutID) {
        mCalloutID = calloutID;
    }


    @JsonProperty(RESPONSE_PROPERTY_NAME_BANNER)
    public int getBanner() {
        return mBanner;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_BANNER)
    public void setBanner(int banner) {
        mBanner = banner;
    }

    /**
     * Static nested, so Jackson can create it without an outer MslNotification instance.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Deeplink {

        /**
         * Only this key is mapped. Any other key inside the deeplink object is ignored and never
         * reaches mUrl.
         */
        private static final String RESPONSE_PROPERTY_NAME_ANDROID_DEEPLINK_URL = "Android";

        @JsonProperty(RESPONSE_PROPERTY_NAME_ANDROID_DEEPLINK_URL)
        private String mUrl;

        @JsonProperty(RESPONSE_PROPERTY_NAME_ANDROID_DEEPLINK_URL)
        public String getUrl() {
            return mUrl;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_ANDROID_DEEPLINK_URL)
        public void setUrl(String url) {
            mUrl = url;
        }

    }

}
