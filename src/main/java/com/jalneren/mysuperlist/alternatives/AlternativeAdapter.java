/*
 * Renders each suggested swap as a list row built from two manually created fragments: a product
 * view placed in the row's content frame and an action button placed in its controller frame. The
 * adapter keeps its own reference to the swap list it was given, and both fragments read the item
 * at the row's position from it. Each fragment gets the adapter's context through setContextRef
 * before its view is built.
 */
package com.jalneren.mysuperlist.alternatives;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.controller.ProductControlFragment;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.list.GetSwap;
import com.jalneren.mysuperlist.utils.controller.ConfigurationController;

import java.util.List;

public class AlternativeAdapter extends ArrayAdapter<GetSwap.Swap> {
    private List<GetSwap.Swap> mSwaps;
    private int mAlternativeMode;

    public AlternativeAdapter(Context context, int textViewResourceId, List<GetSwap.Swap> swaps, int alternativeMode) {
        super(context, textViewResourceId, swaps);
        mSwaps = swaps;
        mAlternativeMode = alternativeMode;
    }

    /**
     * A new row layout is inflated on every call and convertView is not used, so each call also
     * creates new fragment instances for that position. Content is filled only for the two known
     * modes. Any other mode value leaves the content frame empty, but the controller is still
     * added.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootView = inflater.inflate(R.layout.alternative_item, null);
        FrameLayout contentFrame = (FrameLayout) rootView.findViewById(R.id.alternative_item_content_framgnet);

        // 0 = swap and save, 1 = replace missing product
        switch (mAlternativeMode) {
            case MslConstants.Alternatives.SAS:
                setContent(position, inflater, contentFrame);
                break;
            case MslConstants.Alternatives.UNAVAILABLE:
                setContent(position, inflater, contentFrame);
                break;
        }

        setController(position, inflater, rootView);
        return rootView;
    }

    private void setController(int position, LayoutInflater inflater, View rootView) {
        FrameLayout controllerFrame = (FrameLayout) rootView.findViewById(R.id.alternative_item_controller_framgnet);
        AlternativeControllerFragment alternativeController = AlternativeControllerFragment.newInstance(mSwaps.get(position), mAlternativeMode);
        alternativeController.setContextRef(getContext());
        View controllerView = alternativeController.performManualCreateView(inflater, controllerFrame);
        controllerFrame.addView(controllerView);
    }

    private void setContent(int position, LayoutInflater inflater, FrameLayout contentFrame) {
        // Only the seventh flag is true here, while AlternativeFragment passes a different set for
        // the product being replaced.
        ConfigurationController con = new ConfigurationController(false
                , false
                , false
                , false
                , false
                , false
                , true
                , false
                , false
                , false);
        ProductControlFragment controller = ProductControlFragment.newInstance(mSwaps.get(position), con);
        controller.setContextRef(getContext());
        View view = controller.performManualCreateView(inflater, contentFrame);
        contentFrame.addView(view);
    }
}
