/*
 * Response for the "GetClubCardsList" command that binds the "ClubCards" array into a list of
 * ClubCard objects.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.jalneren.mysuperlist.rest.entities.data.ClubCard;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("GetClubCardsList")
public class MslCommandResponseGetClubCardsList extends MslCommandResponseV1 {

    private static final String RESPONSE_PROPERTY_NAME_CLUB_CARDS = "ClubCards";

    /**
     * Declared as the concrete ArrayList, so Jackson builds an ArrayList. The field is null when
     * "ClubCards" is absent.
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_CLUB_CARDS)
    private ArrayList<ClubCard> mClubCards;

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this response.
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_CLUB_CARDS)
    public ArrayList<ClubCard> getClubCards() {
        return mClubCards;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_CLUB_CARDS)
    public void setClubCards(ArrayList<ClubCard> ClubCards) {
        mClubCards = ClubCards;
    }

}
