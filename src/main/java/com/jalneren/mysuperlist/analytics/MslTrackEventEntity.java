/*
 * Carries one analytics event's category, action, optional label and optional numeric value from
 * callers to AnalyticsAndTrackingManager.trackGAEvent. The value defaults to Long.MIN_VALUE, the
 * sentinel the Google Analytics tracker treats as no value.
 */
package com.jalneren.mysuperlist.analytics;

public class MslTrackEventEntity {
    private String mCategory;
    private String mAction;
    private String mLabel;
    /**
     * Constructors without a value leave this sentinel, and passing Long.MIN_VALUE explicitly is
     * likewise treated as unset.
     */
    private long mValue = Long.MIN_VALUE;

    public MslTrackEventEntity(String category, String action) {
        setCategory(category);
        setAction(action);
    }

    public MslTrackEventEntity(String category, String action, String label) {
        setCategory(category);
        setAction(action);
        setLabel(label);
    }

    public MslTrackEventEntity(String category, String action, String label, long value) {
        setCategory(category);
        setAction(action);
        setLabel(label);
        setValue(value);
    }

    public long getValue() {
        return mValue;
    }

    public void setValue(long value) {
        this.mValue = value;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String mLabel) {
        this.mLabel = mLabel;
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(String mAction) {
        this.mAction = mAction;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String mCategory) {
        this.mCategory = mCategory;
    }
}
