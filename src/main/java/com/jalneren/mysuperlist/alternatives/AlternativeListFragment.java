/*
 * Fetches suggestions for one product from the server and shows them in a list through
 * AlternativeAdapter. The mode, product id and quantity arrive through the argument bundle, while
 * newInstance hands the progress bar over directly. Building the view calls setReference, which
 * installs the list view and starts an AsyncTask. The task shows the bar, runs the request on a
 * background thread, then hides the bar and sets the adapter if any swaps were parsed.
 */
package com.jalneren.mysuperlist.alternatives;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseListFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.list.GetSwap;
import com.jalneren.mysuperlist.urlgenerator.MslCommand;
import com.jalneren.mysuperlist.utils.MslAPIResponse;
import com.jalneren.mysuperlist.utils.activity.Reference;

import org.json.JSONObject;

public class AlternativeListFragment extends MslBaseListFragment<ListView> implements Reference {

    public static final String ARGUMENT_ALTERNATIVE_MODE = "alternativeMode";
    public static final String ARGUMENT_PRODUCT_ID = "productId";
    public static final String ARGUMENT_PRODUCT_QUANTITY = "productQuantity";

    private View mRootView;
    private int mAlternativeMode;
    private ProgressBar mPb;
    private int mProductId;
    private int mProductQuantity;


    public static AlternativeListFragment newInstance(int alternativeMode
            , int productId
            , int productQuantity
            , ProgressBar pb) {
        AlternativeListFragment fragment = new AlternativeListFragment();
        // The progress bar lives only in this field. If the fragment is rebuilt from its arguments
        // alone, mPb is null and no spinner appears.
        fragment.mPb = pb;
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_ALTERNATIVE_MODE, alternativeMode);
        args.putInt(ARGUMENT_PRODUCT_ID, productId);
        args.putInt(ARGUMENT_PRODUCT_QUANTITY, productQuantity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void updateFieldsFromArgs() {
        Bundle args = getArguments();
        if (args != null) {
            mAlternativeMode             = args.getInt(ARGUMENT_ALTERNATIVE_MODE);
            mProductId                   = args.getInt(ARGUMENT_PRODUCT_ID);
            mProductQuantity             = args.getInt(ARGUMENT_PRODUCT_QUANTITY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.alternative_list, null);
        setReference();
        return mRootView;
    }

    @Override
    public void setReference() {
        // The list is registered with the base class before the request starts, because
        // onPostExecute reaches it again through getListView.
        ListView listView = (ListView)mRootView.findViewById(R.id.altervative_list_lv);
        setListView(listView);
        // The task runs on the shared thread pool rather than the default serial executor, so it
        // does not wait behind other AsyncTasks.
        new AlternativeRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The same name selects the server command and is passed to the GetSwap parser. Any other mode
     * yields null.
     */
    private String getName() {
        String name = null;
        switch (mAlternativeMode) {
            case MslConstants.Alternatives.SAS:
                name = "GetSwapAndSaveSuggestions";
                break;
            case MslConstants.Alternatives.UNAVAILABLE:
                name = "GetReplaceMissingSuggestions";
                break;
        }
        return name;
    }

    /**
     * Returns null so no page view is tracked, with a debug toast shown instead.
     */
    @Override
    protected MslTrackPageViewEntity getPageViewEntity() {
        AndroidUtils.showDebugToast("NO TRACKING: " + getClass().getSimpleName());
        return null; //Dont send.
    }

    private class AlternativeRequest extends AsyncTask<Void, Void, GetSwap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mPb != null) {
                mPb.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected GetSwap doInBackground(Void... params) {
            // Any exception from building, sending or parsing is logged remotely and leaves
            // getSwap null, so onPostExecute leaves the list without an adapter. The context
            // reference must be an Activity for the cast, and a ClassCastException from that cast
            // falls into the same catch.
            GetSwap getSwap = null;
            try {
                // Request
                JSONObject swapParams = new JSONObject();
                // Only the product id is sent, and the quantity goes to the parser alone.
                swapParams.put("ProductId", mProductId);
                MslCommand command = new MslCommand(getName(), swapParams);
                MslAPIResponse apiResponse = new MslAPIResponse(command, (Activity)getContextRef());

                // Parser
                getSwap = new GetSwap(apiResponse.getJsonResponse(), getName(), mProductId, mProductQuantity);
            } catch (Exception e) {
                MslLogger.getInstance().logRemoteException(e);
            }
            return getSwap;
        }

        @Override
        protected void onPostExecute(GetSwap getSwap) {
            super.onPostExecute(getSwap);
            // The adapter is set whenever swaps were parsed. The bar's context, or the list's when
            // there is no bar, serves as the adapter's context.
            if (mPb != null) {
                // INVISIBLE hides the bar while keeping its space in the layout.
                mPb.setVisibility(View.INVISIBLE);
            }
            if (getSwap != null && getSwap.getSwaps() != null) {
                getListView().setAdapter(new AlternativeAdapter(mPb != null ? mPb.getContext() : getListView().getContext(), 0, getSwap.getSwaps(), mAlternativeMode));
            }
        }
    }
}
