// Stand-in for the MSL API server: order online (remote store accounts and send-trolley jobs).
package mslserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.*;

import mslserver.MslServer.Call;
import mslserver.MslServer.Fail;
import mslserver.Model.Item;
import mslserver.Model.ShopList;
import mslserver.Model.User;

/**
 * A user's account at an online store, and the job that adds the active list to the store's trolley: Busy on the
 * first status check, then done with the items the store does not sell, or "DelegateDown" when the store is down.
 */
public final class OrderCommands {
    private static final String EMAIL = "^[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}$";

    private static final class Account {
        String email, password;
        boolean saved;
    }

    private static final class Job {
        int storeId, checks;
        final ArrayNode missing = MslServer.JSON.createArrayNode();
    }

    private final MslServer server;
    private final Catalogue cat;
    private final Map<User, Map<Integer, Account>> accounts = new IdentityHashMap<>();
    private final Map<User, Job> jobs = new IdentityHashMap<>();

    private OrderCommands(MslServer server) {
        this.server = server;
        this.cat = server.catalogue;
    }

    static void register(MslServer s) {
        OrderCommands c = new OrderCommands(s);
        s.register("GetRemoteStoreAccount", c::getRemoteStoreAccount);
        s.register("SetRemoteStoreAccount", c::setRemoteStoreAccount);
        s.register("SendTrolley", c::sendTrolley);
        s.register("CheckSendTrolleyStatus", c::checkSendTrolleyStatus);
    }

    void getRemoteStoreAccount(Call c) throws Fail {
        JsonNode store = onlineStore(c.integer("StoreId"));
        Account a = account(c.registered(), c.integer("StoreId"));
        c.out.put("HasAccount", a != null && a.saved);
        if (a != null && a.saved) c.out.put("AccountLogin", a.email);
        if (store.has("forgot")) c.out.put("ForgotPasswordUrl", c.base + store.path("forgot").asText());
    }

    void setRemoteStoreAccount(Call c) throws Fail {
        User u = c.registered();
        JsonNode store = onlineStore(c.integer("StoreID"));
        if (!c.text("Email").matches(EMAIL)) throw new Fail("Please enter the email address of your " + store.path("name").asText() + " account");
        if (c.text("PasswordLogin").isEmpty()) throw new Fail("Please enter your " + store.path("name").asText() + " password");
        Account a = new Account();
        a.email = c.text("Email");
        a.password = c.str("PasswordLogin");
        a.saved = c.flag("ShouldSaveRemoteCredentials");
        if (!accounts.containsKey(u)) accounts.put(u, new HashMap<Integer, Account>());
        accounts.get(u).put(store.path("id").asInt(), a);
    }

    /** Starts a job for the session's active list at the list's store; failures use the keys Error and ErrorMessage. */
    void sendTrolley(Call c) throws Fail {
        User u = c.registered();
        ShopList l = u.list(u.activeListId);
        String error = null, message = null;
        if (l == null || l.items.isEmpty()) {
            error = "Your list is empty";
            message = "Add some products to your list first.";
        } else if (!cat.stores.containsKey(l.storeId) || !cat.stores.get(l.storeId).has("trolley")) {
            error = "Online ordering unavailable";
            message = "This store does not take online orders.";
        } else if (account(u, l.storeId) == null) {
            error = "Not connected";
            message = "Please sign in to your " + cat.stores.get(l.storeId).path("name").asText() + " account first.";
        }
        if (error != null) {
            c.out.put("Success", false);
            c.out.put("Error", error);
            c.out.put("ErrorMessage", message);
            return;
        }
        Job job = new Job();
        job.storeId = l.storeId;
        for (Item i : l.items.values()) {
            if (cat.shelfPrice(i.productId, l.storeId) < 0) job.missing.add(cat.products.get(i.productId).path("name").asText());
        }
        jobs.put(u, job);
    }

    void checkSendTrolleyStatus(Call c) throws Fail {
        User u = c.registered();
        Job job = jobs.get(u);
        if (job == null) throw new Fail("No list is being sent to a store");
        if (job.checks++ == 0) {
            c.out.put("Status", "Busy");
            return;
        }
        jobs.remove(u);
        if (server.storeDown(job.storeId)) {
            c.out.put("Success", false);
            c.out.put("Status", "DelegateDown");
            return;
        }
        c.out.put("Status", "Done");
        c.out.put("MissingItems", job.missing);
        c.out.put("SendTrolleyUrl", c.base + cat.stores.get(job.storeId).path("trolley").asText() + "?basket=" + u.id);
    }

    private Account account(User u, int storeId) {
        return accounts.containsKey(u) ? accounts.get(u).get(storeId) : null;
    }

    /** A known store that takes online orders. */
    private JsonNode onlineStore(int storeId) throws Fail {
        JsonNode store = cat.stores.get(storeId);
        if (store == null) throw new Fail("Store " + storeId + " was not found");
        if (!store.has("trolley")) throw new Fail(store.path("name").asText() + " does not take online orders");
        return store;
    }
}
