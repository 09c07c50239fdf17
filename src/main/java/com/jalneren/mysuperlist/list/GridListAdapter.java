/*
 * Builds each cell of a product grid for one department of the active shopping list. Each getView
 * call inflates a new row, binds its child views into the adapter's fields through setReference,
 * and then runs the set helpers in turn, so those helpers always work on the row just inflated.
 * Items are read from the global active list cache by department position and item position, not
 * from the list given to the constructor. A tap on the image or the row opens the product page. A
 * tap on the tick toggles the item's scratched state, saves the list and, when online, sends the
 * change through the hosting MainActivity.
 */
package com.jalneren.mysuperlist.list;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.AnalyticsAndTrackingManager;
import com.jalneren.mysuperlist.analytics.MslTrackEventEntity;
import com.jalneren.mysuperlist.general.MainActivity;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.ImageUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.infra.utils.MslStorageManager;
import com.jalneren.mysuperlist.rest.entities.data.DepartmentGetList;
import com.jalneren.mysuperlist.rest.entities.data.DepartmentGetListItem;
import com.jalneren.mysuperlist.rest.entities.data.OfferInfo;
import com.jalneren.mysuperlist.rest.entities.data.PPUInfo;
import com.jalneren.mysuperlist.rest.entities.data.PriceInfo;
import com.jalneren.mysuperlist.rest.entities.data.Product;
import com.jalneren.mysuperlist.ui.fragments.ManageFragment;
import com.jalneren.mysuperlist.utils.activity.Font;
import com.jalneren.mysuperlist.utils.activity.Reference;

import java.util.List;

/**
 * All The Logic Needed To Construct The Product Row Item Of Grid List
 */
public class GridListAdapter extends ArrayAdapter<DepartmentGetListItem> implements Reference {

    public static final String TAG = "GridListAdapter";
    private FragmentActivity mActivity;
    /**
     * These view fields are overwritten on every getView call and point only at the most recently
     * inflated row. Listeners therefore capture the position, the item or the clicked view rather
     * than reading these fields later.
     */
    private LinearLayout mRoot;
    private TextView mDec;
    private TextView mPrice;
    private TextView mOffer;
    private TextView mOfferPPU;
    private TextView mUnit;
    private TextView mCount;
    private TextView mX;
    private TextView mPPU;
    private ImageView mTick;
    private ImageView mCashback;
    private ImageView mSavvy;
    private ImageView mTringleImg;
    private ImageView mImage;
    private ImageView mSwapAndSave;
    private View mView;
    boolean isScratch;
    /**
     * The index of this adapter's department in the cached list's departments. getDeparItem uses
     * it for every lookup.
     */
    private int mParentPosition;

    /**
     * Instantiates a new grid list adapter.
     *
     * @param context            the context
     * @param textViewResourceId the text view resource id
     * @param objects            the objects
     * @param key                the key
     * @param id                 the parent department position
     */
    @SuppressWarnings("UnusedParameters")
    public GridListAdapter(FragmentActivity context, int textViewResourceId, List<DepartmentGetListItem> objects, String key, int id) {
        // The list passed to super sets the item count, but row contents are read from the active
        // list cache through getDeparItem.
        super(context, textViewResourceId, objects);
        mActivity = context;
        mParentPosition = id;
    }

    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflter = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused, so the fields always
        // refer to this new row.
        mView = inflter.inflate(R.layout.grid_list_item, null);
        // Must run before any set helper, because they all write into the view fields that this
        // call fills.
        setReference();
        mRoot = (LinearLayout) mView.findViewById(R.id.get_list_item_root);
        setImage(position);
        DepartmentGetListItem departmentGetListItem = getDeparItem(position);
        Product product = departmentGetListItem.getProduct();
        mDec.setText(product.getName());
        // The plain price is set here first; setPrice may later strike it through for a price
        // discount.
        mPrice.setText(product.getPriceInfo().getPrice());
        // On screens 480 pixels wide or less, the cell gets a fixed 230 pixel width with
        // WRAP_CONTENT (-2) height, and the image is made 120 by 120 pixels.
        if (MslGlobals.ScreenSize.sWidth <= 480) {
            mRoot.getLayoutParams().width = 230;
            mRoot.getLayoutParams().height = -2;
            mImage.getLayoutParams().width = 120;
            mImage.getLayoutParams().height = 120;
        }
        setPrice(position);
        setUnits(position);
        setQuantity(position);
        setCashback(position);
        setScratched(position);
        goToProductPage(position);
        unavailable(position);
        return mView;
    }

    /**
     * Go to product page.
     *
     * @param position the position
     */
    private void goToProductPage(final int position) {

        // The listener keeps only the position and reads the cache again on click, so it opens
        // whichever item sits at that position when the tap happens.
        mRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ManageFragment.getInstance().productPage(mActivity, 0, Integer.valueOf(getDeparItem(position).getProduct().getId()));
            }
        });
    }

    /**
     * Sets the image.
     *
     * @param position the new image
     */
    private void setImage(final int position) {
        final DepartmentGetListItem deptListItem = getDeparItem(position);
        if (deptListItem != null) {
            final Product product = deptListItem.getProduct();
            if (product != null && product.getImage() != null) {
                // The image is loaded and made clickable only when the product has an image. This
                // listener opens the product captured at bind time.
                ImageUtils.loadImage(product.getImage(), mImage);
                mImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ManageFragment.getInstance().productPage(mActivity, 0, Integer.valueOf(product.getId()));
                    }
                });
            }
        }
    }

    /**
     * Sets the price.
     *
     * @param position the new price
     */
    public void setPrice(int position) {

        Product product = getDeparItem(position).getProduct();
        // Get price info
        if (product != null) {
            PriceInfo priceInfo = product.getPriceInfo();

            if (priceInfo != null) {
                // Get offer info
                OfferInfo offerInfo = priceInfo.getOfferInfo();

                // Offer text is shown whenever the offer type is not blank. Only the
                // "PriceDiscount" type strikes through the base price, while "QuantityForPrice"
                // and other types leave it plain.
                if (offerInfo != null && JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(offerInfo.getType())) {
                    mOffer.setText(offerInfo.getOffer());

                    if (!offerInfo.getType().equals("QuantityForPrice")) {
                        if (offerInfo.getType().equals("PriceDiscount")) {
                            mPrice.setPaintFlags(mPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the units.
     *
     * @param position the new units
     */
    public void setUnits(int position) {

        Product product = getDeparItem(position).getProduct();
        PPUInfo ppuInfo = product.getPriceInfo().getPPUInfo();

        if (ppuInfo != null) {

            // The unit price is split across three views. For example, a price per unit of "1.50"
            // with unit "kg" shows "(1.50" and "/kg)", with an offer unit price inserted between
            // them only when the product has offer info.
            mPPU.setText("(" + ppuInfo.getPPU());
            if (ppuInfo.getOfferPPU() != null && product.getPriceInfo().getOfferInfo() != null)
                mOfferPPU.setText("/" + ppuInfo.getOfferPPU());
            if (ppuInfo.getUnit() != null)
                mUnit.setText("/" + ppuInfo.getUnit() + ")");
        }
    }

    /**
     * Sets the quantity.
     *
     * @param position the new quantity
     */
    public void setQuantity(int position) {

        mCount.setText(String.valueOf(getDeparItem(position).getQuantity()));
        // Only in the IL version is the quantity text set to 13sp.
        if (MslGlobals.GeneralAppInfo.isIL_Version()) {
            mCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }
    }

    /**
     * Sets the cashback.
     *
     * @param position the new cashback
     */
    public void setCashback(int position) {

        Product product = getDeparItem(position).getProduct();

        // Cashback - check if product has cashback.
        if (AndroidUtils.isNetworkConnected() && product.hasCashback()) {
            mCashback.setImageResource(R.drawable.list_icon_cashback);
        } else {
            // Resource id 0 clears the image, so a reused icon view shows nothing.
            mCashback.setImageResource(0);
        }

        // Savvy - check if product has savvy.
        if (product.getSavvy()) {
            mSavvy.setImageResource(R.drawable.list_icon_savvy);
        } else {
            mSavvy.setImageResource(0);
        }

        // Swap & Save icon - check if product has swap & save.
        if (AndroidUtils.isNetworkConnected() && product.hasSwapAndSave()) {
            mSwapAndSave.setImageResource(R.drawable.list_icon_swap);
        } else {
            mSwapAndSave.setImageResource(0);
        }
    }

    /**
     * Sets the scratched.
     *
     * @param position the new scratched
     */
    public void setScratched(final int position) {

        // The item object is captured when the row is bound, and the click toggles that same
        // object in the cache.
        final DepartmentGetListItem item = getDeparItem(position);

        boolean isItemScratched = item.isScratched();
        if (isItemScratched) {
            mTick.setImageResource(R.drawable.grid_list_tick_on);
        } else {
            mTick.setImageResource(R.drawable.grid_list_tick_off);
        }

        mTick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                boolean isItemScratched = item.isScratched();

                if (isItemScratched)
                    isItemScratched = false;
                else
                    isItemScratched = true;

                // The toggled state is written to the item and then saved through storeActiveList
                // before any network call, so it persists even when offline.
                item.setIsScratched(isItemScratched);

                // Store the active list.
                MslStorageManager.getInstance().storeActiveList();

                // Every toggle, on or off, is tracked under the same "List" / "Scratch Item"
                // event.
                MslTrackEventEntity eventEntity = new MslTrackEventEntity("List", "Scratch Item");
                AnalyticsAndTrackingManager.getInstance().trackGAEvent(eventEntity);


                if (AndroidUtils.isNetworkConnected()) {
                    int productID = getDeparItem(position).getProduct().getId();
                    // The cast requires the grid to be hosted by MainActivity whenever the network
                    // is connected. In this branch the tick icon is not changed here.
                    MainActivity mainActivity = ((MainActivity) mActivity);
                    mainActivity.executeScratchListItemAndGetListBundleRequest(productID, isItemScratched);
                } else {
                    // With no network, the icon of the clicked view is switched directly to match
                    // the new state.
                    if (isItemScratched)
                        ((ImageView) v).setImageResource(R.drawable.grid_list_tick_on);
                    else
                        ((ImageView) v).setImageResource(R.drawable.grid_list_tick_off);
                }
            }
        });
    }

    /**
     * Unavailable.
     *
     * @param position the position
     */
    private void unavailable(int position) {

        getDeparItem(position);
        // Requires the item, its product and its price info to be present.
        PriceInfo priceInfo = getDeparItem(position).getProduct().getPriceInfo();
        Product.EInventoryMode inventoryMode = priceInfo.getInventoryModeEnum();

        // Any mode other than IN_STOCK, including null, shows the unavailable marker. The marker
        // is never cleared here because each row is freshly inflated.
        if (inventoryMode != Product.EInventoryMode.IN_STOCK) {
            mTringleImg.setImageResource(R.drawable.list_quantity_unavailable);
        }
    }

    /**
     * Gets the departments item.
     *
     * @param position the position
     * @return the departments item
     */
    private DepartmentGetListItem getDeparItem(final int position) {

        // Get the current departments list items for the fragment.
        final List<DepartmentGetList> departments = MslGlobals.ActiveListCache.getList().getDepartments();

        // Get the current position department.
        if (mParentPosition < departments.size()) {
            // Both indexes are checked against the current cache, which can change after the
            // adapter is created.
            final DepartmentGetList department = departments.get(mParentPosition);

            // Get department list items.
            final List<DepartmentGetListItem> departmentItems = department.getItems();

            if (position < departmentItems.size())
                return departmentItems.get(position);
        }

        // The log includes both indexes and the department count. The department itself is
        // appended only when its index is valid, so building the message cannot go out of range.
        MslLogger.getInstance().logRemoteAndLocal(Log.ERROR, TAG, "mParentPosition=" + mParentPosition + ", position=" + position + ", departments.size()=" + departments.size() + (mParentPosition < departments.size() ? ", department=" + departments.get(mParentPosition) : ""));

        // Returns null when either the department index or the item index is out of range.
        return null;
    }

    /* (non-Javadoc)
     * @see com.jalneren.mysuperlist.utils.activity.Reference#setReference()
     */
    @Override
    public void setReference() {

        mImage = (ImageView) mView.findViewById(R.id.grid_list_image_iv);

        mTick = (ImageView) mView.findViewById(R.id.grid_list_tick_iv);
        mCashback = (ImageView) mView.findViewById(R.id.grid_list_cashback_iv);
        mSavvy = (ImageView) mView.findViewById(R.id.grid_list_savvy_iv);
        mDec = (TextView) mView.findViewById(R.id.grid_list_desc_tv);
        mPrice = (TextView) mView.findViewById(R.id.grid_list_price_tv);
        mOffer = (TextView) mView.findViewById(R.id.grid_list_offer_tv);
        mUnit = (TextView) mView.findViewById(R.id.grid_list_unit_tv);
        mCount = (TextView) mView.findViewById(R.id.grid_list_count_tv);
        mX = (TextView) mView.findViewById(R.id.grid_list_x_tv);
        mPPU = (TextView) mView.findViewById(R.id.grid_list_ppu_tv);
        mTringleImg = (ImageView) mView.findViewById(R.id.grid_list_item_tringle_iv);
        mOfferPPU = (TextView) mView.findViewById(R.id.grid_list_offer_ppu_tv);
        mSwapAndSave = (ImageView) mView.findViewById(R.id.grid_list_sas_iv);

        // Fonts are applied after the lookups, so each newly inflated row gets the same typefaces.
        mDec.setTypeface(Font.museo_300());
        mPrice.setTypeface(Font.museo_500());
        mOffer.setTypeface(Font.museo_300());
        mX.setTypeface(Font.museo_700());
        mX.setTypeface(Font.museo_700());
    }
}
