// Stand-in for the MSL API server: the Find command the generic list's check prices sends (minimal: words in the name, one store, pages of 20).
package mslserver;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mslserver.MslServer.Call;
import mslserver.MslServer.Fail;

public final class ListsCommands {
    private static final int PAGE = 20;

    private ListsCommands() { }

    static void register(MslServer s) {
        s.register("Find", ListsCommands::find);
    }

    /** The products sold at the store whose name holds every word of FindText. */
    static void find(Call c) throws Fail {
        Catalogue cat = c.catalogue();
        String text = c.text("FindText").trim();
        int store = c.params.has("StoreID") ? c.integer("StoreID") : c.integer("StoreId");
        if (!cat.stores.containsKey(store)) throw new Fail("Store " + store + " was not found");
        List<Integer> found = new ArrayList<>();
        for (Integer id : cat.products.keySet()) {
            String name = cat.products.get(id).path("name").asText().toLowerCase(Locale.UK);
            boolean all = !text.isEmpty() && cat.shelfPrice(id, store) >= 0;
            for (String word : text.toLowerCase(Locale.UK).split("\\s+")) all &= name.contains(word);
            if (all) found.add(id);
        }
        int page = Math.max(1, c.params.path("Page").asInt(1));
        c.out.put("Total", found.size());
        c.out.put("Title", "'" + text + "'");
        c.out.put("Refined", false);
        c.out.putObject("RefineFilter").put("Name", "").putArray("Sections");
        ArrayNode items = c.out.putArray("Groups").addObject().putArray("Items");
        for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) items.add(cat.productJson(found.get(i), store, c.base));
        ObjectNode dart = c.out.putObject("dart");
        dart.put("shelf", "find");
    }
}
