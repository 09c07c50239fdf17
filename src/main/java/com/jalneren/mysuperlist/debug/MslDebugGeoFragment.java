/*
 * Shows live geofencing debug values on one page of a paged debug screen. onCreateView fills every
 * field once from MslGlobals and GeofenceUtils. onStart then starts a Runnable that refreshes the
 * same fields every five seconds through the shared main-thread handler, and onStop removes it.
 * The closest-geofences text is built off the main thread by a serial AsyncTask and set on the
 * main thread when it finishes. The view fields must be assigned in onCreateView before onStart
 * runs the first refresh.
 */
package com.jalneren.mysuperlist.debug;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.geo.GeofenceUtils;
import com.jalneren.mysuperlist.geo.SimpleGeofence;
import com.jalneren.mysuperlist.geo.SimpleGeofenceStore;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.ui.fragment.MslPagedFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Visual component for displaying Geo-logic debug data.
 */
public class MslDebugGeoFragment extends MslPagedFragment {
	public static final String TAG = "MslDebugGeoFragment";

	/**
	 * Delay between refreshes; the Runnable re-posts itself with this value after each update.
	 */
	private static final int DEBUG_UPDATE_INTERVAL_IN_MSEC = 5_000;

	private TextView mLocationTv;
	private TextView mTopClosestGeofencesDataTv;
	private TextView mRegisteredNumOfGeofencesTv;
	private TextView mLoiteringThresholdTv;
	private TextView mNotificationCooldownTv;
	private TextView mMaxNumOfGeofencesToBeRegisteredTv;

	public static MslDebugGeoFragment newInstance() {
		MslDebugGeoFragment fragment = new MslDebugGeoFragment();
		{
			// No arguments at this point..
		}

		return fragment;
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.debug_geo_general, container, false);

		// The location is read once here for the first display; updateGeoDebugValues reads it
		// again on each tick.
		Location location = MslGlobals.Geo.getCurrentLocation();
		mLocationTv = (TextView) rootView.findViewById(R.id.location_tv);
		mLocationTv.setText("Lat = " + location.getLatitude() + ", Lng = " + location.getLongitude());

		mTopClosestGeofencesDataTv = (TextView) rootView.findViewById(R.id.geofences_top_closest_data_tv);

		mRegisteredNumOfGeofencesTv = (TextView) rootView.findViewById(R.id.registered_num_of_geofences_tv);
		mRegisteredNumOfGeofencesTv.setText(String.valueOf(MslGlobals.Debug.Geo.getNumOfRegisteredGeofences()));

		mLoiteringThresholdTv = (TextView) rootView.findViewById(R.id.loitering_threshold_tv);
		// The loitering threshold is shown in seconds and the notification cooldown below in
		// minutes, so the two numbers use different units.
		mLoiteringThresholdTv.setText(String.valueOf(GeofenceUtils.getLoiteringThreshold(TimeUnit.SECONDS)));

		mNotificationCooldownTv = (TextView) rootView.findViewById(R.id.notification_cooldown_tv);
		mNotificationCooldownTv.setText(String.valueOf(GeofenceUtils.getNotificationCooldown(TimeUnit.MINUTES)));

		mMaxNumOfGeofencesToBeRegisteredTv = (TextView) rootView.findViewById(R.id.max_num_of_geofences_to_be_registered_tv);
		mMaxNumOfGeofencesToBeRegisteredTv.setText(String.valueOf(GeofenceUtils.getMaxNumOfGeofencesToBeRegistered()));

		return rootView;
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();

		startDebugUpdaterTask();
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();

		stopDebugUpdaterTask();
	}

	/*
	 * (non-Javadoc)
	 * @see com.jalneren.mysuperlist.infra.ui.fragment.MslPagedFragment#getPageTitle()
	 */
	@Override
	public String getPageTitle() {
		return "Geo";
	}

	private void startDebugUpdaterTask() {
		// Calls run() directly, so the first refresh happens at once on the calling thread, and
		// run() itself schedules the next one.
		mDebugUpdater.run();
	}

	private void stopDebugUpdaterTask() {
		// Removes only the pending re-post of the updater; a background task already started still
		// finishes and sets its text.
		MslGlobals.Scheduler.sMainHandler.removeCallbacks(mDebugUpdater);
	}

	/**
	 * A self-rescheduling loop: each run updates the views, then posts itself again after
	 * DEBUG_UPDATE_INTERVAL_IN_MSEC.
	 */
	private Runnable mDebugUpdater = new Runnable() {
		@Override
		public void run() {
			updateGeoDebugValues();
			MslGlobals.Scheduler.sMainHandler.postDelayed(mDebugUpdater, DEBUG_UPDATE_INTERVAL_IN_MSEC);
		}
	};

	/**
	 * Sets the location and the four numeric fields directly, and hands the closest-geofences text
	 * to a background task, so that text can show up after the other fields.
	 */
	private void updateGeoDebugValues() {
		Location location = MslGlobals.Geo.getCurrentLocation();
		mLocationTv.setText("Lat = " + location.getLatitude() + ", Lng = " + location.getLongitude());

		// Closest geofences:
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(final Void... params) {
				// A null list from the store is replaced by an empty one, so the distance helpers
				// always get a list.
				List<SimpleGeofence> geoPlaces = SimpleGeofenceStore.getInstance().getAllGeofences();
				if (geoPlaces == null) {
					geoPlaces = new ArrayList<SimpleGeofence>(0);
				}

				// The location is read again on the worker thread, so the distances can refer to a
				// slightly newer position than the one shown above.
				Map<SimpleGeofence, Float> geofenceToDistanceMap = GeofenceUtils.generateGeofenceToDistanceMap(MslGlobals.Geo.getCurrentLocation(), geoPlaces);
				// The id-keyed distance map and the display limit constant decide which geofences
				// are listed.
				ArrayList<SimpleGeofence> filteredGeofences =
						GeofenceUtils.filterGeofencesByCurrentLocation(GeofenceUtils.generateGeoIdToGeofenceDistanceMap(geoPlaces, geofenceToDistanceMap), MslConstants.Debug.Geo.LIMIT_FOR_GEOFENCES_DISPLAY);
				StringBuilder closestGeofencesSB = new StringBuilder();
				// With no geofences the builder stays empty, so the view is cleared to an empty
				// string.
				if (JavaUtils.isNotNullNotEmpty(filteredGeofences)) {
					for (SimpleGeofence geofence : filteredGeofences) {
						// The distance is looked up by the geofence object; a missing entry is
						// printed as "null".
						closestGeofencesSB.append(geofence.toString())
								.append("d=").append(String.valueOf(geofenceToDistanceMap.get(geofence)))
								.append("m, ");
					}

					// Trims the trailing ", ": for two entries "Ad=12.5m, Bd=40.0m, " becomes
					// "Ad=12.5m, Bd=40.0m". This runs only when entries were appended, so the
					// length is at least 2.
					closestGeofencesSB.setLength(closestGeofencesSB.length() - 2);
				}

				return closestGeofencesSB.toString();
			}

			@Override
			protected void onPostExecute(final String closestGeofences) {
				// onPostExecute runs on the main thread, so it is the only place the result string
				// touches the view.
				mTopClosestGeofencesDataTv.setText(closestGeofences);
			}
		}.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

		mRegisteredNumOfGeofencesTv.setText(String.valueOf(MslGlobals.Debug.Geo.getNumOfRegisteredGeofences()));
		mLoiteringThresholdTv.setText(String.valueOf(GeofenceUtils.getLoiteringThreshold(TimeUnit.SECONDS)));
		mNotificationCooldownTv.setText(String.valueOf(GeofenceUtils.getNotificationCooldown(TimeUnit.MINUTES)));
		mMaxNumOfGeofencesToBeRegisteredTv.setText(String.valueOf(GeofenceUtils.getMaxNumOfGeofencesToBeRegistered()));
	}

	/*
	 * (non-Javadoc)
	 * @see com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment#getPageViewEntity()
	 */
	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		// Returns null instead of a page-view entity; the debug toast reports that this page is
		// not tracked.
		AndroidUtils.showDebugToast("NO TRACKING: " + getClass().getSimpleName());
		return null;
	}
}
