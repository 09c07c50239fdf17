/*
 * Shows products as a horizontal row of cards with name, price, offer, savvy badge, favorite and
 * cashback markers and an image, and opens a product page when a card is tapped. updateData
 * replaces the contents of the adapter's one list and recomputes a flag that onCreateViewHolder
 * reads to choose the item layout, so the layout a holder gets depends on the data present when
 * that holder was created. Each bind resets price text and strike-through before applying a
 * product, because recycled views keep the previous product's state. The nested holder passes
 * clicks, with the adapter position, back to a listener the adapter supplies.
 */
package com.jalneren.mysuperlist.login.onboarding;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.controller.FlowController;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.ImageUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.rest.entities.data.CashBackInfo;
import com.jalneren.mysuperlist.rest.entities.data.PriceInfo;
import com.jalneren.mysuperlist.rest.entities.data.Product;

import java.util.ArrayList;
import java.util.List;

public class ProductCarouselAdapter extends RecyclerView.Adapter<ProductCarouselAdapter.ViewHolder> {

    public static final String TAG = "ProductCarouselAdapter";

    /**
     * Holds the caller's list itself, not a copy, so updateData's clear() also empties the list
     * the constructor was given; a null argument starts from a new empty ArrayList.
     */
    List<Product> mProducts;
    /**
     * True when any current product has cashback with non-null info; it selects the taller item
     * layout.
     */
    boolean mAtLeastOneProductHasCashback;

    public ProductCarouselAdapter(List<Product> products) {
        if (products != null) {
            mProducts = products;
        } else {
            mProducts = new ArrayList<>();
        }
    }

    public void updateData(List<Product> products) {
        // Reset first so a new data set without cashback drops the cashback layout. The loop stops
        // at the first match, e.g. [no cashback, cashback with info] becomes true at the second
        // product.
        mAtLeastOneProductHasCashback = false;
        if (products != null) {
            for (Product product : products) {
                if (product.hasCashback() && product.getCashBackInfo() != null) {
                    mAtLeastOneProductHasCashback = true;
                    break;
                }
            }
        }

        // Cleared before adding, so null or empty input leaves the carousel with no items.
        mProducts.clear();
        if (JavaUtils.isNotNullNotEmpty(products)) {
            mProducts.addAll(products);
        }
        // A full refresh is used since both the items and possibly the layout choice change.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mProducts.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Product product = mProducts.get(position);

        holder.productName.setText(product.getName());

        setPrice(product, holder.priceOriginal);
        // The price view is passed too so a discount can strike through the original price.
        setOffer(product, holder.priceOffer, holder.priceOriginal);
        setSavvy(product, holder.savvyIcon);
        setLeftTopIcons(product, holder.favoriteIcon, holder.cashbackTv);

        ImageUtils.loadImage(product.getImage(), holder.productImage);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(mAtLeastOneProductHasCashback ? R.layout.product_carousel_item_with_cashback : R.layout.product_carousel_item, parent, false);
        ViewHolder vh = new ViewHolder(v, new ViewHolder.IViewHolderClickListener() {
            @Override
            public void onClick(View v, int position) {
                // getAdapterPosition yields NO_POSITION while the item is removed or not yet laid
                // out after a data change, so the click is dropped.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The product is looked up at click time, so it follows the current list rather
                // than the one bound earlier.
                FlowController.getInstance().openProductPage(v.getContext(), mProducts.get(position).getProductId());
            }
        });
        return vh;
    }

    private void setSavvy(Product product, TextView savvyTv) {
        if (product.getSavvy()) {
            savvyTv.setVisibility(View.VISIBLE);
            // The string resource is formatted with the savvy price delta percent.
            savvyTv.setText(savvyTv.getContext().getResources().getString(R.string.carousel_product_savvy_icon_text, product.getSavvyPriceDeltaPercent()));
        } else {
            savvyTv.setVisibility(View.GONE);
        }
    }

        private void setLeftTopIcons(Product product, ImageView favoriteIcon, TextView cashbackTv) {
        if (product.isIsFavorite()) {
            favoriteIcon.setVisibility(View.VISIBLE);
        } else {
            favoriteIcon.setVisibility(View.GONE);
        }

        // Same test as in updateData, so a badge only appears for products that made the flag
        // true.
        if (product.hasCashback() && product.getCashBackInfo() != null) {
            cashbackTv.setVisibility(View.VISIBLE);
            setCashbackText(product, cashbackTv);
        } else {
            cashbackTv.setVisibility(View.GONE);
        }
    }

    private void setCashbackText(Product product, TextView cashbackTv) {
        CashBackInfo cashBackInfo = product.getCashBackInfo();
        // Row 1 always starts the text; rows 2 and 3 are added only when they hold non-whitespace,
        // with no separator, e.g. "5%", " ", "back" gives "5%back".
        StringBuilder cashbackTextSB = new StringBuilder(cashBackInfo.getRow1());

        if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(cashBackInfo.getRow2()))
            cashbackTextSB.append(cashBackInfo.getRow2());

        if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(cashBackInfo.getRow3()))
            cashbackTextSB.append(cashBackInfo.getRow3());

        cashbackTv.setText(cashbackTextSB);
    }

    private void setPrice(Product product, TextView priceTv) {
        // Cleared first so a recycled view shows no stale price when price info is null.
        priceTv.setText("");
        if (product.getPriceInfo() != null) {
            // An empty price string means unavailable; the message names the product's store, or
            // the active list cache's store when that is blank.
            if (JavaUtils.equals(product.getPriceInfo().getPrice(), "")) {
                priceTv.setText(AndroidUtils.getString(R.string.product_unavailable_msg, JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(product.getStore()) ? product.getStore() : MslGlobals.ActiveListCache.getStore()));
            } else {
                priceTv.setText(product.getPriceInfo().getPrice());
            }
        }
    }

    private void setOffer(Product product, TextView offerTv, TextView priceTv) {
        offerTv.setText("");
        // Only the strike-through bit is cleared, leaving other paint flags as they were.
        priceTv.setPaintFlags(priceTv.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        PriceInfo priceInfo = product.getPriceInfo();
        if (priceInfo != null && priceInfo.getOfferInfo() != null) {
            offerTv.setText(priceInfo.getOfferInfo().getOffer());
            // Strike-through is applied only for the "PriceDiscount" offer type; other offers show
            // text only.
            if (JavaUtils.equals(priceInfo.getOfferInfo().getType(), "PriceDiscount")) {
                priceTv.setPaintFlags(priceTv.getPaintFlags()
                        | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView productImage;
        TextView productName;
        TextView priceOriginal;
        TextView priceOffer;
        ImageView favoriteIcon;
        TextView savvyIcon;
        TextView cashbackTv;
        public IViewHolderClickListener mListener;

        public interface IViewHolderClickListener {
            void onClick(View v, int position);
        }

        public ViewHolder(View view, IViewHolderClickListener listener) {
            super(view);
            mListener = listener;

            productImage = (ImageView) view.findViewById(R.id.product_image_iv);
            productName = (TextView) view.findViewById(R.id.product_name_tv);
            priceOriginal = (TextView) view.findViewById(R.id.product_price_original_tv);
            priceOffer = (TextView) view.findViewById(R.id.product_price_offer_tv);
            favoriteIcon = (ImageView) view.findViewById(R.id.favorites_icon_iv);
            savvyIcon = (TextView) view.findViewById(R.id.savvy_icon_tv);
            {
                // Index 0 is the drawable's width and index 1 its height; the badge is sized to
                // that icon.
                final int[] savvyIconMaxDimens = AndroidUtils.getDrawableWidthAndHeight(R.drawable.savvy_buys_icon);
                ViewGroup.LayoutParams params = savvyIcon.getLayoutParams();
                params.width = savvyIconMaxDimens[0];
                params.height = savvyIconMaxDimens[1];
                savvyIcon.setLayoutParams(params);
            }
            cashbackTv = (TextView) view.findViewById(R.id.cashback_tv);

            // The whole card is the click target.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                this.mListener.onClick(v, getAdapterPosition());
            }
        }
    }
}
