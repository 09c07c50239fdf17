/*
 * Feed update modes, with a case-insensitive lookup from text. FeedWorkerRunnable clears a type's
 * existing data only in FULL mode.
 */
package com.jalneren.mysuperlist.feeds;

public enum EFeedMode
{
    FULL("Full"),
    DELTA("Delta");

//=====================================================================================================================

    private final String mName;

//=====================================================================================================================

    private EFeedMode(String name)
    {
        mName = name;
    }

//---------------------------------------------------------------------------------------------------------------------

    public String getName()
    {
        return mName;
    }

//=====================================================================================================================

    @SuppressWarnings("unused")
    public static EFeedMode fromText(String feedModeText)
    {
        // Null or unrecognised text returns null. So "full" maps to FULL, but "Partial" maps to
        // null, which FeedWorkerRunnable handles like DELTA: nothing is cleared.
        EFeedMode feedMode = null;

        if (null != feedModeText)
        {
            for (EFeedMode fm : EFeedMode.values())
            {
                if (feedModeText.equalsIgnoreCase(fm.mName))
                {
                    feedMode = fm;
                    break;
                }
            }
        }

        return feedMode;
    }

//=====================================================================================================================
}
