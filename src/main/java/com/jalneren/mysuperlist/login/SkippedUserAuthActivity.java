/*
 * Hosts the authentication fragment in its skipped-user mode under a title and subtitle, with an
 * up button that behaves like back. It also maps each skipped-user post-login action to a distinct
 * request code from 6363 to 6367.
 */
package com.jalneren.mysuperlist.login;

import android.os.Bundle;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.ui.fragment.FragmentController;
import com.jalneren.mysuperlist.utils.activity.Font;

public class SkippedUserAuthActivity extends MslBaseFragmentActivity {
    public static final String TAG = "SkippedUserAuthActivity";
    public static final int RC_INIT = 6363;
    public static final int RC_ORDER_ONLINE = 6364;
    public static final int RC_PRICE_ALERT = 6365;
    public static final int RC_SHARE_LIST = 6366;
    public static final int RC_REDEEM_CASHBACK = 6367;


    /**
     * Maps, for example, SHARE_LIST to 6366; a null action, or any value not listed, falls through
     * to 0, which matches none of the RC_ constants.
     */
    public static int convertPostLoginActionToRequestCode(final MslGlobals.UserSession.ESkippedUserPostLoginAction skippedUserPostLoginAction) {
        if (skippedUserPostLoginAction != null) {
            switch (skippedUserPostLoginAction) {
                case INIT:
                    return RC_INIT;
                case ORDER_ONLINE:
                    return RC_ORDER_ONLINE;
                case PRICE_ALERT:
                    return RC_PRICE_ALERT;
                case SHARE_LIST:
                    return RC_SHARE_LIST;
                case REDEEM_CASHBACK:
                    return RC_REDEEM_CASHBACK;
            }
        }
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skipped_user_auth_activity);

        // Create main auth Fragment
        AuthFragment authFragment = AuthFragment.newInstance(false, AuthFragment.AuthType.SKIPPED_USER_AUTH);

        FragmentController fragmentController = new FragmentController(getSupportFragmentManager());
        fragmentController.replaceFragment(authFragment, getSupportFragmentManager(), R.id.main_auth_fragment_container_id, "AuthFragment", false, null);

        // Fonts are applied after setContentView, since the title views are looked up in the
        // inflated layout.
        setFonts();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts like back. The return value is true only when that back press finished the
        // activity, e.g. false if the press was consumed without finishing it.
        onBackPressed();
        return isFinishing();
    }

    private void setFonts() {
        final TextView skippedUserAuthTitleTv = (TextView) findViewById(R.id.skipped_user_auth_title_tv);
        final TextView skippedUserAuthSubTitleTv = (TextView) findViewById(R.id.skipped_user_auth_sub_title_tv);

        skippedUserAuthTitleTv.setTypeface(Font.roboto_regular());
        skippedUserAuthSubTitleTv.setTypeface(Font.roboto_light());
    }

    @Override
    protected MslTrackPageViewEntity getPageViewEntity() {
        return new MslTrackPageViewEntity("OrderOnline/RegisterBeforeYouContinue");
    }

}
