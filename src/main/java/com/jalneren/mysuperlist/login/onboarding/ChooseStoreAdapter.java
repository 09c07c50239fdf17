/*
 * Shows one store logo per row for the stores held in MslGlobals.Stores, and on a tap asks its
 * INewListManager to create a list with the default name for the tapped store. Row count comes
 * from the store map's size while each row's store is looked up by position, so both views of
 * MslGlobals.Stores must stay in step.
 */
package com.jalneren.mysuperlist.login.onboarding;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.ImageUtils;
import com.jalneren.mysuperlist.rest.entities.data.Store;

public class ChooseStoreAdapter extends RecyclerView.Adapter<ChooseStoreAdapter.ViewHolder> {

    private INewListManager mNewListManager;

    /**
     * Keeps the manager for the adapter's lifetime; every tap is forwarded to it.
     */
    protected ChooseStoreAdapter(final INewListManager newListManager) {
        mNewListManager = newListManager;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        // create a new view
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_store_item, parent, false);

        final ViewHolder vh = new ViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Create a new list for the clicked store
                mNewListManager.executeCreateNewListRequest(AndroidUtils.getString(R.string.default_list_name), MslGlobals.Stores.getStoreAtPosition(vh.getAdapterPosition()).getId());
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Store store = MslGlobals.Stores.getStoreAtPosition(position);
        // A null store leaves the image view as it is.
        if (store != null) {
            ImageUtils.loadImage(store.getLogo(), holder.mChooseStoreIv);
        }
    }

    @Override
    public int getItemCount() {
        return MslGlobals.Stores.getStoreIdToStoreMap().size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mChooseStoreIv;

        public ViewHolder(final View itemLayoutView) {
            super(itemLayoutView);
            mChooseStoreIv = (ImageView) itemLayoutView.findViewById(R.id.choose_store_iv);
         }
    }

}
