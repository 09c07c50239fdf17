/*
 * Defines the common root for the command responses and tells Jackson how to pick the concrete
 * class for each one. Jackson reads the CommandType property of a response object and looks up its
 * value in the name list below. A single read into this abstract type therefore yields, for
 * example, an MslCommandResponseAutoComplete when CommandType is AutoComplete. Callers then use
 * the three abstract accessors to check the outcome without knowing the subtype. Some names are
 * shared with the request side: SwapListItem, UndoSwapListItem and SetListItemQuantity are the
 * strings the request commands in this document pass to their base class.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.jalneren.mysuperlist.rest.response.v2.MslCommandResponseV2DeleteList;
import com.jalneren.mysuperlist.rest.response.v2.MslCommandResponseV2GetAllLists;
import com.jalneren.mysuperlist.rest.response.v2.MslCommandResponseV2GetShoppingEnvironment;
import com.jalneren.mysuperlist.rest.response.v2.MslCommandResponseV2RenameList;
import com.jalneren.mysuperlist.rest.response.v2.MslCommandResponseV2SignOut;

/**
 * Unknown properties are skipped on every subtype read through this root. Id.NAME with As.PROPERTY
 * means the type id is a plain name, not a class name, carried as an ordinary CommandType property
 * inside the same JSON object, and Jackson writes that property back on serialization. The mapping
 * goes by the name, not the class name, so ThrowException selects
 * MslCommandResponseThrowRemoteException. The v2 names end in V2, which keeps them apart from the
 * v1 names. Example: {"CommandType":"CreateNewList","ListId":42} becomes an
 * MslCommandResponseCreateNewList whose getListId() returns 42. A subclass's JsonTypeName is kept
 * equal to its entry here.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
@JsonTypeInfo(
        include = JsonTypeInfo.As.PROPERTY,
        property = "CommandType",
        use = JsonTypeInfo.Id.NAME
)
@JsonSubTypes({
        //Api v1 Subtypes
        @JsonSubTypes.Type(
                name = "SwapListItem",
                value = MslCommandResponseSwapListItem.class
        ),
        @JsonSubTypes.Type(
                name = "UndoSwapListItem",
                value = MslCommandResponseUndoSwapListItem.class
        ),
        @JsonSubTypes.Type(
                name = "ScratchEntireList",
                value = MslCommandResponseScratchEntireList.class
        ),
        @JsonSubTypes.Type(
                name = "ScratchListItem",
                value = MslCommandResponseScratchListItem.class
        ),
        @JsonSubTypes.Type(
                name = "ListFullSync",
                value = MslCommandResponseListFullSync.class
        ),
        @JsonSubTypes.Type(
                name = "NotifyImportFeedState",
                value = MslCommandResponseNotifyImportFeedState.class
        ),
        @JsonSubTypes.Type(
                name = "GetFeeds",
                value = MslCommandResponseGetFeeds.class
        ),
        @JsonSubTypes.Type(
                name = "GetShelf",
                value = MslCommandResponseGetShelf.class
        ),
        @JsonSubTypes.Type(
                name = "Find",
                value = MslCommandResponseFind.class
        ),
        @JsonSubTypes.Type(
                name = "GetBundleSuggestions",
                value = MslCommandResponseGetBundleSuggestions.class
        ),
        @JsonSubTypes.Type(
                name = "GetCashbackOffer",
                value = MslCommandResponseGetCashbackOffer.class
        ),
        @JsonSubTypes.Type(
                name = "GetProductByBarcode",
                value = MslCommandResponseGetProductByBarcode.class
        ),
        @JsonSubTypes.Type(
                name = "GetProductDetails",
                value = MslCommandResponseGetProductDetails.class
        ),
        @JsonSubTypes.Type(
                name = "ForgottenPassword",
                value = MslCommandResponseForgottenPassword.class
        ),
        @JsonSubTypes.Type(
                name = "SetListItemQuantity",
                value = MslCommandResponseSetListItemQuantity.class
        ),
        @JsonSubTypes.Type(
                name = "GetPlanogram",
                value = MslCommandResponseGetPlanogram.class
        ),
        @JsonSubTypes.Type(
                name = "GetOnBoardingFlow",
                value = MslCommandResponseGetOnBoardingFlow.class
        ),
        @JsonSubTypes.Type(
                name = "Register",
                value = MslCommandResponseRegister.class
        ),
        @JsonSubTypes.Type(
                name = "SignIn",
                value = MslCommandResponseSignIn.class
        ),
        @JsonSubTypes.Type(
                name = "CheckSendTrolleyStatus",
                value = MslCommandResponseCheckSendTrolleyStatus.class
        ),
        @JsonSubTypes.Type(
                name = "SendTrolley",
                value = MslCommandResponseSendTrolley.class
        ),
        @JsonSubTypes.Type(
                name = "AutoComplete",
                value = MslCommandResponseAutoComplete.class
        ),
        @JsonSubTypes.Type(
                name = "UpdateListsOrder",
                value = MslCommandResponseUpdateListsOrder.class
        ),
        @JsonSubTypes.Type(
                name = "SwitchListStore",
                value = MslCommandResponseSwitchListStore.class
        ),
        @JsonSubTypes.Type(
                name = "SetRemoteStoreAccount",
                value = MslCommandResponseSetRemoteStoreAccount.class
        ),
        @JsonSubTypes.Type(
                name = "GetRemoteStoreAccount",
                value = MslCommandResponseGetRemoteStoreAccount.class
        ),
        @JsonSubTypes.Type(
                name = "GetAccountDetails",
                value = MslCommandResponseGetAccountDetails.class
        ),
        @JsonSubTypes.Type(
                name = "EditAccountDetails",
                value = MslCommandResponseEditAccountDetails.class
        ),
        @JsonSubTypes.Type(
                name = "GetApiMinimalVersion",
                value = MslCommandResponseApiMinimalVersion.class
        ),
        @JsonSubTypes.Type(
                name = "GetPendingCashback",
                value = MslCommandResponseGetPendingCashback.class
        ),
        @JsonSubTypes.Type(
                name = "GetPotentialCashback",
                value = MslCommandResponseGetPotentialCashback.class
        ),
        @JsonSubTypes.Type(
                name = "SetActiveList",
                value = MslCommandResponseSetActiveList.class
        ),
        @JsonSubTypes.Type(
                name = "RegisterDeviceKey",
                value = MslCommandResponseRegisterDeviceKey.class
        ),
        @JsonSubTypes.Type(
                name = "FacebookConnect",
                value = MslCommandResponseFacebookConnect.class
        ),
        @JsonSubTypes.Type(
                name = "GoogleConnect",
                value = MslCommandResponseGoogleConnect.class
        ),
        @JsonSubTypes.Type(
                name = "GetList",
                value = MslCommandResponseGetList.class
        ),
        @JsonSubTypes.Type(
                name = "GetAllPlaces",
                value = MslCommandResponseGetAllPlaces.class
        ),
        @JsonSubTypes.Type(
                name = "NotifyCurrentPlace",
                value = MslCommandResponseNotifyCurrentPlace.class
        ),
        @JsonSubTypes.Type(
                name = "NotifyGeoNotificationState",
                value = MslCommandResponseNotifyGeoNotificationState.class
        ),
        @JsonSubTypes.Type(
                name = "AppStateChanged",
                value = MslCommandResponseAppStateChanged.class
        ),
        @JsonSubTypes.Type(
                name = "ThrowException",
                value = MslCommandResponseThrowRemoteException.class
        ),
        @JsonSubTypes.Type(
                name = "GetUserPreferences",
                value = MslCommandResponseGetUserPreferences.class
        ),
        @JsonSubTypes.Type(
                name = "SetUserPreferences",
                value = MslCommandResponseSetUserPreferences.class
        ),
        @JsonSubTypes.Type(
                name = "EmptyList",
                value = MslCommandResponseEmptyList.class
        ),
        @JsonSubTypes.Type(
                name = "CreateRecipeList",
                value = MslCommandResponseCreateRecipeList.class
        ),
        @JsonSubTypes.Type(
                name = "TestNotification",
                value = MslCommandResponseTestNotification.class
        ),
        @JsonSubTypes.Type(
                name = "SetGenericList",
                value = MslCommandResponseSetGenericList.class
        ),
        @JsonSubTypes.Type(
                name = "GetGenericList",
                value = MslCommandResponseGetGenericList.class
        ),
        @JsonSubTypes.Type(
                name = "CreateNewList",
                value = MslCommandResponseCreateNewList.class
        ),
        @JsonSubTypes.Type(
                name = "ValidateRegisterDetails",
                value = MslCommandResponseValidateRegisterDetails.class
        ),
        @JsonSubTypes.Type(
                name = "GetClubCardsList",
                value = MslCommandResponseGetClubCardsList.class
        ),
        //Api v2 Subtypes
        @JsonSubTypes.Type(
                name = "DeleteListV2",
                value = MslCommandResponseV2DeleteList.class
        ),
        @JsonSubTypes.Type(
                name = "GetAllListsV2",
                value = MslCommandResponseV2GetAllLists.class
        ),
        @JsonSubTypes.Type(
                name = "GetShoppingEnvironmentV2",
                value = MslCommandResponseV2GetShoppingEnvironment.class
        ),
        @JsonSubTypes.Type(
                name = "RenameListV2",
                value = MslCommandResponseV2RenameList.class
        ),
        @JsonSubTypes.Type(
                name = "SignOutV2",
                value = MslCommandResponseV2SignOut.class
        ),

})
public abstract class MslBaseCommandResponse
{
    // Reports whether the command succeeded. Each concrete response supplies the answer, so a
    // caller holding only the base type can branch on it right after deserialization.
    public abstract boolean isSuccess();

    // Error text for the command, supplied by the concrete subclass and read alongside isSuccess.
    public abstract String getErrorMsg();

    // Popup message text, also supplied by the subclass. It is kept separate from getErrorMsg so
    // the two can differ.
    public abstract String getPopupMessage();
}
