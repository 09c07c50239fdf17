// Stand-in for the MSL API server: the shipped catalogue (stores, planogram, products, prices, offers) and its JSON shapes.
package mslserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Read-only data loaded from mslserver/catalogue.json on the class path, and what is computed from it. */
public final class Catalogue {
    public final JsonNode root;
    public final Map<Integer, JsonNode> stores = new LinkedHashMap<>(), products = new LinkedHashMap<>();
    /** Shelf key to shelf node and to its department node. */
    public final Map<String, JsonNode> shelves = new LinkedHashMap<>(), shelfDepartment = new HashMap<>();
    public final Map<String, JsonNode> departments = new LinkedHashMap<>(), bundles = new LinkedHashMap<>(),
            cashbackOffers = new LinkedHashMap<>(), recipes = new LinkedHashMap<>();
    /** "productId:storeId" to a price offer or a bundle; product id to its cashback offer. */
    final Map<String, JsonNode> priceOffers = new HashMap<>(), bundleOf = new HashMap<>();
    final Map<Integer, JsonNode> cashbackOf = new HashMap<>();
    private final long loadedAt = System.currentTimeMillis();

    private Catalogue(JsonNode root) {
        this.root = root;
        for (JsonNode s : root.path("stores")) stores.put(s.path("id").asInt(), s);
        for (JsonNode d : root.path("departments")) {
            departments.put(d.path("id").asText(), d);
            for (JsonNode sh : d.path("shelves")) {
                shelves.put(sh.path("key").asText(), sh);
                shelfDepartment.put(sh.path("key").asText(), d);
            }
        }
        for (JsonNode p : root.path("products")) products.put(p.path("id").asInt(), p);
        for (JsonNode o : root.path("offers")) priceOffers.put(o.path("product").asInt() + ":" + o.path("store").asInt(), o);
        for (JsonNode b : root.path("bundles")) {
            bundles.put(b.path("id").asText(), b);
            for (JsonNode p : b.path("products")) bundleOf.put(p.asInt() + ":" + b.path("store").asInt(), b);
        }
        for (JsonNode c : root.path("cashback")) {
            cashbackOffers.put(c.path("id").asText(), c);
            for (JsonNode p : c.path("products")) cashbackOf.put(p.asInt(), c);
        }
        for (JsonNode r : root.path("recipes")) recipes.put(r.path("id").asText(), r);
    }

    static Catalogue load() {
        try (InputStream in = Catalogue.class.getResourceAsStream("/mslserver/catalogue.json")) {
            if (in == null) throw new IllegalStateException("mslserver/catalogue.json is not on the class path");
            return new Catalogue(MslServer.JSON.readTree(in));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ prices

    /** The store's shelf price, or -1 when the store does not sell the product. */
    public double shelfPrice(int productId, int storeId) {
        JsonNode v = products.get(productId).path("prices").path(String.valueOf(storeId));
        return v.isNumber() ? v.asDouble() : -1;
    }

    public JsonNode priceOffer(int productId, int storeId) { return priceOffers.get(productId + ":" + storeId); }

    public JsonNode bundle(int productId, int storeId) { return bundleOf.get(productId + ":" + storeId); }

    public JsonNode cashback(int productId) { return cashbackOf.get(productId); }

    /** The price of one unit, after a price offer. */
    public double unitPrice(int productId, int storeId) {
        JsonNode offer = priceOffer(productId, storeId);
        return offer != null ? offer.path("price").asDouble() : shelfPrice(productId, storeId);
    }

    /** What qty units cost at the store with its offers ("N for £P" bundles per product); 0 when not sold. */
    public double lineTotal(int productId, int storeId, int qty) {
        double unit = unitPrice(productId, storeId);
        if (unit < 0) return 0;
        JsonNode b = bundle(productId, storeId);
        if (b != null) {
            int n = b.path("qty").asInt();
            return round((qty / n) * b.path("price").asDouble() + (qty % n) * unit);
        }
        return round(unit * qty);
    }

    /** Cashback earned on qty units (limited to the offer's quantity per product). */
    public double cashbackValue(int productId, int qty) {
        JsonNode c = cashback(productId);
        return c == null ? 0 : round(Math.min(qty, c.path("maxProduct").asInt(1)) * c.path("amount").asDouble());
    }

    public static double round(double v) { return Math.round(v * 100) / 100.0; }

    /** A total: "£12.34". */
    public static String money(double v) { return String.format(Locale.UK, "£%.2f", v); }

    /** A price as the app writes it: "£2.50", "45p", or "" for zero. */
    public static String price(double v) {
        if (v >= 1) return money(v);
        if (v == 0) return "";
        double pence = round(v * 100);
        return (pence == Math.rint(pence) ? String.valueOf((long) pence) : String.valueOf(pence)) + "p";
    }

    /** A date days after the catalogue was loaded, as "dd/MM/yyyy". */
    public String expiry(int days) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.UK).format(new Date(loadedAt + days * 86400000L));
    }

    // ------------------------------------------------------------------ JSON shapes the app reads

    public ObjectNode storeJson(JsonNode s, String base) {
        ObjectNode o = MslServer.JSON.createObjectNode();
        o.put("StoreID", s.path("id").asInt());
        o.put("Name", s.path("name").asText());
        o.put("FriendlyName", MslServer.text(s.path("friendly"), s.path("name").asText()));
        if (s.has("trolley")) o.put("SendTrolleyUrl", base + s.path("trolley").asText());
        if (s.has("forgot")) o.put("ForgotPasswordUrl", base + s.path("forgot").asText());
        o.put("LogoUrl", base + "/img/s" + s.path("id").asInt() + ".png");
        o.put("IsPayStore", s.path("pay").asBoolean());
        o.put("HasDeliveryFromStore", s.path("delivery").asBoolean());
        return o;
    }

    /** The Product entity of a product as sold at a store. */
    public ObjectNode productJson(int productId, int storeId, String base) {
        JsonNode p = products.get(productId);
        String shelfKey = p.path("shelf").asText();
        ObjectNode o = MslServer.JSON.createObjectNode();
        o.put("Id", productId);
        o.put("Name", p.path("name").asText());
        o.put("Image", base + "/img/p" + productId + ".png");
        o.put("IsSavvy", p.path("savvy").asBoolean());
        o.put("HasCashback", cashback(productId) != null);
        o.put("IsFavorite", false);
        // the app reads it as "unavailable here, with replacements" (MslGlobals.ActiveListCache.isUnavailable)
        o.put("HasAlternatives", shelfPrice(productId, storeId) < 0 && alternatives(productId, storeId).size() > 0);
        o.put("TrackingToken", "p" + productId + "s" + storeId);
        o.put("Category", shelves.get(shelfKey).path("name").asText());
        ObjectNode priceInfo = priceInfo(productId, storeId);
        o.put("SavvyPriceDeltaPercent", priceInfo.path("SavvyPriceDeltaPercent").asInt());
        o.put("PriceInfo", priceInfo);
        ObjectNode cd = o.putObject("CoolaData");
        cd.put("category", shelves.get(shelfKey).path("name").asText());
        cd.put("shelf", shelfKey);
        cd.put("department", shelfDepartment.get(shelfKey).path("name").asText());
        cd.put("brand", p.path("brand").asText());
        double shelf = shelfPrice(productId, storeId);
        cd.put("saving_amount", shelf < 0 ? 0 : (int) Math.round((shelf - unitPrice(productId, storeId)) * 100));
        cd.put("is_on_offer", priceOffer(productId, storeId) != null || bundle(productId, storeId) != null);
        return o;
    }

    public ObjectNode priceInfo(int productId, int storeId) {
        JsonNode p = products.get(productId);
        ObjectNode o = MslServer.JSON.createObjectNode();
        double shelf = shelfPrice(productId, storeId);
        if (shelf < 0) {
            o.put("PriceValue", 0.0);
            o.put("Price", "");
            o.put("InventoryMode", "NotAvailable");
            o.put("SavvyPriceDeltaPercent", 0);
            return o;
        }
        double unit = unitPrice(productId, storeId);
        o.put("PriceValue", unit);
        o.put("Price", price(unit));
        o.put("InventoryMode", "InStock");
        o.put("SavvyPriceDeltaPercent", savvyDelta(productId, storeId));
        JsonNode offer = priceOffer(productId, storeId), b = bundle(productId, storeId);
        if (offer != null || b != null) {
            ObjectNode oi = o.putObject("OfferInfo");
            oi.put("Type", b != null ? "QuantityForPrice" : "PriceDiscount");
            oi.put("Offer", b != null ? b.path("qty").asInt() + " for " + money(b.path("price").asDouble())
                    : "Was " + price(shelf) + ", now " + price(unit));
            oi.put("OldPriceValue", shelf);
            oi.put("OldPrice", price(shelf));
            oi.put("OfferExpiration", expiry((b != null ? b : offer).path("days").asInt(7)));
            if (b != null) oi.put("BundleId", b.path("id").asText());
        }
        JsonNode c = cashback(productId);
        if (c != null) {
            ObjectNode ci = o.putObject("CashbackInfo");
            ci.put("Row1", price(c.path("amount").asDouble()));
            ci.put("Row2", "cashback");
            ci.put("Row3", "on " + c.path("name").asText());
            ci.put("ExiprationDate", expiry(c.path("days").asInt(30)));
            ci.put("CashbackOfferId", c.path("id").asText());
            ci.put("CashbackPoolId", "pool-" + c.path("id").asText());
            ci.put("Type", "Regular");
            ci.put("MaxQuantityForProduct", MslServer.text(c.path("maxProduct"), "1"));
            ci.put("MaxQuantityPerUser", MslServer.text(c.path("maxUser"), "1"));
        }
        double size = p.path("size").asDouble(1);
        String unitName = MslServer.text(p.path("unit"), "each");
        ObjectNode ppu = o.putObject("PPUInfo");
        ppu.put("PPU", price(round(shelf / size)));
        ppu.put("PPUBeforeOfferValue", round(shelf / size));
        ppu.put("PPUAfterOfferValue", round(unit / size));
        ppu.put("OfferPPU", price(round(unit / size)));
        ppu.put("Unit", unitName);
        return o;
    }

    /** Other products on the same shelf that the store sells. */
    public List<Integer> alternatives(int productId, int storeId) { return sold(productId, storeId, "shelf"); }

    /** Equivalent products (the same "group", e.g. a branded and a value pack) that the store sells: the swap candidates. */
    public List<Integer> equivalents(int productId, int storeId) { return sold(productId, storeId, "group"); }

    private List<Integer> sold(int productId, int storeId, String key) {
        List<Integer> out = new ArrayList<>();
        String value = products.get(productId).path(key).asText();
        for (JsonNode p : products.values()) {
            int id = p.path("id").asInt();
            if (id != productId && !value.isEmpty() && value.equals(p.path(key).asText()) && shelfPrice(id, storeId) >= 0) out.add(id);
        }
        return out;
    }

    /** For a savvy product: how many percent it is below the average of its equivalents at the store. */
    private int savvyDelta(int productId, int storeId) {
        if (!products.get(productId).path("savvy").asBoolean()) return 0;
        double sum = 0;
        int n = 0;
        for (int id : equivalents(productId, storeId)) {
            sum += unitPrice(id, storeId);
            n++;
        }
        return n == 0 ? 0 : (int) Math.max(0, Math.round(100 * (1 - unitPrice(productId, storeId) / (sum / n))));
    }

    // ------------------------------------------------------------------ placeholder images

    /** A small solid PNG for /img/NAME.png: store logos in the store's colour, unavailable images grey. */
    public byte[] png(String name) {
        int rgb = name.hashCode() & 0xffffff;
        if (name.startsWith("u")) rgb = 0xb0b0b0;
        if (name.matches("s\\d+\\.png") && stores.containsKey(Integer.parseInt(name.substring(1, name.length() - 4)))) {
            rgb = Integer.parseInt(MslServer.text(stores.get(Integer.parseInt(name.substring(1, name.length() - 4))).path("color"), "808080"), 16);
        }
        int w = 32, h = 32;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        z.write(rgb >> 16 & 0xff);
                        z.write(rgb >> 8 & 0xff);
                        z.write(rgb & 0xff);
                    }
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
            chunk(png, "IDAT", raw.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes("ISO-8859-1");
        int[] len = {data.length >>> 24, data.length >>> 16, data.length >>> 8, data.length};
        for (int b : len) out.write(b & 0xff);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long v = crc.getValue();
        for (int s = 24; s >= 0; s -= 8) out.write((int) (v >>> s) & 0xff);
    }
}
