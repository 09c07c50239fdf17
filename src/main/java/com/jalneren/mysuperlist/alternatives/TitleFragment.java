/*
 * A header fragment that shows a subtitle and an arrow image, styled by the alternative mode read
 * from its arguments. On creation it inflates its layout, adjusts the font for the app version,
 * then applies the mode's color, text and arrow.
 */
package com.jalneren.mysuperlist.alternatives;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.utils.activity.Font;
import com.jalneren.mysuperlist.utils.activity.Reference;

public class TitleFragment extends MslBaseFragment implements Reference {
    public static final String ARGUMENT_MODE = "mode";

    /**
     * Expected to be MslConstants.Alternatives.SAS or UNAVAILABLE; any other value leaves the
     * layout's own text and image.
     */
    private int mMode;
    private View mRootView;
    private TextView mTitle;
    private ImageView mArrow;

    public static TitleFragment newInstance(int mode) {
        TitleFragment fragment = new TitleFragment();

        // Build arguments bundle.
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_MODE, mode);

        // Apply arguments.
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void updateFieldsFromArgs() {
        Bundle args = getArguments();
        if (args != null) {
            mMode = args.getInt(ARGUMENT_MODE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; setReference needs mRootView already assigned.
        mRootView = inflater.inflate(R.layout.alternative_title, null);

        setReference();

        return mRootView;
    }

    @Override
    public void setReference() {
        mTitle = (TextView) mRootView.findViewById(R.id.alternative_title_tv);
        mArrow = (ImageView) mRootView.findViewById(R.id.alternative_title_arrow_iv);

        // The IL version scales the current text size by the font ratio, for example 18px times
        // 1.5 gives 27px; other versions change only the typeface.
        if (MslGlobals.GeneralAppInfo.isIL_Version()) {
            float fontFraction = Font.getFontRatio();
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (mTitle.getTextSize() * fontFraction));
        } else {
            mTitle.setTypeface(Font.jennasue());
        }
        modeCase();
    }

    /**
     * Runs after mTitle and mArrow are looked up. SAS gets blue text with the swap arrow, and
     * UNAVAILABLE gets dark grey text with the alternatives arrow.
     */
    private void modeCase() {
        switch (mMode) {
            case MslConstants.Alternatives.SAS:
                mTitle.setTextColor(Color.parseColor("#0183c6"));
                mTitle.setText(AndroidUtils.getString(R.string.swap_and_save_subtitle));
                mArrow.setImageResource(R.drawable.swap_header_arrow);
                break;

            case MslConstants.Alternatives.UNAVAILABLE:
                mTitle.setTextColor(Color.parseColor("#444444"));
                mTitle.setText(AndroidUtils.getString(R.string.find_alternatives_subtitle));
                mArrow.setImageResource(R.drawable.find_alternatives_arrow);
                break;
        }
    }

    @Override
    protected MslTrackPageViewEntity getPageViewEntity() {
        // Returns no page-view entity, so this header is not tracked; the toast only flags that in
        // debug.
        AndroidUtils.showDebugToast("NO TRACKING: " + getClass().getSimpleName());
        return null;
    }
}
