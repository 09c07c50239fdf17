/*
 * Fixed outcome messages for feed handling, covering success and failure of both download and
 * database import; each pairs a short status label with a longer comment.
 */
package com.jalneren.mysuperlist.feeds;

public enum EFeedLogMessage
{
    SUCCESSFULLY_PROCESSED("Successfully Processed", "Feed successfully stored in database"),
    SUCCESSFULLY_DOWNLOADED("Successfully Downloaded", "Feed successfully downloaded"),
    FAILED_TO_IMPORT("Import Failed", "Feed database insert/update failed!"),
    FAILED_TO_DOWNLOAD("Download Failed", "Feed download failed");


//=====================================================================================================================

    private final String mStatus;
    private final String mComment;

//=====================================================================================================================

    private EFeedLogMessage(String status, String comment)
    {
        // Status is the short label, e.g. "Import Failed"; comment is the fuller sentence that
        // goes with it.
        mStatus = status;
        mComment = comment;
    }

//---------------------------------------------------------------------------------------------------------------------

    public String getStatus()
    {
        return mStatus;
    }

//---------------------------------------------------------------------------------------------------------------------

    public String getComment()
    {
        return mComment;
    }

//=====================================================================================================================
}
