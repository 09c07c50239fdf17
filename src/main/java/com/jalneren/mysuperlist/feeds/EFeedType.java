/*
 * Kinds of feed. Each name is used both for case-insensitive lookup by text and for case-sensitive
 * detection inside file names.
 */
package com.jalneren.mysuperlist.feeds;

public enum EFeedType
{
    PRODUCT("Product"),
    PRICE("Price"),
    PLANOGRAM("Planogram"),
    SEARCH_INDEX("SearchIndex");


//=====================================================================================================================

    private final String mName;

//=====================================================================================================================

    private EFeedType(String name)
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
    public static EFeedType fromText(String feedTypeStr)
    {
        // Exact name match that ignores case; null input or no match gives null.
        EFeedType feedType = null;

        if (null != feedTypeStr)
        {
            for (EFeedType ft : EFeedType.values())
            {
                if (feedTypeStr.equalsIgnoreCase(ft.mName))
                {
                    feedType = ft;
                    break;
                }
            }
        }

        return feedType;
    }

//---------------------------------------------------------------------------------------------------------------------
    
    public static EFeedType fromFileName(String feedFileNameStr)
    {
    	// Checks the constants in declaration order and takes the first whose name occurs in the
    	// file name, matching case. "Price_Delta_2" gives PRICE and "price_delta" gives null. A
    	// name that contains both "Product" and "Price" gives PRODUCT, because PRODUCT is checked
    	// first.
    	EFeedType feedType = null;

    	if (null != feedFileNameStr)
    	{
    		for (EFeedType ft : EFeedType.values())
    		{
    			if (feedFileNameStr.contains(ft.mName))
    			{
    				feedType = ft;
    				break;
    			}
    		}
    	}

		return feedType;
	}

	//=====================================================================================================================
}
