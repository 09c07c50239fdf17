// Stand-in for the MSL API server: cashback earned on scratched list items, its redemption with receipt photos, and the pending total.
package mslserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.*;

import mslserver.MslServer.Call;
import mslserver.MslServer.Fail;
import mslserver.Model.Item;
import mslserver.Model.ShopList;
import mslserver.Model.User;

/**
 * A list's scratched (bought) items with a cashback offer make one redeem entry per list, limited by the offer's
 * quantity per product and its uses per user. Redeeming an entry takes its receipt photos and counts the uses.
 */
public final class CashbackCommands {
    /** Per user: uses claimed per cashback offer id, redemptions made per list id, and the receipts received. */
    private static final class State {
        final Map<String, Integer> uses = new HashMap<>();
        final Map<Integer, Integer> redeemed = new HashMap<>();
        final List<byte[]> receipts = new ArrayList<>();
    }

    private final Catalogue cat;
    private final Map<Integer, State> states = new HashMap<>();

    private CashbackCommands(MslServer server) {
        this.cat = server.catalogue;
    }

    static void register(MslServer s) {
        CashbackCommands c = new CashbackCommands(s);
        s.register("GetPotentialCashback", c::getPotentialCashback);
        s.register("GetPendingCashback", c::getPendingCashback);
        s.register("RedeemPotentialCashback", c::redeemPotentialCashback);
    }

    private State state(User u) {
        State st = states.get(u.id);
        if (st == null) states.put(u.id, st = new State());
        return st;
    }

    /** The list's redeemable cashback, and the units claimed per offer (added to claimed). */
    private double entryValue(State st, ShopList l, Map<String, Integer> claimed) {
        double value = 0;
        for (Item i : l.items.values()) {
            JsonNode offer = cat.cashback(i.productId);
            if (!i.scratched || offer == null) continue;
            String id = offer.path("id").asText();
            int used = (st.uses.containsKey(id) ? st.uses.get(id) : 0) + (claimed.containsKey(id) ? claimed.get(id) : 0);
            int units = Math.min(Math.min(i.quantity, offer.path("maxProduct").asInt(1)), offer.path("maxUser").asInt(1) - used);
            if (units <= 0) continue;
            claimed.put(id, (claimed.containsKey(id) ? claimed.get(id) : 0) + units);
            value += units * offer.path("amount").asDouble();
        }
        return Catalogue.round(value);
    }

    private String redeemKey(State st, ShopList l) {
        return "L" + l.id + "-" + (st.redeemed.containsKey(l.id) ? st.redeemed.get(l.id) + 1 : 1);
    }

    /** Entries in list order; returns the total. */
    private double entries(User u, ArrayNode out) {
        State st = state(u);
        Map<String, Integer> claimed = new HashMap<>();
        double total = 0;
        for (ShopList l : u.lists) {
            double value = entryValue(st, l, claimed);
            if (value <= 0) continue;
            total += value;
            if (out == null) continue;
            ObjectNode e = out.addObject();
            e.put("RedeemKey", redeemKey(st, l));
            e.put("Cashback", Catalogue.money(value));
            e.put("StoreId", l.storeId);
            e.put("Store", cat.stores.containsKey(l.storeId) ? cat.stores.get(l.storeId).path("name").asText() : "");
            e.put("Date", new SimpleDateFormat("dd/MM/yyyy", Locale.UK).format(new Date(l.updated)));
        }
        return Catalogue.round(total);
    }

    void getPotentialCashback(Call c) throws Fail {
        User u = c.registered();
        c.out.put("PaypalAccount", u.payPalEmail.isEmpty() ? u.email : u.payPalEmail);
        ArrayNode entries = MslServer.JSON.createArrayNode();
        c.out.put("TotalPotentialCashback", Catalogue.money(entries(u, entries)));
        c.out.put("RedeemEntries", entries);
    }

    void getPendingCashback(Call c) throws Fail {
        c.out.put("PendingCashback", String.format(Locale.UK, "%.2f", entries(c.registered(), null)));
    }

    /** The legacy form post: RedeemKey, NumberOfFiles and the receipt photos as base64 JPEG fields File1..N. */
    void redeemPotentialCashback(Call c) throws Fail {
        User u = c.registered();
        State st = state(u);
        ShopList list = null;
        for (ShopList l : u.lists) {
            if (redeemKey(st, l).equals(c.text("RedeemKey")) && entryValue(st, l, new HashMap<String, Integer>()) > 0) list = l;
        }
        if (list == null) throw Fail.request("Redeem key " + c.text("RedeemKey") + " has no cashback to redeem");
        int count = c.integer("NumberOfFiles");
        List<byte[]> photos = new ArrayList<>();
        for (int n = 1; c.fields.containsKey("File" + n); n++) {
            byte[] jpeg;
            try {
                jpeg = Base64.getDecoder().decode(c.fields.get("File" + n).get(0));
            } catch (IllegalArgumentException e) {
                jpeg = new byte[0];
            }
            if (jpeg.length < 2 || (jpeg[0] & 0xff) != 0xff || (jpeg[1] & 0xff) != 0xd8) throw Fail.request("File" + n + " is not a JPEG photo");
            photos.add(jpeg);
        }
        if (count < 1 || photos.size() != count) throw Fail.request("Expected " + count + " receipt photos, received " + photos.size());
        Map<String, Integer> claimed = new HashMap<>();
        double value = entryValue(st, list, claimed);
        for (Map.Entry<String, Integer> e : claimed.entrySet()) {
            st.uses.put(e.getKey(), (st.uses.containsKey(e.getKey()) ? st.uses.get(e.getKey()) : 0) + e.getValue());
        }
        st.redeemed.put(list.id, st.redeemed.containsKey(list.id) ? st.redeemed.get(list.id) + 1 : 1);
        st.receipts.addAll(photos);
        c.out.put("Cashback", Catalogue.money(value));
    }
}
