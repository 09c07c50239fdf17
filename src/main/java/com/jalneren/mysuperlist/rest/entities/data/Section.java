/*
 * A keyed, named group of SectionItem entries that RefineFilter holds in its Sections list.
 * Jackson fills it from Key, Name and Items, and unknown keys are ignored. It is a plain holder
 * with no parcel support.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Section
{
    private static final String PROPERTY_NAME_NAME = "Name";
    private static final String PROPERTY_NAME_KEY = "Key";
    private static final String PROPERTY_NAME_ITEMS = "Items";

    @JsonProperty(PROPERTY_NAME_KEY)
    private String mKey;

    @JsonProperty(PROPERTY_NAME_NAME)
    private String mName;

    /**
     * Stays null when the JSON omits Items, so callers iterating it must handle null.
     */
    @JsonProperty(PROPERTY_NAME_ITEMS)
    private List<SectionItem> mItems;

    @JsonProperty(PROPERTY_NAME_KEY)
    public String getKey()
    {
        return mKey;
    }

    @JsonProperty(PROPERTY_NAME_KEY)
    public void setKey(String value)
    {
        mKey = value;
    }

    @JsonProperty(PROPERTY_NAME_NAME)
    public String getName()
    {
        return mName;
    }

    @JsonProperty(PROPERTY_NAME_NAME)
    public void setName(String value)
    {
        mName = value;
    }

    @JsonProperty(PROPERTY_NAME_ITEMS)
    public List<SectionItem> getItems()
    {
        return mItems;
    }

    @JsonProperty(PROPERTY_NAME_ITEMS)
    public void setItems(List<SectionItem> value)
    {
        mItems = value;
    }
}
