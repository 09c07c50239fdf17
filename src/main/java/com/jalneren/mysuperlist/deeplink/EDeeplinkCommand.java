/*
 * Named deeplink commands, each holding the text that appears in a link, with a lookup from that
 * text back to the constant.
 */
package com.jalneren.mysuperlist.deeplink;

public enum EDeeplinkCommand
{
    LIST("List"),
    SHELF("Shelf"),
    PRODUCT("Product"),
    SEARCH("Search"),
    SCAN("Scan"),
    ADD_PRODUCT("AddProduct"),
    TOPDEALS("TopDeals"),
    NONE(""),
    RECIPE("Recipe");


//=====================================================================================================================

	private final String mRemoteName;

    //=================================================================================================================

    private EDeeplinkCommand(String remoteName)
    {
        mRemoteName = remoteName;
    }

    //-----------------------------------------------------------------------------------------------------------------

    public String getRemoteName()
    {
        return mRemoteName;
    }

    //-----------------------------------------------------------------------------------------------------------------

    public static EDeeplinkCommand fromText(String commandText)
    {
        // Matching ignores case and the first constant in declaration order wins. For example,
        // "shelf" gives SHELF and "" gives NONE, while null or unknown text gives null, which
        // callers must handle.
        EDeeplinkCommand command = null;

        if (null != commandText)
        {
            for (EDeeplinkCommand commandType : EDeeplinkCommand.values())
            {
                if (commandText.equalsIgnoreCase(commandType.getRemoteName()))
                {
                    command = commandType;
                    break;
                }
            }
        }

        return command;
    }

    //=================================================================================================================
}
