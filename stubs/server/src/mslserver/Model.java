// Stand-in for the MSL API server: its in-memory state (sessions, users, lists and items).
package mslserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Model {
    private Model() { }

    /** A client session, keyed by the msmid cookie; every session has a user, anonymous until it signs in. */
    public static final class Session {
        public String id;
        public User user;
        public String appState;
        public double lat, lng;
        public String deviceId;
        public int notificationsSent;
    }

    public static final class User {
        public int id;
        public boolean registered;
        public String email, password, firstName = "", lastName = "", postcode = "", town = "", street = "",
                houseNumber = "", fullAddress = "", payPalEmail = "", deviceKey, social;
        public double lat, lng;
        public int passwordResets;
        public final Map<String, Boolean> preferences = new LinkedHashMap<>();
        /** Club card flags by position in the catalogue's club card list. */
        public final Map<Integer, Boolean> clubCards = new LinkedHashMap<>();
        /** The generic list as the JSON text {"items":[...]}. */
        public String genericList = "{\"items\":[]}";
        /** In the user's order. */
        public final List<ShopList> lists = new ArrayList<>();
        public int activeListId;

        public String fullName() { return (firstName + " " + lastName).trim(); }

        public ShopList list(int id) {
            for (ShopList l : lists) {
                if (l.id == id) return l;
            }
            return null;
        }
    }

    public static final class ShopList {
        public int id, storeId;
        public String name;
        public long updated = System.currentTimeMillis();
        /** By product id, in the order added. */
        public final Map<Integer, Item> items = new LinkedHashMap<>();

        public void touch() { updated = System.currentTimeMillis(); }
    }

    public static final class Item {
        public int productId, quantity;
        public boolean scratched, replaced;
    }
}
