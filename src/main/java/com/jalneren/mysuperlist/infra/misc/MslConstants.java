/*
 * Gathers the app's shared settings and identifiers as static fields in nested classes grouped by
 * concern: build switches, server addresses and timeouts, payload and intent keys, analytics
 * names, store ids, command names, preference names and log flags. Primitive and String fields
 * with constant initializers are compile-time constants that javac copies into every class that
 * reads them, so a changed value reaches only the classes recompiled afterwards. Fields computed
 * by method calls, such as the TimeUnit-derived durations and the resource-backed server
 * addresses, and object-valued fields such as RELEASE_MODE are read at run time instead.
 * RELEASE_MODE is the value REST.URL tests to pick REMOTE_API_URL from the addresses it loads
 * through AndroidUtils.getString. The only logic is LOGGING.isLogEnabled, a bit test of a
 * requested flag against LOG_FLAGS.
 */
package com.jalneren.mysuperlist.infra.misc;

import android.content.Context;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.infra.enums.EReleaseMode;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;

import java.util.concurrent.TimeUnit;

/**
 * Declared final so it cannot be subclassed; every member is static and is reached as
 * MslConstants.Group.NAME, with the nested classes serving only as namespaces for the values.
 */
public final class MslConstants
{
	/*****************************
	 * 
	 * 	Global Settings
	 * 
	*****************************/

	public static final boolean ALLOW_CRASH_EXCEPTIONS = false;
	
	/**
	 * A constant false; javac resolves tests of a constant boolean when the reading class is
	 * compiled, so flipping it takes effect only in classes rebuilt afterwards.
	 */
	public static final boolean GLOBAL_EXCEPTION_HANDLING_ON = false;
	
	/**
	 * A constant true, subject to the same rebuild rule as the other global switches above.
	 */
	public static final boolean REMOTE_RESTFUL_LOGGING_ON = true;
	
	
	/**
	 * An enum reference is never a compile-time constant, so readers fetch it at run time;
	 * REST.URL.REMOTE_API_URL uses it to choose one of the server addresses.
	 */
	public static final EReleaseMode RELEASE_MODE = EReleaseMode.PROD;
		
	/*****************************
	 * 
	 * 	Internal Classes
	 *
	 *****************************/
	
	public static class PushNotification
	{
		/**
		 * These extra keys are plain case-sensitive strings, so any lookup matches only 'banner',
		 * 'url' and 'pushToken' with exactly this casing.
		 */
		public static final String EXTRA_KEY_BANNER = "banner";

		public static final String EXTRA_KEY_DEEPLINK_URL = "url";

		public static final String PUSH_TOKEN = "pushToken";
	}

	/**
	 * Deep-link parameter names; the mixed casing, as in 'IsNewList' against 'RecipeID', is part
	 * of each key and has to be kept exactly as written.
	 */
	public static class DeepLink
	{
		public static final String KEY_PARAM_IS_NEW_LIST = "IsNewList";

		public static final String KEY_PARAM_RECIPE_ID = "RecipeID";

		public static final String KEY_PARAM_SHELF = "Shelf";

		public static final String KEY_PARAM_STORE_ID = "StoreID";
	}

	/**
	 * Server access settings: the addresses, the name of the session cookie, the cache directory
	 * name and the request timeouts.
	 */
	public static class REST
	{		
		/**
		 * The JVM initializes nested classes lazily, so the resource lookups below run the first
		 * time a URL field is read, not when MslConstants loads; if a lookup throws there, the JVM
		 * raises ExceptionInInitializerError and URL stays unusable for the rest of the process.
		 */
		public static class URL
		{
			/**
			 * Each address comes from a string resource rather than a literal, so these fields are
			 * not inlined into readers and they hold whatever the resources contain at first use.
			 */
			public static final String MOBILE2 = AndroidUtils.getString(R.string.server_url_mobile2);
			
			public static final String MOBILE_DEV = AndroidUtils.getString(R.string.server_url_mobile_dev);
			
			public static final String MOBILE_QA = AndroidUtils.getString(R.string.server_url_mobile_qa);
			
			public static final String MOBILE_QA2 = AndroidUtils.getString(R.string.server_url_mobile_qa2);
			
			/**
			 * Chained conditionals map RELEASE_MODE to a single address. With PROD the first test
			 * matches and the result is MOBILE2; DEV gives MOBILE_DEV, QA gives MOBILE_QA, QA2
			 * gives MOBILE_QA2, and any other mode falls through to an empty string. Static fields
			 * initialize in text order, so all four addresses are resolved before this one,
			 * whichever address is chosen.
			 */
			public static final String REMOTE_API_URL = (RELEASE_MODE == EReleaseMode.PROD) ? MOBILE2 : 
				(RELEASE_MODE == EReleaseMode.DEV) ? MOBILE_DEV :
				(RELEASE_MODE == EReleaseMode.QA) ? MOBILE_QA :
				(RELEASE_MODE == EReleaseMode.QA2) ? MOBILE_QA2 : "";
		}
		
		/**
		 * Cookie names; 'msmid' is the only one declared.
		 */
		public static class Cookies
		{
			public static final String MSMID = "msmid";
		}


		/**
		 * A bare directory name with no separators, not a path.
		 */
		public static final String CACHE_DEFAULT_ROOT_DIR = "jalneren-cache";
		
		/**
		 * This field is not final, so any code may reassign it and later readers see the new
		 * value. It starts at 90 seconds, which TimeUnit converts to 90,000 ms, well inside int
		 * range before the cast.
		 */
		public static int NETWORK_REQUEST_TIMEOUT_IN_MSEC = (int)TimeUnit.SECONDS.toMillis(90);

		/**
		 * 3 seconds gives 3,000 ms. The field is final but is computed by a method call, so it is
		 * read at run time rather than inlined.
		 */
		public static final int GET_MIN_VERSION_REQUEST_TIMEOUT_IN_MSEC = (int)TimeUnit.SECONDS.toMillis(3);
	}
	
	/**
	 * App-wide sentinels and timings; every duration here is in milliseconds, derived with
	 * TimeUnit and then narrowed to int.
	 */
	public static class GeneralAppSettings
	{
		/**
		 * A negative sentinel for a version code that could not be read; Android version codes
		 * must be positive, so -1 cannot collide with a real one.
		 */
		public static final int ERROR_VERSION_CODE = -1;
		
		/**
		 * The text counterpart of ERROR_VERSION_CODE, held as the string '-1' for places that deal
		 * in version names rather than numbers.
		 */
		public static final String ERROR_VERSION_NAME = "-1";
		
		/**
		 * 2 seconds converts to 2,000 ms.
		 */
		public static final int APP_STATE_CHANGED_THRESHOLD_IN_MSEC = (int)TimeUnit.SECONDS.toMillis(2);
		
		/**
		 * 3 seconds converts to 3,000 ms; like the other TimeUnit-derived values it is fixed at
		 * class initialization, not inlined.
		 */
		public static final int APP_STATE_CHANGED_NOTIFICATION_TO_SERVER_DELAY = (int)TimeUnit.SECONDS.toMillis(3);
		
		/**
		 * 60 seconds converts to 60,000 ms.
		 */
		public static final int DEFAULT_BOOT_DELAY_IN_MSEC = (int)TimeUnit.SECONDS.toMillis(60);
	}
	
	/**
	 * Geofencing limits and timings; the durations are int milliseconds.
	 */
	public static class Geo
	{
		/**
		 * The default cap of 99 on how many geofences are registered.
		 */
		public static final int DEFAULT_MAX_NUM_OF_GEOFENCES_TO_BE_REGISTERED = 99;
		
		/**
		 * A fixed identifier string, 'MovingRadius', that pairs in name with MOVING_RADIUS_MAX
		 * below.
		 */
		public static final String MOVING_RADIUS_ID = "MovingRadius";
		
		/**
		 * An upper bound of 30000.0; the f suffix makes it a float, and comparing it with a double
		 * widens it without loss.
		 */
		public static final float MOVING_RADIUS_MAX = 30000.0f;
		
		/**
		 * 24 hours is 86,400,000 ms, which fits in an int (max 2,147,483,647). A duration past
		 * about 24.8 days would wrap when narrowed to int and come out negative.
		 */
		public static final int DEFAULT_NOTIFICATION_COOL_DOWN_IN_MSEC = (int)TimeUnit.HOURS.toMillis(24);
				
		/**
		 * 1 minute converts to 60,000 ms.
		 */
		public static final int DEFAULT_LOITERING_THRESHOLD_IN_MSEC = (int)TimeUnit.MINUTES.toMillis(1);
	}
	
	public static class Async
	{
		/**
		 * The default pool size of 3 threads for the async task service.
		 */
		public static final int DEFAULT_THREAD_COUNT_FOR_ASYNC_TASK_SERVICE = 3;
	}
	
	
	/**
	 * Debug-only values. The Geo class nested here is a separate class from MslConstants.Geo, so
	 * an import or qualified name must pick the intended one.
	 */
	public static final class Debug
	{
		public static final class Geo
		{
			/**
			 * The limit of 3 used for the debug geofence display.
			 */
			public static final int LIMIT_FOR_GEOFENCES_DISPLAY = 3;
		}
	}
	
	public static class Patterns
	{
		public static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	}

	/**
	 * Mode codes for fragments; some values repeat across names, so an int alone does not identify
	 * a single constant.
	 */
	public static class FragmentMode
	{
		/**
		 * ADD and LIST both hold 0, so an int of 0 compares equal to both, and a single switch
		 * cannot use both as case labels.
		 */
		public static final int ADD = 0;

		public static final int LIST = 0;

		/**
		 * REPLACE and SHELF both hold 1, in the same way that ADD and LIST share 0.
		 */
		public static final int REPLACE = 1;

		public static final int SHELF = 1;

		/**
		 * PRODUCT_PAGE (2) and BROWSE (3) are the only values here that no other constant shares.
		 */
		public static final int PRODUCT_PAGE = 2;
		
		public static final int BROWSE = 3;
	}

	/**
	 * Field names for group item entries. The same six strings appear again in SwapAndSave, so
	 * changing a key here does not change the copy there.
	 */
	public static class GroupsItemsParams
	{
		public static final String HAS_CASH_BACK = "HasCashback";

		public static final String ID = "Id";

		public static final String IMAGE = "Image";

		public static final String IS_SAVVY = "IsSavvy";

		public static final String NAME = "Name";

		public static final String PRICE_INFO = "PriceInfo";
	}

	public static class ShowMsg
	{
		/**
		 * Message selectors: 0 for no online service and 1 for a server problem.
		 */
		public static final int NO_ONLINE_SERVICE = 0;

		public static final int SERVER_PROBLEM = 1;
	}

	public static class ActiveListCache
	{
		/**
		 * Keys for the cached active list; 'BestOffersShelf' is the same text as
		 * ListInfoParams.BEST_OFFERS_SHELF.
		 */
		public static final String ID = "Id";

		public static final String NAME = "Name";

		public static final String BEST_OFFERS_SHELF = "BestOffersShelf";
	}

	/**
	 * Analytics naming, grouped into numeric values, labels, actions and categories.
	 */
	public static class AnalyticsEvents
	{
		public static class Values
		{
			/**
			 * Event values as long: 0 for a negative outcome and 1 for a positive one.
			 */
			public static final long NEGATIVE = 0L;

			public static final long POSITIVE = 1L;
		}

		public static class Labels
		{
			public static final String ACCEPT = "Accept";

			public static final String CANCEL = "Cancel";

			public static final String FACEBOOK_CONNECT = "FBConnect";

			public static final String GOOGLE_CONNECT = "GoogleConnect";

			public static final String REGISTER = "Register";

			public static final String SIGN_IN = "Sign In";

			public static final String SOCIAL_CONNECT = "SocialConnect";

			/**
			 * A format string with two %s slots; formatting it with the arguments A and B yields
			 * 'from A to B', and supplying too few arguments makes String.format throw
			 * MissingFormatArgumentException.
			 */
			public static final String SWITCH_STORE = "from %s to %s";
		}

		/**
		 * Action texts as they are logged; some of these texts differ from their constant names,
		 * so logged data has to be matched by value.
		 */
		public static class Actions
		{
			public static final String ADD_ITEM = "Add Item";

			public static final String AUTHENTICATION = "Authentication";

			public static final String BUNDLE = "Shelf Bundle";

			public static final String CONNECTION_LOST = "Connection Lost";

			public static final String CONNECTION_RESTORED = "Connection Restored";

			public static final String CONTACT_US = "Contact Us";

			public static final String CREATE = "Create";

			public static final String DELETE = "Delete";

			public static final String FILTER = "Filter";

			public static final String FIND = "Find";

			public static final String GEO_LOCATIONS_REGISTERED = "Geo Locations Registered";

			public static final String MOVING_RADIUS_UPDATE = "Moving Radius Updated";

			public static final String OPEN = "Open";

			public static final String RATE_US = "Rate Us";

			/**
			 * REMOVEALL_ITEM logs the text 'Remove Item'.
			 */
			public static final String REMOVEALL_ITEM = "Remove Item";

			/**
			 * REMOVE_ITEM logs the text 'Substract Item', not 'Remove Item'.
			 */
			public static final String REMOVE_ITEM = "Substract Item";

			public static final String RENAME = "Rename";

			public static final String REORDER = "Reorder";

			public static final String SCAN = "Scan";

			public static final String SCRATCH_ITEM = "Scratch Item";

			public static final String SHARE_LIST = "ShareList";

			public static final String SHELF = "Shelf";

			public static final String SHELF_CASHBACK = "Shelf Cashback";

			public static final String SIGN_OUT = "Sign Out";

			public static final String SWAP = "Swap";

			public static final String SWITCH_STORE = "Switch Store";

			public static final String TAKE_A_TOUR = "Take a tour";

			public static final String TORCH = "Torch";

			public static final String UNSCRATCH_ITEM = "Unscratch Item";
		}

		/**
		 * Category names. 'Shelf' appears both here and as Actions.SHELF, so only the field it is
		 * placed in tells a category from an action.
		 */
		public static class Categtories
		{
			public static final String CONNECTIVITY = "Connectivity";

			public static final String GEO = "Geo";

			public static final String LIST = "List";

			public static final String MAIN_ACTIVITY = "MainActivity";

			public static final String PIGGY = "Piggy";

			public static final String PRODUCT = "Product";

			public static final String SCANNER = "Scanner";

			public static final String SHELF = "Shelf";

			public static final String USER = "User";
		}
	}

	/**
	 * Event and property names for an analytics stream: EventProp holds property keys (KEY_) and
	 * fixed property values (VALUE_), Event holds the event names, and ActionEvent holds the
	 * action texts.
	 */
	public static class CoolaData
	{
		public static class EventProp
		{
			public static final String KEY_ACTION = "action";

			public static final String KEY_BARCODE_ID = "barcode_id";

			public static final String KEY_BRAND = "brand";

			public static final String KEY_CATEGORY = "category";

			public static final String KEY_CHANGE_PRODUCT_MODE = "changeproduct_mode";

			public static final String KEY_CLICK = "click";

			public static final String KEY_DATA_SOURCE = "data_source";

			public static final String KEY_DATA_UPDATED = "data_updated";

			public static final String KEY_DEPARTMENT = "department";

			/**
			 * This key's text carries an '_msm' suffix that the other keys lack.
			 */
			public static final String KEY_DEVICE_TYPE = "device_type_msm";

			/**
			 * KEY_FROM_PRODUCT and KEY_TO_PRODUCT use 'from_tm' and 'to_tm', matching the 'tm_id'
			 * text of KEY_PRODUCT_ID.
			 */
			public static final String KEY_FROM_PRODUCT = "from_tm";

			public static final String KEY_IS_NEW = "is_new";

			public static final String KEY_IS_ON_BUNDLE_CASHBACK_OFFER = "is_on_bundle_cashback_offer";

			public static final String KEY_IS_ON_CASHBACK = "is_on_cashback";

			public static final String KEY_IS_ON_OFFER = "is_on_offer";

			public static final String KEY_IS_ON_SAVVY_BUY = "is_on_savvy_buy";

			public static final String KEY_PAGE_INDEX = "page_index";

			public static final String KEY_PAGE_VIEW_PAGE_TYPE = "page_type";

			public static final String KEY_PAGE_VIEW_PAGE_URL = "page_url";

			public static final String KEY_PAGE_VIEW_SORT = "sort";

			public static final String KEY_PRODUCT_ID = "tm_id";

			public static final String KEY_QUANTITY = "quantity";

			public static final String KEY_SAVING_AMOUNT = "saving_amount";

			public static final String KEY_SHELF = "shelf";

			public static final String KEY_SHOPPING_SESSION = "shopping_session";

			public static final String KEY_SOURCE_OF_CHANGED_PRODUCT = "source_of_changed_product";

			/**
			 * The store name goes out under the key 'retailer', not 'store'.
			 */
			public static final String KEY_STORE_NAME = "retailer";

			public static final String KEY_TIME_TO_RESPONSE = "time_to_response";

			public static final String KEY_TOTAL_PRICE = "total_price";

			public static final String KEY_TO_PRODUCT = "to_tm";

			public static final String KEY_VALUE = "value";

			public static final String KEY_WAS_REQUEST_CANCELED = "was_request_canceled";

			/**
			 * The value is 'label'; only the constant's name has the lower-case l.
			 */
			public static final String KEY_lABEL = "label";

			/**
			 * The VALUE_CHANGE_PRODUCT_FROM_ constants name a change source: 'multibuy',
			 * 'productpage', 'shelf' or 'viewalternatives'. 'shelf' is also the text of KEY_SHELF.
			 */
			public static final String VALUE_CHANGE_PRODUCT_FROM_MILTIBUY = "multibuy";

			public static final String VALUE_CHANGE_PRODUCT_FROM_PRODUCT_PAGE = "productpage";

			public static final String VALUE_CHANGE_PRODUCT_FROM_SHELF = "shelf";

			public static final String VALUE_CHANGE_PRODUCT_FROM_VIEW_ALTERNATIVES = "viewalternatives";

			/**
			 * The mode values are 'add' and 'remove'; ActionEvent.ADD holds 'add' as well, so the
			 * two can be told apart only by where they are used.
			 */
			public static final String VALUE_CHANGE_PRODUCT_MODE_ADD = "add";

			public static final String VALUE_CHANGE_PRODUCT_MODE_REMOVE = "remove";

			public static final String VALUE_DEVICE_TYPE_ANDROID = "Android";

			/**
			 * Values for product page data: the outcome is 'hit' or 'miss', and the source is
			 * 'local' or 'server'.
			 */
			public static final String VALUE_PRODUCT_PAGE_DATA_RETRIVAL_FAILED = "miss";

			public static final String VALUE_PRODUCT_PAGE_DATA_RETRIVAL_SRC_LOCAL = "local";

			public static final String VALUE_PRODUCT_PAGE_DATA_RETRIVAL_SRC_REMOTE = "server";

			public static final String VALUE_PRODUCT_PAGE_DATA_RETRIVAL_SUCCEEDED = "hit";
		}

		public static class Event
		{
			public static final String CHANGE_PRODUCT = "Change_Product";

			public static final String PAGE_VIEW = "Page_View";

			/**
			 * The event name is 'Mobile_Response', which does not follow the constant's wording.
			 */
			public static final String PRODUCT_PAGE_DATA_RETRIVAL = "Mobile_Response";

			public static final String SAVING_SUGGESTIONS = "Saving_Suggestion";

			public static final String SWAP_AND_SAVE = "Swap_Save";
		}

		/**
		 * Action event texts, all in lower case with underscores.
		 */
		public static class ActionEvent
		{
			public static final String ADD = "add";

			public static final String CHECK_PRICES = "check_prices";

			public static final String DELETE = "delete";

			public static final String GENERIC_LIST = "generic_list";

			public static final String MARK = "mark";

			public static final String UNMARK = "unmark";

			public static final String UPDATE = "update";
		}
	}

	/**
	 * Screen names for analytics as slash-separated paths; only the SCREEN_NAME_ fields are
	 * public.
	 */
	public static class AnalyticsViews
	{
		private static final String START = "Start";

		private static final String SPLASH = "Splash";

		private static final String TOUR = "Tour";

		private static final String SHELF = "Shelf";

		private static final String SHARE = "Share";

		private static final String REGISTER = "Register";

		private static final String REDEEM = "Redeem";

		private static final String CHECK_PRICES = "Check Prices";
		
		private static final String GENERIC_LIST = "Generic List";

		private static final String PREFERENCES = "Preferences";

		private static final String SETTINGS = "Settings";

		private static final String SIGN_IN = "SignIn";

		private static final String SWAP_AND_SAVE = "Swap&Save";

		private static final String SWITCH_STORE = "SwitchStore";

		private static final String SYSTEM = "System";

		private static final String VERSION_UPDATE = "VersionUpdate";

		private static final String PLANOGRAM_ROOT = "PlanogramRoot";

		private static final String OFFER = "Offer";

		private static final String PRODUCT = "Product";

		private static final String IMAGE_ZOOM = "ImageZoom";

		private static final String MAINTENANCE = "Maintenance";

		private static final String NOT_FOUND = "NotFound";

		private static final String OOPS = "Oops";

		private static final String ORDER_ONLINE = "OrderOnline";

		private static final String CONNECT = "Connect";

		private static final String FORGOT_PASSWORD = "ForgotPassword";

		private static final String REGISTER_BEFORE_YOU_CONTINUE = "RegisterBeforeYouContinue";

		private static final String TAKING_PICTURE = "TakingPicture";

		private static final String THANK_YOU = "ThankYou";

		private static final String PENDING_SUMMARY = "PendingSummary";

		private static final String SCAN = "Scan";

		private static final String DEEPLINK = "Deeplink";

		private static final String GEO = "Geo";

		private static final String INIT = "Init";

		private static final String BUNDLE = "Bundle";

		private static final String CASHBACK = "Cashback";

		private static final String FIND = "Find";

		private static final String SORT = "Sort";

		private static final String FILTER = "Filter";
		
		private static final String PAYPAL = "PayPal";
		
		private static final String HOME = "Home";
		
		private static final String MENU = "Menu";
		
		private static final String NO_INTERNET_CONNECTION = "NoInternetConnection";
		
		private static final String ALL_LISTS = "AllLists";
		
		private static final String ACTIVE_LIST = "ActiveList";
		
		private static final String CREATE_NEW_LIST = "CreateNewList";
		
		private static final String IDENTIFICATION = "Identification";
		
		private static final String OPTIONS = "Options";
		
		private static final String ACCOUNT_DETAILS = "AccountDetails";
		 
		private static final String ABOUT_US = "AboutUs";
		
		private static final String BROWSE = "Browse";

		private static final String SEND = "Send";

		private static final String SENDING = "Sending";

		private static final String TRANSITION = "Transition";

		private static final String WELCOME = "Welcome";
		 
		/**
		 * 'ActiveList' is also the root of SCREEN_NAME_LIST_SHARE and
		 * SCREEN_NAME_LIST_SWITCH_STORE.
		 */
		public static final String SCREEN_NAME_LIST = "ActiveList";
		
		/**
		 * A format with one %d slot: String.format with 42 gives 'Product/42/Swap&Save', and a
		 * non-integer argument throws IllegalFormatConversionException.
		 */
		public static final String SCREEN_NAME_PRODUCT_SWAP_AND_SAVE = "Product/%d/Swap&Save";
		
		public static final String SCREEN_NAME_PRODUCT_IMAGE_ZOOM = "Product/ImageZoom";
		
		/**
		 * Ends in '/', so concatenation produces a full path, for example 'Product/' + 17 gives
		 * 'Product/17'.
		 */
		public static final String SCREEN_NAME_PRODUCT = "Product/";
		
		public static final String SCREEN_NAME_SHELF_OFFER_CASHBACK = "Shelf/Offer/Cashback";
		
		public static final String SCREEN_NAME_SHELF_OFFER_BUNDLE = "Shelf/Offer/Bundle";
		
		public static final String SCREEN_NAME_SHELF_FIND = "Shelf/Find";
		
		public static final String SCREEN_NAME_BROWSE_ROOT = "Browse/PlanogramRoot";
		
		/**
		 * The browse shelf screen sits under 'Shelf/', not under 'Browse/' like the root, sort and
		 * filter screens.
		 */
		public static final String SCREEN_NAME_BROWSE_SHELF = "Shelf/Browse";
		
		public static final String SCREEN_NAME_BROWSE_FILTER = "Browse/Filter";
		
		public static final String SCREEN_NAME_BROWSE_SORT = "Browse/Sort";
		
		public static final String SCREEN_NAME_GENERIC_LIST_CHECK_PRICES = "Generic List/Check Prices";
		
		public static final String SCREEN_NAME_SCAN = "Scan";
		
		public static final String SCREEN_NAME_GENERIC_LIST = "Generic List";
		
		public static final String SCREEN_NAME_REDEEM_TAKING_PICTURE = "Redeem/TakingPicture";
		
		public static final String SCREEN_NAME_REDEEM_THANK_YOU = "Redeem/ThankYou";
		
		public static final String SCREEN_NAME_REDEEM_PENDING_SUMMARY = "Redeem/PendingSummary";
		
		public static final String SCREEN_NAME_REDEEM_PAYPAL = "Redeem/PayPal";
		
		public static final String SCREEN_NAME_SYSTEM_MAINTENANCE = "System/Maintenance";
		
		public static final String SCREEN_NAME_SYSTEM_VERSION_UPDATE = "System/VersionUpdate";
		
		public static final String SCREEN_NAME_SYSTEM_NO_INTERNET_CONNECTION = "System/NoInternetConnection";
		
		public static final String SCREEN_NAME_SYSTEM_OOPS = "System/Oops";
		
		public static final String SCREEN_NAME_ORDER_ONLINE_SEND = "OrderOnline/Send";
		
		public static final String SCREEN_NAME_ORDER_ONLINE_THANK_YOU = "OrderOnline/ThankYou";
		
		public static final String SCREEN_NAME_ORDER_ONLINE_REGISTER_BEFORE_YOU_CONTINUE = "OrderOnline/RegisterBeforeYouContinue";
		
		public static final String SCREEN_NAME_ORDER_ONLINE_FORGOT_PASSWORD = "OrderOnline/ForgotPassword";
		
		public static final String SCREEN_NAME_ORDER_ONLINE_CONNECT = "OrderOnline/Connect";
		
		public static final String SCREEN_NAME_ORDER_ONLINE_SENDING = "OrderOnline/Sending";
		
		/**
		 * Also ends in '/', ready for a trailing segment.
		 */
		public static final String SCREEN_NAME_TOUR = "Start/Tour/";
		
		public static final String SCREEN_NAME_PREFERENCES = "Settings/Preferences";
		
		public static final String SCREEN_NAME_LIST_SHARE = "ActiveList/Share";
		
		public static final String SCREEN_NAME_LIST_SWITCH_STORE = "ActiveList/SwitchStore";
		
		public static final String SCREEN_NAME_IDENTIFICATION = "Identification";
						
		public static final String SCREEN_NAME_IDENTIFICATION_OPTIONS = "Identification/Options";
		
		public static final String SCREEN_NAME_IDENTIFICATION_REGISTER = "Identification/Register";
		
		public static final String SCREEN_NAME_IDENTIFICATION_SIGN_IN = "Identification/SignIn";
		
		public static final String SCREEN_NAME_IDENTIFICATION_FORGOT_PASSWORD = "Identification/ForgotPassword";
		
		public static final String SCREEN_NAME_SETTINGS_ACCOUNT_DETAILS = "Settings/AccountDetails";
		
		public static final String SCREEN_NAME_SETTINGS_ABOUT_US = "Settings/AboutUs";
				
		/**
		 * The choose-store screen is logged as 'Start/Welcome'.
		 */
		public static final String SCREEN_NAME_CHOOSE_STORE = "Start/Welcome";
				
		public static final String SCREEN_NAME_SIDE_MENU = "Menu";
		
		public static final String SCREEN_NAME_HOME = "Home";
		
		public static final String SCREEN_NAME_SPLASH = "Start/Splash";
				
		public static final String SCREEN_NAME_GEO_INIT = "Geo/Init";
				
		public static final String SCREEN_NAME_GEO_TRANSITION = "Geo/Transition";
						
		public static final String SCREEN_NAME_DEEPLINK = "Deeplink";
		
		public static final String SCREEN_NAME_ALL_LISTS = "AllLists";
		
		public static final String SCREEN_NAME_CREATE_NEW_LIST = "CreateNewList";
		
		public static final String SCREEN_NAME_SCAN_NOT_FOUND = "Scan/NotFound";
		
		public static final String SCREEN_NAME_SETTINGS = "Settings";
	}

	public static class Stores
	{
		/**
		 * Numeric store ids. The values are neither contiguous nor in declaration order (1 to 20
		 * with gaps), so a loop over that range would also visit ids that no constant names.
		 */
		public static class IDs
		{
			/**
			 * A sentinel of -1 for no valid store; every real id here is positive.
			 */
			public static final int INVALID_ID = -1;

			public static final int ASDA = 2;

			public static final int TESCO = 1;

			public static final int SAINSBURYS = 3;

			public static final int OCADO = 4;

			public static final int BOOTS = 5;

			public static final int MORRISONS = 8;

			public static final int WAITROSE = 7;
			
			public static final int SUPERDRUG = 12;

			public static final int POUNDLAND = 17;
			
			public static final int ICELAND = 18;
			
			public static final int ALDI = 16;
			
			public static final int POUNDWORLD_PLUS = 20;
		}
	}

	/**
	 * Cashback keys and labels: the 'Bundle' and 'Regular' values, the id keys and a title text.
	 */
	public static class CashBackParams
	{
		public static final String BUNDLE = "Bundle";

		public static final String REGULAR = "Regular";

		public static final String PRODUCT_ID = "ProductId";

		public static final String PENDING_CASHBACK = "PendingCashback";

		public static final String CASHBACK_ID = "CashbackId";

		/**
		 * A display title that contains a space, unlike the key strings around it.
		 */
		public static final String CASH_BACK_TITLE = "Cashback Offer";
	}

	/**
	 * Keys for opening a shelf, plus the FROM_ codes 0 to 7, all distinct.
	 */
	public static class ShelvesParams
	{
		public static final String KEY = "Key";

		public static final String VALUE = "Value";

		public static final String STORE_ID = "StoreId";

		public static final String SHELF = "Shelf";

		public static final String FROM = "From";

		public static final int FROM_SEARCH = 0;

		public static final int FROM_BUNDDLE = 1;

		public static final int FROM_SLIDING_MENU = 2;

		public static final int FROM_CAHSH_BACK = 3;

		public static final int FROM_SORT = 4;

		public static final int FROM_FILTER = 5;

		public static final int FROM_CLEAR_FILTER = 6;
		
		public static final int FROM_LIST = 7;
	}

	/**
	 * Offer info keys; Param is the parent key 'OfferInfo', the same text as
	 * ProductPage.OFFER_INFO.
	 */
	public static class OfferInfoParams
	{
		public static final String PRICE_DISCOUNT = "PriceDiscount";

		public static final String BUNDLE_ID = "BundleId";

		/**
		 * OFFER_EXPARITION holds 'OfferExpiration', the same text as ProductPage.OFFER_EXPIRATION.
		 */
		public static final String OFFER_EXPARITION = "OfferExpiration";

		public static final String TYPE = "Type";

		public static final String OFFER = "Offer";

		public static final String OLD_PRICE = "OldPrice";

		public static final String QUANTITY_FOR_PRICE = "QuantityForPrice";

		public static final String QUANTITY_FOR_QUANTITY = "QuantityForQuantity";

		public static final String Param = "OfferInfo";

	}

	public static class CashBackInfoParams
	{
		public static final String MAX_QUANTITY_PER_USER = "MaxQuantityPerUser";

		public static final String MAX_QUANTITY_FOR_PRODUCT = "MaxQuantityForProduct";

		public static final String TYPE = "Type";

		public static final String EXPIRATION_DATE = "ExiprationDate";

		public static final String CASH_BACK_OFFER_ID = "CashbackOfferId";
		
		public static final String CASH_BACK_POOL_ID = "CashbackPoolId";

		public static final String ROW2 = "Row2";

		public static final String ROW1 = "Row1";

		/**
		 * A zero amount held as text; string equality matches only '0.00', not '0' or '0.0'.
		 */
		public static final String NO_CASHBACK = "0.00";
	}

	public static class PriceInfoPrarms
	{
		public static final String NON_AVAILABLE = "";

		/**
		 * 'PriceInfo' is also the text of GroupsItemsParams, SwapAndSave and ProductPage
		 * PRICE_INFO.
		 */
		public static final String PRICE_INFO = "PriceInfo";
	}

	/**
	 * Values for redeeming cashback: an image cache subdirectory, request keys and an activity
	 * request code.
	 */
	public static final class RedeemCashback
	{
		public static final String CASHBACK_IMAGES_RELATIVE_CACHE_DIR = "Pictures";

		public static final String DEVICE_ID = "DeviceId";

		public static final String REDEEM_KEY = "RedeemKey";

		public static final String IMAGE = "Image";

		public static final String NUMBER_OF_FILES = "NumberOfFiles";

		/**
		 * A request code of 55555, distinct from the feeds alarm request code of 0.
		 */
		public static final int CAPTURE_IMAGE_ACTIVITY_REQ = 55555;
	}

	public static final class Ads
	{
		/**
		 * Ad id keys: 'offerShelfAdId' and 'shelfAdId'.
		 */
		public static final String OFFER_SHELF_AD_ID = "offerShelfAdId";

		public static final String SHELF_AD_ID = "shelfAdId";
	}

	/**
	 * Swap-and-save keys: the six item fields shared with GroupsItemsParams, plus 'SwapInfo',
	 * 'ProductId' and 'Swaps'.
	 */
	public static class SwapAndSave
	{
		public static final String ID = "Id";

		public static final String HAS_CASH_BACK = "HasCashback";

		public static final String IMAGE = "Image";

		public static final String IS_SAVVY = "IsSavvy";

		public static final String Name = "Name";

		public static final String PRICE_INFO = "PriceInfo";

		public static final String SWAP_INFO = "SwapInfo";

		public static final String PRODUCT_ID = "ProductId";

		public static final String SWAPS = "Swaps";
	}

	/**
	 * Keys for list data; several values differ from their names, for example REPLACE is
	 * 'Replaced' and END_OF_LIST is 'EndOfShopping'.
	 */
	public static class ListInfoParams
	{

		public static final String UNAVAILABLE = "Unavailable";

		public static final String ALL = "All";

		public static final String QUANTITY = "Quantity";

		public static final String DEPARTMENTS = "Departments";

		public static final String BEST_OFFERS_SHELF = "BestOffersShelf";

		public static final String LIST_NAME = "ListName";

		public static final String ITEM_TOTAL_PRICE = "ItemTotalPrice";

		public static final String SCRATCH = "Scratch";

		public static final String ITEM_TOTAL_PRICE_VALUE = "ItemTotalPriceValue";

		public static final String REPLACE = "Replaced";

		public static final String PRODUCT = "Product";

		public static final String LIST_ID = "ListId";

		public static final String STORE_ID = "StoreId";

		public static final String TOTAL_ALL_SCRATCHED = "TotalAllScratched";

		public static final String TOTAL_CASHBACK_VALUE = "TotalCashbackValue";

		public static final String ITEMS = "Items";

		public static final String TOTAL_CASHBACK = "TotalCashback";

		public static final String NAME = "Name";

		public static final String ID = "Id";

		public static final String STORE = "Store";

		public static final String ITEMS_COUNT = "ItemsCount";

		public static final String TOTAL = "Total";

		public static final String SCRACHED_COUNT = "ScratchedCount";

		/**
		 * IS_CRATCHED holds 'IsScratched', and SCRACHED_COUNT above holds 'ScratchedCount'.
		 */
		public static final String IS_CRATCHED = "IsScratched";

		public static final String PRODUCT_ID = "ProductId";

		public static final String PREMISSIONS = "Permissions";

		public static final String LAST_UPDATED = "LastUpdated";

		public static final String TRACKING_TOKEN = "TrackingToken";

		public static final String FULL_IMAGE = "FullImage";

		public static final String COOLADATA = "CoolaData";

		public static final String POTENTIAL_SAVING = "PotentialSaving";

		public static final String HAS_SWAP_AND_SAVE = "HasSwapAndSave";

		public static final String START_OF_LIST = "StartOfList";

		public static final String END_OF_LIST = "EndOfShopping";
	}

	public static class ScreenSize
	{
		public static final int SAMSUNG_GALAXY_S2 = 480;
	}

	/**
	 * Offline messages held as literals rather than string resources, so they do not change with
	 * the device locale.
	 */
	public static class Style
	{
		/**
		 * Contains a '\n' line break, so a multi-line text view shows it on two lines.
		 */
		public static final String OFF_LINE_TITLE = "No intenet\nconnection";

		public static final String OFF_LINE_SUB_TITLE = "Check to see if your store has free Wifi";
	}

	/**
	 * Refinement modes 'Filter' and 'Sort', plus the sort type values.
	 */
	public static class Refine
	{
		public static final String FILTER = "Filter";

		public static final String SORT = "Sort";

		public static class SortType
		{
			public static final String PRICE = "Price";

			public static final String AZ = "AZ";

			public static final String RELEVANCE = "Relevance";

			public static final String PPU = "PPU";

			public static final String POPULARITY = "Popularity";
		}
	}

	public static class Settings
	{
		/**
		 * Origin codes: 0 from settings and 1 from outside.
		 */
		public static final int FROM_SETTINGS = 0;

		public static final int FROM_OUT = 1;
	}

	public static class Alternatives
	{
		/**
		 * Alternative kinds: 0 for swap-and-save and 1 for unavailable.
		 */
		public static final int SAS = 0;

		public static final int UNAVAILABLE = 1;
	}

	public static class DoUnDo
	{
		/**
		 * 0 for do and 1 for undo.
		 */
		public static final int DO = 0;

		public static final int UnDo = 1;
	}

	/**
	 * Storage paths, scheduling and date patterns for feeds.
	 */
	public static class Feeds
	{
		public static final String BASE_FEEDS_RELATIVE_DIR = "Feeds";

		/**
		 * A relative path inside BASE_FEEDS_RELATIVE_DIR joined with '/', so removing the base
		 * directory tree removes this one too.
		 */
		public static final String TEMP_FEEDS_RELATIVE_DIR = "Feeds/Temp";
	
		/**
		 * 6 hours is 21,600,000 ms, inside int range.
		 */
		public static final int DEFAULT_GET_FEEDS_ALARM_INTERVAL_IN_MSEC = (int)TimeUnit.HOURS.toMillis(6);
		
		public static final int FEEDS_ALRAM_REQUEST_CODE = 0;
		
		public static final String FEED_PARTS_DECRYPTION_KEY = "FEED_PARTS_DECRYPTION_KEY_PLACEHOLDER";

		/**
		 * Date pattern letters as in java.text.SimpleDateFormat: a two-digit day, a two-digit
		 * month (MM, since mm would mean minutes) and a four-digit year, separated by hyphens.
		 */
		public static final String CREATE_DATE_PATTERN = "dd-MM-yyyy";

		/**
		 * Adds a 24-hour time: HH runs from 0 to 23, unlike hh, which runs from 1 to 12.
		 */
		public static final String OFFER_EXPIRATION_DATE_PATTERN = "dd-MM-yyyy HH:mm:ss";
	}

	/**
	 * Command names; each V2 variant is a separate string from its base form.
	 */
	public static final class Commands
	{
		public static final String GET_LIST = "GetList";

		public static final String GET_LIST_V2 = "GetListV2";

		public static final String SCRATCH_LIST_ITEM = "ScratchListItem";

		public static final String SCRATCH_LIST_ITEM_V2 = "ScratchListItemV2";

		public static final String UPDATE_LIST_ITEM_V2 = "UpdateListItemV2";

		public static final String EMPTY_LIST = "EmptyList";

		public static final String EMPTY_LIST_V2 = "EmptyListV2";

		public static final String MERGE_LIST = "MergeLists";
		
		public static final String SPLIT_LIST = "SplitList";

		public static final String SWAP_LIST_ITEM = "SwapListItem";

		public static final String SWAP_LIST_ITEM_V2 = "SwapListItemV2";

		public static final String UNDO_SWAP_LIST_ITEM = "UndoSwapListItem";

		public static final String UNDO_SWAP_LIST_ITEM_V2 = "UndoSwapListItemV2";

		public static final String SET_LIST_ITEM_QUANTITY = "SetListItemQuantity";

		public static final String SCRATCH_ENTIRE_LIST = "ScratchEntireList";

		public static final String SCRATCH_ENTIRE_LIST_V2 = "ScratchEntireListV2";

		public static final String GET_SHELF = "GetShelf";
		
		public static final String GET_BUNDLE_SUGGESTIONS = "GetBundleSuggestions";

		public static final String RENAME_LIST_V2 = "RenameListV2";

		public static final String GET_SWAP_AND_SAVE_SUGGESTION = "GetSwapAndSaveSuggestions";

		public static final String RENAME_LIST = "RenameList";

		public static final String DELETE_LIST = "DeleteList";

		public static final String DELETE_LIST_V2 = "DeleteListV2";

		public static final String CREATE_NEW_LIST = "CreateNewList";

		public static final String CREATE_NEW_LIST_V2 = "CreateNewListV2";

		public static final String DUPLICATE_LIST = "DuplicateList";

		public static final String GET_ALL_LISTS = "GetAllLists";

		public static final String GET_ALL_LISTS_V2 = "GetAllListsV2";

		public static final String SET_ACTIVE_LIST = "SetActiveList";

		public static final String SET_ACTIVE_LIST_V2 = "SetActiveListV2";

		public static final String GET_PLANOGRAM = "GetPlanogram";

		public static final String GET_PLANOGRAM_V2 = "GetPlanogramV2";

		public static final String AUTO_COMPLETE = "AutoComplete";

		public static final String FIND = "Find";

		public static final String TEST_NOTIFICATION = "TestNotification";

		public static final String GET_ALL_PLACES = "GetAllPlaces";

		public static final String TRACK_GEO = "TrackGeo";

		public static final String SIGN_IN = "SignIn";

		public static final String SIGN_OUT = "SignOut";
		
		public static final String SIGN_OUT_V2 = "SignOutV2";

		public static final String REGISTER = "Register";

		public static final String VALIDATE_REGISTER_DETAILS = "ValidateRegisterDetails";
		
		public static final String EDIT_ACCOUNT_DETAILS = "EditAccountDetails";

		/**
		 * Holds the same text as EDIT_ACCOUNT_DETAILS, so the two constants are equal and cannot
		 * be told apart by value.
		 */
		public static final String EDIT_ACCOUNT_DETAILS_CARD_CLUBS = "EditAccountDetails";

		public static final String GET_ACCOUNT_DETAILS = "GetAccountDetails";

		public static final String FORGOTTEN_PASSWORD = "ForgottenPassword";

		public static final String GET_CASHBACK_OFFER = "GetCashbackOffer";

		public static final String GET_POTENTIAL_CASHBACK = "GetPotentialCashback";

		public static final String GET_PENDING_CASHBACK = "GetPendingCashback";

		public static final String REDEEM_POTENTIAL_CASHBACK = "RedeemPotentialCashback";

		public static final String THROW_EXCEPTION = "ThrowException";
		
		public static final String UPDATE_LISTS_ORDER = "UpdateListsOrder";

		public static final String GET_REMOTE_STORE_ACCOUNT = "GetRemoteStoreAccount";

		public static final String GET_CLUB_CARD_LIST = "GetClubCardsList";

		public static final String NOTIFY_CURRENT_PLACE = "NotifyCurrentPlace";

		public static final String FACEBOOK_CONNECT = "FacebookConnect";

		public static final String GOOGLE_CONNECT = "GoogleConnect";
		
		public static final String NOTIFY_IMPORT_FEED_STATE = "NotifyImportFeedState";
		
		public static final String NOTIFY_GEO_NOTIFICATION_STATE = "NotifyGeoNotificationState";

		public static final String LIST_FULL_SYNC = "ListFullSync";

		public static final String REGISTER_DEVICE_KEY = "RegisterDeviceKey";

		public static final String GET_SHOPPING_ENVIROMENT = "GetShoppingEnvironment";

		public static final String GET_SHOPPING_ENVIROMENT_V2 = "GetShoppingEnvironmentV2";

		public static final String GET_PRODUCT_DETAILS = "GetProductDetails";

		public static final String GET_PRODUCT_BY_BARCODE = "GetProductByBarcode";

		public static final String SEND_TROLLEY = "SendTrolley";

		public static final String CHECK_SEND_TROLLEY_STATUS = "CheckSendTrolleyStatus";

		public static final String SET_PRODUCT_PRICE_ALERT = "SetProductPriceAlert";

		public static final String APP_STATE_CHANGED = "AppStateChanged";

		public static final String GET_REPLACE_MISSING_SUGGESTIONS = "GetReplaceMissingSuggestions";

		public static final String CREATE_RECIPE_LIST = "CreateRecipeList";

		public static final String SWITCH_LIST_STORE = "SwitchListStore";

		public static final String SET_REMOTE_STORE_ACCOUNT = "SetRemoteStoreAccount";

		public static final String GET_GENERIC_LIST = "GetGenericList";

		public static final String SET_GENERIC_LIST = "SetGenericList";

		public static final String GET_API_MINIMAL_VERSION = "GetApiMinimalVersion";

		public static final String GET_ON_BOARDING_FLOW = "GetOnBoardingFlow";
		
		public static final String GET_FEEDS = "GetFeeds";
		
		public static final String SET_USER_PREFERENCES = "SetUserPreferences";
		
		public static final String GET_USER_PREFERENCES = "GetUserPreferences";
		
	}
	
	public static final class GetSetUserPreferences
	{
		public static final String RECEIVE_NOTIFICATIONS = "ReceiveNotifications";
		
		public static final String RECEIVE_EMAILS = "ReceiveEmails";
		
		public static final String COLLECT_ANONYMOUS_DATA = "CollectAnonymousData";
		
		public static final String SOUND = "Sound";
		
		public static final String VIBRATION = "Vibration";		
	}

	public static final class ResponseValues
	{
		public static final String IS_NEW_USER = "IsNewUser";

		public static final String SPLASH_2 = "Splash2";

		public static final String SPLASH_2_DURATION = "Splash2Duration";

		public static final String TEXT = "text";

		public static final String NAME_COMMANDTYPE = "CommandType";

		/**
		 * LIST is the plural 'Lists'.
		 */
		public static final String LIST = "Lists";

		public static final String SHELVES = "Shelves";

		public static final String RESULT = "Result";

		public static final String NAME = "Name";

		public static final String ERROR = "Error";

		public static final String DATA = "Data";

		public static final String MESSAGE = "Message";

		public static final String USER_ID = "UserID";

		public static final String USER_NAME = "UserName";

		public static final String ACTIVE_LIST_ID = "ActiveListID";

		public static final String SUGGESTIONS = "Suggestions";

		public static final String STORES = "Stores";

		public static final String SUCCESS = "Success";

		public static final String FAILURE = "Failure";

		/**
		 * A single-character marker, '*'.
		 */
		public static final String SERVER_IS_DOWN = "*";

		public static final String API_VERSION = "ApiVersion";

		public static final String ERROR_MESSAGE = "ErrorMessage";

		public static final String ERRORS = "Errors";
	}

	public static final class URLValue
	{
		public static final String COMMANDS = "Commands";

		public static final String USER_DATA = "UserData";

		public static final String NAME = "Name";

		public static final String PARAMS = "Params";

		public static final String OUTPUT = "Output";

		/**
		 * 'ApiVersion' is the same text as ResponseValues.API_VERSION.
		 */
		public static final String ApiVersion = "ApiVersion";

	}

	/**
	 * Font asset paths relative to the assets root; asset lookups are case-sensitive, so
	 * extensions such as '.OTF' and '.TTF' must match the files exactly.
	 */
	public static final class Fonts
	{
		public static final String ROBOTO_REGULAR = "fonts/roboto_regular.ttf";

		/**
		 * The names mix '-' and '_' (roboto-medium against roboto_regular), and each has to match
		 * its file name.
		 */
		public static final String ROBOTO_MEDIUM = "fonts/roboto-medium.ttf";

		public static final String ROBOTO_BOLD = "fonts/roboto_bold.ttf";

		public static final String ROBOTO_LIGHT = "fonts/roboto-light.ttf";

		public static final String ROBOTO_BLACK = "fonts/roboto-black.ttf";

		public static final String MUSEO_LARGE = "fonts/museo_l.OTF";

		public static final String MUSEO_MEDIUM = "fonts/museo_m.OTF";

		public static final String MUSEO_SMALL = "fonts/museo_s.OTF";

		public static final String DEROID_SANS = "fonts/DroidSans.ttf";

		public static final String JENNASUE = "fonts/jennasue.TTF";

		public static final String FACEBOOK_FONT = "fonts/facebook.OTF";
	}

	public static final class Type
	{
		/**
		 * The key 'DeviceType', with 'android' in lower case as its value.
		 */
		public static final String DEVICE = "DeviceType";

		public static final String ANDROID = "android";
	}

	public static final class OrderOnline
	{
		public static final String ACCOUNT_LOGIN = "AccountLogin";

		public static final String PASSWORD = "PasswordLogin";

		/**
		 * REMEMBER has the text 'ShouldSaveRemoteCredentials'.
		 */
		public static final String REMEMBER = "ShouldSaveRemoteCredentials";

		public static final String EMAIL = "Email";

		public static final String HAS_ACCOUNT = "HasAccount";

		public static final String MISSING_ITEMS = "MissingItems";

		public static final String SUCCESS = "Success";

		public static final String SEND_TROLLEY_URL = "SendTrolleyUrl";

		public static final String ERROR_CODE = "ErrorCode";
		
		public static final String STORE_ID = "StoreId";
		
		public static final String DELEGATE_DOWN = "DelegateDown";		
		
		public static final String STATUS = "Status";
	}
	
	public static final class OrderOnlineErrorType
	{
		/**
		 * Int error codes 999 and 998; this DELEGATE_DOWN is separate from the
		 * OrderOnline.DELEGATE_DOWN string key of the same name.
		 */
		public static final int DELEGATE_DOWN = 999;
		
		public static final int GENERAL_ERROR = 998;		
	}

	/**
	 * Keys for the shopping environment: a version, and a Device group with scale, type, id, model
	 * and OS.
	 */
	public static final class ShoppingEnvironmentParams
	{
		public static final String VERSION = "Version";

		public static final String DEVICE = "Device";

		public static final class Device
		{
			public static final String SCALE = "Scale";

			public static final String TYPE = "Type";

			public static final String ID = "ID";

			public static final String MODEL = "Model";

			public static final String OS = "OS";
		}
	}

	/**
	 * Bit flags that select log areas, tag names, and isLogEnabled, which tests a flag against
	 * LOG_FLAGS.
	 */
	public static final class LOGGING
	{
		/****************************************
		 * 
		 * LOG FLAGS
		 *
		*****************************************/

		public static final long LOG_FLAGS = 0;

		/**
		 * Each area flag is a single distinct bit, from 0x1 up to 0x20, so flags combine with |;
		 * LOG_FLAG_NONE is 0 and overlaps nothing.
		 */
		public static final long LOG_FLAG_NONE = 0;

		public static final long LOG_FLAG_APPOXEE = 0x20;

		public static final long LOG_FLAG_FEEDS = 0x10;

		public static final long LOG_FLAG_GEO = 0x08;

		public static final long LOG_FLAG_REST = 0x4;

		public static final long LOG_FLAG_LIFECYCLE = 0x2;

		public static final long LOG_FLAG_GENERAL = 0x1;

		/**
		 * -1L has all 64 bits set.
		 */
		public static final long LOG_FLAG_ALL = -1L;

		/****************************************
		 * 
		 * LOG TAGS
		 *
		*****************************************/

		public static final String TAG_FEEDS = "Feeds";

		/**
		 * Tag strings for each area's log output.
		 */
		public static final String TAG_GEO = "Geo";

		public static final String TAG_LIFECYCLE = "LifeCycle";

		/****************************************
		 * 
		 * HELPERS
		 *
		*****************************************/

		public static boolean isLogEnabled(long p_flag)
		{
			// Masks LOG_FLAGS with the requested flag and reports whether any bit overlaps. With
			// LOG_FLAGS at 0 every call returns false. If LOG_FLAGS were 0x14 (FEEDS | REST),
			// LOG_FLAG_REST (0x4) would give 0x14 & 0x4 = 0x4 and return true, while LOG_FLAG_GEO
			// (0x8) would give 0 and return false.
			return (LOG_FLAGS & p_flag) > 0;
		}
	}

	/**
	 * Preference names, the file mode and keys. Once values are stored under these strings,
	 * renaming one leaves the earlier data under the old name, where new lookups do not find it.
	 */
	public static final class Prefs
	{
		/**
		 * 'msl_prefs' is the default preferences name.
		 */
		public static final String SP_DEFAULT = "msl_prefs";

		/**
		 * MODE_PRIVATE restricts the preference file to the app itself and to apps sharing its
		 * user id.
		 */
		public static final int SP_MODE = Context.MODE_PRIVATE;

		public static final String SP_KEY_GET_LIST_VERSION = "getListVersion";

		public static final String SP_KEY_SEARCH = "search_key_sp";

		public static final String SP_KEY_NEW_USER = "sp_key_new_user";

		public static final String SP_KEY_TABS = "tabs_key_sp";

		public static final String SP_KEY_IS_RESUME = "sp_key_is_resume";

		public static final String SP_KEY_SESSION_COUNT = "sessionCount";

		public static final String SP_KEY_TOUR_ACCOMPLISHED = "tourAccomplished";

		public static final String SP_KEY_DEVICE_ID = "deviceId";

		public static final String SP_KEY_PLANOGRAM = "sp_key_planogram";

		public static final String SP_KEY_LIST = "sp_key_list";

		public static final String SP_KEY_GOT_IT = "sp_key_got_it";

		public static final String SP_KEY_GENERIC_LIST = "sp_key_generic_list";

		/**
		 * The value is spelled 'sp_key_shopping_enivorment', and stored data is found only under
		 * this exact text.
		 */
		public static final String SP_KEY_SHOPPING_ENVIROMENT = "sp_key_shopping_enivorment";

		public static final String SP_KEY_SHOPPING_ENV_VERSION = "shoppingEnvVersion";

		public static final String SP_KEY_GEO = "sp_key_geofences";

		public static final String SP_KEY_TUTORIAL_NEXT_ITEM = "sp_key_navigate_next_item";

		public static final String SP_KEY_TUTORIAL_SWITCH_STORE = "sp_key_navigate_swith_stores";

		public static final String SP_KEY_TUTORIAL_NAVIGATE_CHECK_PRICES = "sp_key_navigate_check_prices";

		public static final String SP_KEY_PAYPAL_EMAIL = "email_paypal_key_sp";

		public static final String SP_KEY_UUID = "uuid_key_sp";

		public static final String SP_KEY_USER_DETAILS = "user_details_json";

		public static final String SP_KEY_COOKIE = "cookie_key_sp";

		public static final String SP_KEY_URL_BACKDOOR = "backdoor_url_key_sp";

		public static final String SP_KEY_CURRENT_LOCATION_LATITUDE = "current_location_latitude";

		public static final String SP_KEY_CURRENT_LOCATION_LONGITUDE = "current_location_longitude";
		
		public static final String SP_KEY_USER_SKIPPED = "sp_key_user_skip";
		
		public static final String SP_KEY_DEBUG_NUM_OF_REGISTERED_GEOFENCES = "num_of_registered_geofences";
		
		public static final String SP_KEY_USER_AOTH = "sp_key_user_aoth";
		
		//FEEDS
		
		public static final String SP_KEY_GLOBAL_FEEDS_PROCESSING_STATE = "sp_key_global_feeds_processing_state";
		
		/**
		 * Processing state keys for the product, planogram, price and search feeds, alongside the
		 * global one above.
		 */
		public static final String SP_KEY_PRODUCT_FEED_PROCESSING_STATE = "sp_key_product_feed_processing_state";
		
		public static final String SP_KEY_PLANOGRAM_FEED_PROCESSING_STATE = "sp_key_planogram_feed_processing_state";
		
		public static final String SP_KEY_PRICE_FEED_PROCESSING_STATE = "sp_key_price_feed_processing_state";
		
		public static final String SP_KEY_SEARCH_FEED_PROCESSING_STATE = "sp_key_search_feed_processing_state";
		
		//
		// ALL
		//
		
		public static final String SP_SKIP_IS_ENABLED = "sp_skip_is_enabled";

		/**
		 * SP_USER_AOTH ('aoth_user_sp') is a different string from SP_KEY_USER_AOTH
		 * ('sp_key_user_aoth'), so the two address separate entries.
		 */
		public static final String SP_USER_AOTH = "aoth_user_sp";

		public static final String SP_USER_DETAILS = "sp_user_details";

		// GEO
		
		public static final String SP_GEO = "sp_geo";

		// SETTINGS
		
		public static final String SP_SETTINGS_SHARE_ANONYMOUS_DATA = "sp_settings_share_anonymous_data";

		public static final String SP_SETTINGS_SOUNDS = "sp_settings_sounds";

		public static final String SP_SETTINGS_VIBRATION = "sp_settings_vibration";

		public static final String SP_SETTINGS_RECEIVE_NOTIFICATIONS = "sp_settings_receive_notifications";

		public static final String SP_SETTINGS_RECEIVE_EMAILS = "sp_settings_receive_emails";

		// FEEDS

		public static final String SP_FEEDS = "sp_feeds";
		
		//DEBUG
		
		public static final String SP_DEBUG = "sp_debug";
		
		public static final String SP_DEBUG_IS_ENABLED = "sp_debug_is_enabled";
		
		// FEEDS BACKDOOR

		public static final String SP_FEEDS_LOG = "sp_feeds_log";
		
		// ALARM_CLOCK

		public static final String SP_ALARM_CLOCK = "sp_alarm_clock";
		
		/**
		 * Differs from SP_ALARM_CLOCK by its '_current' suffix; the two are distinct strings.
		 */
		public static final String SP_ALARM_CLOCK_CURRENT = "sp_alarm_clock_current";
		
		// TUTORIALS

		public static final String SP_TUTORIALS = "tutorials_sp";

		// PayPal
		
		public static final String SP_PAYPAL_EMAIL = "email_paypal_sp";

		// Backdoor

		public static final String SP_URL_BACKDOOR = "backdoor_url_sp";

		// PlanogramParser

		public static final String SP_PLANOGRAM = "planogram_sp";

		// ListParser

		public static final String SP_LIST = "list_sp";

		// GotIt

		public static final String SP_GOT_IT = "got_it_sp";

		// isResumeable

		public static final String SP_IS_RESUME = "is_resume_sp";

		// GenericList

		public static final String SP_GENERIC_LIST = "generic_list_sp";

		// Cookie

		public static final String SP_COOKIE = "cookie_sp";

		// ShoppingEnviroment

		public static final String SP_SHOPPING_ENVIROMENT = "enviroment_shopping_sp";

		// Tabs

		public static final String SP_TABS = "tabs_sp";

		// UUID

		public static final String SP_UUID = "uuid_sp";

		// NewUser

		public static final String SP_NEW_USER = "new_user_sp";

		// Search

		public static final String SP_SEARCH = "search_sp";

		// Location

		public static final String SP_LOCATION = "sp_location";

		// GeoNotifications

		public static final String SP_GEO_NOTIFICATIONS = "sp_geo_notifications";
		
		// Dwell transitions

		public static final String SP_GEO_DWELL_TRANSITIONS = "sp_geo_dwell_transitions";

	}

	/**
	 * Social sign-in keys: the token key and the UserData field names.
	 */
	public static final class SocialParams
	{
		public static final String AUTHORIZATION_TOKEN = "AuthorizationToken";

		/**
		 * 'UserData' is the same text as URLValue.USER_DATA.
		 */
		public static final String USER_DATA = "UserData";

		public static final class UserData
		{
			public static final String FIRST_NAME = "FirstName";

			public static final String LAST_NAME = "LastName";

			public static final String EMAIL = "Email";

			public static final String GENDER = "Gender";

			public static final String BIRTHDAY = "Birthday";
		}
	}

	public static final class SignInParams
	{
		/**
		 * Provider names used for sign-in.
		 */
		public static final String FACEBOOK = "Facebook";

		public static final String GOOGLE = "Google";
	}

	/**
	 * Product page keys, plus the BY_ ints that choose how a product is looked up.
	 */
	public static final class ProductPage
	{
		public static final String DESCRIPTION = "Description";

		public static final String GREEN = "Green";

		public static final String LIGHT = "Light";

		public static final String AMBER = "Amber";

		public static final String BARCODE = "Barcode";

		public static final String RED = "Red";

		public static final String ALLERGIES = "Allergies";

		public static final String MAY_CONTAIN = "MayContain";

		/**
		 * The position key is the single letter 'p'.
		 */
		public static final String POSITION = "p";

		public static final String NAME = "Name";

		public static final String IMAGE = "Image";

		public static final String PRICE_INFO = "PriceInfo";

		public static final String PRICE_GRAPH = "PriceGraph";

		public static final String OFFER_EXPIRATION = "OfferExpiration";

		public static final String OFFER_PPU = "OfferPPU";

		public static final String PPU_INFO = "PPUInfo";

		public static final String PPU = "PPU";

		public static final String SAVVY_SUGGESTIONS = "SavvySuggestions";

		public static final String PRICE_COMPARISON = "PriceComparison";

		public static final String OFFER_INFO = "OfferInfo";

		public static final String HAS_CASHBACK = "HasCashback";

		public static final String IS_SAVVY = "IsSavvy";

		public static final String OFFER = "Offer";

		public static final String BUNDDLE_ID = "BundleId";

		public static final String TRAFFIC_LIGHTS = "TrafficLights";

		public static final String HIGHEST = "Highest";

		public static final String LOWEST = "Lowest";

		public static final String SERVING = "Serving";

		/**
		 * The value 'Standart' uses this spelling, as STANDART_UNIT_TITLE does.
		 */
		public static final String STANDART = "Standart";

		public static final String BACK_OF_PACK = "BackOfPack";

		public static final String PRICE_VALUE = "PriceValue";

		public static final String CATEGORY = "Category";

		public static final String ID = "Id";

		public static final String FULL_IMAGE = "FullImage";

		public static final String PRICE = "Price";

		/**
		 * Lookup selectors: 0 for by product id and 1 for by barcode.
		 */
		public static final int BY_PRODUCT_ID = 0;

		public static final int BY_BARCODE_ID = 1;

		public static final String HAS_PRICE_ALERT = "HasPriceAlert";

		public static final String SUCCESS = "Success";

		public static final String TYPE = "Type";

		public static final String AVERAGE = "Average";

		public static final String TODAY = "Today";

		public static final String TRACKING_TOKEN = "TrackingToken";

		/**
		 * 'Image_Height' and 'Image_Width' contain an underscore, unlike the other PascalCase keys
		 * here.
		 */
		public static final String IMAGE_HIGHT = "Image_Height";

		public static final String IMAGE_WIDTH = "Image_Width";

		public static final String NUTRITION = "Nutrition";

		public static final String INGREDIENTS = "Ingredients";

		public static final String STANDART_UNIT_TITLE = "StandartUnitTitle";

		public static final String SERVING_UNIT_TITLE = "ServingUnitTitle";

		public static final String NUTRIENTS = "Nutrients";

		public static final String CONTAINS = "Contains";

		public static final String PRODUCT = "Product";

		public static final String DART = "dart";

		public static final String PRODUCT_ID = "ProductId";

	}

	public static final class PriceAlertParams
	{
		/**
		 * Price alert keys: whether an alert is set, and the product id.
		 */
		public static final String IS_SET = "IsSet";

		public static final String PRODUCT_ID = "ProductId";
	}
}
