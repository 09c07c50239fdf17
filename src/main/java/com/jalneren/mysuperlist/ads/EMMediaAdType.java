/*
 * Enumerates three ad formats, each with a numeric id and a display string. fromText and fromId
 * map either value back to its constant, and return null when nothing matches.
 */
package com.jalneren.mysuperlist.ads;

/**
 * Supported mobile ad types.
 */
public enum EMMediaAdType {
    BANNER(0,"Banner"),
    RECTANGLE(1,"Rectangle"),
    INTERSTITIAL(2,"Interstitial");

    private final int mTypeId;
    private final String mTypeStr;

    EMMediaAdType(int typeId, String typeStr) {
        mTypeId = typeId;
        mTypeStr = typeStr;
    }

    public int getTypeId() { return mTypeId; }
    public String getTypeStr() { return mTypeStr; }

    /**
     * Matching ignores case, so "banner" and "BANNER" both give BANNER. A null text skips the loop
     * and gives null.
     */
    public static EMMediaAdType fromText(String text) {
        if (text != null) {
            for (EMMediaAdType b : EMMediaAdType.values()) {
                if (text.equalsIgnoreCase(b.getTypeStr())) {
                    return b;
                }
            }
        }
        return null;
    }

    public static EMMediaAdType fromId(int typeId) {
        for (EMMediaAdType b : EMMediaAdType.values()) {
            if (typeId == b.getTypeId()) {
                return b;
            }
        }
        return null;
    }
}
