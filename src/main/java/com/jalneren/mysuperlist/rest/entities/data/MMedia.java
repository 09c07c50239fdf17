/*
 * Holds one set of ad-display settings read from JSON by Jackson: an enabled flag, timings in
 * seconds, a per-session cap, a starting session number, an ad type given as both an int and a
 * string, an app id and a keyword array. Each field, its getter and its setter carry the same
 * @JsonProperty constant, so Jackson binds all three to a single JSON key. The class has no logic
 * or validation, so values arrive exactly as the JSON or a caller gives them.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * With ignoreUnknown set, Jackson skips JSON keys that have no matching property instead of
 * failing the whole parse, so extra keys in the payload are dropped quietly.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MMedia {

    /**
     * The JSON keys keep the "m" prefix of the Java fields, so the payload looks like
     * {"mIsEnabled": true}. Renaming a Java field leaves the key alone, but editing one of these
     * constants changes the key for the field, the getter and the setter together.
     */
    private static final String PROPERTY_NAME_IS_ENABLED                     = "mIsEnabled";
    private static final String PROPERTY_NAME_ADS_INTERVAL_IN_SEC           = "mAdsIntervalInSec";
    private static final String PROPERTY_NAME_AD_FIRST_SHOW_TIME_IN_SEC      = "mAdFirstShowTimeInSec";
    private static final String PROPERTY_NAME_MAX_ADS_COUNT_IN_SESSION       = "mMaxAdsCountInSession";
    private static final String PROPERTY_NAME_FROM_SESSION_NUMBER_TO_SHOW    = "mFromSessionNumberToShow";
    private static final String PROPERTY_NAME_AD_TYPE_INT                    = "mAdTypeInt";
    private static final String PROPERTY_NAME_AD_TYPE_STRING                 = "mAdTypeString";
    private static final String PROPERTY_NAME_BANNER_DISPLAY_TIME_IN_SEC    = "mBannerDisplayTimeInSec";
    private static final String PROPERTY_NAME_AD_APP_ID                      = "mAdAPID";
    private static final String PROPERTY_NAME_AD_KEY_WORDS                   = "mAdKeyWords";

    /**
     * Primitive field, so a payload without this key leaves it false, which reads the same as an
     * explicit false.
     */
    @JsonProperty(PROPERTY_NAME_IS_ENABLED)
    private boolean mIsEnabled;

    /**
     * Like the other int settings below, this stays 0 when the key is absent, so a caller cannot
     * tell a missing value from a real zero.
     */
    @JsonProperty(PROPERTY_NAME_ADS_INTERVAL_IN_SEC)
    private int mAdsIntervalInSec;

    @JsonProperty(PROPERTY_NAME_AD_FIRST_SHOW_TIME_IN_SEC)
    private int mAdFirstShowTimeInSec;

    @JsonProperty(PROPERTY_NAME_MAX_ADS_COUNT_IN_SESSION)
    private int mMaxAdsCountInSession;

    @JsonProperty(PROPERTY_NAME_FROM_SESSION_NUMBER_TO_SHOW)
    private int mFromSessionNumberToShow;

    @JsonProperty(PROPERTY_NAME_AD_TYPE_INT)
    private int mAdTypeInt;

    /**
     * Set independently of mAdTypeInt; nothing in this class derives one from the other or checks
     * that they agree.
     */
    @JsonProperty(PROPERTY_NAME_AD_TYPE_STRING)
    private String mAdTypeString;

    @JsonProperty(PROPERTY_NAME_BANNER_DISPLAY_TIME_IN_SEC)
    private int mBannerDisplayTimeInSec;

    /**
     * Declared long, so ids beyond the int range still bind without overflow.
     */
    @JsonProperty(PROPERTY_NAME_AD_APP_ID)
    private long mAdAPID;

    /**
     * Null when the key is absent. The setter stores the caller's array and the getter returns
     * that same array, so changes to its elements are visible through both.
     */
    @JsonProperty(PROPERTY_NAME_AD_KEY_WORDS)
    private String[] mAdKeyWords;

    /**
     * Without the explicit name, Jackson would expose this getter under its default name
     * "enabled", a second key alongside "mIsEnabled". The annotation joins it to the field's
     * property.
     */
    @JsonProperty(PROPERTY_NAME_IS_ENABLED)
    public boolean isEnabled() {
        return mIsEnabled;
    }

    @JsonProperty(PROPERTY_NAME_IS_ENABLED)
    public void setIsEnabled(boolean isEnabled) {
        mIsEnabled = isEnabled;
    }

    @JsonProperty(PROPERTY_NAME_ADS_INTERVAL_IN_SEC)
    public int getAdsIntervalInSec() {
        return mAdsIntervalInSec;
    }

    @JsonProperty(PROPERTY_NAME_ADS_INTERVAL_IN_SEC)
    public void setAdsIntervalInSec(int adsIntervalInSec) {
        mAdsIntervalInSec = adsIntervalInSec;
    }

    @JsonProperty(PROPERTY_NAME_AD_FIRST_SHOW_TIME_IN_SEC)
    public int getAdFirstShowTimeInSec() {
        return mAdFirstShowTimeInSec;
    }

    @JsonProperty(PROPERTY_NAME_AD_FIRST_SHOW_TIME_IN_SEC)
    public void setAdFirstShowTimeInSec(int adFirstShowTimeInSec) {
        mAdFirstShowTimeInSec = adFirstShowTimeInSec;
    }

    @JsonProperty(PROPERTY_NAME_MAX_ADS_COUNT_IN_SESSION)
    public int getMaxAdsCountInSession() {
        return mMaxAdsCountInSession;
    }

    @JsonProperty(PROPERTY_NAME_MAX_ADS_COUNT_IN_SESSION)
    public void setMaxAdsCountInSession(int maxAdsCountInSession) {
        mMaxAdsCountInSession = maxAdsCountInSession;
    }

    @JsonProperty(PROPERTY_NAME_FROM_SESSION_NUMBER_TO_SHOW)
    public int getFromSessionNumberToShow() {
        return mFromSessionNumberToShow;
    }

    @JsonProperty(PROPERTY_NAME_FROM_SESSION_NUMBER_TO_SHOW)
    public void setFromSessionNumberToShow(int fromSessionNumberToShow) {
        mFromSessionNumberToShow = fromSessionNumberToShow;
    }

    @JsonProperty(PROPERTY_NAME_AD_TYPE_INT)
    public int getAdTypeInt() {
        return mAdTypeInt;
    }

    @JsonProperty(PROPERTY_NAME_AD_TYPE_INT)
    public void setAdTypeInt(int adTypeInt) {
        mAdTypeInt = adTypeInt;
    }

    @JsonProperty(PROPERTY_NAME_AD_TYPE_STRING)
    public String getAdTypeString() {
        return mAdTypeString;
    }

    @JsonProperty(PROPERTY_NAME_AD_TYPE_STRING)
    public void setAdTypeString(String adTypeString) {
        mAdTypeString = adTypeString;
    }

    @JsonProperty(PROPERTY_NAME_BANNER_DISPLAY_TIME_IN_SEC)
    public int getBannerDisplayTimeInSec() {
        return mBannerDisplayTimeInSec;
    }

    @JsonProperty(PROPERTY_NAME_BANNER_DISPLAY_TIME_IN_SEC)
    public void setBannerDisplayTimeInSec(int bannerDisplayTimeInSec) {
        mBannerDisplayTimeInSec = bannerDisplayTimeInSec;
    }

    @JsonProperty(PROPERTY_NAME_AD_APP_ID)
    public long getAdAPID() {
        return mAdAPID;
    }

    @JsonProperty(PROPERTY_NAME_AD_APP_ID)
    public void setAdAPID(long adAPID) {
        mAdAPID = adAPID;
    }

    @JsonProperty(PROPERTY_NAME_AD_KEY_WORDS)
    public String[] getAdKeyWords() {
        return mAdKeyWords;
    }

    @JsonProperty(PROPERTY_NAME_AD_KEY_WORDS)
    public void setAdKeyWords(String[] adKeyWords) {
        mAdKeyWords = adKeyWords;
    }

}
