/*
 * A named filter holding a list of Section objects, which in turn hold SectionItem lists. Jackson
 * maps it from the Name and Sections keys. It has only accessors and no parcel support, so it
 * cannot be passed through a Parcel the way ProductV2 can.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Unknown JSON keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RefineFilter
{
    private static final String PROPERTY_NAME_NAME = "Name";
    private static final String PROPERTY_NAME_SECTIONS = "Sections";

    @JsonProperty(PROPERTY_NAME_SECTIONS)
    private List<Section> mSections;

    @JsonProperty(PROPERTY_NAME_NAME)
    private String mName;

    @JsonProperty(PROPERTY_NAME_SECTIONS)
    public List<Section> getSections()
    {
        return mSections;
    }

    @JsonProperty(PROPERTY_NAME_SECTIONS)
    public void setSections(List<Section> value)
    {
        mSections = value;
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
}
