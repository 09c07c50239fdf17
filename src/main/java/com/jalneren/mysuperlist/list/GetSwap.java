/*
 * Turns a server response array into a list of product swap suggestions for one original product.
 * The constructor takes the first entry whose "Name" equals the given command or "*" and keeps its
 * "Result" object. Only after that does it call FillMembers, which builds one Swap for each
 * element of "Swaps" and stamps each with the original product id and quantity. An entry without
 * "Name" sends the app to the splash screen and clears stored user, list and cookie preferences,
 * and the scan then goes on. Each Swap is a Parcelable product view for the list UI, and some of
 * its values come from the active list cache.
 */
package com.jalneren.mysuperlist.list;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalneren.mysuperlist.SplashScreen;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.infra.utils.JsonUtils;
import com.jalneren.mysuperlist.infra.utils.MslStorageManager;
import com.jalneren.mysuperlist.localstorage.LocalStorage;
import com.jalneren.mysuperlist.rest.entities.data.CashBackInfo;
import com.jalneren.mysuperlist.rest.entities.data.CoolaDataProductItem;
import com.jalneren.mysuperlist.rest.entities.data.DepartmentGetListItem;
import com.jalneren.mysuperlist.rest.entities.data.OfferInfo;
import com.jalneren.mysuperlist.rest.entities.data.PriceInfo;
import com.jalneren.mysuperlist.rest.entities.data.SwapInfo;
import com.jalneren.mysuperlist.utils.controller.IproductView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts Swap Json Response To Actual Object (There Is Response For Each Swap)
 */

public class GetSwap {

    private int mProductId;
    private int mProductQuantity;
    /**
     * Holds the "Result" object of the matched entry. It stays null when no entry matches, and
     * then FillMembers never runs.
     */
    private JSONObject mResponseData;
    /**
     * Stays null until FillMembers runs, so callers of getSwaps must allow for null when no entry
     * matched.
     */
    private List<Swap> mSwaps;

    public GetSwap(JSONArray jsonArray, String command, int productId, int productQuantity) throws JSONException {

        mProductId = productId;
        mProductQuantity = productQuantity;

        if (jsonArray != null) {
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                if (jo != null && jo.has("Name")) {
                    String name = jo.getString("Name");
                    // "*" matches any command, and the break keeps only the first match. For
                    // example, with entries named "Other", "*" and "Cmd" and command "Cmd", the
                    // "*" entry is picked because it comes first.
                    if (name.equals(command) || name.equals("*")) {
                        mResponseData = jo.getJSONObject("Result");
                        break;
                    }
                } else {
                    // Runs for each entry that has no "Name" but does not end the loop, so later
                    // entries are still checked.
                    goToSplashScreen();
                }
            }
        }

        if (mResponseData != null) {
            FillMembers();
        }
    }

    private void FillMembers() {

        // The list is created before any parsing, so a parse that fails partway still leaves a
        // non-null list holding the swaps read so far.
        mSwaps = new ArrayList<Swap>();

        try {
            if (mResponseData != null) {
                if (mResponseData.has("Swaps")) {

                    JSONArray swaps = mResponseData.getJSONArray("Swaps");
                    int jsonArrayLength = swaps.length();

                    for (int j = 0; j < jsonArrayLength; j++) {
                        JSONObject jObjSwap = swaps.getJSONObject(j);

                        // These required fields use getInt, getString and getBoolean, which throw
                        // JSONException when a key is missing. That jumps to the catch block, so
                        // the current swap and every later one are dropped.
                        int id = jObjSwap.getInt("Id");
                        String image = jObjSwap.getString("Image");
                        String name = jObjSwap.getString("Name");

                        boolean isSavvy = jObjSwap.getBoolean("IsSavvy");
                        boolean hasCashback = jObjSwap.getBoolean("HasCashback");

                        // The optional sections use optJSONObject, which gives null when the key
                        // is absent. Each section that is present is turned back into a JSON
                        // string and mapped by JsonUtils into its typed class.
                        JSONObject jsonObjSwapInfo = jObjSwap.optJSONObject("SwapInfo");
                        SwapInfo swapInfo = null;

                        if (jsonObjSwapInfo != null) {
                            swapInfo = JsonUtils.parseJsonToObject(jsonObjSwapInfo.toString(), SwapInfo.class);
                        }

                        JSONObject priceInfoObj = jObjSwap.optJSONObject("PriceInfo");
                        PriceInfo priceInfo = null;
                        if (priceInfoObj != null) {
                            priceInfo = JsonUtils.parseJsonToObject(priceInfoObj.toString(), PriceInfo.class);
                        }

                        JSONObject jsonObjSwapCalaData = jObjSwap.optJSONObject("CoolaData");
                        CoolaDataProductItem calaData = null;
                        if (jsonObjSwapCalaData != null) {
                            calaData = JsonUtils.parseJsonToObject(jsonObjSwapCalaData.toString(), CoolaDataProductItem.class);
                        }

                        // Every swap carries the id and quantity of the product it would replace,
                        // next to its own product id.
                        Swap swap = new Swap(mProductId, mProductQuantity
                                , id, image, name, isSavvy, hasCashback, priceInfo, swapInfo, calaData);

                        mSwaps.add(swap);

                    }
                }
            }
        } catch (JSONException e) {
            // The exception is logged remotely and not rethrown, so the constructor still
            // completes with whatever was parsed.
            MslLogger.getInstance().logRemoteException(e);
        }
    }

    /**
     * Returns null when no response entry matched the command.
     */
    public List<Swap> getSwaps() {
        return mSwaps;
    }

    private void goToSplashScreen() {
        // An application context is used here, so FLAG_ACTIVITY_NEW_TASK is needed to start an
        // activity, and CLEAR_TASK removes the activities already in the task.
        AndroidUtils.launchActivity(MslGlobals.GeneralAppInfo.getAppContext(), SplashScreen.class,
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // After the launch is requested, stored user preferences, the "list_sp" preferences and
        // cookie preferences are all removed.
        MslStorageManager storagreManager = MslStorageManager.getInstance();
        storagreManager.removeUserPreferences();
        LocalStorage.getInstance().removeAllPref("list_sp");
        storagreManager.removeCookiePreferences();
    }

    /**
     * An immutable product view of one suggested replacement. Fields that the swap data does not
     * carry are answered with fixed values or looked up in the active list cache.
     */
    public static class Swap implements IproductView, Parcelable {

        private int mOriginalProductId;
        private int mOriginalProductQuantity;
        private int mSwapProductId;
        private String Image;
        private String Name;
        private boolean mIsSavvy;
        private boolean HasCashBack;
        private PriceInfo mPriceInfo;
        private SwapInfo mSwapInfo;
        private CoolaDataProductItem mCoolaData;

        public Swap(int originalProductId, int originalProductQuantity, int swapProductId, String image, String name, boolean isSavvy,
                    boolean hasCashback, PriceInfo priceInfo, SwapInfo swapInfo, CoolaDataProductItem coolaData) {
            this.mOriginalProductId = originalProductId;
            this.mOriginalProductQuantity = originalProductQuantity;
            this.mSwapProductId = swapProductId;
            this.Image = image;
            this.Name = name;
            this.mIsSavvy = isSavvy;
            this.HasCashBack = hasCashback;
            this.mPriceInfo = priceInfo;
            this.mSwapInfo = swapInfo;
            this.mCoolaData = coolaData;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them, with booleans read as bytes
         * where non-zero means true. Reordering either method breaks unparceling.
         */
        private Swap(Parcel in) {
            mOriginalProductId = in.readInt();
            mOriginalProductQuantity = in.readInt();
            mSwapProductId = in.readInt();
            Image = in.readString();
            Name = in.readString();
            mIsSavvy = in.readByte() != 0;
            HasCashBack = in.readByte() != 0;
            mPriceInfo = in.readParcelable(PriceInfo.class.getClassLoader());
            mSwapInfo = in.readParcelable(SwapInfo.class.getClassLoader());
            mCoolaData = in.readParcelable(CoolaDataProductItem.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must match the reads in Swap(Parcel) field for field.
            dest.writeInt(mOriginalProductId);
            dest.writeInt(mOriginalProductQuantity);
            dest.writeInt(mSwapProductId);
            dest.writeString(Image);
            dest.writeString(Name);
            dest.writeByte((byte) (mIsSavvy ? 1 : 0));
            dest.writeByte((byte) (HasCashBack ? 1 : 0));
            dest.writeParcelable(mPriceInfo, flags);
            dest.writeParcelable(mSwapInfo, flags);
            dest.writeParcelable(mCoolaData, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android uses this to rebuild Swap objects from a Parcel, for example when they are
         * passed in Intents or Bundles.
         */
        public static final Creator<Swap> CREATOR = new Creator<Swap>() {
            @Override
            public Swap createFromParcel(Parcel in) {
                return new Swap(in);
            }

            @Override
            public Swap[] newArray(int size) {
                return new Swap[size];
            }
        };

        @Override
        public String getImage() {
            return Image;
        }

        @Override
        public String getName() {
            return Name;
        }

        public boolean isIsSavvy() {
            return mIsSavvy;
        }

        public boolean isHasCashBack() {
            return HasCashBack;
        }

        @Override
        public PriceInfo getPriceInfo() {
            return mPriceInfo;
        }

        @Override
        public CoolaDataProductItem getCoolaData() {
            return mCoolaData;
        }

        @Override
        public SwapInfo getSwapInfo() {
            return mSwapInfo;
        }

        @Override
        public int getQuantity() {
            // Requires mSwapInfo to be non-null and its swap quantity to be a decimal integer
            // string. Integer.parseInt throws NumberFormatException otherwise, so "3" gives 3.
            return Integer.parseInt(mSwapInfo.getSwapQuantity());
        }

        @Override
        public boolean getSavvy() {
            return mIsSavvy;
        }

        @Override
        public int getProductId() {
            // Gives the id of the suggested product, not the one being replaced;
            // getOriginalProductId gives that one.
            return mSwapProductId;
        }

        @Override
        public String getTrackingToken() {

            // Looks up the swap product's id in the active list cache. It returns null when that
            // product is not in the list.
            DepartmentGetListItem dgli = MslGlobals.ActiveListCache.getDepartmentGetListItem(getProductId());
            return dgli != null ? dgli.getProduct().getTrackingToken() : null;
        }

        @Override
        public String getFullImage() {
            return null;
        }

        @Override
        public String getStore() {
            return null;
        }

        @Override
        public boolean hasCashback() {
            return HasCashBack;
        }

        @Override
        public CashBackInfo getCashBackInfo() {
            // Needs mPriceInfo to be non-null. The value comes only from the parsed price data,
            // not from the HasCashBack flag.
            return mPriceInfo.getCashbackInfo();
        }

        @Override
        public String getTotalPrice() {
            return null;
        }

        @Override
        public double getTotalPriceValue() {
            // Falls back to 0.0 when the swap product is not in the cached active list.
            DepartmentGetListItem departmentGetListItem = MslGlobals.ActiveListCache.getDepartmentGetListItem(getProductId());
            return departmentGetListItem != null ? departmentGetListItem.getItemTotalPriceValue() : 0.0;
        }

        @Override
        public boolean hasSwapAndSave() {
            return false;
        }

        @Override
        public boolean hasSavvySuggestions() {
            // Delegates to hasSwapAndSave, which always returns false, so swaps never report savvy
            // suggestions.
            return hasSwapAndSave();
        }

        @Override
        public boolean isReplaced() {
            return false;
        }

        @Override
        public int getTotalProducts() {
            return 0;
        }

        @Override
        public boolean isOnBundleCashbackOffer() {
            // True only when the price info has offer info whose bundle id holds non-whitespace
            // text. If any link in that chain is missing, the result is false.
            PriceInfo priceInfo = getPriceInfo();
            if (priceInfo != null) {
                OfferInfo offerInfo = priceInfo.getOfferInfo();
                if (offerInfo != null) {
                    return JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(offerInfo.getBundleId());
                }
            }
            return false;
        }

        public int getOriginalProductId() {
            return mOriginalProductId;
        }

        @Override
        public int getPendingRequestQuantity() {
            return 0;
        }

        @Override
        public boolean hasAlternatives() {
            return false;
        }

        @Override
        public boolean hasPendingRequest() {
            return false;
        }

        @Override
        public void clearHasRequestInTransit() {
        }

        public int getOriginalProductQuantity() {
            return mOriginalProductQuantity;
        }
    }
}
