/*
 * Turns the cached active list into plain text and offers it through the system share chooser. A
 * single instance is created on first use. getLongContent walks every department and item of the
 * list in ActiveListCache. It writes a header, then one block per item, then the total. open
 * appends the download text and link strings, starts the chooser and records a tracking event, so
 * a list must already be cached when it is called.
 */
package com.jalneren.mysuperlist.alllist.list.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.AnalyticsAndTrackingManager;
import com.jalneren.mysuperlist.analytics.MslTrackEventEntity;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.rest.entities.data.DepartmentGetListItem;
import com.jalneren.mysuperlist.rest.entities.data.PriceInfo;
import com.jalneren.mysuperlist.rest.entities.data.Product;

import java.util.List;

public class SharingList {
    private static SharingList sInstance;

    public static SharingList getInstance() {
        if (sInstance == null) {
            sInstance = new SharingList();
        }
        return sInstance;
    }

    public void open(Context context) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        String subject = AndroidUtils.getString(R.string.share_list_title);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        String text = getLongContent() + AndroidUtils.getString(R.string.share_list_download_title) + AndroidUtils.getString(R.string.site_or_download_link);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);

        String title = AndroidUtils.getString(R.string.share_list_with);

        // The context must be an Activity; any other Context fails this cast before the chooser
        // opens.
        Activity activity = (Activity)context;
        activity.startActivity(Intent.createChooser(shareIntent, title));

        //Tracking
        MslTrackEventEntity mslTrackEventEntity = new MslTrackEventEntity("List", "ShareList");
        AnalyticsAndTrackingManager.getInstance().trackGAEvent(mslTrackEventEntity);
    }

    private String getLongContent() {
        // The header is the list name with its store in parentheses, then a blank line; for
        // example "Weekly (Store)" followed by two newlines.
        String content = MslGlobals.ActiveListCache.getList().getName() + " (" + MslGlobals.ActiveListCache.getList().getStore() + ")" + "\n\n";

        // Departments are counted with getDepartmentsCount but read through getDepartments, so
        // both must describe the same departments.
        for (int i = 0; i < MslGlobals.ActiveListCache.getList().getDepartmentsCount(); i++) {
            // Each item adds quantity, name and price through the share_list_item format.
            List<DepartmentGetListItem> items = MslGlobals.ActiveListCache.getList().getDepartments().get(i).getItems();
            for (int j = 0; j < items.size(); j++) {
                Product product = items.get(j).getProduct();
                PriceInfo price = product.getPriceInfo();

                content += AndroidUtils.getString(R.string.share_list_item, items.get(j).getQuantity(), product.getName(), price.getPrice());

                // The offer text is appended directly after the price, and only when offer info is
                // present.
                if (price.getOfferInfo() != null) {
                    content += price.getOfferInfo().getOffer();
                }

                // Items flagged savvy get an extra marker string after the price and offer.
                if (product.getSavvy()) {
                    content += AndroidUtils.getString(R.string.share_list_content_savvy_buy);
                }

                // A blank line separates each item's block from the next.
                content += "\n\n";
            }
        }

        // Closes the text with a summary line carrying the list total.
        content += AndroidUtils.getString(R.string.share_list_summary, MslGlobals.ActiveListCache.getList().getTotal());

        return content;
    }
}
