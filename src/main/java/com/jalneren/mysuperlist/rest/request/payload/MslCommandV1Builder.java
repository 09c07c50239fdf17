/*
 * Static factory methods that each construct one request command and return it, typed as
 * MslApiV1BaseCommand, as MslApiGetShelfBaseCommand for the shelf-style queries, or as the
 * concrete class for list quantity changes. The class holds no state, so calls may come in any
 * order. Many commands have two overloads, one taking raw field values and one taking a prebuilt
 * nested params object, and both reach the same command constructor. Apart from plain delegation,
 * buildSocialConnectCommand filters by command group and may return null, while
 * buildGetProductDetailsCommand(int) and buildSignInCommand each fill in one argument themselves.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import android.location.Location;
import android.os.Bundle;

import com.jalneren.mysuperlist.geo.GeofenceUtils;
import com.jalneren.mysuperlist.infra.enums.EAppState;
import com.jalneren.mysuperlist.infra.enums.ENotificationState;
import com.jalneren.mysuperlist.rest.entities.data.GenericList;
import com.jalneren.mysuperlist.rest.entities.data.ProductOfflineChanges;
import com.jalneren.mysuperlist.rest.enums.ECommandGroup;
import com.jalneren.mysuperlist.rest.enums.ECommandType;

import java.util.List;
import java.util.Set;

public class MslCommandV1Builder {

	public static final String TAG = "MslCommandV1Builder";

	public static MslApiV1BaseCommand buildGetGenericListCommand() {
		return new MslApiGetGenericListCommand();
	}

	public static MslApiV1BaseCommand buildSetGenericListCommand(GenericList genericList) {
		return new MslApiSetGenericListCommand(genericList);
	}
	
	/**
	 * Takes ready-made params; the overload below builds the same command from a list id and its
	 * offline product changes.
	 */
	public static MslApiV1BaseCommand buildListFullSyncCommand(MslApiListFullSyncCommand.MslListFullSyncParams params) {
		return new MslApiListFullSyncCommand(params);
	}

    public static MslApiV1BaseCommand buildListFullSyncCommand(int listId, List<ProductOfflineChanges> productOfflineItems) {
        return new MslApiListFullSyncCommand(listId, productOfflineItems);
    }

    public static MslApiV1BaseCommand buildNotifyImportFeedStateCommand(MslApiNotifyImportFeedStateCommand.MslNotifyImportFeedStateParams params) {
		return new MslApiNotifyImportFeedStateCommand(params);
	}

    /**
     * Five of these six positional arguments are Strings, so createDate, mode, type, status or
     * failureReason passed in the wrong slot still compiles.
     */
    public static MslApiV1BaseCommand buildNotifyImportFeedStateCommand(String createDate, String mode, int version, String type, String status, String failureReason) {
		return new MslApiNotifyImportFeedStateCommand(createDate, mode, version, type, status, failureReason);
	}

	/**
	 * Shelf-style queries (shelf, find, bundle suggestions, cashback offer) return the narrower
	 * MslApiGetShelfBaseCommand, and each raw overload ends with the same condition list, page
	 * number and store id.
	 */
	public static MslApiGetShelfBaseCommand buildGetShelfCommand(String shelfName, List<MslApiGetShelfBaseCommand.MslGetShelfBaseParams.MslBaseCondition> conditions, int pageNum, int storeId) {
		return new MslApiGetShelfCommand(shelfName, conditions, pageNum, storeId);
	}
	public static MslApiGetShelfBaseCommand buildGetShelfCommand(MslApiGetShelfCommand.MslGetShelfParams getShelfParams) {
		return new MslApiGetShelfCommand(getShelfParams);
	}

	/**
	 * Same shape as buildGetShelfCommand, with a free-text search term in place of the shelf name.
	 */
	public static MslApiGetShelfBaseCommand buildFindCommand(String searchTerm, List<MslApiGetShelfBaseCommand.MslGetShelfBaseParams.MslBaseCondition> conditions, int pageNum, int storeId) {
		return new MslApiFindCommand(searchTerm, conditions, pageNum, storeId);
	}
	public static MslApiGetShelfBaseCommand buildFindCommand(MslApiFindCommand.MslFindParams params) {
		return new MslApiFindCommand(params);
	}

	/**
	 * An identifier string and a product id come before the shared condition, page and store
	 * arguments; the cashback variant below uses the same order.
	 */
	public static MslApiGetShelfBaseCommand buildGetBundleSuggestionsCommand(String bundleId, int productId, List<MslApiGetShelfBaseCommand.MslGetShelfBaseParams.MslBaseCondition> conditions, int pageNum, int storeId) {
		return new MslApiGetBundleSuggestionsCommand(bundleId, productId, conditions, pageNum, storeId);
	}
	public static MslApiGetShelfBaseCommand buildGetBundleSuggestionsCommand(MslApiGetBundleSuggestionsCommand.MslGetBundleSuggestionsParams params) {
		return new MslApiGetBundleSuggestionsCommand(params);
	}

	public static MslApiGetShelfBaseCommand buildGetCashbackOfferCommand(String cashbackId, int productId, List<MslApiGetShelfBaseCommand.MslGetShelfBaseParams.MslBaseCondition> conditions, int pageNum, int storeId) {
		return new MslApiGetCashbackOfferCommand(cashbackId, productId, conditions, pageNum, storeId);
	}
	public static MslApiGetShelfBaseCommand buildGetCashbackOfferCommand(MslApiGetCashbackOfferCommand.MslGetCashbackOfferParams params) {
		return new MslApiGetCashbackOfferCommand(params);
	}

	/**
	 * The barcode is a long because a 13-digit number such as 7290000000000 is beyond the int
	 * limit of 2147483647.
	 */
	public static MslApiV1BaseCommand buildGetProductByBarcodeCommand(long barcode) {
		return new MslApiGetProductByBarcodeCommand(barcode);
	}

	public static MslApiV1BaseCommand buildGetProductDetailsCommand(int productId) {
		// Delegates with a null store id, so both overloads build the same command class.
		return buildGetProductDetailsCommand(productId, null);
	}
	public static MslApiV1BaseCommand buildGetProductDetailsCommand(int productId, String storeID) {
		return new MslApiGetProductDetailsCommand(productId, storeID);
	}

	public static MslApiV1BaseCommand buildGetPlanogramCommand() {
		return new MslApiGetPlanogramCommand();
	}

	/**
	 * Returns the concrete MslApiSetListItemQuantityCommand instead of the base type, unlike most
	 * builders here.
	 */
	public static MslApiSetListItemQuantityCommand buildSetListItemQuantityCommand(int listId, int productId, int quantity, String trackingToken) {
		return new MslApiSetListItemQuantityCommand(listId, productId, quantity, trackingToken);
	}

	public static MslApiV1BaseCommand buildGetOnBoardingFlowCommand() {
		return new MslApiGetOnBoardingFlowCommand();
	}

	public static MslApiV1BaseCommand buildForgottenPasswordCommand(String email) {
		return new MslApiForgottenPasswordCommand(email);
	}

	/**
	 * Argument order is postcode, name, email, password, unlike
	 * buildValidateRegisterDetailsCommand, which starts with name; all four are Strings, so a
	 * mix-up compiles.
	 */
	public static MslApiV1BaseCommand buildRegisterCommand(String postcode, String name, String email, String password) {
		return new MslApiRegisterCommand(postcode, name, email, password);
	}

	public static MslApiV1BaseCommand buildSignInCommand(String email, String password) {
		// Supplies the literal "checked" as the third constructor argument, which callers cannot
		// change.
		return new MslApiSignInCommand(email, password, "checked");
	}

	public static MslApiV1BaseCommand buildCheckSendTrolleyStatusCommand() {
		return new MslApiCheckSendTrolleyStatusCommand();
	}

	public static MslApiV1BaseCommand buildSendTrolleyCommand() {
		return new MslApiSendTrolleyCommand();
	}

	public static MslApiV1BaseCommand buildAutoCompleteCommand(String findText) {
		return new MslApiAutoCompleteCommand(findText);
	}
	public static MslApiV1BaseCommand buildAutoCompleteCommand(MslApiAutoCompleteCommand.MslAutoCompleteParams params) {
		return new MslApiAutoCompleteCommand(params);
	}

	public static MslApiV1BaseCommand buildUpdateListsOrderCommand(int[] newOrderListIdsArr) {
		return new MslApiUpdateListsOrderCommand(newOrderListIdsArr);
	}

	public static MslApiV1BaseCommand buildSwapListItemCommand(int listId, int productId, int swapProductId, int swapQuantity, String trackingToken) {
		return new MslApiSwapListItemCommand(listId, productId, swapProductId, swapQuantity, trackingToken);
	}

	/**
	 * Takes the same five arguments in the same order as buildSwapListItemCommand; the two differ
	 * only in the command class created.
	 */
	public static MslApiV1BaseCommand buildUndoSwapListItemCommand(int listId, int productId, int swapProductId, int swapQuantity, String trackingToken) {
		return new MslApiUndoSwapListItemCommand(listId, productId, swapProductId, swapQuantity, trackingToken);
	}

	public static MslApiV1BaseCommand buildScratchEntireListCommand(int listId, boolean scratch) {
		return new MslApiScratchEntireListCommand(listId, scratch);
	}

	public static MslApiV1BaseCommand buildScratchListItemCommand(int listId, int productId, boolean scratch) {
		return new MslApiScratchListItemCommand(listId, productId, scratch);
	}

	public static MslApiV1BaseCommand buildSwitchListStoreCommand(int listId, int storeId) {
		return new MslApiSwitchListStoreCommand(listId, storeId);
	}

	public static MslApiV1BaseCommand buildSetRemoteStoreAccountCommand(int storeId, String email, String passwordLogin, boolean shouldSaveRemoteCredentials) {
        return new MslApiSetRemoteStoreAccountCommand(storeId, email, passwordLogin, shouldSaveRemoteCredentials);
    }
	public static MslApiV1BaseCommand buildGetRemoteStoreAccountCommand(int storeId, String deviceType, String deviceID) {
        return new MslApiGetRemoteStoreAccountCommand(storeId, deviceType, deviceID);
    }

	public static MslApiV1BaseCommand buildGetAccountDetailsCommand() {
		return new MslApiGetAccountDetailsCommand();
	}

	/**
	 * Six String arguments with formType first; a swapped pair compiles without warning.
	 */
	public static MslApiV1BaseCommand buildEditAccountDetailsCommand(String formType, String firstName, String lastName, String email, String postcode, String payPalEmail) {
		return new MslApiEditAccountDetailsCommand(formType, firstName, lastName, email, postcode, payPalEmail);
	}

	public static MslApiV1BaseCommand buildCreateNewListCommand(String listName, int storeId) {
		return new MslApiCreateNewListCommand(listName, storeId);
	}

	public static MslApiV1BaseCommand buildSetActiveListCommand(int listId) {
		return new MslApiSetActiveListCommand(listId);
	}
	
	public static MslApiV1BaseCommand buildGetListCommand(int listId) {
		return new MslApiGetListCommand(listId);
	}

	public static MslApiV1BaseCommand buildApiMinimalVersionCommand() {
		return new MslApiGetApiMinimalVersionCommand();
	}

	public static MslApiV1BaseCommand buildGetPendingCashbackCommand() {
		return new MslApiGetPendingCashbackCommand();
	}

	public static MslApiV1BaseCommand buildGetPotentialCashbackCommand() {
		return new MslApiGetPotentialCashbackCommand();
	}

	/**
	 * Takes an int version first; the V2 builder's version of this command has no version and adds
	 * a scale string.
	 */
	public static MslApiV1BaseCommand buildGetShoppingEnvironmentCommand(int version, String id, String type, String model,
			String os) {
		return new MslApiGetShoppingEnvironmentCommand(version, id, type, model, os);
	}

	/**
	 * Latitude comes before longitude, and both are doubles, so swapping them compiles and names a
	 * different point.
	 */
	public static MslApiV1BaseCommand buildGetAllPlacesCommand(double latitude, double longitude) {
		return new MslApiGetAllPlacesCommand(latitude, longitude);
	}

	public static MslApiV1BaseCommand buildGetFeedsCommand(MslApiGetFeedsCommand.MslGetFeedsParams params) {
		return new MslApiGetFeedsCommand(params);
	}

	public static MslApiV1BaseCommand buildGetAllPlacesCommand(MslApiGetAllPlacesCommand.MslGetAllPlacesParams params) {
		return new MslApiGetAllPlacesCommand(params);
	}

	public static MslApiV1BaseCommand buildNotifyCurrentPlaceCommand(String geofenceID, GeofenceUtils.EGeofenceRange geofenceRange, GeofenceUtils.EGeofenceTransition geofenceTransition, EAppState appState) {
		return new MslApiNotifyCurrentPlaceCommand(geofenceID, geofenceRange, geofenceTransition, appState);
	}

	public static MslApiV1BaseCommand buildNotifyCurrentPlaceCommand(MslApiNotifyCurrentPlaceCommand.MslNotifyCurrentPlaceParams params) {
		return new MslApiNotifyCurrentPlaceCommand(params);
	}

	public static MslApiV1BaseCommand buildNotifyGeoNotificationStateCommand(int calloutID, ENotificationState notificationState) {
		return new MslApiNotifyGeoNotificationStateCommand(calloutID, notificationState);
	}

	public static MslApiV1BaseCommand buildNotifyGeoNotificationStateCommand(MslApiNotifyGeoNotificationStateCommand.MslNotifyGeoNotificationStateParams params) {
		return new MslApiNotifyGeoNotificationStateCommand(params);
	}

	public static MslApiV1BaseCommand buildAppStateChangedCommand(EAppState appState, Location location) {
		return new MslApiAppStateChangedCommand(appState, location);
	}

	public static MslApiV1BaseCommand buildAppStateChangedCommand(MslApiAppStateChangedCommand.MslAppStateChangedParams params) {
		return new MslApiAppStateChangedCommand(params);
	}

	public static MslApiV1BaseCommand buildSocialConnectCommand(ECommandType commandType, String authorizationToken, String firstName, String lastName, String gender, String birthday, String email) {
		// Looks up the SOCIAL group's command types on every call.
		Set<ECommandType> socialCommandsSet = ECommandType.getCommandsByGroup(ECommandGroup.SOCIAL);
		// A type outside that set yields null rather than an exception, so callers must check the
		// result; for a member, commandType.getName() is passed as the first constructor argument
		// ahead of the token and profile fields.
		return (!socialCommandsSet.contains(commandType) ? null : new MslSocialConnectCommand(commandType.getName(), authorizationToken, firstName, lastName, gender, birthday, email));
	}

	public static MslApiV1BaseCommand buildThrowRemoteExceptionCommand() {
		return new MslApiThrowRemoteExceptionCommand();
	}

	public static MslApiV1BaseCommand buildGetUserPreferencesCommand() {
		return new MslApiGetUserPreferencesCommand();
	}

	public static MslApiV1BaseCommand buildSetUserPreferencesCommand(Bundle preferences) {
		return new MslApiSetUserPreferencesCommand(preferences);
	}

	public static MslApiV1BaseCommand buildEmptyListCommand(int listId) {
		return new MslApiEmptyListCommand(listId);
	}

	/**
	 * isNewList is a boxed Boolean, so null can be passed on as well as true or false.
	 */
	public static MslApiV1BaseCommand buildCreateRecipeListCommand(int storeId, String recipeId, Boolean isNewList) {
		return new MslApiCreateRecipeListCommand(storeId, recipeId, isNewList);
	}

    public static MslApiV1BaseCommand buildTestNotificationCommand() {
		return new MslApiTestNotificationCommand();
	}

    /**
     * Order is name, email, password, town, matching the command constructor, whose params treat a
     * blank value in any of the four as invalid.
     */
    public static MslApiV1BaseCommand buildValidateRegisterDetailsCommand(String name, String email, String password, String town) {
        return new MslApiValidateRegisterDetailsCommand(name, email, password, town);
    }

	/**
	 * Ten positional arguments, seven of them Strings, then latitude before longitude and
	 * isChangePassword last; the order must match the constructor call below exactly.
	 */
	public static MslApiV1BaseCommand buildRegisterILCommand(String name, String email, String password, String town,
															 String addressStreet, String addressHouseNumber,
															 String fullAddress, double latitude,
															 double longitude, boolean isChangePassword) {
		return new MslApiRegisterILCommand(name, email, password, town,
				addressStreet, addressHouseNumber,
				fullAddress, latitude,
				longitude, isChangePassword);
	}

	public static MslApiV1BaseCommand buildRegisterDeviceKeyCommand() {
		return new MslApiRegisterDeviceKeyCommand();
	}

	public static MslApiV1BaseCommand buildEditAccountDetailssClubCardsSettingsCommand(List<Boolean> clubCards, String formType) {
		return new MslApiEditAccountDetailsClubCardsSettingsCommand(clubCards, formType);
	}

	public static MslApiV1BaseCommand buildGetClubCardsListCommand() {
		return new MslApiGetClubCardsListCommand();
	}

	/**
	 * Like buildEditAccountDetailsCommand but with town and an address block in place of postcode
	 * and PayPal email; eight of its ten arguments are Strings, so the order must be checked by
	 * eye.
	 */
	public static MslApiV1BaseCommand buildEditAccountDetailsILCommand(String formType, String firstName, String lastName, String email, String town,
																	   String addressStreet, String addressHouseNumber,
																	   String fullAddress, double latitude,
																	   double longitude) {
		return new MslApiEditAccountDetailsILCommand(formType, firstName, lastName, email, town,
				addressStreet, addressHouseNumber,
				fullAddress, latitude,
				longitude);
	}
}
