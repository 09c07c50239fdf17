// Stand-in for the MSL API server: planogram, shelves (paging, sort, filter), find, offer shelves, barcode and autocomplete.
package mslserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.*;

import mslserver.MslServer.Call;
import mslserver.MslServer.Fail;
import mslserver.Model.ShopList;
import mslserver.Model.User;

/** Catalogue commands, computed from the shipped catalogue and the users' lists. */
public final class CatalogueCommands {
    /** Products per shelf page; the catalogue's Shelf.PageSize unless a test sets another. */
    public static int pageSize;

    private final MslServer server;
    private final Catalogue cat;

    private CatalogueCommands(MslServer server) {
        this.server = server;
        this.cat = server.catalogue;
    }

    static void register(MslServer s) {
        CatalogueCommands c = new CatalogueCommands(s);
        pageSize = s.catalogue.root.path("settings").path("Shelf").path("PageSize").asInt(10);
        s.register("GetPlanogram", c::getPlanogram);
        s.register("GetShelf", c::getShelf);
        s.register("Find", c::find);
        s.register("GetBundleSuggestions", c::getBundleSuggestions);
        s.register("GetCashbackOffer", c::getCashbackOffer);
        s.register("GetProductByBarcode", c::getProductByBarcode);
        s.register("AutoComplete", c::autoComplete);
    }

    void getPlanogram(Call c) {
        ArrayNode planogram = c.out.putArray("Planogram");
        for (JsonNode d : cat.departments.values()) {
            ObjectNode dept = planogram.addObject();
            dept.put("Name", d.path("name").asText());
            dept.put("Image", c.base + "/img/d" + d.path("id").asText() + ".png");
            ArrayNode shelves = dept.putArray("Shelves");
            for (JsonNode sh : d.path("shelves")) {
                shelves.addObject().put("Key", sh.path("key").asText()).put("Name", sh.path("name").asText())
                        .put("Image", c.base + "/img/h" + sh.path("key").asText() + ".png");
            }
        }
    }

    /** A planogram shelf, or a special one: top-deals, bundles, cashback, offers-DEPARTMENT. */
    void getShelf(Call c) throws Fail {
        String key = c.text("Shelf");
        int store = store(c);
        List<Integer> ids = new ArrayList<>();
        String title;
        JsonNode dept = key.startsWith("offers-") ? cat.departments.get(key.substring(7)) : null;
        if (cat.shelves.containsKey(key)) {
            title = cat.shelves.get(key).path("name").asText();
            for (JsonNode p : cat.products.values()) {
                if (key.equals(p.path("shelf").asText())) ids.add(p.path("id").asInt());
            }
        } else if (dept != null || key.equals("top-deals") || key.equals("bundles") || key.equals("cashback")) {
            title = dept != null ? dept.path("name").asText() + " Offers" : specialName(key);
            for (int id : cat.products.keySet()) {
                boolean in = key.equals("cashback") ? cat.cashback(id) != null
                        : key.equals("bundles") ? cat.bundle(id, store) != null : onOffer(id, store);
                if (in && (dept == null || dept == cat.shelfDepartment.get(cat.products.get(id).path("shelf").asText()))) ids.add(id);
            }
        } else {
            throw new Fail("Shelf " + key + " was not found");
        }
        shelf(c, title, key, ids, store);
    }

    /** Products whose name, brand or shelf holds every word of the text, those named by it first. */
    void find(Call c) throws Fail {
        String text = c.text("FindText").toLowerCase(Locale.UK);
        if (text.isEmpty()) throw new Fail("Please type what to find");
        List<Integer> named = new ArrayList<>(), other = new ArrayList<>();
        for (JsonNode p : cat.products.values()) {
            String name = p.path("name").asText().toLowerCase(Locale.UK);
            String all = name + " " + p.path("brand").asText().toLowerCase(Locale.UK) + " "
                    + cat.shelves.get(p.path("shelf").asText()).path("name").asText().toLowerCase(Locale.UK);
            boolean inName = true, inText = true;
            for (String w : text.split("\\s+")) {
                inName &= name.contains(w);
                inText &= all.contains(w);
            }
            if (inName) named.add(p.path("id").asInt());
            else if (inText) other.add(p.path("id").asInt());
        }
        named.addAll(other);
        shelf(c, c.text("FindText"), "find", named, store(c));
    }

    void getBundleSuggestions(Call c) throws Fail {
        JsonNode b = cat.bundles.get(c.text("BundleId"));
        if (b == null) throw new Fail("This offer has ended");
        List<Integer> ids = new ArrayList<>();
        for (JsonNode p : b.path("products")) ids.add(p.asInt());
        shelf(c, b.path("qty").asInt() + " for " + Catalogue.money(b.path("price").asDouble()), "bundles", ids, store(c));
    }

    void getCashbackOffer(Call c) throws Fail {
        JsonNode o = cat.cashbackOffers.get(c.text("CashbackId"));
        if (o == null) throw new Fail("This cashback offer has ended");
        List<Integer> ids = new ArrayList<>();
        for (JsonNode p : o.path("products")) ids.add(p.asInt());
        shelf(c, Catalogue.price(o.path("amount").asDouble()) + " cashback on " + o.path("name").asText(), "cashback", ids, store(c));
    }

    /** The product page of the product with that barcode, as GetProductDetails answers it where that is served. */
    void getProductByBarcode(Call c) throws Fail {
        long barcode = c.params.path("Barcode").asLong();
        for (JsonNode p : cat.products.values()) {
            if (p.path("barcode").asLong() != barcode) continue;
            int id = p.path("id").asInt();
            MslServer.Command details = server.commands.get("GetProductDetails");
            if (details != null) {
                ObjectNode params = MslServer.JSON.createObjectNode().put("ProductId", id);
                Call d = new Call(server, "GetProductDetails", c.session, params, c.v2, c.fields, c.base);
                details.run(d);
                c.out.setAll(d.out);
            } else {
                c.out.put("Product", cat.productJson(id, store(c), c.base));
            }
            return;
        }
        throw new Fail("No product was found for barcode " + barcode);
    }

    /** Up to ten product and shelf names with a word starting with the text. */
    void autoComplete(Call c) {
        String text = c.text("FindText").toLowerCase(Locale.UK);
        ArrayNode out = c.out.putArray("Suggestions");
        Set<String> names = new LinkedHashSet<>();
        for (JsonNode sh : cat.shelves.values()) names.add(sh.path("name").asText());
        for (JsonNode p : cat.products.values()) names.add(p.path("name").asText());
        for (String n : names) {
            if (!text.isEmpty() && out.size() < 10 && (" " + n.toLowerCase(Locale.UK)).contains(" " + text)) out.add(n);
        }
    }

    // ------------------------------------------------------------------ the shelf answer

    /** Filters (Conditions), sorts (SortType) and pages (Page) the products the store sells. */
    private void shelf(Call c, String title, String shelfKey, List<Integer> ids, int store) {
        Map<String, Set<String>> conditions = new LinkedHashMap<>();
        for (JsonNode cond : c.params.path("Conditions")) {
            String k = cond.path("Key").asText();
            if (!conditions.containsKey(k)) conditions.put(k, new HashSet<String>());
            conditions.get(k).add(cond.path("Value").asText());
        }
        List<Integer> sold = new ArrayList<>(), shown = new ArrayList<>();
        for (int id : ids) {
            if (cat.shelfPrice(id, store) >= 0) sold.add(id);
        }
        for (int id : sold) {
            if (matches(id, store, conditions, null)) shown.add(id);
        }
        final String sort = MslServer.text(c.params.path("SortType"), "Relevance");
        final int s = store;
        final Map<Integer, Integer> popularity = popularity();
        Collections.sort(shown, new Comparator<Integer>() {
            public int compare(Integer a, Integer b) {
                switch (sort) {
                    case "Price": return Double.compare(cat.unitPrice(a, s), cat.unitPrice(b, s));
                    case "PPU": return Double.compare(ppu(a, s), ppu(b, s));
                    case "Popularity": return popularity.getOrDefault(b, 0) - popularity.getOrDefault(a, 0);
                    case "AZ": return name(a).compareToIgnoreCase(name(b));
                    default: return 0;
                }
            }
        });
        int page = Math.max(1, c.integer("Page"));
        ObjectNode o = c.out;
        o.put("Total", shown.size());
        o.put("Title", title);
        o.put("Refined", !conditions.isEmpty() || !"Relevance".equals(sort));
        ObjectNode refine = o.putObject("RefineFilter");
        refine.put("Name", "Refine");
        ArrayNode sections = refine.putArray("Sections");
        ArrayNode offers = section(sections, "Offers", "");
        item(offers, "On Offer", "OnOffer", "OnOffer", sold, store, conditions);
        item(offers, "Savvy Buys", "Savvy", "Savvy", sold, store, conditions);
        item(offers, "Cashback", "Cashback", "Cashback", sold, store, conditions);
        ArrayNode brands = section(sections, "Brand", "Brand");
        Set<String> shelfKeys = new LinkedHashSet<>(), brandNames = new TreeSet<>();
        for (int id : sold) {
            brandNames.add(cat.products.get(id).path("brand").asText());
            shelfKeys.add(cat.products.get(id).path("shelf").asText());
        }
        for (String b : brandNames) item(brands, b, "Brand", b, sold, store, conditions);
        if (shelfKeys.size() > 1) {
            ArrayNode shelves = section(sections, "Shelf", "Shelf");
            for (String k : shelfKeys) item(shelves, cat.shelves.get(k).path("name").asText(), "Shelf", k, sold, store, conditions);
        }
        ArrayNode items = o.putArray("Groups").addObject().putArray("Items");
        Set<String> pageBrands = new LinkedHashSet<>();
        for (int i = (page - 1) * pageSize; i < Math.min(shown.size(), page * pageSize); i++) {
            items.add(cat.productJson(shown.get(i), store, c.base));
            pageBrands.add(cat.products.get(shown.get(i)).path("brand").asText());
        }
        ObjectNode dart = o.putObject("dart");
        JsonNode settings = cat.root.path("settings").path("Dart");
        dart.put("ad_interval", settings.path("AdIntervalInShelf").asInt());
        dart.put("max_ads", settings.path("MaxAdsInShelf").asInt());
        dart.put("groups", "");
        dart.put("productfamilies", "");
        dart.put("brands", String.join(",", pageBrands));
        dart.put("store", store);
        dart.put("shelf", shelfKey);
    }

    private static ArrayNode section(ArrayNode sections, String name, String key) {
        return sections.addObject().put("Name", name).put("Key", key).putArray("Items");
    }

    /** A filter item with the count it would show, the other conditions applied; listed if any or selected. */
    private void item(ArrayNode items, String name, String key, String value, List<Integer> sold, int store, Map<String, Set<String>> conditions) {
        boolean selected = conditions.containsKey(key) && conditions.get(key).contains(value);
        Map<String, Set<String>> one = Collections.singletonMap(key, Collections.singleton(value));
        int count = 0;
        for (int id : sold) {
            if (matches(id, store, conditions, key) && matches(id, store, one, null)) count++;
        }
        if (count > 0 || selected) {
            items.addObject().put("Name", name).put("FriendlyName", value).put("ProductCount", count)
                    .put("IsSelected", selected).put("HasIcon", key.equals(value));
        }
    }

    /** Every condition key (but skip) holds: one of its values matches. */
    private boolean matches(int id, int store, Map<String, Set<String>> conditions, String skip) {
        JsonNode p = cat.products.get(id);
        for (Map.Entry<String, Set<String>> e : conditions.entrySet()) {
            if (e.getKey().equals(skip)) continue;
            boolean any = false;
            for (String v : e.getValue()) {
                switch (e.getKey()) {
                    case "Brand": any |= v.equals(p.path("brand").asText()); break;
                    case "Shelf": any |= v.equals(p.path("shelf").asText()); break;
                    case "OnOffer": any |= onOffer(id, store); break;
                    case "Savvy": any |= p.path("savvy").asBoolean(); break;
                    case "Cashback": any |= cat.cashback(id) != null; break;
                    default: break;
                }
            }
            if (!any) return false;
        }
        return true;
    }

    private boolean onOffer(int id, int store) {
        return cat.shelfPrice(id, store) >= 0 && (cat.priceOffer(id, store) != null || cat.bundle(id, store) != null);
    }

    private double ppu(int id, int store) { return cat.unitPrice(id, store) / cat.products.get(id).path("size").asDouble(1); }

    private String name(int id) { return cat.products.get(id).path("name").asText(); }

    /** How many lists, of all users, hold each product. */
    private Map<Integer, Integer> popularity() {
        Map<Integer, Integer> counts = new HashMap<>();
        for (User u : server.users.values()) {
            for (ShopList l : u.lists) {
                for (int id : l.items.keySet()) counts.put(id, counts.getOrDefault(id, 0) + 1);
            }
        }
        return counts;
    }

    private String specialName(String key) {
        for (JsonNode s : cat.root.path("settings").path("Shelf").path("SpecialShelves")) {
            if (key.equals(s.path("Key").asText())) return s.path("Name").asText();
        }
        return key;
    }

    /** The StoreId asked for, else the store of the caller's active list, else the first store. */
    private int store(Call c) {
        int store = c.integer("StoreId");
        ShopList active = c.user().list(c.user().activeListId);
        if (store == 0 && active != null) store = active.storeId;
        return store != 0 ? store : cat.stores.keySet().iterator().next();
    }
}
