// Stand-in for the MSL API server: product details, price alerts, swap suggestions and swaps in a list.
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

/** The product page and swap commands, computed from the catalogue and the caller's lists. */
public final class ProductCommands {
    private static final String[] NUTRIENTS = {"Energy", "Fat", "Saturates", "Sugars", "Salt"};
    /** UK front-of-pack limits per 100g: at most the first is Green, above the second Red (fat, saturates, sugars, salt). */
    private static final double[][] LIGHTS = {{3, 17.5}, {1.5, 5}, {5, 22.5}, {0.3, 1.5}};

    private final Catalogue cat;
    /** Products each user watches for a price drop. */
    private final Map<User, Set<Integer>> alerts = new WeakHashMap<>();
    /** Per list: the product swapped in to the item it replaced, for undo. */
    private final Map<ShopList, Map<Integer, Item>> swapped = new WeakHashMap<>();

    private ProductCommands(MslServer server) {
        this.cat = server.catalogue;
    }

    static void register(MslServer s) {
        ProductCommands c = new ProductCommands(s);
        s.register("GetProductDetails", c::getProductDetails);
        s.register("SetProductPriceAlert", c::setProductPriceAlert);
        s.register("GetSwapAndSaveSuggestions", c::getSwapAndSaveSuggestions);
        s.register("GetReplaceMissingSuggestions", c::getReplaceMissingSuggestions);
        s.register("SwapListItem", c::swapListItem);
        s.register("UndoSwapListItem", c::undoSwapListItem);
    }

    // ------------------------------------------------------------------ product page

    void getProductDetails(Call c) throws Fail {
        int id = product(c, "ProductId");
        JsonNode p = cat.products.get(id);
        int store = cat.stores.containsKey(c.integer("StoreId")) ? c.integer("StoreId") : activeStore(c);
        ShopList active = c.user().list(c.user().activeListId);
        Item inList = active == null ? null : active.items.get(id);
        int qty = inList == null ? 1 : inList.quantity;

        ObjectNode o = cat.productJson(id, store, c.base);
        if (p.has("desc")) o.put("Description", p.path("desc").asText());
        o.put("FullImage", c.base + String.format("/img/z%06d.png", id));
        o.put("HasPriceAlert", watched(c.user()).contains(id));
        o.put("InventoryMode", o.path("PriceInfo").path("InventoryMode").asText());
        o.put("ShareLink", c.base + "/product/" + id);
        ArrayNode comparison = o.putArray("PriceComparison");
        for (JsonNode s : cat.stores.values()) {
            int sid = s.path("id").asInt();
            if (cat.shelfPrice(id, sid) < 0) continue;
            ObjectNode row = comparison.addObject();
            row.put("Id", sid);
            row.put("Name", s.path("name").asText());
            row.put("PriceInfo", cat.priceInfo(id, sid));
        }
        JsonNode hist = p.path("hist");
        o.put("IsNewPrice", hist.size() > 1 && hist.get(hist.size() - 2).asDouble() != 1);
        if (hist.size() > 0 && cat.shelfPrice(id, store) >= 0) o.put("PriceGraph", priceGraph(id, store, hist));
        c.out.put("Product", o);

        ArrayNode savvy = c.out.putArray("SavvySuggestions");
        for (int alt : cat.equivalents(id, store)) {
            if (cat.unitPrice(alt, store) < cat.unitPrice(id, store)) savvy.add(cat.productJson(alt, store, c.base));
        }
        c.out.put("HasSwapAndSave", CoreCommands.cheaperAlternative(cat, id, store, qty) != 0);
        if (p.has("ingr") || p.has("nutr") || p.has("allergy")) c.out.put("BackOfPack", backOfPack(p));
        ObjectNode dart = c.out.putObject("dart");
        dart.put("ad_interval", cat.root.path("settings").path("Dart").path("AdIntervalInShelf").asInt());
        dart.put("max_ads", cat.root.path("settings").path("Dart").path("MaxAdsInShelf").asInt());
        dart.put("groups", p.path("shelf").asText());
        dart.put("productfamilies", p.path("group").asText());
        dart.put("brands", p.path("brand").asText());
        dart.put("store", store);
        dart.put("product", id);
    }

    /** Prices over the past weeks (the catalogue's "hist" factors of today's shelf price), today last. */
    private ObjectNode priceGraph(int id, int store, JsonNode hist) {
        int n = hist.size();
        double[] v = new double[n];
        double sum = 0, high = 0, low = Double.MAX_VALUE;
        ArrayNode data = MslServer.JSON.createArrayNode();
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy", Locale.UK);
        for (int i = 0; i < n; i++) {
            v[i] = i == n - 1 ? cat.unitPrice(id, store) : Catalogue.round(hist.get(i).asDouble() * cat.shelfPrice(id, store));
            sum += v[i];
            high = Math.max(high, v[i]);
            low = Math.min(low, v[i]);
            data.addObject().put("Date", day.format(new Date(System.currentTimeMillis() - (n - 1 - i) * 7 * 86400000L)))
                    .put("Value", Catalogue.price(v[i]));
        }
        ObjectNode g = MslServer.JSON.createObjectNode();
        g.put("Highest", Catalogue.price(high));
        g.put("Lowest", Catalogue.price(low));
        g.put("Average", Catalogue.price(Catalogue.round(sum / n)));
        g.put("Today", Catalogue.price(v[n - 1]));
        g.put("Change", n > 1 ? (int) Math.round(100 * (v[n - 1] / v[n - 2] - 1)) : 0);
        g.put("GraphData", data);
        return g;
    }

    /** Ingredients, allergies, nutrition per 100 and per serving, and the traffic lights. */
    private static ObjectNode backOfPack(JsonNode p) {
        ObjectNode b = MslServer.JSON.createObjectNode();
        if (p.has("ingr")) b.put("Ingredients", p.path("ingr").asText());
        if (p.has("allergy")) {
            JsonNode a = p.path("allergy");
            b.putObject("Allergies").put("Contains", a.has("contains") ? "Contains " + a.path("contains").asText() + "." : "")
                    .put("MayContain", a.has("may") ? "May contain " + a.path("may").asText() + "." : "");
        }
        JsonNode nutr = p.path("nutr");
        if (nutr.size() == NUTRIENTS.length) {
            String per = "l".equals(p.path("unit").asText()) ? "100ml" : "100g";
            int serving = p.path("serving").asInt(100);
            ObjectNode table = b.putObject("Nutrition"), lights = b.putObject("TrafficLights");
            for (ObjectNode t : new ObjectNode[]{table, lights}) {
                t.put("StandartUnitTitle", "Per " + per);
                t.put("ServingUnitTitle", "Per serving (" + serving + per.substring(3) + ")");
            }
            ArrayNode rows = table.putArray("Nutrients"), lightRows = lights.putArray("Nutrients");
            for (int i = 0; i < NUTRIENTS.length; i++) {
                double per100 = nutr.get(i).asDouble(), perServing = per100 * serving / 100;
                String unit = i == 0 ? "kcal" : "g";
                ObjectNode row = rows.addObject().put("Name", NUTRIENTS[i])
                        .put("Standart", amount(per100) + unit).put("Serving", amount(perServing) + unit);
                if (i > 0) {
                    double[] limits = LIGHTS[i - 1];
                    lightRows.add(row.deepCopy().put("Light", per100 <= limits[0] ? "Green" : per100 > limits[1] ? "Red" : "Amber"));
                }
            }
        }
        return b;
    }

    private static String amount(double v) {
        double r = Math.round(v * 10) / 10.0;
        return r == Math.rint(r) ? String.valueOf((long) r) : String.valueOf(r);
    }

    void setProductPriceAlert(Call c) throws Fail {
        int id = product(c, "ProductId");
        if (c.flag("IsSet")) watched(c.user()).add(id);
        else watched(c.user()).remove(id);
    }

    private Set<Integer> watched(User u) {
        Set<Integer> s = alerts.get(u);
        if (s == null) alerts.put(u, s = new LinkedHashSet<>());
        return s;
    }

    // ------------------------------------------------------------------ swap suggestions (legacy answers with Swaps)

    /** Cheaper equivalents at the active list's store, cheapest first, for the quantity in the list. */
    void getSwapAndSaveSuggestions(Call c) throws Fail {
        int id = product(c, "ProductId");
        ShopList l = activeList(c);
        int qty = quantity(l, id);
        double line = cat.lineTotal(id, l.storeId, qty);
        List<Integer> cheaper = new ArrayList<>();
        for (int alt : cat.equivalents(id, l.storeId)) {
            if (cat.lineTotal(alt, l.storeId, qty) < line - 0.001) cheaper.add(alt);
        }
        ArrayNode swaps = c.out.putArray("Swaps");
        for (int alt : byLineTotal(cheaper, l.storeId, qty)) {
            swaps.add(swap(c, id, alt, l.storeId, qty, "Save", Catalogue.price(Catalogue.round(line - cat.lineTotal(alt, l.storeId, qty))), "Swap"));
        }
    }

    /** Other products of the same shelf that the active list's store sells: equivalents first, then by price. */
    void getReplaceMissingSuggestions(Call c) throws Fail {
        int id = product(c, "ProductId");
        ShopList l = activeList(c);
        int qty = quantity(l, id);
        List<Integer> same = byLineTotal(cat.equivalents(id, l.storeId), l.storeId, qty), others = new ArrayList<>();
        for (int alt : cat.alternatives(id, l.storeId)) {
            if (!same.contains(alt)) others.add(alt);
        }
        same.addAll(byLineTotal(others, l.storeId, qty));
        ArrayNode swaps = c.out.putArray("Swaps");
        for (int alt : same) swaps.add(swap(c, id, alt, l.storeId, qty, "Replace with", cat.products.get(alt).path("name").asText(), "Replace"));
    }

    private List<Integer> byLineTotal(List<Integer> ids, final int store, final int qty) {
        List<Integer> sorted = new ArrayList<>(ids);
        sorted.sort(Comparator.comparingDouble(id -> cat.lineTotal(id, store, qty)));
        return sorted;
    }

    private ObjectNode swap(Call c, int original, int alt, int store, int qty, String action, String saving, String button) {
        ObjectNode p = cat.productJson(alt, store, c.base);
        ObjectNode s = MslServer.JSON.createObjectNode();
        for (String key : new String[]{"Id", "Image", "Name", "IsSavvy", "HasCashback", "PriceInfo", "CoolaData"}) s.put(key, p.get(key));
        ObjectNode info = s.putObject("SwapInfo");
        info.put("Action", action);
        info.put("SavingPotential", saving);
        info.put("SwapQuantity", String.valueOf(qty));
        info.put("TrackingToken", "swap-" + original + "-" + alt + "-s" + store);
        info.put("ButtonText", button);
        return s;
    }

    // ------------------------------------------------------------------ swap and undo in a list

    void swapListItem(Call c) throws Fail {
        ShopList l = c.list(CoreCommands.listId(c));
        int id = c.integer("ProductId"), swapId = product(c, "SwapProductId"), qty = c.integer("SwapQuantity");
        Item original = l.items.get(id);
        if (original == null) throw new Fail("Product " + id + " is not in the list");
        if (cat.shelfPrice(swapId, l.storeId) < 0) throw new Fail("Product " + swapId + " is not sold at this store");
        if (qty <= 0) throw new Fail("SwapQuantity must be at least 1");
        l.items.remove(id);
        Item in = CoreCommands.item(l, swapId);
        in.quantity += qty;
        in.replaced = cat.shelfPrice(id, l.storeId) < 0;
        swapsOf(l).put(swapId, original);
        l.touch();
    }

    void undoSwapListItem(Call c) throws Fail {
        ShopList l = c.list(CoreCommands.listId(c));
        int id = c.integer("ProductId"), originalId = c.integer("SwapProductId");
        Item original = swapsOf(l).get(id);
        if (original == null || original.productId != originalId || !l.items.containsKey(id)) {
            throw new Fail("There is no swap of product " + originalId + " to undo");
        }
        swapsOf(l).remove(id);
        l.items.remove(id);
        if (c.integer("SwapQuantity") > 0) original.quantity = c.integer("SwapQuantity");
        l.items.put(originalId, original);
        l.touch();
    }

    private Map<Integer, Item> swapsOf(ShopList l) {
        Map<Integer, Item> m = swapped.get(l);
        if (m == null) swapped.put(l, m = new HashMap<>());
        return m;
    }

    // ------------------------------------------------------------------ helpers

    private int product(Call c, String key) throws Fail {
        int id = c.integer(key);
        if (!cat.products.containsKey(id)) throw new Fail("Product " + id + " was not found");
        return id;
    }

    private ShopList activeList(Call c) throws Fail {
        ShopList l = c.user().list(c.user().activeListId);
        if (l == null) throw new Fail("There is no active list");
        return l;
    }

    private int activeStore(Call c) {
        ShopList l = c.user().list(c.user().activeListId);
        return l != null ? l.storeId : cat.stores.keySet().iterator().next();
    }

    private static int quantity(ShopList l, int productId) {
        Item i = l.items.get(productId);
        return i == null ? 1 : i.quantity;
    }
}
