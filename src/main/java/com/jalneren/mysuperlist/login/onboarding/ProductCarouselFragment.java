/*
 * Hosts one product carousel whose title, "all" link text, browse key and shelf key come from a
 * parcelable carousel object placed in the arguments. The host calls loadProducts with a store id:
 * the listener hears that loading started, a get-shelf request goes out through the hosting
 * activity's task manager, and on success the first group's products fill the adapter and the
 * whole fragment view is hidden when that list is empty. Both a shelf response and a matching
 * failure report loading finished. The listener is the attached activity, and only if it
 * implements the nested interface.
 */
package com.jalneren.mysuperlist.login.onboarding;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.controller.FlowController;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.ui.activity.SpiceFragmentActivity;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.entities.data.GroupItem;
import com.jalneren.mysuperlist.rest.entities.data.Product;
import com.jalneren.mysuperlist.rest.entities.data.SettingsGetShoppingEnv;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetShelf;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.ArrayList;
import java.util.List;

public class ProductCarouselFragment extends MslBaseFragment implements View.OnClickListener {

    public static final String TAG = "ProductCarouselFragment";

    private static final String ARGUMENT_CAROUSEL_DATA = "carouselData";

    /***************
     * MEMBERS
     **************/
    private SettingsGetShoppingEnv.Carousel mCarouselData;
    private RecyclerView mCarousel;
    private IOnProductsLoadedListener mListener;
    private TextView mSectionTitle;
    private TextView mAllTitle;
    private ProductCarouselAdapter mProductCarouselAdapter;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ProductCarouselFragment.
     */
    public static ProductCarouselFragment newInstance(SettingsGetShoppingEnv.Carousel carouselData) {
        // The carousel travels in the arguments bundle and is read back in updateFieldsFromArgs.
        ProductCarouselFragment fragment = new ProductCarouselFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGUMENT_CAROUSEL_DATA, carouselData);
        fragment.setArguments(args);
        return fragment;
    }

    public ProductCarouselFragment() {
        // Required empty public constructor
    }

    @Override
    protected void updateFieldsFromArgs() {
        Bundle args = getArguments();
        if (args != null) {
            mCarouselData = args.getParcelable(ARGUMENT_CAROUSEL_DATA);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Otherwise mListener stays null, and every notification checks for that.
        if (activity instanceof IOnProductsLoadedListener)
            mListener = (IOnProductsLoadedListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.product_carousel_fragment, container, false);

        mCarousel = (RecyclerView) view.findViewById(R.id.carousel_rcv);
        mSectionTitle = (TextView) view.findViewById(R.id.section_title_tv);
        mAllTitle = (TextView) view.findViewById(R.id.all_title_tv);

        mCarousel.setHasFixedSize(true);
        mCarousel.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter starts empty and is filled only by a shelf response.
        mProductCarouselAdapter = new ProductCarouselAdapter(null);
        mCarousel.setAdapter(mProductCarouselAdapter);

        // Needs the carousel data from the arguments by this point; without it these calls fail.
        mSectionTitle.setText(mCarouselData.getName());
        mAllTitle.setText(mCarouselData.getAllActionText());
        mAllTitle.setOnClickListener(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected MslTrackPageViewEntity getPageViewEntity() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.all_title_tv) {
            // Opens the full shelf using the carousel's all-action key and its text as the title.
            FlowController.getInstance().openBrowseShelf(getActivity(), this.mCarouselData.getAllActionKey(), this.mCarouselData.getAllActionText());
        }
    }

    /**
     * Call after onCreateView so the adapter exists when the response arrives.
     */
    public void loadProducts(int storeId) {
        if (mListener != null)
            mListener.onStartedLoading();
        executeGetShelf(storeId);
    }

    private enum ERequestKey {
        GET_SHELF
    }

    //GET CAROUSEL DATA
    private void executeGetShelf(int storeId) {
        String shelfKey = this.mCarouselData.getKey();
        // Only the first page of the shelf is requested.
        final int pageIndex = 1;

        MslApiBaseCommand getShelfCommand = MslCommandV1Builder.buildGetShelfCommand(shelfKey, null, pageIndex, storeId);

        // The request key is built as "GET_SHELF#<shelfKey>#1", e.g. shelf "deals" gives
        // "GET_SHELF#deals#1"; the failure handler matches its prefix. The hosting activity must
        // be a SpiceFragmentActivity for the cast.
        RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = MslRESTManager.getMslSpringGetRequestFactory().generateRequest(new MslApiBaseCommand[]{getShelfCommand});
        ((SpiceFragmentActivity) getActivity()).getAsyncTaskManager().execute(request, ERequestKey.GET_SHELF + "#" + shelfKey + "#" + pageIndex, -1L, getMslRequestListener());
    }

    @Override
    protected boolean onMslRequestSuccess(MslBaseCommandResponse mslCommandResponse) {
        MslLogger.d(TAG, "onMslRequestSuccess()");
        // Finish is reported for any shelf response, even one that is not a success; other
        // response types are ignored.
        if (mslCommandResponse instanceof MslCommandResponseGetShelf) {
            if (mslCommandResponse.isSuccess()) {
                MslCommandResponseGetShelf mslCommandResponseGetShelf = (MslCommandResponseGetShelf) mslCommandResponse;
                try {
                    List<GroupItem> groupItems = mslCommandResponseGetShelf.getGroups();
                    // Only the first group's products are shown.
                    GroupItem firstGroupItem = groupItems != null && !groupItems.isEmpty() ? groupItems.get(0) : null;
                    List<Product> products = firstGroupItem != null ? firstGroupItem.getProducts() : new ArrayList<Product>();
                    mProductCarouselAdapter.updateData(products);

                    final View fragmentView = getView();
                    if (fragmentView != null) {
                        // No groups gives an empty list and hides the view; a first group whose
                        // products are null empties the adapter but keeps the view visible.
                        if (products != null && products.size() == 0)
                            fragmentView.setVisibility(View.GONE);
                        else
                            fragmentView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // A failure while handling the data is logged remotely and loading is still
                    // reported finished.
                    MslLogger.getInstance().logRemoteException(e);
                }
            }
            if (mListener != null)
                mListener.onFinishedLoading();
        }
        // Returns true for every response, whatever its type.
        return true;
    }

    @Override
    protected boolean onMslRequestFailure(Object requestCacheKey, SpiceException spiceException) {
        MslLogger.d(TAG, "onMslRequestFailure()");
        boolean handled = false;
        // Only failures whose key starts with "GET_SHELF#" are handled here; others return false.
        if (String.valueOf(requestCacheKey).startsWith(ERequestKey.GET_SHELF + "#")) {
            if (mListener != null)
                mListener.onFinishedLoading();
            handled = true;
        }
        return handled;
    }

    public interface IOnProductsLoadedListener {
        void onStartedLoading();

        void onFinishedLoading();
    }
}
