/*
 * Mutable pair that holds one feed payload together with the properties describing it. Nothing is
 * validated, so either value may be null.
 */
package com.jalneren.mysuperlist.feeds;

//=====================================================================================================================
public class FeedPart
{

    //=================================================================================================================

    private FeedData mFeedData;
    private FeedProperties mFeedProperties;

    //=================================================================================================================

    public FeedPart(FeedData feedData, FeedProperties feedProperties)
    {
        // Both references are stored as passed, so later changes to those objects show through the
        // getters.
        this.mFeedData = feedData;
        this.mFeedProperties = feedProperties;
    }

    //=================================================================================================================

    public FeedData getFeedData()
    {
        return mFeedData;
    }

    //-----------------------------------------------------------------------------------------------------------------

    @SuppressWarnings("unused")
    public void setFeedData(FeedData feedData)
    {
        // The setters replace the held references without any check.
        this.mFeedData = feedData;
    }


    //-----------------------------------------------------------------------------------------------------------------

    public FeedProperties getFeedProperties()
    {
        // FeedProperties.getInfo gives the FeedInfo header for this part.
        return mFeedProperties;
    }

    //-----------------------------------------------------------------------------------------------------------------

    @SuppressWarnings("unused")
    public void setFeedProperties(FeedProperties feedProperties)
    {
        this.mFeedProperties = feedProperties;
    }

    //=================================================================================================================
}
