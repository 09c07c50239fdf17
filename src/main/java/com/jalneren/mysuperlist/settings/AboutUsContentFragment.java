/*
 * Inflates the about-us content layout, applies a Roboto Regular typeface loaded from the app's
 * assets to the paragraph and version text views, and fills the version line with the app version.
 * Page-view tracking is turned off for this fragment by returning null from getPageViewEntity, and
 * a debug toast is shown instead.
 */
package com.jalneren.mysuperlist.settings;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;

public class AboutUsContentFragment extends MslBaseFragment {

    /**
     * Only used inside onCreateView, where it is loaded again from the assets every time the view
     * is built.
     */
    private Typeface mRobotoRegular;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflating with a null root attaches nothing to the container, and any layout parameters
        // set on the root element in the XML are ignored.
        View view = inflater.inflate(R.layout.about_us_content, null);

        mRobotoRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto_regular.ttf");

        // Lets set the font to all the text views
        int[] resourcesToApplyRobotoRegular = new int[]{
                R.id.about_us_paragraph1,
                R.id.about_us_paragraph2,
                R.id.about_us_paragraph3,
                R.id.about_us_paragraph4,
                R.id.about_us_paragraph5,
                R.id.about_us_paragraph6,
                R.id.about_us_paragraph7,
                R.id.about_us_versionInfo
        };
        for (int i = 0; i < resourcesToApplyRobotoRegular.length; i++) {
            TextView tv = (TextView) view.findViewById(resourcesToApplyRobotoRegular[i]);
            // A missing id is skipped silently, so removing a paragraph from the layout does not
            // crash this loop.
            if (tv != null) {
                tv.setTypeface(mRobotoRegular);
            }
        }

        TextView versionInfo = (TextView) view.findViewById(R.id.about_us_versionInfo);
        // The string resource is a format pattern whose placeholder receives the version returned
        // by AndroidUtils.getAppVersion().
        versionInfo.setText(String.format
                (getResources().getString(R.string.about_us_version_with_prefix), AndroidUtils.getAppVersion()));

        return view;
    }

    @Override
    protected MslTrackPageViewEntity getPageViewEntity() {
        // we will not track this fragment - it is shown on top of AboutUsActivity
        AndroidUtils.showDebugToast("NO TRACKING: " + this.getClass().getSimpleName());
        return null;
    }
}
