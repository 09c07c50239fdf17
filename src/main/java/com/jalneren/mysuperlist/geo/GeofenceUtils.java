package com.jalneren.mysuperlist.geo;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.location.Geofence;
import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.localstorage.LocalStorage;
import com.jalneren.mysuperlist.rest.request.payload.MslApiGetAllPlacesCommand;
import com.jalneren.mysuperlist.rest.response.MslCommandResponseGetAllPlaces;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers and settings for geofence registration. Geofence ids carry a range postfix after
 * GEOFENCE_POSTFIX_DELIMITER, and getGeofenceRange and extractOriginalGeofenceId parse it back, so
 * the postfix constants must stay in step with both.
 */
public final class GeofenceUtils {
    public static final long   INVALID_LONG_VALUE  = -999L;
    public static final String GEO_TAG = "Geo";

    public static final int    GEOFENCE_TRANSITION_INVALID            = -1;
    public static final float  MIN_RADIUS                             = 1.0f;

    public static final String KEY_LATITUDE                           = "LATITUDE";
    public static final String KEY_LONGITUDE                          = "LONGITUDE";
    public static final String KEY_RADIUS                             = "RADIUS";
    public static final String KEY_EXPIRATION_DURATION                = "EXPIRATION_DURATION";
    public static final String KEY_TRANSITION_TYPE                    = "TRANSITION_TYPE";


    /**
     * Full postfixes are the delimiter plus the range name, giving "#_#InStore" and
     * "#_#CloseToStore".
     */
    public static final String GEOFENCE_POSTFIX_DELIMITER     = "#_#";
    public static final String GEOFENCE_POSTFIX_IN_STORE           = GEOFENCE_POSTFIX_DELIMITER + GeofenceRangeConsts.CONST_IN_STORE;
    public static final String GEOFENCE_POSTFIX_IN_STORE_OBSOLETE = GEOFENCE_POSTFIX_DELIMITER + "in";
    public static final String GEOFENCE_POSTFIX_CLOSE_TO_STORE = GEOFENCE_POSTFIX_DELIMITER + GeofenceRangeConsts.CONST_CLOSE_TO_STORE;

    public static final String INVALID_GEO_ID_VALUE = null;
    public static final float  INVALID_FLOAT_VALUE                    = -999.0f;
    public static final int    INVALID_INT_VALUE                      = -999;
    public static final String EMPTY_STRING                           = (new String());
    // Defines the allowable request types
    public enum REQUEST_TYPE {
        ADD,
        REMOVE
    }
    // Defines the allowable remove types (ByIntent or ByList)
    public enum REMOVE_TYPE {
        INTENT,
        LIST
    }
    // Codes for connection errors
    public static final int CONNECTION_FAILURE_RESOLUTION_REQUEST     = 9000;

    /**
     * Intent extras
     */
    // Defines the key for the geofence status in an intent object.
    public static final String EXTRA_GEOFENCE_STATUS                  = "com.jalneren.mysuperlist.geo.EXTRA_GEOFENCE_STATUS";
    // Defines the key in a returned intent containing the connection error code
    public static final String EXTRA_CONNECTION_ERROR_CODE            = "com.jalneren.mysuperlist.geo.EXTRA_CONNECTION_ERROR_CODE";
    // Defines the key in a returned intent containing the Play Services error message
    public static final String EXTRA_CONNECTION_ERROR_MESSAGE         = "com.jalneren.mysuperlist.geo.EXTRA_CONNECTION_ERROR_MESSAGE";
    // Defines the key in a data intent containing the geofence pending registration boolean flag
    public static final String EXTRA_GEOFENCE_PENDING_REGISTRATION    = "com.jalneren.mysuperlist.geo.EXTRA_GEOFENCE_PENDING_REGISTRATION";
    // Defines the key in a data intent containing the Geofence Transition type
    public static final String EXTRA_GEOFENCE_TRANSITION_TYPE         = "com.jalneren.mysuperlist.geo.EXTRA_GEOFENCE_TRANSITION_TYPE";
    // Defines the key in a data intent containing the triggering Geofence ids
    public static final String EXTRA_TRIGGERING_GEOFENCES_IDS         = "com.jalneren.mysuperlist.geo.EXTRA_TRIGGERING_GEOFENCES_IDS";
    public static final String EXTRA_CONNECTION_CODE = "com.jalneren.mysuperlist.EXTRA_CONNECTION_CODE";
    // Defines the key in a returned intent containing the number of registered/unregistered places
    public static final String EXTRA_NUM_OF_GEOFENCES_REGISTERED         = "com.jalneren.mysuperlist.geo.EXTRA_NUM_OF_GEOFENCES_REGISTERED";
    // Defines the Broadcast actions
    public static final String ACTION_CONNECTION_ERROR                = "com.jalneren.mysuperlist.geo.ACTION_CONNECTION_ERROR";
    public static final String ACTION_CONNECTION_SUCCESS              = "com.jalneren.mysuperlist.geo.ACTION_CONNECTION_SUCCESS";
    public static final String ACTION_GEOFENCE_TRANSITION_ERROR       = "com.jalneren.mysuperlist.geo.ACTION_GEOFENCE_TRANSITION_ERROR";
    public static final String ACTION_GEOFENCE_ERROR                  = "com.jalneren.mysuperlist.geo.ACTION_GEOFENCES_ERROR";
    public static final String ACTION_GEOFENCES_ADDED                 = "com.jalneren.mysuperlist.geo.ACTION_GEOFENCES_ADDED";
    public static final String ACTION_GEOFENCES_REMOVED               = "com.jalneren.mysuperlist.geo.ACTION_GEOFENCES_DELETED";
    public static final String ACTION_GEOFENCE_TRANSITION             = "com.jalneren.mysuperlist.geo.ACTION_GEOFENCE_TRANSITION";
    public static final String CATEGORY_LOCATION_SERVICES             = "com.jalneren.mysuperlist.geo.CATEGORY_LOCATION_SERVICES";

    // Latitude values range from -90 to 90
    public static final double MAX_LATITUDE = 90.0;
    public static final double MIN_LATITUDE = -90.0;
    // Longitude values range from -180 to 180
    public static final double MAX_LONGITUDE = 180.0;
    public static final double MIN_LONGITUDE = -180.0;

    /**
     * Asks the dispatcher service for all places around the location held in MslGlobals at this
     * moment. The request is sent as a key plus a one-element Parcelable array.
     */
    public static void Launch(Context aContext){
        if(MslConstants.LOGGING.isLogEnabled(MslConstants.LOGGING.LOG_FLAG_GEO)){
            MslLogger.i(GEO_TAG, "Getting All Places around me...");
        }
        Intent intent = new Intent(aContext, MslGeoNetworkRequestDispatcherService.class);
        intent.putExtra("requestKey", MslGeoNetworkRequestDispatcherService.ERequestKeys.GET_ALL_PLACES);
        Parcelable[] params = new Parcelable[1];
        params[0] = new MslApiGetAllPlacesCommand.MslGetAllPlacesParams(MslGlobals.Geo.getCurrentLocation());
        intent.putExtra("requestParams", params);
        aContext.startService(intent);
    }

    /**
     * Only the first call registers. Later calls find the global receiver set and do nothing, so
     * the same receiver is never registered twice.
     */
    public static void RegisterGeofenceBroadcastReceiver(Context aContext) {
        if( MslGlobals.Geo.getGeofenceReceiver()== null) {
            MslGlobals.Geo.setGeofenceReceiver( new GeofenceBroadcastReceiver() );
            // Register broadcast receiver to receive status updates from the IntentService
            LocalBroadcastManager.getInstance(aContext).registerReceiver(MslGlobals.Geo.getGeofenceReceiver(), GeofenceBroadcastReceiver.generateFilter());
        }
    }

    /**
     * Get transition name by enum
     *
     * @param type of transition (Entry/Dwell/Exit)
     * @return geofence transition name
     */
    public static String getTransitionString(int type) {
        String
                transitionTxt;

        switch (type) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                transitionTxt = AndroidUtils.getString(R.string.geofence_transition_entered);
                break;

            case Geofence.GEOFENCE_TRANSITION_DWELL:
                transitionTxt = AndroidUtils.getString(R.string.geofence_transition_dwelled);
                break;

            case Geofence.GEOFENCE_TRANSITION_EXIT:
                transitionTxt = AndroidUtils.getString(R.string.geofence_transition_exited);
                break;

            // Any unmatched value, including GEOFENCE_TRANSITION_INVALID, gets the "unknown" text.
            default:
                transitionTxt = AndroidUtils.getString(R.string.geofence_transition_unknown);
                break;
        }
        return transitionTxt;
    }

    public static final class GeoNotificationTracking {
        public static final String INTENT_EXTRA_KEY_NOTIFICATION_STATE = "notificationState";
        public static final String INTENT_EXTRA_KEY_NOTIFICATION_BANNER_ID = "banner";
        public static final String INTENT_EXTRA_KEY_NOTIFICATION_CALLOUT_ID = "notificationCalloutId";
    }

    public static final class GeofenceRangeConsts {
        public static final String CONST_IN_STORE       = "InStore";
        public static final String CONST_CLOSE_TO_STORE = "CloseToStore";
    }

    /**
     * Read once, at class initialisation, from the dynamic settings in minutes, so 5 minutes gives
     * 300000 ms. If any link in the settings chain is null, the constant default applies. A
     * non-numeric setting makes parseInt throw while the class is being initialised.
     */
    private static long sNotificationCooldownInMsec =
            ((MslGlobals.ShoppingEnvironment.getShoppingEnvironment() != null) &&
            (MslGlobals.ShoppingEnvironment.getShoppingEnvironment().getSettings() != null) &&
            (MslGlobals.ShoppingEnvironment.getShoppingEnvironment().getSettings().getDynamic() != null)) ?
            TimeUnit.MILLISECONDS.convert(Integer.parseInt(MslGlobals.ShoppingEnvironment.getShoppingEnvironment().getSettings().getDynamic().getGeofenceNotificationCooldownInMin()), TimeUnit.MINUTES) :
            MslConstants.Geo.DEFAULT_NOTIFICATION_COOL_DOWN_IN_MSEC;

    // todo: should we consider maximum possible number of geofences and not only what server returning?
    private static int sMaxNumOfGeofencesToBeRegistered = MslConstants.Geo.DEFAULT_MAX_NUM_OF_GEOFENCES_TO_BE_REGISTERED;

    /**
     * Same pattern as the cooldown, but the setting is in seconds, so 30 gives 30000 ms. The
     * result is cast to int, which holds at most about 24.8 days of milliseconds.
     */
    private static int sLoiteringThresholdInMsec = ((MslGlobals.ShoppingEnvironment.getShoppingEnvironment() != null) &&
            (MslGlobals.ShoppingEnvironment.getShoppingEnvironment().getSettings() != null) &&
            (MslGlobals.ShoppingEnvironment.getShoppingEnvironment().getSettings().getDynamic() != null)) ?
            (int) TimeUnit.MILLISECONDS.convert(Integer.parseInt(MslGlobals.ShoppingEnvironment.getShoppingEnvironment().getSettings().getDynamic().getGeofenceDwellTimeInSec()), TimeUnit.SECONDS) :
            MslConstants.Geo.DEFAULT_LOITERING_THRESHOLD_IN_MSEC;

    // The delimiter of geofence ids in requests
    public static final CharSequence GEOFENCE_ID_DELIMITER = ",";

    public static long getNotificationCooldown() {
        return getNotificationCooldown(TimeUnit.MILLISECONDS);
    }

    public static long getNotificationCooldown(TimeUnit aTargetUnit) {
        return aTargetUnit.convert(sNotificationCooldownInMsec, TimeUnit.MILLISECONDS);
    }

    /**
     * The duration parameter is an int in aSourceUnit, and it is always stored in milliseconds.
     */
    public static void setNotificationCooldown(int aNotificationCooldownDurationInMsec, TimeUnit aSourceUnit) {
        sNotificationCooldownInMsec = TimeUnit.MILLISECONDS.convert(aNotificationCooldownDurationInMsec, aSourceUnit);
    }

    public static int getMaxNumOfGeofencesToBeRegistered() { return sMaxNumOfGeofencesToBeRegistered; }

    public static void setMaxNumOfGeofencesToBeRegistered(int aMaxNumOfGeofencesToBeRegistered) { sMaxNumOfGeofencesToBeRegistered = aMaxNumOfGeofencesToBeRegistered; }

    public static int getLoiteringThreshold() {
        return getLoiteringThreshold(TimeUnit.MILLISECONDS);
    }

    /**
     * Converting to a coarser unit truncates, so 1500 ms read in SECONDS gives 1.
     */
    public static int getLoiteringThreshold(TimeUnit aTargetUnit) {
        return (int) aTargetUnit.convert(sLoiteringThresholdInMsec, TimeUnit.MILLISECONDS);
    }

    /**
     * Stored as int milliseconds. A duration above Integer.MAX_VALUE ms does not survive the cast.
     */
    public static void setLoiteringThreshold(long aLoiteringThreshold, TimeUnit aSourceUnit) { sLoiteringThresholdInMsec = (int) TimeUnit.MILLISECONDS.convert(aLoiteringThreshold, aSourceUnit); }

    /**
     * Replaces the stored geofences with copies of the given ones, each keyed by its map id.
     * @param aNumOfGeofencesToSet
     * @param aGeoIdToGeofenceDistanceMap
     */
    private static void updateGeofencesInPersistentStorage(int aNumOfGeofencesToSet, Map<String, GeofenceDistance> aGeoIdToGeofenceDistanceMap) {
        // Clears before saving, so geofences and dwell state from an earlier registration never
        // mix with the new set.
        SimpleGeofenceStore geofencePersistencyProxy = SimpleGeofenceStore.getInstance();
        // Empty actual persistent storage which is cached geofence instances that had been used in previous registration requests
        geofencePersistencyProxy.clearAllGeofences();

        // Remove the persistent data used for custom dwell triggering
        LocalStorage.getInstance().removeAllPref("sp_geo_dwell_transitions");

        // aNumOfGeofencesToSet only sizes the list. The map decides what is saved.
        List<SimpleGeofence> geofenceList = new ArrayList<>(aNumOfGeofencesToSet);

        for(Map.Entry<String, GeofenceDistance> geo : aGeoIdToGeofenceDistanceMap.entrySet()) {
            String geoId = geo.getKey();
            SimpleGeofence geofence = geo.getValue().mGeofence;
            // Saves copies, so the instances held in the map keep their own ids.
            SimpleGeofence geofenceEntity = new SimpleGeofence();
            SimpleGeofence.copyProperties(geofence, geofenceEntity);
            // Change geofence internal geofence ID which will be used as hash key
            geofenceEntity.setId(geoId);
            geofenceList.add(geofenceEntity);
        }
        // Save all geofences in persistent storage
        geofencePersistencyProxy.saveGeofences(geofenceList);
    }

    private static Map<String, GeofenceDistance> generateGeoIdToGeofenceDistanceMap(
            int aCloseToStoreRadius,
            int aInStoreRadius,
            int aNumOfGeofencesToSet,
            List<SimpleGeofence> aGeoPlaces,
            Map<SimpleGeofence, Float> aGeofenceToDistanceMap) {

        Map<String, GeofenceDistance> geoIdToGeofenceDistanceMap = new HashMap<>(aNumOfGeofencesToSet);

        // Putting the geo places according to radius categories
        if(aInStoreRadius > 0) {
            // Each place gets a copy with the in-store radius and an id ending in the in-store
            // postfix. It is keyed in the map by that id.
            for (SimpleGeofence place : aGeoPlaces) {
                SimpleGeofence geofence = new SimpleGeofence();
                SimpleGeofence.copyProperties(place, geofence);
                String newId = place.getId() + GeofenceUtils.GEOFENCE_POSTFIX_IN_STORE;
                geofence.setId(newId);
                geofence.setRadius(aInStoreRadius);
                geoIdToGeofenceDistanceMap.put(newId, new GeofenceDistance(geofence, aGeofenceToDistanceMap.get(place)));
            }
        }

        if(aCloseToStoreRadius > 0) {
            for (SimpleGeofence place : aGeoPlaces) {
                SimpleGeofence geofence = new SimpleGeofence();
                SimpleGeofence.copyProperties(place, geofence);
                String newId = place.getId() + GeofenceUtils.GEOFENCE_POSTFIX_CLOSE_TO_STORE;
                geofence.setId(newId);
                geofence.setRadius(aCloseToStoreRadius);
                geoIdToGeofenceDistanceMap.put(newId, new GeofenceDistance(geofence, aGeofenceToDistanceMap.get(place)));
            }
        }
        return geoIdToGeofenceDistanceMap;
    }

    /**
     * Null places are skipped, and a later place with a duplicate id replaces the earlier one.
     * Every place should be a key in aGeofenceToDistanceMap. Otherwise its distance is null and
     * comparing it throws NullPointerException.
     */
    public static Map<String, GeofenceDistance> generateGeoIdToGeofenceDistanceMap(
            List<SimpleGeofence> aGeoPlaces,
            Map<SimpleGeofence, Float> aGeofenceToDistanceMap) {

        Map<String, GeofenceDistance> geoIdToGeofenceDistanceMap = new HashMap<>(aGeoPlaces.size());
        for (SimpleGeofence geofence : aGeoPlaces) {
            if(geofence != null) {
                geoIdToGeofenceDistanceMap.put(geofence.getId(), new GeofenceDistance(geofence, aGeofenceToDistanceMap.get(geofence)));
            }
        }
        return geoIdToGeofenceDistanceMap;
    }

    /**
     * Number of geofences needed: the number of places times the number of active range categories
     * (IN STORE and/or CLOSE TO STORE, each active when its radius is positive).
     * @param aCloseToStoreRadius
     * @param aInStoreRadius
     * @return int
     */
    private static int calcNumberOfGeofencesToRegister(int aCloseToStoreRadius, int aInStoreRadius, List<SimpleGeofence> aGeoPlaces) {
        // Example: 10 places with both radii positive give 20, and with only the in-store radius
        // positive give 10.
        return (1 * (aCloseToStoreRadius > 0 ? 1 : 0) + (aInStoreRadius > 0 ? 1 : 0)) * aGeoPlaces.size();
    }

    /**
     * Relies on the sorted map iterating nearest-first, so the first aMaxNumOfGeofences entries
     * are the closest.
     */
    public static ArrayList<SimpleGeofence> filterGeofencesByCurrentLocation(Map<String, GeofenceDistance> aGeoIdToGeofenceDistanceMap, int aMaxNumOfGeofences) {
        ArrayList<SimpleGeofence> filteredGeoPlaces = new ArrayList<>(Math.min(aMaxNumOfGeofences, aGeoIdToGeofenceDistanceMap.size()));

        Map<String, GeofenceDistance> geoIdToDistanceMapAsc = JavaUtils.sortMapByValue(aGeoIdToGeofenceDistanceMap);

        // Take the maxNumOfGeos nearest places from all the geoPlaces according to current location
        int index=0;
        for (Map.Entry<String, GeofenceDistance> geo : geoIdToDistanceMapAsc.entrySet()) {
            SimpleGeofence geofence = geo.getValue().mGeofence;
            filteredGeoPlaces.add(geofence);
            index++;
            // The count is checked only after an add, so a limit of 0 never stops the loop and
            // every entry is taken.
            if(index == aMaxNumOfGeofences) {
                break;
            }
        }

        // Return maxNumOfGeofences nearest places to caller
        return filteredGeoPlaces;
    }

    /**
     * Distances are in meters and are computed once per place, so both range categories can reuse
     * them. The result array is reused across iterations. aCurrentLocation is dereferenced before
     * the loop, so it must not be null.
     */
    public static Map<SimpleGeofence, Float> generateGeofenceToDistanceMap(Location aCurrentLocation, List<SimpleGeofence> aGeoPlaces) {
        Map<SimpleGeofence, Float> geofenceToDistanceMap = new HashMap<>(aGeoPlaces.size());
        Double longitude = aCurrentLocation.getLongitude();
        Double latitude = aCurrentLocation.getLatitude();
        float[] results = new float[1];
        for (SimpleGeofence geo : aGeoPlaces) {
            if(geo != null) {
                Location.distanceBetween(latitude, longitude, geo.getLatitude(), geo.getLongitude(), results);
                geofenceToDistanceMap.put(geo, results[0]);
            }
        }
        return geofenceToDistanceMap;
    }

    /**
     * Natural order is by distance ascending. A null distance throws on compareTo.
     */
    public static class GeofenceDistance implements Comparable<GeofenceDistance> {
        protected SimpleGeofence mGeofence;
        protected Float mDistanceFromCurrentLocation;

        protected GeofenceDistance(SimpleGeofence aGeofence, Float aDistanceFromCurrentLocation) {
            this.mGeofence = aGeofence;
            this.mDistanceFromCurrentLocation = aDistanceFromCurrentLocation;
        }

        @Override public int compareTo(GeofenceDistance aCompareToGeofence) {
            return mDistanceFromCurrentLocation.compareTo(aCompareToGeofence.mDistanceFromCurrentLocation);
        }
    }

    /**
     * Builds the list to register: nearest range geofences up to the configured maximum, plus one
     * moving-radius geofence. The result can therefore hold maximum + 1 entries.
     */
    public static ArrayList<SimpleGeofence> filterGeofencesByCurrentLocation(
            List<SimpleGeofence> aGeoPlacesFromServer,
            MslCommandResponseGetAllPlaces.AlertPolicy aAlertPolicy,
            boolean aUpdateGeoPlacesInPersistentLocatStoragey) {

        // With no alert policy, both radii are 0, no range category is active, and the result is
        // empty.
        int closeToStoreRadius = (aAlertPolicy != null ? aAlertPolicy.getRangeCloseToStore() : 0);
        int inStoreRadius = (aAlertPolicy != null ? aAlertPolicy.getRangeInStore() : 0);
        int numOfGeofencesToSet;
        if(aGeoPlacesFromServer == null) {
            aGeoPlacesFromServer = new ArrayList<>(0);
        }

        // First, generate map between geofence and distance from current location (to save Distance calculations)
        Map<SimpleGeofence, Float> geofenceToDistanceMap = generateGeofenceToDistanceMap(MslGlobals.Geo.getCurrentLocation(), aGeoPlacesFromServer);
        // Second, determine the number of the geofences for all Close To Store & In Store ranges
        numOfGeofencesToSet = calcNumberOfGeofencesToRegister(closeToStoreRadius, inStoreRadius, aGeoPlacesFromServer);
        Map<String, GeofenceDistance> geoIdToGeofenceDistanceMap = generateGeoIdToGeofenceDistanceMap(closeToStoreRadius, inStoreRadius, numOfGeofencesToSet, aGeoPlacesFromServer, geofenceToDistanceMap);
        // Third, choose only the closest geofences according to limit max number that can be registered
        ArrayList<SimpleGeofence> filteredSimpleGeofenceList = filterGeofencesByCurrentLocation(geoIdToGeofenceDistanceMap, getMaxNumOfGeofencesToBeRegistered());
        // Fourth, add a moving radius geofence sized by the farthest chosen geofence, since all others are closer by definition
        if(filteredSimpleGeofenceList.size() > 0) {
            // The list is nearest-first, so its last element is the farthest chosen geofence.
            SimpleGeofence movingGeofence = generateMovingRadiusGeofence(filteredSimpleGeofenceList.get(filteredSimpleGeofenceList.size()-1));
            if(movingGeofence != null) {
                filteredSimpleGeofenceList.add(movingGeofence);
            }
        }

        // Decide whether new geofences will be stored in local persistent storage
        if(aUpdateGeoPlacesInPersistentLocatStoragey) {
            // Persists the whole map, so every place in every range is stored, not only the
            // nearest ones. The moving-radius geofence is not stored.
            updateGeofencesInPersistentStorage(numOfGeofencesToSet, geoIdToGeofenceDistanceMap);
        }

        return filteredSimpleGeofenceList;
    }

    /**
     * Centred on the current location, with a radius equal to the distance to aFarthestGeofence.
     * The current location must be non-null here.
     */
    private static SimpleGeofence generateMovingRadiusGeofence(SimpleGeofence aFarthestGeofence) {
        Double longitude = MslGlobals.Geo.getCurrentLocation().getLongitude();
        Double latitude = MslGlobals.Geo.getCurrentLocation().getLatitude();
        float[] results = new float[1];
        Location.distanceBetween(latitude, longitude, aFarthestGeofence.getLatitude(), aFarthestGeofence.getLongitude(), results);

        // Radius is capped at 30000 meters
        float radiusSize = Math.min(results[0], MslConstants.Geo.MOVING_RADIUS_MAX);
        SimpleGeofence movingRadiusGeofence = new SimpleGeofence();
        // This id has no postfix, so getGeofenceRange returns null for it and
        // extractOriginalGeofenceId returns it unchanged.
        movingRadiusGeofence.setId("MovingRadius");
        movingRadiusGeofence.setLatitude(latitude);
        movingRadiusGeofence.setLongitude(longitude);
        movingRadiusGeofence.setRadius(radiusSize);
        // Exit only, so it fires once the device moves farther than the farthest chosen place.
        movingRadiusGeofence.setTransitionType(Geofence.GEOFENCE_TRANSITION_EXIT);
        return movingRadiusGeofence;
    }

    /**
     * Extract the pure geofence id (without geofence range settings) from geofence id PostFix that reflects
     * its RANGE ("InStore" or "CloseToStore") postfix string - for instance, 35.362562#_#InStore
     * @param aGeofenceIdWithPostfix
     * @return original Id
     */
    public static String extractOriginalGeofenceId(String aGeofenceIdWithPostfix) {
        if(!JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(aGeofenceIdWithPostfix)) {
            return "";
        }

        // Cuts at the first delimiter, so "A#_#B#_#InStore" gives "A". Without a delimiter, the id
        // is returned unchanged.
        int delimiterIndex = aGeofenceIdWithPostfix.indexOf(GeofenceUtils.GEOFENCE_POSTFIX_DELIMITER, 0);
        if(delimiterIndex != -1) {
            return aGeofenceIdWithPostfix.substring(0, delimiterIndex);
        }

        return aGeofenceIdWithPostfix;
    }

    /**
     * Each remote name is also the postfix text that follows the delimiter in a geofence id.
     */
    public enum EGeofenceRange {
        IN_STORE (GeofenceRangeConsts.CONST_IN_STORE), CLOSE_TO_STORE(GeofenceRangeConsts.CONST_CLOSE_TO_STORE);

        private final String mRemoteName;

        EGeofenceRange(String aRemoteName){
            this.mRemoteName = aRemoteName;
        }

        public String getRemoteName() {
            return mRemoteName;
        }
    }

    /**
     * Extract the geofence RANGE (InStore vs CloseToStore) from geofence PostFix
     * @param aGeofenceIdWithPostfix
     * @return the range, or null when no known postfix is found
     */
    public static EGeofenceRange getGeofenceRange(String aGeofenceIdWithPostfix) {
        EGeofenceRange range = null;
        if(JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(aGeofenceIdWithPostfix)) {
            // Ids ending in the short "#_#in" postfix also count as in-store. Matching is
            // case-sensitive.
            if (aGeofenceIdWithPostfix.endsWith(GEOFENCE_POSTFIX_IN_STORE) || aGeofenceIdWithPostfix.endsWith(GEOFENCE_POSTFIX_IN_STORE_OBSOLETE)) {
                range = EGeofenceRange.IN_STORE;
            } else if (aGeofenceIdWithPostfix.endsWith(GEOFENCE_POSTFIX_CLOSE_TO_STORE)) {
                range = EGeofenceRange.CLOSE_TO_STORE;
            }
        }

        return range;
    }

    public enum EGeofenceTransition
    {
        // Remote name of each native geofence transition
        ENTER(Geofence.GEOFENCE_TRANSITION_ENTER, "Enter"),
        EXIT (Geofence.GEOFENCE_TRANSITION_EXIT, "Leave"),
        /**
         * DWELL shares the remote name "Enter" with ENTER, so a remote name cannot be mapped back
         * to a single transition.
         */
        DWELL (Geofence.GEOFENCE_TRANSITION_DWELL, "Enter");

        private final int mGeoTransition;
        private final String mRemoteName;

        EGeofenceTransition(int aGeoTransition, String aRemoteName)
        {
            this.mGeoTransition = aGeoTransition;
            this.mRemoteName = aRemoteName;
        }

        public String getRemoteName() {
            return mRemoteName;
        }

        public int getGeoTransition() {
            return mGeoTransition;
        }

        /**
         * Returns null for values with no constant, such as GEOFENCE_TRANSITION_INVALID.
         */
        public static EGeofenceTransition generateFromGeoTransition(int aGeofenceTransition) {
            for (EGeofenceTransition transition : EGeofenceTransition.values()) {
                if(transition.getGeoTransition() == aGeofenceTransition) {
                    return transition;
                }
            }

            return null;
        }
    }
}
