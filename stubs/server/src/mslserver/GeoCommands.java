// Stand-in for the MSL API server: places around the user, place visits and location notifications.
package mslserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import mslserver.MslServer.Call;
import mslserver.MslServer.Fail;

/** GetAllPlaces, NotifyCurrentPlace and NotifyGeoNotificationState over the catalogue's places. */
final class GeoCommands {
    private final Catalogue cat;

    private GeoCommands(MslServer server) {
        this.cat = server.catalogue;
    }

    static void register(MslServer s) {
        GeoCommands g = new GeoCommands(s);
        s.register("GetAllPlaces", g::getAllPlaces);
        s.register("NotifyCurrentPlace", g::notifyCurrentPlace);
        s.register("NotifyGeoNotificationState", g::notifyGeoNotificationState);
    }

    void getAllPlaces(Call c) {
        ArrayNode places = c.out.putArray("Places");
        for (JsonNode p : cat.root.path("places")) {
            places.addObject().put("GeoID", p.path("id").asText()).put("Lat", p.path("lat").asDouble())
                    .put("Lng", p.path("lng").asDouble()).put("Rad", 0);
        }
        c.out.put("AlertPolicy", cat.root.path("alertPolicy"));
        c.session.lat = c.number("Lat");
        c.session.lng = c.number("Lng");
    }

    /** One notification for entering a place: the store's offers of the day, linking to its top deals. */
    void notifyCurrentPlace(Call c) throws Fail {
        JsonNode place = place(c.text("GeoID"));
        String range = c.text("Range");
        if (!"InStore".equals(range) && !"CloseToStore".equals(range)) throw new Fail("Unknown range: " + range);
        int store = place.path("store").asInt();
        c.out.put("PlaceName", place.path("name").asText());
        c.out.put("StoreID", store);
        ArrayNode notifications = c.out.putArray("Notifications");
        if (!"Enter".equals(c.text("Mode"))) return;
        int offers = 0;
        for (JsonNode o : cat.root.path("offers")) if (o.path("store").asInt() == store) offers++;
        String parameter = "{\"StoreID\":" + store + ",\"Shelf\":\"top-deals\"}";
        ObjectNode n = notifications.addObject();
        n.put("Title", place.path("name").asText() + ("InStore".equals(range) ? ": welcome in" : " is nearby"));
        n.put("Body", offers + " offers on today");
        n.put("Type", range);
        n.putObject("Deeplink").put("Android", "mysuperlist:/deeplink?command=TopDeals&parameter="
                + URLEncoder.encode(parameter, StandardCharsets.UTF_8));
        n.put("CalloutID", place.path("id").asInt() * 10 + ("InStore".equals(range) ? 1 : 2));
        n.put("Banner", 0);
    }

    void notifyGeoNotificationState(Call c) throws Fail {
        String state = c.text("State");
        if (!"Received".equals(state) && !"Viewed".equals(state) && !"Opened".equals(state)) throw new Fail("Unknown state: " + state);
        c.server.geoNotificationStates.add(c.integer("CalloutID") + ":" + state);
    }

    private JsonNode place(String id) throws Fail {
        for (JsonNode p : cat.root.path("places")) if (p.path("id").asText().equals(id)) return p;
        throw new Fail("Unknown place: " + id);
    }
}
