/*
 * Abstract Jackson base for feed properties. It maps the JSON "Info" object to a FeedInfo and
 * leaves each subclass to supply its FeedMetadata. The metadata accessor is marked @JsonIgnore, so
 * Jackson does not treat it as a JSON property.
 */
package com.jalneren.mysuperlist.feeds;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class FeedProperties
{
    private static final String PROPERTY_NAME_INFO = "Info";

    //=================================================================================================================

    @JsonProperty(PROPERTY_NAME_INFO)
    private FeedInfo mInfo;

    //=================================================================================================================

    @JsonProperty(PROPERTY_NAME_INFO)
    public FeedInfo getInfo()
    {
        // Null until Jackson or setInfo fills it, for example when the JSON has no "Info" key.
        return mInfo;
    }

    //-----------------------------------------------------------------------------------------------------------------

    @JsonProperty(PROPERTY_NAME_INFO)
    public void setInfo(FeedInfo feedInfo)
    {
        this.mInfo = feedInfo;
    }

    //-----------------------------------------------------------------------------------------------------------------

    @JsonIgnore
    protected abstract FeedMetadata getABSFeedMetadata();

    //=================================================================================================================
}
