/*
 * First-run screen that asks the user to pick a store. On creation it styles its texts according
 * to the app version, sets up a one-column list and requests the shopping environment from the
 * server with details of this device. When that response arrives it is saved in MslGlobals, the
 * feeds alarm is updated, and a ChooseStoreAdapter is attached. Tapping a store then calls back
 * into this activity, as the adapter's INewListManager, to create a new list for that store.
 */
package com.jalneren.mysuperlist.login.onboarding;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.alllist.CreateNewListActivityABS;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.feeds.FeedsManager;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV2Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.v2.MslCommandResponseV2GetShoppingEnvironment;
import com.jalneren.mysuperlist.utils.activity.Font;

public class ChooseStoreActivity extends CreateNewListActivityABS {
    public static final String TAG = "ChooseStoreActivity";
    private RecyclerView mChooseStoreRecyclerView;

    /**
     * Only one request is started here; its key tags that request.
     */
    private enum ERequestKeys {GET_SHOPPING_ENV}

    //region LifeCycle

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.choose_store);

        final TextView title = (TextView) findViewById(R.id.choose_store_title_tv);
        final TextView subtitle_top = (TextView) findViewById(R.id.choose_store_top_sub_title_tv);
        final TextView subtitle_bottom = (TextView) findViewById(R.id.choose_store_bottom_sub_title_tv);

        // Only one branch runs. The IL version keeps its fonts and scales the text, while other
        // versions keep the size and change the typeface; the top subtitle gets the same typeface
        // in both.
        if (MslGlobals.GeneralAppInfo.isIL_Version()) {

            // Heb - Content (larger font)
            final float fontFraction = Font.getFontRatio();

            // getTextSize is in pixels, so the new size is also set in pixels; with a ratio of
            // 1.2, a 20px title becomes 24px.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, title.getTextSize() * fontFraction);
            subtitle_bottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitle_bottom.getTextSize() * fontFraction);
        } else {
            // ENG - Content UI - change the title and bottom text font
            title.setTypeface(Font.jennasue());
            subtitle_bottom.setTypeface(Font.jennasue());
        }

        subtitle_top.setTypeface(Font.roboto_regular());

        mChooseStoreRecyclerView = (RecyclerView) findViewById(R.id.choose_store_recycler_view);
        mChooseStoreRecyclerView.setHasFixedSize(true);

        // Set grid layout manage - each grid item will take one line of the grid.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        mChooseStoreRecyclerView.setLayoutManager(gridLayoutManager);

        // Load shopping environment info to get the stores list
        executeGetShoppingEnvRequest();

    }

    @Override
    protected boolean onMslRequestSuccess(final MslBaseCommandResponse mslCommandResponse) {
        MslLogger.d(TAG, "--> onMslRequestSuccess()");
        // The base class handles the response first; a false result from it stops handling here
        // and is passed on.
        if (!super.onMslRequestSuccess(mslCommandResponse)) {
            return false;
        }

        if (mslCommandResponse instanceof MslCommandResponseV2GetShoppingEnvironment) {
            final MslCommandResponseV2GetShoppingEnvironment mslCommandResponseGetShoppingEnvironment = (MslCommandResponseV2GetShoppingEnvironment) mslCommandResponse;
            MslGlobals.ShoppingEnvironment.setShoppingEnvironment(mslCommandResponseGetShoppingEnvironment);
            // Arms the offline feeds alarm (first sync now) or cancels it, as the new environment's settings say.
            FeedsManager.setupOrCancelFeedsRepeatingAlarm(false);

            // The adapter is attached only once the environment has been saved, so no stores show
            // before the request succeeds. It reads stores from MslGlobals.Stores, and this
            // activity is passed in as its INewListManager.
            final ChooseStoreAdapter chooseStoreAdapter = new ChooseStoreAdapter(this);
            mChooseStoreRecyclerView.setAdapter(chooseStoreAdapter);
        }

        // Other response types pass through untouched and still report true.
        return true;
    }

    /**
     * Creates and executes request to get the shopping environment
     */
    private void executeGetShoppingEnvRequest() {

        // A GET request with one command carrying a generated device id, the fixed platform
        // "android", the device model, the OS release and the screen density name.
        final RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = MslRESTManager.getMslSpringGetRequestFactory()
                .generateRequest(new MslApiBaseCommand[]{MslCommandV2Builder.buildGetShoppingEnvironmentCommand(AndroidUtils.generateUniqueDeviceId(), "android", Build.MODEL, Build.VERSION.RELEASE, AndroidUtils.getDeviceDensityName())});

        getAsyncTaskManager().executeWithProgressBar(request, ERequestKeys.GET_SHOPPING_ENV, -1L, getMslRequestListener(), this);
    }

    //endregion

    @Override
    protected MslTrackPageViewEntity getPageViewEntity() {
        return new MslTrackPageViewEntity("Start/Welcome");
    }
}
