/*
 * Holds a club card's checked flag, integer key and text for Jackson. Each JSON key is annotated
 * on the field and on both accessors, so Jackson binds all three to one property.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The Class ClubCard.
 */
public class ClubCard {
	private static final String PROPERTY_NAME_IS_CHECKED = "ClubCardIsChecked";
	private static final String PROPERTY_NAME_KEY        = "ClubCardKey";
	private static final String PROPERTY_NAME_TEXT       = "ClubCardText";
	
    @JsonProperty(PROPERTY_NAME_IS_CHECKED)
    private boolean mChecked;
    
    @JsonProperty(PROPERTY_NAME_KEY)
    private int mKey;
    
    @JsonProperty(PROPERTY_NAME_TEXT)
    private String mText;
    
    // =================================
    // Getter(s) & Setter(s)
    // =================================
    
    @JsonProperty(PROPERTY_NAME_IS_CHECKED)
	public boolean isChecked() {
		// Primitive fields default to false and 0 when the JSON leaves them out.
		return mChecked;
	}
	
    @JsonProperty(PROPERTY_NAME_IS_CHECKED)
	public void setChecked(boolean IsChecked) {
		this.mChecked = IsChecked;
	}
	
	@JsonProperty(PROPERTY_NAME_KEY)
	public int getKey() {
		return mKey;
	}
	
	@JsonProperty(PROPERTY_NAME_KEY)
	public void setKey(int Key) {
		this.mKey = Key;
	}
	
	@JsonProperty(PROPERTY_NAME_TEXT)
	public String getText() {
		return mText;
	}
	
	@JsonProperty(PROPERTY_NAME_TEXT)
	public void setText(String Text) {
		this.mText = Text;
	}
	
}
