/*
 * Jackson-bound reply to the shelf command. It holds a total count, a title, a refined flag, a
 * refine filter, grouped items and "dart" data, each mapped by key on its field and its
 * getter/setter pair. Unknown keys are ignored, so extra server fields don't break parsing. The
 * JSON type name lets a polymorphic reader choose this class.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.jalneren.mysuperlist.rest.entities.data.DartGetShelf;
import com.jalneren.mysuperlist.rest.entities.data.GroupItem;
import com.jalneren.mysuperlist.rest.entities.data.RefineFilter;

import java.util.List;

/**
 * Handles response of command GetShelf.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("GetShelf")
public class MslCommandResponseGetShelf extends MslCommandResponseV1 {

    /**
     * Key names must match the reply exactly, including case; "dart" is the only lower-case one.
     */
    private static final String RESPONSE_PROPERTY_NAME_TOTAL = "Total";
    private static final String RESPONSE_PROPERTY_NAME_DART = "dart";
    private static final String RESPONSE_PROPERTY_NAME_TITLE = "Title";
    private static final String RESPONSE_PROPERTY_NAME_REFINED = "Refined";
    private static final String RESPONSE_PROPERTY_NAME_REFINE_FILTER = "RefineFilter";
    private static final String RESPONSE_PROPERTY_NAME_GROUPS = "Groups";

    // ========================= Members =======================

    @JsonProperty(RESPONSE_PROPERTY_NAME_TOTAL)
    private int mTotal;

    @JsonProperty(RESPONSE_PROPERTY_NAME_DART)
    private DartGetShelf mDart;

    @JsonProperty(RESPONSE_PROPERTY_NAME_TITLE)
    private String mTitle;

    @JsonProperty(RESPONSE_PROPERTY_NAME_REFINED)
    private boolean mRefined;

    @JsonProperty(RESPONSE_PROPERTY_NAME_REFINE_FILTER)
    private RefineFilter mRefineFilter;

    /**
     * Null when "Groups" is missing, not an empty list.
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_GROUPS)
    private List<GroupItem> mGroups;

    // ====================== Public methods ========================


    @JsonProperty(RESPONSE_PROPERTY_NAME_TOTAL)
    public int getTotal() {
        // An int, so a missing "Total" reads as 0; nothing here checks it against the size of the
        // groups list.
        return mTotal;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_TOTAL)
    public void setTotal(int total) {
        mTotal = total;
    }


    @JsonProperty(RESPONSE_PROPERTY_NAME_DART)
    public DartGetShelf getDart() {
        return mDart;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_DART)
    public void setDart(DartGetShelf dart) {
        mDart = dart;
    }


    @JsonProperty(RESPONSE_PROPERTY_NAME_TITLE)
    public String getTitle() {
        return mTitle;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_TITLE)
    public void setTitle(String title) {
        mTitle = title;
    }


    @JsonProperty(RESPONSE_PROPERTY_NAME_REFINED)
    public boolean isRefined() {
        // Defaults to false when "Refined" is absent; the refine filter is bound separately and
        // may be null whether or not this flag is set.
        return mRefined;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_REFINED)
    public void setRefined(boolean refined) {
        mRefined = refined;
    }


    @JsonProperty(RESPONSE_PROPERTY_NAME_REFINE_FILTER)
    public RefineFilter getRefineFilter() {
        // Null when the reply has no "RefineFilter" object.
        return mRefineFilter;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_REFINE_FILTER)
    public void setRefineFilter(RefineFilter refineFilter) {
        mRefineFilter = refineFilter;
    }


    @JsonProperty(RESPONSE_PROPERTY_NAME_GROUPS)
    public List<GroupItem> getGroups() {
        // Returns the list as stored, so changes through it alter this response.
        return mGroups;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_GROUPS)
    public void setGroups(List<GroupItem> groups) {
        mGroups = groups;
    }
}
