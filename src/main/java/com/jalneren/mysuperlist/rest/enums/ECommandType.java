/*
 * Defines every request command with its string name and its group, and indexes the commands by
 * group. Constants built with the one-argument constructor fall into NOT_SET. The static
 * initializer runs once all constants exist and fills an EnumMap from each group to its set of
 * commands. getCommandsByGroup reads from that map, and each group declared in ECommandGroup is
 * used by at least one constant.
 */
package com.jalneren.mysuperlist.rest.enums;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Set;

public enum ECommandType {
	/**
	 * A constant given only a name, such as this one, gets ECommandGroup.NOT_SET through the
	 * one-argument constructor.
	 */
	GET_GENERIC_LIST("GetGenericList"),
	SET_GENERIC_LIST("SetGenericList"),
	LIST_FULL_SYNC("ListFullSync", ECommandGroup.LIST),
	NOTIFY_IMPORT_FEED_STATE("NotifyImportFeedState", ECommandGroup.FEEDS),
	GET_FEEDS("GetFeeds", ECommandGroup.FEEDS),
	TRACK_SHOP_COMPLETED("TrackShopComplete"),
	FIND("Find"),
	SIGN_IN("SignIn", ECommandGroup.LOGIN_AUTH_IDENTIFY),
	SIGN_OUT("SignOut", ECommandGroup.LOGIN_AUTH_IDENTIFY),
	REGISTER("Register", ECommandGroup.LOGIN_AUTH_IDENTIFY),
	FORGOTTEN_PASSWORD("ForgottenPassword"),
	FACEBOOK_CONNECT("FacebookConnect", ECommandGroup.SOCIAL),
	GOOGLE_CONNECT("GoogleConnect", ECommandGroup.SOCIAL),
	GET_ON_BOARDING_FLOW("GetOnBoardingFlow"),
	FILL_BASIC_LIST("FillBasicsList", ECommandGroup.LIST),
	REGISTER_DEVICE_KEY("RegisterDeviceKey"),
	GET_REGISTERD_DEVICES_KEYS("GetRegisteredDeviceKeys"),
	GET_SHELF("GetShelf"),
	AUTO_COMPLETE("AutoComplete"),
	GET_BUNDLE_SUGGESTIONS("GetBundleSuggestions"),
	GET_CASHBACK_OFFER("GetCashbackOffer"),
	GET_ALL_LISTS("GetAllLists", ECommandGroup.LIST),
	GET_ALL_LISTS_UPDATE_TIME("GetAllListsUpdateTime", ECommandGroup.LIST),
	UPDATE_LISTS_ORDER("UpdateListsOrder", ECommandGroup.LIST),
	SET_ACTIVE_LIST("SetActiveList", ECommandGroup.LIST),
	GET_LIST("GetList", ECommandGroup.LIST),
	GET_LISTS_UPDATE_TIME("GetListUpdateTime", ECommandGroup.LIST),
	CREATE_NEW_LIST("CreateNewList", ECommandGroup.LIST),
	RENAME_LIST("RenameList", ECommandGroup.LIST),
	DELETE_LIST("DeleteList", ECommandGroup.LIST),
	EMPTY_LIST("EmptyList", ECommandGroup.LIST),
	SET_LIST_ITEM_QUANTITY("SetListItemQuantity", ECommandGroup.LIST),
	SCRATCH_LIST_ITEM("ScratchListItem", ECommandGroup.LIST),
	SCRATCH_ENTIRE_LIST("ScratchEntireList", ECommandGroup.LIST),
	SWITCH_LIST_STORE("SwitchListStore", ECommandGroup.LIST),
	SPLIT_LIST("SplitList", ECommandGroup.LIST),
	UPDATE_LIST("UpdateList", ECommandGroup.LIST),
	GET_PRODUCT_DETAILS("GetProductDetails", ECommandGroup.PRODUCT),
	GET_PRODUCT_BY_BARCODE("GetProductByBarcode", ECommandGroup.PRODUCT),
	SET_PRODUCT_PRICE_ALERT("SetProductPriceAlert", ECommandGroup.PRODUCT),
	GET_SWAP_AND_SAVE_SUGGESTION("GetSwapAndSaveSuggestions"),
	SWAP_LIST_ITEM("SwapListItem", ECommandGroup.LIST),
	GET_POTENTIAL_CASHBACK("GetPotentialCashback", ECommandGroup.CASHBACK),
	GET_USER_PREFERENCES("GetUserPreferences", ECommandGroup.ACCOUNT),
	SET_USER_PREFERENCES("SetUserPreferences", ECommandGroup.ACCOUNT),
	GET_PENDING_CASHBACK("GetPendingCashback", ECommandGroup.CASHBACK),
	REDEEM_POTENTIAL_CASHBACK("RedeemPotentialCashback", ECommandGroup.CASHBACK),
	EDIT_ACCOUNT_DETAILS("EditAccountDetails", ECommandGroup.ACCOUNT),
	GET_SHOPPING_ENVIROMENT("GetShoppingEnvironment"),
	GET_ACCOUNT_DETAILS("GetAccountDetails", ECommandGroup.ACCOUNT),
	GET_REPLACE_MISSING_SUGGESTIONS("GetReplaceMissingSuggestions"),
	GET_REMOTE_STORE_ACCOUNT("GetRemoteStoreAccount", ECommandGroup.ACCOUNT),
	SET_REMOTE_STORE_ACCOUNT("SetRemoteStoreAccount", ECommandGroup.ACCOUNT),
	SEND_TROLLEY("SendTrolley"),
	CHECK_SEND_TROLLEY_STATUS("CheckSendTrolleyStatus"),
	GET_PLANOGRAM("GetPlanogram"),
	GET_API_MINIMAL_VERSION("GetApiMinimalVersion"),
	UNDO_SWAP_LIST_ITEM("UndoSwapListItem", ECommandGroup.LIST),
	GET_ALL_PLACES("GetAllPlaces", ECommandGroup.GEO),
	APP_STATE_CHANGED("AppStateChanged"),
	DUPLICATE_LIST("DuplicateList", ECommandGroup.LIST),
	MERGE_LIST("MergeLists", ECommandGroup.LIST),
	NOTIFY_CURRENT_PLACE("NotifyCurrentPlace", ECommandGroup.GEO),
	NOTIFY_GEO_NOTIFICATION_STATE("NotifyGeoNotificationState", ECommandGroup.GEO),
	TRACK_GEO("TrackGeo", ECommandGroup.GEO),
	THROW_EXCEPTION("ThrowException", ECommandGroup.TEST),
	TEST_NOTIFICATION("TestNotification", ECommandGroup.TEST), 
	GET_CLUB_CARD_LIST("GetClubCardsList");

	/**
	 * This is the camel-case string given to the constructor, separate from Enum.name(); for
	 * example GET_LIST holds "GetList" while name() returns "GET_LIST".
	 */
	private final String mName;
	private final ECommandGroup mCommandGroup;
	/**
	 * Maps each group to the set of its commands. It is filled once by the static block, and
	 * getCommandsByGroup hands out the stored HashSet itself, so any change a caller makes to that
	 * set shows up in later lookups.
	 */
	private static EnumMap<ECommandGroup, Set<ECommandType>> sGroupToCommandTypesEMap = 
			new EnumMap<ECommandGroup, Set<ECommandType>>(ECommandGroup.class);
	
	/**
	 * Enum constants are initialized before this static block runs, so values() already returns
	 * every constant and each one's group is set.
	 */
	static
	{
		// create map between command group to all its command types
		for (ECommandType commandType : ECommandType.values())
		{
			ECommandGroup commandGroup = commandType.getCommandGroup();
			Set<ECommandType> commandTypesSet = sGroupToCommandTypesEMap.get(commandGroup);
			// The first command of a group creates that group's set; later commands of the same
			// group add to it, and the repeated put just stores the same set again.
			if ( commandTypesSet == null )
			{
				commandTypesSet = new HashSet<ECommandType>();
			}
			commandTypesSet.add(commandType);
			sGroupToCommandTypesEMap.put(commandGroup, commandTypesSet);
		}
	}

	/**
	 * Delegates with NOT_SET, so getCommandGroup never returns null.
	 */
	private ECommandType(String name) 
	{
		this(name, ECommandGroup.NOT_SET);
	}

	private ECommandType(String name, ECommandGroup commandGroup) 
	{
		mName = name;
		mCommandGroup = commandGroup;
	}

	public String getName() 
	{
		return mName;
	}

	public ECommandGroup getCommandGroup()
	{
		return mCommandGroup;
	}
	
	/**
	 * Looks up the prebuilt set; for example GEO yields the four constants GET_ALL_PLACES,
	 * NOTIFY_CURRENT_PLACE, NOTIFY_GEO_NOTIFICATION_STATE and TRACK_GEO, in no fixed order.
	 * EnumMap.get(null) returns null.
	 */
	public static Set<ECommandType> getCommandsByGroup(ECommandGroup commandGroup)
	{
		return sGroupToCommandTypesEMap.get(commandGroup);
	}
}
