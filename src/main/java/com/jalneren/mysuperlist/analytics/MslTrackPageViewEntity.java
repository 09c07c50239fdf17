/*
 * Describes one page view, with type, URL, sort mode and index, for
 * AnalyticsAndTrackingManager.trackPageView and CoolaData page-view tracking. Fields a constructor
 * does not take stay null, or 0 for the index. A null URL makes Google Analytics use the page type
 * as the screen name, while CoolaData sends the null as is.
 */
package com.jalneren.mysuperlist.analytics;

public class MslTrackPageViewEntity {
    private String mPageType;
    private String mSortMode;
    private String mPageUrl;
    /**
     * Stays 0 unless the four-argument constructor or setter supplies it, and is sent to CoolaData
     * as page_index either way.
     */
    private int mPageIndex;

    public MslTrackPageViewEntity(String pageType) {
        setPageType(pageType);
    }

    public MslTrackPageViewEntity(String pageType, String pageUrl) {
        setPageType(pageType);
        setPageUrl(pageUrl);
    }

    public MslTrackPageViewEntity(String pageType, String pageUrl, String sortMode) {
        setPageType(pageType);
        setSortMode(sortMode);
        setPageUrl(pageUrl);
    }

    public MslTrackPageViewEntity(String pageType, String pageUrl, String sortMode, int pageIndex) {
        setPageType(pageType);
        setSortMode(sortMode);
        setPageUrl(pageUrl);
        setPageIndex(pageIndex);
    }

    public String getPageType() {
        return mPageType;
    }

    public void setPageType(String mPageType) {
        this.mPageType = mPageType;
    }

    public String getSortMode() {
        return mSortMode;
    }

    public void setSortMode(String mSortMode) {
        this.mSortMode = mSortMode;
    }

    public String getPageUrl() {
        return mPageUrl;
    }

    public void setPageUrl(String mPageUrl) {
        this.mPageUrl = mPageUrl;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.mPageIndex = pageIndex;
    }
}
