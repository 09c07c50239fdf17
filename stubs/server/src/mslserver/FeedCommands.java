// Stand-in for the MSL API server: offline feeds (GetFeeds, the zipped feed parts, NotifyImportFeedState).
package mslserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;

import mslserver.MslServer.Call;
import mslserver.MslServer.Fail;

import net.lingala.zip4j.io.outputstream.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

/**
 * The catalogue published as offline feeds: per type a Full feed (version 1, built at the first GetFeeds) and the
 * Delta feeds published after it. Each part is a JSON text zipped with the password the app opens it with.
 */
public final class FeedCommands {
    static final String PASSWORD = "FEEDS_ZIP_PASSWORD_PLACEHOLDER";
    public static final String[] TYPES = {"Product", "Price", "Planogram", "SearchIndex"};
    private static final int PRODUCTS_PER_PART = 20;
    private static final String DATE = "dd-MM-yyyy HH:mm:ss";
    private static final Map<MslServer, FeedCommands> BY_SERVER = new WeakHashMap<>();

    private final MslServer server;
    private final Catalogue cat;
    /** Type to its published feeds, oldest first: {Type, Mode, Version, CreateDate, Parts: [file names]}. */
    private final Map<String, List<ObjectNode>> feeds = new HashMap<>();
    /** Part file name to its zip. */
    private final Map<String, byte[]> files = new HashMap<>();
    /** "Type Mode Version Status" of each NotifyImportFeedState, in arrival order. */
    public final List<String> notified = Collections.synchronizedList(new ArrayList<String>());
    private final long day = startOfToday();

    private FeedCommands(MslServer server) {
        this.server = server;
        this.cat = server.catalogue;
    }

    static void register(MslServer s) {
        FeedCommands c = new FeedCommands(s);
        BY_SERVER.put(s, c);
        s.register("GetFeeds", c::getFeeds);
        s.register("NotifyImportFeedState", c::notifyImportFeedState);
    }

    /** The feeds of a server (test support: what the app reported). */
    public static FeedCommands of(MslServer s) { return BY_SERVER.get(s); }

    // ------------------------------------------------------------------ commands

    /** Per type, the feeds the client lacks: the latest Full and the Deltas after it, or only the Deltas newer than its version. */
    void getFeeds(Call c) throws Fail {
        synchronized (server) {
            publishFullFeeds();
            ArrayNode out = c.out.putArray("OfflineFeeds");
            for (String type : TYPES) {
                JsonNode have = c.params.path("Feed").path(type);
                int version = have.isObject() ? have.path("Version").asInt() : 0;
                List<ObjectNode> list = feeds.get(type);
                int fullIndex = 0;
                for (int i = 0; i < list.size(); i++) if ("Full".equals(list.get(i).path("Mode").asText())) fullIndex = i;
                for (int i = 0; i < list.size(); i++) {
                    ObjectNode f = list.get(i);
                    int v = f.path("Version").asInt();
                    if (version < list.get(fullIndex).path("Version").asInt() ? i >= fullIndex : v > version) out.add(offlineFeed(f, c.base));
                }
            }
        }
    }

    void notifyImportFeedState(Call c) throws Fail {
        String type = c.text("Type"), status = c.text("Status");
        if (!Arrays.asList(TYPES).contains(type)) throw new Fail("Unknown feed type: " + type);
        if (!Arrays.asList("Started", "Finished", "Error").contains(status)) throw new Fail("Unknown feed state: " + status);
        synchronized (server) {
            notified.add(type + " " + c.text("Mode") + " " + c.integer("Version") + " " + status);
        }
    }

    /** A part's zip, or null when no feed has a part of that name. */
    static byte[] part(MslServer s, String fileName) {
        FeedCommands f = of(s);
        synchronized (s) {
            return f == null ? null : f.files.get(fileName);
        }
    }

    /** Changes a store's shelf price and publishes it as a Price Delta feed; returns its version (test support: a price change at the server). */
    public int publishPrice(int productId, int storeId, double price) {
        synchronized (server) {
            publishFullFeeds();
            ((ObjectNode) cat.products.get(productId).path("prices")).put(String.valueOf(storeId), price);
            ObjectNode data = MslServer.JSON.createObjectNode();
            data.putObject("Prices").putArray(String.valueOf(productId)).add(priceItem(productId, storeId));
            publish("Price", "Delta", Collections.singletonList(data));
            List<ObjectNode> prices = feeds.get("Price");
            return prices.get(prices.size() - 1).path("Version").asInt();
        }
    }

    /** Replaces a part's zip, e.g. with a damaged copy; returns the previous one (test support: a broken upload). */
    public byte[] replacePart(String fileName, byte[] zip) {
        synchronized (server) {
            publishFullFeeds();
            return files.put(fileName, zip);
        }
    }

    // ------------------------------------------------------------------ feeds built from the catalogue

    private void publishFullFeeds() {
        if (!feeds.isEmpty()) return;
        for (String type : TYPES) feeds.put(type, new ArrayList<ObjectNode>());
        List<Integer> ids = new ArrayList<>(cat.products.keySet());
        List<ObjectNode> productParts = new ArrayList<>(), priceParts = new ArrayList<>();
        for (int from = 0; from < ids.size(); from += PRODUCTS_PER_PART) {
            ObjectNode products = MslServer.JSON.createObjectNode(), prices = MslServer.JSON.createObjectNode();
            ArrayNode added = products.putArray("AddedProducts");
            products.putArray("RemovedProductIDs");
            ObjectNode priceMap = prices.putObject("Prices");
            for (int id : ids.subList(from, Math.min(ids.size(), from + PRODUCTS_PER_PART))) {
                JsonNode p = cat.products.get(id);
                ObjectNode item = added.addObject();
                item.put("ProductID", id);
                item.put("ProductName", p.path("name").asText());
                item.putArray("ProductBarcodes").add(String.format("%014d", p.path("barcode").asLong()));
                ObjectNode cd = item.putObject("ProductCooladata");
                cd.put("ProductCooladataCategory", cat.shelves.get(p.path("shelf").asText()).path("name").asText());
                cd.put("ProductCooladataBrand", p.path("brand").asText());
                item.put("ProductRating", 0f);
                item.put("ProductRatingCount", 0);
                ArrayNode storePrices = priceMap.putArray(String.valueOf(id));
                for (int store : cat.stores.keySet()) {
                    if (cat.shelfPrice(id, store) >= 0) storePrices.add(priceItem(id, store));
                }
            }
            productParts.add(products);
            priceParts.add(prices);
        }
        publish("Product", "Full", productParts);
        publish("Price", "Full", priceParts);

        ObjectNode planogram = MslServer.JSON.createObjectNode();
        ArrayNode departments = planogram.putArray("Departments");
        planogram.putArray("RemovedDepartments");
        ObjectNode search = MslServer.JSON.createObjectNode();
        ObjectNode index = search.putObject("IndexDictionary");
        int serial = 0;
        for (JsonNode d : cat.departments.values()) {
            ObjectNode dep = folder(departments.addObject(), d.path("id").asText(), d.path("name").asText(), ++serial);
            ArrayNode children = dep.putArray("FolderChildren");
            ObjectNode depProducts = dep.putObject("FolderProductTemplateByStore");
            int shelfSerial = 0;
            for (JsonNode sh : d.path("shelves")) {
                ObjectNode shelf = folder(children.addObject(), sh.path("key").asText(), sh.path("name").asText(), ++shelfSerial);
                ObjectNode byStore = shelf.putObject("FolderProductTemplateByStore");
                for (int id : ids) {
                    if (!sh.path("key").asText().equals(cat.products.get(id).path("shelf").asText())) continue;
                    for (int store : cat.stores.keySet()) {
                        if (cat.shelfPrice(id, store) < 0) continue;
                        String key = String.valueOf(store);
                        (byStore.has(key) ? (ArrayNode) byStore.get(key) : byStore.putArray(key)).add(id);
                        (depProducts.has(key) ? (ArrayNode) depProducts.get(key) : depProducts.putArray(key)).add(id);
                    }
                }
            }
        }
        publish("Planogram", "Full", Collections.singletonList(planogram));

        for (int id : ids) {
            JsonNode p = cat.products.get(id);
            Set<String> terms = new LinkedHashSet<>();
            for (String w : (p.path("name").asText() + " " + p.path("brand").asText()).toLowerCase(Locale.UK).split("[^a-z0-9']+")) {
                if (w.length() > 1) terms.add(w);
            }
            for (String term : terms) {
                ObjectNode byStore = index.has(term) ? (ObjectNode) index.get(term) : index.putObject(term);
                for (int store : cat.stores.keySet()) {
                    if (cat.shelfPrice(id, store) < 0) continue;
                    String key = String.valueOf(store);
                    (byStore.has(key) ? (ArrayNode) byStore.get(key) : byStore.putArray(key)).add(id);
                }
            }
        }
        publish("SearchIndex", "Full", Collections.singletonList(search));
    }

    private static ObjectNode folder(ObjectNode f, String key, String name, int serial) {
        f.put("FolderDisplayName", name);
        f.put("FolderShortFriendlyName", key);
        f.put("FolderSerialInParent", serial);
        return f;
    }

    private ObjectNode priceItem(int productId, int storeId) {
        ObjectNode info = cat.priceInfo(productId, storeId), o = MslServer.JSON.createObjectNode();
        o.put("PriceSMStoreID", storeId);
        o.put("PriceValue", info.path("PriceValue").asDouble());
        o.put("PriceInvetoryMode", info.path("InventoryMode").asText());
        o.put("PriceSavvyPriceDeltaPercent", info.path("SavvyPriceDeltaPercent").asInt());
        JsonNode offer = info.path("OfferInfo");
        if (offer.isObject()) {
            ObjectNode oi = o.putObject("PriceOfferInfo");
            oi.put("OfferType", offer.path("Type").asText());
            oi.put("OfferText", offer.path("Offer").asText());
            oi.put("OfferOldPrice", offer.path("OldPriceValue").asDouble());
            oi.put("OfferExpiration", offer.path("OfferExpiration").asText().replace('/', '-') + " 23:59:59");
            if (offer.has("BundleId")) oi.put("OfferBundleID", offer.path("BundleId").asText());
        }
        JsonNode ppu = info.path("PPUInfo");
        ObjectNode pi = o.putObject("PricePPUInfo");
        pi.put("PPUUnit", ppu.path("Unit").asText());
        pi.put("PPUBeforeOffer", ppu.path("PPUBeforeOfferValue").asDouble());
        pi.put("PPUAfterOffer", ppu.path("PPUAfterOfferValue").asDouble());
        return o;
    }

    /** Adds the next version of a type: one part file per data object, each with its Info header and (empty) Metadata. */
    private void publish(String type, String mode, List<ObjectNode> parts) {
        List<ObjectNode> list = feeds.get(type);
        int version = list.isEmpty() ? 1 : list.get(list.size() - 1).path("Version").asInt() + 1;
        // Feeds of one day, a minute apart per version, so the app's text order of CreateDate follows the versions.
        String createDate = format(day + version * 60000L);
        ObjectNode feed = MslServer.JSON.createObjectNode();
        feed.put("Type", type);
        feed.put("Mode", mode);
        feed.put("Version", version);
        feed.put("CreateDate", createDate);
        ArrayNode names = feed.putArray("Parts");
        for (int i = 0; i < parts.size(); i++) {
            String name = type + "_" + version + "_" + (i + 1);
            ObjectNode text = MslServer.JSON.createObjectNode();
            ObjectNode info = text.putObject("Info");
            info.put("Type", type);
            info.put("Mode", mode);
            info.put("Version", version);
            info.put("CreateDate", createDate);
            info.put("PartsCount", parts.size());
            info.put("PartNumber", i + 1);
            info.put("FileName", name + ".txt");
            info.put("ExpirationDate", format(System.currentTimeMillis() + 30L * 86400000L));
            text.putObject("Metadata");
            text.setAll(parts.get(i));
            files.put(name + ".zip", zip(name + ".txt", text.toString().getBytes(StandardCharsets.UTF_8)));
            names.add(name + ".zip");
        }
        list.add(feed);
    }

    private static ObjectNode offlineFeed(ObjectNode f, String base) {
        ObjectNode o = MslServer.JSON.createObjectNode();
        o.put("Type", f.path("Type").asText());
        o.put("Mode", f.path("Mode").asText());
        o.put("Version", f.path("Version").asInt());
        o.put("CreateDate", f.path("CreateDate").asText());
        o.put("PartsCount", f.path("Parts").size());
        ArrayNode urls = o.putArray("Urls");
        for (JsonNode name : f.path("Parts")) urls.add(base + "/feeds/" + name.asText());
        return o;
    }

    /** One entry, AES-encrypted with the feeds password. */
    private static byte[] zip(String entryName, byte[] content) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes, PASSWORD.toCharArray())) {
            ZipParameters p = new ZipParameters();
            p.setFileNameInZip(entryName);
            p.setEncryptFiles(true);
            p.setEncryptionMethod(EncryptionMethod.AES);
            zip.putNextEntry(p);
            zip.write(content);
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static String format(long millis) { return new SimpleDateFormat(DATE, Locale.UK).format(new Date(millis)); }

    private static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
