// Stand-in for the MSL API server: start, auth, account, shopping environment and list commands.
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

/** Handlers registered by wire name; V1 and V2 forms of a command share one handler. */
public final class CoreCommands {
    static final String[] PREFERENCES = {"ReceiveNotifications", "Sound", "Vibration", "CollectAnonymousData", "ReceiveEmails"};
    private static final String EMAIL = "^[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}$";
    private static final String POSTCODE = "^[A-Za-z]{1,2}\\d[A-Za-z\\d]? ?\\d[A-Za-z]{2}$";

    private final MslServer server;
    private final Catalogue cat;

    private CoreCommands(MslServer server) {
        this.server = server;
        this.cat = server.catalogue;
    }

    static void register(MslServer s) {
        CoreCommands c = new CoreCommands(s);
        s.register("GetApiMinimalVersion", c::apiMinimalVersion);
        s.register("GetShoppingEnvironment", c::shoppingEnvironment);
        s.register("AppStateChanged", c::appStateChanged);
        s.register("RegisterDeviceKey", c::registerDeviceKey);
        s.register("TestNotification", c::testNotification);
        s.register("ThrowException", c::throwException);
        s.register("SignIn", c::signIn);
        s.register("Register", c::register);
        s.register("ValidateRegisterDetails", c::validateRegisterDetails);
        s.register("ForgottenPassword", c::forgottenPassword);
        s.register("FacebookConnect", c::socialConnect);
        s.register("GoogleConnect", c::socialConnect);
        s.register("SignOut", c::signOut);
        s.register("GetAccountDetails", c::getAccountDetails);
        s.register("EditAccountDetails", c::editAccountDetails);
        s.register("GetClubCardsList", c::getClubCardsList);
        s.register("GetUserPreferences", c::getUserPreferences);
        s.register("SetUserPreferences", c::setUserPreferences);
        s.register("GetGenericList", c::getGenericList);
        s.register("SetGenericList", c::setGenericList);
        s.register("GetAllLists", c::getAllLists);
        s.register("RenameList", c::renameList);
        s.register("DeleteList", c::deleteList);
        s.register("CreateNewList", c::createNewList);
        s.register("CreateRecipeList", c::createRecipeList);
        s.register("UpdateListsOrder", c::updateListsOrder);
        s.register("SetActiveList", c::setActiveList);
        s.register("GetList", c::getList);
        s.register("EmptyList", c::emptyList);
        s.register("SetListItemQuantity", c::setListItemQuantity);
        s.register("ScratchListItem", c::scratchListItem);
        s.register("ScratchEntireList", c::scratchEntireList);
        s.register("SwitchListStore", c::switchListStore);
        s.register("ListFullSync", c::listFullSync);
    }

    // ------------------------------------------------------------------ start and app

    void apiMinimalVersion(Call c) {
        c.out.put("ApiMinimalVersion", server.apiMinimalVersion);
        c.out.putObject("Settings").putObject("Skip").put("IsEnabled", cat.root.path("skipEnabled").asBoolean(true));
        if (c.user().registered) c.out.put("User", userJson(c.user()));
    }

    void shoppingEnvironment(Call c) {
        if (c.params.path("Device").has("ID")) c.session.deviceId = c.params.path("Device").path("ID").asText();
        ArrayNode stores = c.out.putArray("Stores");
        for (JsonNode s : cat.stores.values()) stores.add(cat.storeJson(s, c.base));
        ObjectNode settings = ((ObjectNode) cat.root.path("settings")).deepCopy();
        ShopList active = c.user().list(c.user().activeListId);
        settings.put("ShoppingFromStoreID", active != null ? active.storeId : 0);
        for (JsonNode image : settings.path("Image")) {
            ObjectNode pattern = (ObjectNode) image;
            pattern.put("Available", c.base + pattern.path("Available").asText());
            pattern.put("Unavailable", c.base + pattern.path("Unavailable").asText());
        }
        ((ObjectNode) settings.path("CoolaData")).put("ShoppingSessionID", Math.abs((long) c.session.id.hashCode()));
        c.out.put("Settings", settings);
        c.out.put("User", userJson(c.user()));
        c.out.setAll((ObjectNode) cat.root.path("environment"));
    }

    void appStateChanged(Call c) throws Fail {
        String state = c.text("State");
        if (!Arrays.asList("Foreground", "Background", "Closed").contains(state)) throw new Fail("Unknown app state: " + state);
        c.session.appState = state;
        if (c.params.has("Lat")) {
            c.session.lat = c.number("Lat");
            c.session.lng = c.number("Lng");
        }
    }

    void registerDeviceKey(Call c) throws Fail {
        if (c.text("DeviceKey").isEmpty()) throw new Fail("DeviceKey is required");
        c.user().deviceKey = c.text("DeviceKey");
    }

    void testNotification(Call c) throws Fail {
        if (c.user().deviceKey == null && c.session.deviceId == null) throw new Fail("No device is registered for notifications");
        c.session.notificationsSent++;
    }

    void throwException(Call c) throws Fail {
        throw Fail.request("Oops: exception thrown by request (ThrowException)");
    }

    // ------------------------------------------------------------------ auth

    void signIn(Call c) throws Fail {
        String email = c.text("Email"), password = c.str("PasswordLogin");
        Fail f = Fail.form().check(!email.isEmpty(), "Email", "Please enter your email address")
                .check(password != null && !password.isEmpty(), "PasswordLogin", "Please enter your password");
        if (f.any()) throw f;
        User u = server.userByEmail(email);
        if (u == null || u.password == null || !u.password.equals(password)) {
            throw Fail.form().check(false, "Email", "The email address or password is incorrect");
        }
        c.session.user = u;
        c.out.put("UserID", (long) u.id);
        c.out.put("UserName", u.fullName());
        c.out.put("IsNewUser", false);
        c.out.put("ActiveListID", String.valueOf(u.activeListId));
    }

    void register(Call c) throws Fail {
        Fail f = validateDetails(c, c.flag("IsChangePassword"));
        if (c.params.has("Postcode")) f.check(c.text("Postcode").matches(POSTCODE), "Postcode", "Please enter a valid postcode");
        if (f.any()) throw f;
        User u = c.user();
        if (c.flag("IsChangePassword") && u.registered && c.text("Email").equalsIgnoreCase(u.email)) {
            u.password = c.str("Password"); // completing the account of a signed-in (social) user
        } else {
            if (u.registered) u = server.newUser(); // an anonymous user keeps its lists when it registers
            u.registered = true;
            u.email = c.text("Email");
            u.password = c.str("Password");
        }
        setName(u, c.text("Name"));
        if (c.params.has("Postcode")) u.postcode = c.text("Postcode").toUpperCase(Locale.UK);
        setAddress(c, u);
        if (c.params.path("Device").has("ID")) c.session.deviceId = c.params.path("Device").path("ID").asText();
        c.session.user = u;
        c.out.put("UserID", (long) u.id);
        c.out.put("UserName", u.fullName());
    }

    void validateRegisterDetails(Call c) throws Fail {
        Fail f = validateDetails(c, false);
        if (c.params.has("Town")) f.check(!c.text("Town").isEmpty(), "Town", "Please enter your town");
        if (f.any()) throw f;
    }

    private Fail validateDetails(Call c, boolean changingPassword) {
        String email = c.text("Email"), password = c.str("Password");
        User owner = server.userByEmail(email);
        return Fail.form().check(!c.text("Name").isEmpty(), "Name", "Please enter your name")
                .check(email.matches(EMAIL), "Email", "Please enter a valid email address")
                .check(owner == null || changingPassword && owner == c.user(), "Email", "An account with this email address already exists")
                .check(password != null && password.length() >= 6, "Password", "Your password must be at least 6 characters long");
    }

    void forgottenPassword(Call c) throws Fail {
        String email = c.text("Email");
        Fail f = Fail.form().check(email.matches(EMAIL), "Email", "Please enter a valid email address");
        if (!f.any()) f.check(server.userByEmail(email) != null, "Email", "No account was found for this email address");
        if (f.any()) throw f;
        server.userByEmail(email).passwordResets++;
    }

    void socialConnect(Call c) throws Fail {
        JsonNode data = c.params.path("UserData");
        String email = MslServer.text(data.path("Email"), "").trim();
        if (email.isEmpty()) throw new Fail("The " + c.name.replace("Connect", "") + " account shared no email address");
        User u = server.userByEmail(email);
        boolean isNew = u == null;
        if (isNew) {
            u = c.user().registered ? server.newUser() : c.user();
            u.registered = true;
            u.email = email;
            u.firstName = MslServer.text(data.path("FirstName"), "");
            u.lastName = MslServer.text(data.path("LastName"), "");
        }
        u.social = c.name;
        if (c.params.path("Device").has("ID")) c.session.deviceId = c.params.path("Device").path("ID").asText();
        c.session.user = u;
        c.out.put("IsNewUser", isNew);
        c.out.put("UserID", u.id);
        c.out.put("ActiveListID", u.activeListId);
    }

    void signOut(Call c) {
        c.session.user = server.newUser();
    }

    // ------------------------------------------------------------------ account

    void getAccountDetails(Call c) throws Fail {
        User u = c.registered();
        c.out.put("Postcode", u.postcode);
        c.out.put("Email", u.email);
        c.out.put("Town", u.town);
        c.out.put("Name", u.fullName());
        c.out.put("ReceiveEmails", preference(u, "ReceiveEmails"));
        c.out.put("Latitude", u.lat);
        c.out.put("Longitude", u.lng);
        c.out.put("HouseNumber", u.houseNumber);
        c.out.put("Street", u.street);
    }

    void editAccountDetails(Call c) throws Fail {
        User u = c.registered();
        String form = c.text("FormType");
        if ("ClubCardsSettings".equals(form)) {
            int count = cat.root.path("clubCards").size();
            for (JsonNode s : c.params.path("ClubCardsSettings")) {
                int key = s.path("Key").asInt();
                if (key < 1 || key > count) throw new Fail("Unknown club card " + s.path("Key").asText());
            }
            for (JsonNode s : c.params.path("ClubCardsSettings")) u.clubCards.put(s.path("Key").asInt(), s.path("Value").asBoolean());
            c.out.put("Message", "Your club cards have been saved");
        } else if ("PayPalSettings".equals(form)) {
            if (!c.text("PayPalEmail").matches(EMAIL)) throw Fail.form().check(false, "PayPalEmail", "Please enter a valid PayPal email address");
            u.payPalEmail = c.text("PayPalEmail");
            c.out.put("Message", "Your PayPal account has been saved");
        } else {
            // account details: only the fields sent are changed
            User owner = c.str("Email") == null ? null : server.userByEmail(c.text("Email"));
            Fail f = Fail.form();
            if (c.str("FirstName") != null) f.check(!c.text("FirstName").isEmpty(), "FirstName", "Please enter your first name");
            if (c.str("Email") != null) {
                f.check(c.text("Email").matches(EMAIL), "Email", "Please enter a valid email address")
                        .check(owner == null || owner == u, "Email", "An account with this email address already exists");
            }
            if (c.str("Postcode") != null) f.check(c.text("Postcode").matches(POSTCODE), "Postcode", "Please enter a valid postcode");
            if (f.any()) throw f;
            if (c.str("FirstName") != null) u.firstName = c.text("FirstName");
            if (c.str("LastName") != null) u.lastName = c.text("LastName");
            if (c.str("Email") != null) u.email = c.text("Email");
            if (c.str("Postcode") != null) u.postcode = c.text("Postcode").toUpperCase(Locale.UK);
            setAddress(c, u);
            c.out.put("Message", "Your account details have been saved");
        }
    }

    void getClubCardsList(Call c) {
        ArrayNode cards = c.out.putArray("ClubCards");
        int key = 1;
        for (JsonNode card : cat.root.path("clubCards")) {
            ObjectNode o = cards.addObject();
            o.put("ClubCardIsChecked", Boolean.TRUE.equals(c.user().clubCards.get(key)));
            o.put("ClubCardKey", key++);
            o.put("ClubCardText", card.path("text").asText());
        }
    }

    void getUserPreferences(Call c) {
        ObjectNode prefs = c.out.putObject("Preferences");
        for (String key : PREFERENCES) prefs.put(key, preference(c.user(), key));
        for (Map.Entry<String, Boolean> e : c.user().preferences.entrySet()) prefs.put(e.getKey(), e.getValue());
    }

    void setUserPreferences(Call c) throws Fail {
        for (JsonNode p : c.params.path("Preferences")) {
            if (MslServer.text(p.path("Key"), "").isEmpty() || !p.path("Value").isBoolean()) throw new Fail("Each preference needs a Key and a boolean Value");
        }
        for (JsonNode p : c.params.path("Preferences")) c.user().preferences.put(p.path("Key").asText(), p.path("Value").asBoolean());
    }

    void getGenericList(Call c) {
        c.out.put("GenericList", c.user().genericList);
    }

    void setGenericList(Call c) throws Fail {
        JsonNode list = c.params.path("GenericList");
        if (!list.path("items").isArray()) throw new Fail("GenericList needs an items array");
        c.user().genericList = list.toString();
    }

    // ------------------------------------------------------------------ lists

    void getAllLists(Call c) {
        long last = 0;
        ArrayNode lists = c.out.putArray("Lists");
        for (ShopList l : c.user().lists) {
            ObjectNode o = lists.addObject();
            o.put("ID", l.id);
            o.put("Name", l.name);
            o.put("ItemsCount", l.items.size());
            o.putArray("StoreIDs").add(l.storeId);
            o.put("LastUpdated", date(l.updated));
            ObjectNode perms = o.putObject("Permissions");
            for (String p : new String[]{"AppendAllToTrolley", "RemoveProductFromList", "CreateNew", "RenameList", "AddProductToList",
                    "UpdateProductQuantityInList", "UpdateList", "RemoveList", "SetNotes", "ScratchProduct", "SetStore", "SwapProduct",
                    "AssignStore", "RemoveAllProductsFromList"}) {
                perms.put(p, true);
            }
            last = Math.max(last, l.updated);
        }
        c.out.put("LastUpdated", date(last == 0 ? System.currentTimeMillis() : last));
    }

    void renameList(Call c) throws Fail {
        ShopList l = c.list(listId(c));
        if (c.text("ListName").isEmpty()) throw new Fail("Please enter a list name");
        l.name = c.text("ListName");
        l.touch();
    }

    void deleteList(Call c) throws Fail {
        User u = c.user();
        u.lists.remove(c.list(listId(c)));
        if (u.list(u.activeListId) == null) u.activeListId = u.lists.isEmpty() ? 0 : u.lists.get(0).id;
    }

    void createNewList(Call c) throws Fail {
        if (c.text("ListName").isEmpty()) throw new Fail("Please enter a list name");
        ShopList l = newList(c, c.text("ListName"), store(c));
        c.out.put(c.v2 ? "ListID" : "ListId", l.id);
    }

    void createRecipeList(Call c) throws Fail {
        JsonNode recipe = cat.recipes.get(c.text("RecipeID"));
        if (recipe == null) throw new Fail("Recipe " + c.text("RecipeID") + " was not found");
        User u = c.user();
        ShopList l = u.list(u.activeListId);
        if (!c.params.path("IsNewList").asBoolean(true) && l != null) {
            l.touch();
        } else {
            int storeId = cat.stores.containsKey(c.integer("StoreID")) ? c.integer("StoreID")
                    : l != null ? l.storeId : cat.stores.keySet().iterator().next();
            l = newList(c, recipe.path("name").asText(), storeId);
        }
        for (JsonNode line : recipe.path("items")) {
            Item i = item(l, line.get(0).asInt());
            i.quantity += line.get(1).asInt();
        }
        u.activeListId = l.id;
        listJson(c, l);
    }

    void updateListsOrder(Call c) throws Fail {
        List<ShopList> ordered = new ArrayList<>();
        for (JsonNode id : c.params.path("Order")) {
            ShopList l = c.list(id.asInt());
            if (!ordered.contains(l)) ordered.add(l);
        }
        for (ShopList l : c.user().lists) {
            if (!ordered.contains(l)) ordered.add(l);
        }
        c.user().lists.clear();
        c.user().lists.addAll(ordered);
    }

    void setActiveList(Call c) throws Fail {
        c.user().activeListId = c.list(listId(c)).id;
    }

    void getList(Call c) throws Fail {
        listJson(c, c.list(listId(c)));
    }

    void emptyList(Call c) throws Fail {
        ShopList l = c.list(listId(c));
        l.items.clear();
        l.touch();
    }

    void setListItemQuantity(Call c) throws Fail {
        ShopList l = c.list(listId(c));
        int productId = product(c), quantity = c.integer("Quantity");
        JsonNode limits = cat.root.path("settings").path("List");
        if (quantity <= 0) {
            l.items.remove(productId);
        } else {
            if (quantity > limits.path("MaxItemQuantity").asInt(99)) throw new Fail("The most you can add of one product is " + limits.path("MaxItemQuantity").asInt(99));
            if (!l.items.containsKey(productId) && l.items.size() >= limits.path("MaxItems").asInt(100)) throw new Fail("Your list is full");
            item(l, productId).quantity = quantity;
        }
        l.touch();
    }

    void scratchListItem(Call c) throws Fail {
        ShopList l = c.list(listId(c));
        Item i = l.items.get(c.integer("ProductId"));
        if (i == null) throw new Fail("Product " + c.integer("ProductId") + " is not in the list");
        i.scratched = c.flag("Scratch");
        l.touch();
    }

    void scratchEntireList(Call c) throws Fail {
        ShopList l = c.list(listId(c));
        for (Item i : l.items.values()) i.scratched = c.flag("Scratch");
        l.touch();
    }

    void switchListStore(Call c) throws Fail {
        ShopList l = c.list(listId(c));
        l.storeId = store(c);
        l.touch();
    }

    void listFullSync(Call c) throws Fail {
        ShopList l = c.list(listId(c));
        Map<Integer, Item> synced = new LinkedHashMap<>();
        for (JsonNode line : c.params.path("Items")) {
            int productId = line.path("ProductId").asInt();
            if (!cat.products.containsKey(productId)) throw new Fail("Product " + productId + " was not found");
            if (line.path("Quantity").asInt() <= 0) continue;
            Item i = l.items.containsKey(productId) ? l.items.get(productId) : new Item();
            i.productId = productId;
            i.quantity = line.path("Quantity").asInt();
            i.scratched = line.path("IsScratched").asBoolean();
            synced.put(productId, i);
        }
        l.items.clear();
        l.items.putAll(synced);
        l.touch();
    }

    // ------------------------------------------------------------------ the GetList answer

    /** Writes the GetList fields of a list into c.out: departments, totals, cashback and piggy figures at the list's store. */
    public static void listJson(Call c, ShopList l) {
        Catalogue cat = c.catalogue();
        int store = l.storeId;
        double total = 0, scratchedTotal = 0, cashback = 0, maxCashback = 0, savings = 0, cheapest = 0;
        int scratchedCount = 0;
        Map<String, ArrayNode> byDepartment = new LinkedHashMap<>();
        for (String d : cat.departments.keySet()) byDepartment.put(d, null);
        Set<String> brands = new LinkedHashSet<>();
        for (Item i : l.items.values()) {
            JsonNode p = cat.products.get(i.productId);
            double line = cat.lineTotal(i.productId, store, i.quantity), shelf = cat.shelfPrice(i.productId, store);
            total += line;
            savings += shelf < 0 ? 0 : Catalogue.round(shelf * i.quantity) - line;
            maxCashback += cat.cashbackValue(i.productId, i.quantity);
            if (i.scratched) {
                scratchedCount++;
                scratchedTotal += line;
                cashback += cat.cashbackValue(i.productId, i.quantity);
            }
            double best = line;
            for (int s : cat.stores.keySet()) {
                if (shelf >= 0 && cat.shelfPrice(i.productId, s) >= 0) best = Math.min(best, cat.lineTotal(i.productId, s, i.quantity));
            }
            cheapest += best;
            brands.add(p.path("brand").asText());
            String dept = cat.shelfDepartment.get(p.path("shelf").asText()).path("id").asText();
            if (byDepartment.get(dept) == null) byDepartment.put(dept, MslServer.JSON.createArrayNode());
            ObjectNode item = byDepartment.get(dept).addObject();
            item.put("Product", cat.productJson(i.productId, store, c.base));
            item.put("Quantity", i.quantity);
            item.put("ItemTotalPrice", Catalogue.price(line));
            item.put("ItemTotalPriceValue", line);
            item.put("IsScratched", i.scratched);
            item.put("Replaced", i.replaced);
            int swap = cheaperAlternative(cat, i.productId, store, i.quantity);
            item.put("HasSwapAndSave", swap != 0);
            if (swap != 0) item.put("PotentialSaving", Catalogue.price(Catalogue.round(line - cat.lineTotal(swap, store, i.quantity))));
        }
        ObjectNode o = c.out;
        o.put("Id", l.id);
        o.put("Name", l.name);
        o.put("StoreId", store);
        o.put("Store", cat.stores.containsKey(store) ? cat.stores.get(store).path("name").asText() : "");
        o.put("ItemsCount", l.items.size());
        o.put("Total", Catalogue.money(total));
        ArrayNode departments = o.putArray("Departments");
        for (Map.Entry<String, ArrayNode> e : byDepartment.entrySet()) {
            if (e.getValue() == null) continue;
            ObjectNode d = departments.addObject();
            d.put("Id", e.getKey());
            d.put("Name", cat.departments.get(e.getKey()).path("name").asText());
            d.put("BestOffersShelf", "offers-" + e.getKey());
            d.put("Items", e.getValue());
        }
        o.put("LastUpdated", date(l.updated));
        o.put("ScratchedCount", scratchedCount);
        o.put("TotalAllScratched", Catalogue.money(scratchedTotal));
        o.put("TotalCashbackValue", Catalogue.round(cashback));
        o.put("TotalCashback", Catalogue.money(cashback));
        ObjectNode dart = o.putObject("dart");
        dart.put("ad_interval", cat.root.path("settings").path("Dart").path("AdIntervalInShelf").asInt());
        dart.put("max_ads", cat.root.path("settings").path("Dart").path("MaxAdsInShelf").asInt());
        dart.put("groups", "");
        dart.put("productfamilies", "");
        dart.put("brands", String.join(",", brands));
        dart.put("store", store);
        ObjectNode piggy = o.putObject("PiggyInfo");
        piggy.put("MaxCashback", Catalogue.money(maxCashback));
        if (savings > 0.001) piggy.put("TotalSavings", Catalogue.money(savings));
        piggy.putObject("SplitInfo").put("MaxSaving", Catalogue.money(Math.max(0, total - cheapest)));
        ObjectNode switchInfo = piggy.putObject("SwitchInfo");
        ArrayNode options = switchInfo.putArray("SwitchOptions");
        double maxSaving = 0;
        for (int s : cat.stores.keySet()) {
            double storeTotal = 0;
            int missing = 0;
            for (Item i : l.items.values()) {
                if (cat.shelfPrice(i.productId, s) < 0) missing++;
                else storeTotal += cat.lineTotal(i.productId, s, i.quantity);
            }
            ObjectNode option = options.addObject();
            option.put("StoreId", s);
            option.put("MissingItems", missing);
            option.put("StoreTotal", Catalogue.money(storeTotal));
            if (s != store && missing == 0 && storeTotal < total - 0.001) {
                option.put("Savings", Catalogue.money(total - storeTotal));
                maxSaving = Math.max(maxSaving, total - storeTotal);
            }
        }
        switchInfo.put("MaxSaving", Catalogue.money(maxSaving));
    }

    /** The equivalent product that costs least for the same quantity at the store, if cheaper; else 0. */
    public static int cheaperAlternative(Catalogue cat, int productId, int storeId, int quantity) {
        if (cat.shelfPrice(productId, storeId) < 0) return 0;
        int best = 0;
        double bestTotal = cat.lineTotal(productId, storeId, quantity) - 0.001;
        for (int id : cat.equivalents(productId, storeId)) {
            double t = cat.lineTotal(id, storeId, quantity);
            if (t < bestTotal) {
                best = id;
                bestTotal = t;
            }
        }
        return best;
    }

    // ------------------------------------------------------------------ helpers

    static String date(long millis) {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.UK).format(new Date(millis));
    }

    static ObjectNode userJson(User u) {
        ObjectNode o = MslServer.JSON.createObjectNode();
        if (u.registered) {
            o.put("UserID", String.valueOf(u.id));
            o.put("FirstName", u.firstName);
            o.put("LastName", u.lastName);
            o.put("Email", u.email);
        }
        o.put("IsRegistered", u.registered);
        o.put("ActiveListID", String.valueOf(u.activeListId));
        return o;
    }

    static boolean preference(User u, String key) {
        Boolean v = u.preferences.get(key);
        return v == null || v;
    }

    private static void setName(User u, String name) {
        int space = name.indexOf(' ');
        u.firstName = space < 0 ? name : name.substring(0, space);
        u.lastName = space < 0 ? "" : name.substring(space + 1).trim();
    }

    /** The address fields of the IL forms, when sent. */
    private static void setAddress(Call c, User u) {
        if (c.str("Town") != null) u.town = c.text("Town");
        if (c.str("CustomAddressStreet") != null) u.street = c.text("CustomAddressStreet");
        if (c.str("CustomAddressHouseNumber") != null) u.houseNumber = c.text("CustomAddressHouseNumber");
        if (c.str("FullAddress") != null) u.fullAddress = c.text("FullAddress");
        if (c.params.has("Latitude")) u.lat = c.number("Latitude");
        if (c.params.has("Longitude")) u.lng = c.number("Longitude");
    }

    /** ListId in V1 parameters, ListID in V2 ones. */
    static int listId(Call c) {
        return c.params.has("ListID") ? c.integer("ListID") : c.integer("ListId");
    }

    /** StoreId or StoreID; fails for an unknown store. */
    int store(Call c) throws Fail {
        int id = c.params.has("StoreID") ? c.integer("StoreID") : c.integer("StoreId");
        if (!cat.stores.containsKey(id)) throw new Fail("Store " + id + " was not found");
        return id;
    }

    private int product(Call c) throws Fail {
        int id = c.integer("ProductId");
        if (!cat.products.containsKey(id)) throw new Fail("Product " + id + " was not found");
        return id;
    }

    private ShopList newList(Call c, String name, int storeId) {
        ShopList l = new ShopList();
        l.id = server.nextListId++;
        l.name = name;
        l.storeId = storeId;
        c.user().lists.add(l);
        if (c.user().activeListId == 0) c.user().activeListId = l.id;
        return l;
    }

    static Item item(ShopList l, int productId) {
        Item i = l.items.get(productId);
        if (i == null) {
            i = new Item();
            i.productId = productId;
            l.items.put(productId, i);
        }
        return i;
    }
}
