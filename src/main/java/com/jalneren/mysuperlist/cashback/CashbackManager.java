/*
 * Keeps one process-wide CashbackManager that subscribes, on creation, to the cached active list
 * and to user profile changes. Pending-cashback strings reach the registered listeners by two
 * routes: onActiveListUpdated forwards the new list's total cashback, and
 * onPendingCashbackReceived forwards a server answer. Totals for display and the dialog choice are
 * read from MslGlobals.ActiveListCache on each call rather than stored here. It also fills a
 * missing stored PayPal email from the user's email and writes the cashback limits text of a
 * product row.
 */
package com.jalneren.mysuperlist.cashback;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.data.UserDetails;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.activity.MslBaseFragmentActivity;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.infra.utils.MslStorageManager;
import com.jalneren.mysuperlist.rest.MslRESTManager;
import com.jalneren.mysuperlist.rest.request.RequestBase;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslCommandV1Builder;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetList;
import com.jalneren.mysuperlist.switchliststore.CashbackDialogFragment;
import com.jalneren.mysuperlist.utils.activity.Font;
import com.jalneren.mysuperlist.utils.controller.IproductView;

import java.util.LinkedList;
import java.util.List;

public class CashbackManager implements MslGlobals.ActiveListCache.IActiveListUpdatedListener, MslGlobals.UserProfile.IUserDataChangedListener {

    /**
     * Listeners are kept in registration order. add does not check for duplicates, so a listener
     * added twice is notified twice and needs two removals. Both notification loops iterate this
     * list directly, so a listener must not add or remove listeners from inside
     * onPendingCashbackUpdated.
     */
    private List<IPendingCashbackListener> mPendingCashbackListeners;

    /**
     * Runs once, from the holder, so both registrations happen exactly once and updates arrive
     * from the first getInstance call onward.
     */
    private CashbackManager() {
        mPendingCashbackListeners = new LinkedList<>();
        registerForActiveListChanges();
        registerForUserDataChanges();
    }

    /**
     * The nested holder class is initialized only on first access, and the JVM does that once and
     * thread-safely, which gives a lazy singleton without locking.
     */
    public static CashbackManager getInstance() {
        return CashbackManagerHolder.INSTANCE;
    }


    /**
     * Sends a single GetPendingCashback command as a POST; the response goes to the activity's own
     * request listener, not to this class.
     */
    public void executePendingCashbackCommandRequest(MslBaseFragmentActivity baseActivity) {
        MslApiBaseCommand command = MslCommandV1Builder.buildGetPendingCashbackCommand();
        RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> request = MslRESTManager.getMslSpringPostRequestFactory().generateRequest(new MslApiBaseCommand[]{command});
        baseActivity.getAsyncTaskManager().execute(request, baseActivity.getMslRequestListener());
    }

    public void showCashbackDialog(FragmentManager fragmentManager) {
		// Only a strictly positive total selects HAS_CASHBACK. A zero total, or no active list
		// (value 0.0), selects NO_CASHBACK.
		final CashbackDialogFragment.Type type = getTotalCashbackValue() > 0.0 ? CashbackDialogFragment.Type.HAS_CASHBACK : CashbackDialogFragment.Type.NO_CASHBACK;
        CashbackDialogFragment.newInstance(type).show(fragmentManager, "CashbackDialogFragment");
    }

    /**
     * Returns null when there is no active list, while onActiveListUpdated sends an empty string
     * in the same case.
     */
    public String getTotalCashback() {
        MslCommandResponseGetList currentActiveList = MslGlobals.ActiveListCache.getList();
        return (currentActiveList != null ? currentActiveList.getTotalCashback() : null);
    }

    public double getTotalCashbackValue() {
        MslCommandResponseGetList currentActiveList = MslGlobals.ActiveListCache.getList();
        return (currentActiveList != null ? currentActiveList.getTotalCashbackValue() : 0.0);
    }


    public void addPendingCashbackListener(IPendingCashbackListener listener) {
        mPendingCashbackListeners.add(listener);
    }

    /**
     * Returns false when the listener was not registered.
     */
    public boolean removePendingCashbackListener(IPendingCashbackListener listener) {
        return mPendingCashbackListeners.remove(listener);
    }

    /**
     * Hands the server's answer to executePendingCashbackCommandRequest (GetPendingCashback, received by the
     * requesting activity) to the pending-cashback listeners.
     */
    public void onPendingCashbackReceived(String pendingCashback) {
        for (IPendingCashbackListener listener : mPendingCashbackListeners) {
            listener.onPendingCashbackUpdated(pendingCashback);
        }
    }

    public interface IPendingCashbackListener {
        public void onPendingCashbackUpdated(String cashback);
    }

    @Override
    public void onActiveListUpdated(MslCommandResponseGetList updatedActiveList) {
        for (IPendingCashbackListener listener : mPendingCashbackListeners) {
            // A null list is sent as an empty string, so listeners never receive null from this
            // path.
            listener.onPendingCashbackUpdated(updatedActiveList != null ? updatedActiveList.getTotalCashback() : "");
        }
    }

    @Override
    public void onUserDataChanged(UserDetails userDetails) {
        // Only fills a missing PayPal email. A stored value that is not null, empty or whitespace
        // is never overwritten, and a null or blank user email leaves storage unchanged.
        String paypalEmail = MslStorageManager.getInstance().getPaypalEmail();
        if (!JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(paypalEmail)) {
            String userEmail = (userDetails != null ? userDetails.getEmail() : null);
            if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(userEmail)) {
                MslStorageManager.getInstance().setPaypalEmail(userEmail);
            }
        }
    }

    private void registerForActiveListChanges() {
        MslGlobals.ActiveListCache.addActiveListUpdatedListener(this);
    }

    private void registerForUserDataChanges() {
        MslGlobals.UserProfile.addUserDataChangedListener(this);
    }

    private void unregisterFromUserDataChanges() {
        MslGlobals.UserProfile.removeUserDataChangedListener(this);
    }

    private static class CashbackManagerHolder {
        public static final CashbackManager INSTANCE = new CashbackManager();
    }

    /**
     * rowView must contain controller_cashback_limitation_tv, and the font is applied on every
     * call. Products without cashback get the view hidden with GONE.
     */
    public  void setCashbackLimitation(IproductView product, View rowView)
    {

        TextView cashBackLimitaion = (TextView) rowView.findViewById(R.id.controller_cashback_limitation_tv);
        cashBackLimitaion.setTypeface(Font.museo_300());

        if (product.hasCashback()) {

            String limitationText = "";
            // Per-shop quantity wins over per-user quantity. For example, 1 gives "1 use per
            // shop", 3 gives "3 uses per shop", and 0/2 gives "2 uses per user". If both are 0,
            // only the expiry sentence is shown.
            if (product.getCashBackInfo().getMaxQuantityForProductInt() > 0) {
                if (product.getCashBackInfo().getMaxQuantityForProductInt() == 1)
                    limitationText = "1 use per shop";
                else if (product.getCashBackInfo().getMaxQuantityForProductInt() > 1)
                    limitationText = product.getCashBackInfo().getMaxQuantityForProduct() + " uses per shop";
            }else if (product.getCashBackInfo().getMaxQuantityPerUserInt()>0)
                limitationText = product.getCashBackInfo().getMaxQuantityPerUserInt()+ " uses per user";


            // The expiration value is inserted as returned and the limit text follows ". ", so
            // with no limits the text ends in a period and a space, e.g. "*Expires on X. ".
            cashBackLimitaion.setText("*Expires on "+ product.getCashBackInfo().getExiprationDate()+". " + limitationText);
        } else
            cashBackLimitaion.setVisibility(View.GONE);
    }
}
