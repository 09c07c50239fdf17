package com.jalneren.mysuperlist.infra.utils;

import com.jalneren.mysuperlist.infra.enums.EProductImageType;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.rest.entities.data.PPUInfo;
import com.jalneren.mysuperlist.rest.entities.data.PriceInfo;
import com.jalneren.mysuperlist.rest.entities.data.Product;
import com.jalneren.mysuperlist.rest.entities.data.SettingsGetShoppingEnv;
import com.jalneren.mysuperlist.rest.response.v2.MslCommandResponseV2GetShoppingEnvironment;

public final class MslUtils {
	// ///////////////////////////
	// Static Definitions //
	// ///////////////////////////
	public static final String TAG = "MslUtils";

	// ///////////////////////////
	// Static Functions //
	// ///////////////////////////
	public static String generateProductImageUrl(int productId,
			EProductImageType productImageType, boolean unavailableImg) {
		// Returns null when the environment, settings or image settings are missing, when the type
		// is unrecognized, or when any step throws.
		String imageUrl = null;
		try {
			// Get the shouping env settings.
			MslCommandResponseV2GetShoppingEnvironment shoppingEnvironment = 
					(MslGlobals.ShoppingEnvironment.getShoppingEnvironment());
			SettingsGetShoppingEnv settings = (shoppingEnvironment != null ? 
					shoppingEnvironment.getSettings() : null);
			SettingsGetShoppingEnv.ImageSettings imageSettings = (settings != null ? 
					settings.getImageSettings() : null);
			if (imageSettings != null) {
				// Get the details according the image settings.
				SettingsGetShoppingEnv.ImageSettings.ImageSettingsItem imageDetails = null;
				// Only ZOOM, PRODUCT_PAGE and SHELF_ITEM produce a URL. Any other type returns
				// null.
				switch (productImageType) {
				case ZOOM:
					imageDetails = imageSettings.getZoom();
					break;
				case PRODUCT_PAGE:
					imageDetails = imageSettings.getProductPage();
					break;
				case SHELF_ITEM:
					imageDetails = imageSettings.getShelf();
					break;
				default:
					// Stop here.
					return imageUrl;
				}
				// Generate the image pattern according the 'unavailableImg'
				// parameter.
				String imagePattern = (unavailableImg ? imageDetails
						.getUnavailable() : imageDetails.getAvailable());
				// Replace the place holders with their actual values. 
				imagePattern = imagePattern.replace("[ProductID]",
						String.format("%06d", productId)); // ProductId should has 6 digits, (i.e - 000234).
				// The ID is zero-padded to at least six digits, and the suffix is the last two
				// digits without padding. For example, 234 gives "000234" and "34", and 5 gives
				// "000005" and "5".
				imagePattern = imagePattern.replace("[Suffix]",
						String.valueOf(productId % 100));
				// Now we can set the imageUrl.
				imageUrl = imagePattern;
			}
		} catch (Exception ex) {
			// Any failure, including a null item or pattern from the settings, is logged and
			// yields null.
			MslLogger.getInstance().logRemoteException(ex);
			MslLogger.d(TAG, "generateProductImageUrl() failed!, productId="
					+ productId + ", productImageType=" + productImageType);
		}
		return imageUrl;
	}

	public static float getPPUValue(Product product, boolean afterOffer) {
		// A missing product, price info or PPU info yields 0, the same as a real zero value.
		float value = 0;
		// Check for all values, if one of them is null, fall back to 0.
		if (product != null) {
			// Get the price info.
			PriceInfo priceInfo = (product.getPriceInfo());
			// Get the price per unit(PPUInfo).
			PPUInfo ppuInfo = (priceInfo != null ? priceInfo.getPPUInfo()
					: null);
			// Get the wanted value.
			value = (ppuInfo != null ? (afterOffer ? 
					ppuInfo.getPPUAfterOfferValue() 
						: ppuInfo.getPPUBeforeOfferValue()) 
					: 0);
		}
		return value;
	}

	// ///////////////////////////
	// Constructor //
	// ///////////////////////////

	/**
	 * This class cannot be instantiated.
	 */
	private MslUtils() {
	}
}
