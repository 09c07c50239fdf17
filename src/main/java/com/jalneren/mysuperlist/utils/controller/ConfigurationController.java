/*
 * Holds a fixed set of on/off flags for how a product view looks and behaves, and carries them
 * between Android components through a Parcel. Each longer public constructor calls the next
 * shorter one and then sets one more flag, so the shortest one leaves the last three flags at
 * their field default of true. writeToParcel stores one byte per flag in a fixed order, and the
 * private Parcel constructor reads them back in that same order. There are no setters, so an
 * instance cannot change after it is built.
 */
package com.jalneren.mysuperlist.utils.controller;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigurationController implements Parcelable {
	private boolean isFromProductPage;
	private boolean hasSwapAndSave;
	private boolean hasImageZoom;
	private boolean hasGreenBg;
	private boolean hasController;
	private boolean hasAlternative;
	private boolean hasAction;
	/**
	 * These three start as true; only the 8-, 9- and 10-argument constructors can set them to
	 * false.
	 */
	private boolean hasProductDrillDown = true;
	private boolean showCashbackLimitation = true;
	private boolean openProductFromImage = true;
	
	/**
	 * Reads must follow the exact order used in writeToParcel, or each value lands on the wrong
	 * flag. Any nonzero byte counts as true. A new flag must be added at the same position on both
	 * sides.
	 */
	private ConfigurationController(Parcel in){
		isFromProductPage = in.readByte() != 0;			//isFromProductPage == 1
		hasSwapAndSave = in.readByte() != 0;			//hasSwapAndSave == 1
		hasImageZoom = in.readByte() != 0;				//hasImageZoom == 1
		hasGreenBg = in.readByte() != 0;				//hasGreenBg == 1
		hasController = in.readByte() != 0;				//hasController == 1
		hasAlternative = in.readByte() != 0;			//hasAlternative == 1
		hasAction = in.readByte() != 0;				    //hasAction = 1
		hasProductDrillDown = in.readByte() != 0;		//hasProductDrillDown = 1
		showCashbackLimitation = in.readByte() != 0;    //showCashbackLimitation = 1
		openProductFromImage = in.readByte() != 0;
	}
	
	/**
	 * The first argument sets hasController even though it comes before isFromProductPage here. In
	 * the parcel, hasController is the fifth byte, so argument order and parcel order differ.
	 */
	public ConfigurationController(boolean controller, boolean isFromProductPage,
								   boolean hasSwapAndSave, boolean hasImageZoom, boolean hasGreenBg,
								   boolean hasAlternative, boolean hasAction) {

		this.isFromProductPage = isFromProductPage;
		this.hasSwapAndSave = hasSwapAndSave;
		this.hasImageZoom = hasImageZoom;
		this.hasGreenBg = hasGreenBg;
		this.hasController = controller;
		this.hasAlternative = hasAlternative;
		this.hasAction = hasAction;
	}
	
	public ConfigurationController(boolean controller, boolean isFromProductPage,
								   boolean hasSwapAndSave, boolean hasImageZoom, boolean hasGreenBg,
								   boolean hasAlternative, boolean hasAction, boolean hasProductDrillDown) {
		// Delegates to the shorter constructor first, so only hasProductDrillDown is left to
		// override here.
		this(controller, isFromProductPage, hasSwapAndSave, hasImageZoom, hasGreenBg, hasAlternative, hasAction);
		this.hasProductDrillDown = hasProductDrillDown;
	}
	
	public ConfigurationController(boolean controller, boolean isFromProductPage,
								   boolean hasSwapAndSave, boolean hasImageZoom, boolean hasGreenBg,
								   boolean hasAlternative, boolean hasAction, boolean hasProductDrillDown,
								   boolean showCashbackLimitation){
		this(controller, isFromProductPage, hasSwapAndSave, hasImageZoom, hasGreenBg, hasAlternative, hasAction,
				hasProductDrillDown);
		this.showCashbackLimitation = showCashbackLimitation;
	}

	public ConfigurationController(boolean controller, boolean isFromProductPage,
								   boolean hasSwapAndSave, boolean hasImageZoom, boolean hasGreenBg,
								   boolean hasAlternative, boolean hasAction, boolean hasProductDrillDown,
								   boolean showCashbackLimitation, boolean openProductFromImage){
		this(controller, isFromProductPage, hasSwapAndSave, hasImageZoom, hasGreenBg, hasAlternative, hasAction,
				hasProductDrillDown, showCashbackLimitation);
		this.openProductFromImage = openProductFromImage;
	}

	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes each flag as a single byte, 1 for true and 0 for false, which gives ten bytes in
		// total. For example, hasGreenBg true is written as the fourth byte, with value 1.
		dest.writeByte((byte)(isFromProductPage ? 1 : 0));
		dest.writeByte((byte)(hasSwapAndSave ? 1 : 0));
		dest.writeByte((byte)(hasImageZoom ? 1 : 0));
		dest.writeByte((byte)(hasGreenBg ? 1 : 0));
		dest.writeByte((byte)(hasController ? 1 : 0));
		dest.writeByte((byte)(hasAlternative ? 1 : 0));
		dest.writeByte((byte)(hasAction ? 1 : 0));
		dest.writeByte((byte)(hasProductDrillDown ? 1 : 0));
		dest.writeByte((byte)(showCashbackLimitation ? 1 : 0));
		dest.writeByte((byte)(openProductFromImage ? 1 : 0));
	}
	
	/**
	 * Android looks up this static field by name to rebuild instances from a Parcel. It hands off
	 * to the private constructor.
	 */
	public static final Parcelable.Creator<ConfigurationController> CREATOR = new Parcelable.Creator<ConfigurationController>() {
		@Override
		public ConfigurationController createFromParcel(Parcel in) {
			return new ConfigurationController(in);
		}
		@Override
		public ConfigurationController[] newArray(int size) {
			return new ConfigurationController[size];
		}
	};
	
	@Override
	public int describeContents() {
		// Returns 0 because only plain bytes are written and no file descriptors.
		return 0;
	}
	
	public boolean isFromProductPage() {
		return isFromProductPage;
	}
	
	public boolean hasSwapAndSave() {
		return hasSwapAndSave;
	}
	
	
	public boolean hasImageZoom() {
		return hasImageZoom;
	}
	
	
	public boolean hasGreenBg() {
		return hasGreenBg;
	}
	
	
	public boolean hasController() {
		return hasController;
	}
	
	
	public boolean hasAlternative() {
		return hasAlternative;
	}
	
	
	public boolean hasAction() {
		return hasAction;
	}

	/**
	 * This is true unless one of the 8-, 9- or 10-argument constructors passed false.
	 */
	public boolean hasProductDrillDown() {
		return hasProductDrillDown;
	}
	
	public boolean isShowCashbackLimitation(){
		return showCashbackLimitation;
	}

	public boolean shouldOpenProductFromImage(){
		return openProductFromImage;
	}
}
