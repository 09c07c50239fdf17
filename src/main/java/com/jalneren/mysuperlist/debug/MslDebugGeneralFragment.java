/*
 * Fills the General debug tab with identifying details: a generated device id, the app version,
 * the stored user's id, email and name, and the stored cookie. Each value is read once when the
 * view is created, so later changes show only after the view is built again. Page-view tracking is
 * turned off for this tab.
 */
package com.jalneren.mysuperlist.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.data.UserDetails;
import com.jalneren.mysuperlist.infra.ui.fragment.MslPagedFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.MslStorageManager;

public class MslDebugGeneralFragment extends MslPagedFragment {

    public final static String TAG = "MslDebugGeneralFragment";

    /**
     * Takes no arguments; everything the fragment shows is read from shared storage and utilities.
     */
    public static MslDebugGeneralFragment newInstance() {

        MslDebugGeneralFragment fragment = new MslDebugGeneralFragment();

        return fragment;
    }

    @SuppressWarnings("UnusedParameters")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.debug_general, container, false);

        // Get android device id
        TextView deviceIdTv = (TextView) rootView.findViewById(R.id.device_id_tv);
        deviceIdTv.setText(AndroidUtils.generateUniqueDeviceId());

        // Get app version
        TextView debugAppVersionTv = (TextView) rootView.findViewById(R.id.debug_app_version_tv);
        debugAppVersionTv.setText(AndroidUtils.getAppVersion());


        //Get user Details
        UserDetails ud = MslStorageManager.getInstance().getUserDetails();

        //Set user id
        TextView userIdTv = (TextView) rootView.findViewById(R.id.user_id_tv);
        // ud is used without a null check, so stored user details must exist when this tab's view
        // is built.
        userIdTv.setText(ud.getId());

        //Set email
        TextView emailTv = (TextView) rootView.findViewById(R.id.email_tv);
        emailTv.setText(ud.getEmail());

        //Set user name
        TextView userNameTv = (TextView) rootView.findViewById(R.id.user_name_tv);
        userNameTv.setText(ud.getName());

        //Show cookie msmid
        String cookieMsmId = MslStorageManager.getInstance().getCookie();
        TextView cookieMsmidTv = (TextView) rootView.findViewById(R.id.cookie_msmid_tv);
        // Shows the stored cookie as is; a null value leaves the TextView empty.
        cookieMsmidTv.setText(cookieMsmId);


        return rootView;
    }

    @Override
    public String getPageTitle() {
        // Title this page gives for its tab.
        return "General";
    }

    @Override
    protected MslTrackPageViewEntity getPageViewEntity() {
        // Null turns off page-view tracking; the debug toast names the class as untracked.
        AndroidUtils.showDebugToast("NO TRACKING: " + this.getClass().getSimpleName());
        return null;
    }

}
