/*
 * Stand-in for the app's server: devices and where they stand. Device list, detail and scan
 * look-ups, the dealer and shop a device belongs to, dealers, shops (list and save), channels,
 * positions, the area tree and the alarm list (of the devices the user sees). The views here are
 * shared with the other areas.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stub.server.Store.matches;
import static stub.server.Store.s;

final class DeviceRoutes {

    static void register(StubServer server) {
        // Both routes return the stored arrays whole, with no filtering.
        server.route("GET", "common/area/all", c -> c.store.all("areas"));
        server.route("GET", "enums/location/type", c -> c.store.all("positions"));

        server.route("GET", "device/channel/list", c -> {
            // A missing parentId is treated as "", so only channels whose parentId is "" are
            // returned.
            String parent = c.str("parentId") == null ? "" : c.str("parentId");
            return c.store.rows("channels", ch -> parent.equals(s(ch, "parentId")));
        });

        server.route("GET", "device/page", c -> {
            String code = c.str("code");
            List<JsonObject> rows = new ArrayList<>();
            // The list item is built before matching, because dealerName and shopName exist only
            // on the item, not on the device.
            for (JsonObject d : c.store.rows("devices", d -> Store.visible(c.user, d))) {
                JsonObject item = item(c.store, d);
                if (matches(d, code, "assetNumber", "deviceNumber", "rfid") || matches(item, code, "dealerName", "shopName")) {
                    rows.add(item);
                }
            }
            return Store.page(rows, c);
        });

        // Detail looks a device up by id. inspectCheck looks it up by code through device(), which
        // refuses an unknown code.
        server.route("GET", "device/detail", c -> view(c.store, c.store.byId("devices", c.need("id"), "设备")));

        server.route("POST", "device/inspectCheck", c -> view(c.store, device(c.store, c.need("code"))));

        server.route("GET", "device/scan", c -> {
            JsonArray found = new JsonArray();
            // Codes are comma-separated and trimmed. Unknown codes are skipped, and the request is
            // refused only when none is found.
            for (String code : c.need("codes").split(",")) {
                JsonObject d = c.store.device(code.trim());
                if (d != null) found.add(view(c.store, d));
            }
            if (found.size() == 0) throw new StubServer.Refused("设备不存在");
            return found;
        });

        server.route("POST", "device/update/dealer", c -> {
            // The dealer is checked first, then the device is found by asset number. The shop
            // update below finds the device by id instead.
            JsonObject dealer = c.store.byId("dealers", c.need("id"), "经销商");
            device(c.store, c.need("assetNumber")).addProperty("dealerId", s(dealer, "id"));
            return new JsonObject();
        });

        server.route("POST", "device/update/shop", c -> {
            JsonObject shop = c.store.byId("shops", c.need("shopId"), "门店");
            c.store.byId("devices", c.need("id"), "设备").addProperty("shopId", s(shop, "id"));
            return new JsonObject();
        });

        server.route("GET", "device/dealer/list", c -> {
            String name = c.str("name");
            List<JsonObject> rows = c.store.rows("dealers", d -> matches(d, name, "name", "contacts", "phone"));
            // Each dealer is cut down to the list fields, with check set to false.
            rows.replaceAll(d -> {
                JsonObject item = Store.pick(d, "contacts", "fullAddress", "id", "name", "phone");
                item.addProperty("check", false);
                return item;
            });
            return Store.page(rows, c);
        });

        server.route("GET", "shop/page", c -> {
            String dealerId = c.str("dealerId"), name = c.str("name");
            // A missing or empty dealerId lists shops of every dealer.
            List<JsonObject> rows = c.store.rows("shops", sh -> (dealerId == null || dealerId.isEmpty() || dealerId.equals(s(sh, "dealerId")))
                    && matches(sh, name, "name", "code"));
            rows.replaceAll(sh -> shop(c.store, sh));
            return Store.page(rows, c);
        });

        server.route("POST", "shop/save", c -> {
            JsonObject dealer = c.store.byId("dealers", c.need("dealerId"), "经销商");
            JsonObject shop = new JsonObject();
            shop.addProperty("id", c.store.newId("s"));
            // Each of these fields is required through need. The two channels are optional.
            for (String f : new String[]{"code", "name", "province", "city", "area", "address", "contact", "contactPhone", "locationType"}) {
                shop.addProperty(f, c.need(f));
            }
            shop.addProperty("channelOne", c.str("channelOne"));
            shop.addProperty("channelTwo", c.str("channelTwo"));
            shop.addProperty("dealerId", s(dealer, "id"));
            shop.addProperty("dealerName", s(dealer, "name"));
            shop.addProperty("customerId", s(dealer, "customerId"));
            shop.addProperty("status", 1);
            shop.addProperty("createBy", c.userId());
            shop.addProperty("createTime", System.currentTimeMillis());
            c.store.add("shops", shop);
            return shop;
        });

        server.route("GET", "alarm/list", c -> {
            String type = c.str("type"), code = c.str("code");
            // An alarm is shown when the device named by its code is visible to the caller.
            return Store.page(c.store.rows("alarms", a -> Store.visible(c.user, c.store.device(s(a, "code")))
                    && (type == null || type.isBlank() || type.equals(s(a, "type")))
                    && matches(a, code, "code", "alarmInfo")), c);
        });
    }

    /** The device with this code, or a refusal. */
    static JsonObject device(Store store, String code) {
        // Shared by several routes, so all of them give the same not-found refusal.
        JsonObject d = store.device(code);
        if (d == null) throw new StubServer.Refused("设备不存在");
        return d;
    }

    /** A device as a list row (DeviceItemBean). */
    static JsonObject item(Store store, JsonObject d) {
        JsonObject shop = store.find("shops", "id", s(d, "shopId"));
        // Carries ids and names only. The dealer and shop names and the address are looked up
        // afresh on each call.
        JsonObject item = Store.pick(d, "assetId", "assetNumber", "brandName", "id", "productModel", "shopId");
        item.addProperty("dealerName", s(store.find("dealers", "id", s(d, "dealerId")), "name"));
        item.addProperty("shopName", s(shop, "name"));
        item.addProperty("address", address(store, shop));
        return item;
    }

    /** A device with its dealer and shop (DeviceDetail, DeviceScan). */
    static JsonObject view(Store store, JsonObject d) {
        JsonObject shop = store.find("shops", "id", s(d, "shopId"));
        JsonObject view = Store.pick(d, "purity", "assetNumber", "brandName", "deviceNumber", "id", "launchYear",
                "modelName", "productModel", "rfid");
        // The dealer is nested under "dealer" with its department fields. The shop is nested under
        // "shop" through shop().
        view.add("dealer", Store.pick(store.find("dealers", "id", s(d, "dealerId")), "contacts", "fullAddress", "id",
                "name", "phone", "departmentName", "departOne", "departTwo", "departThree", "departFour", "departFive"));
        view.add("shop", shop(store, shop));
        view.addProperty("provinceName", areaName(store, s(shop, "province")));
        view.addProperty("cityName", areaName(store, s(shop, "city")));
        view.addProperty("areaName", areaName(store, s(shop, "area")));
        view.addProperty("locationAddress", address(store, shop));
        return view;
    }

    /** A shop with its channel and position names (Shop, EditCheckInfoData, ScanShop). */
    static JsonObject shop(Store store, JsonObject sh) {
        // A device without a shop still gets an empty shop object.
        if (sh == null) return new JsonObject();
        JsonObject view = Store.pick(sh, "address", "code", "contact", "contactPhone", "id", "name");
        String one = s(store.find("channels", "id", s(sh, "channelOne")), "name");
        String two = s(store.find("channels", "id", s(sh, "channelTwo")), "name");
        view.addProperty("channelOne", one);
        view.addProperty("channelTwo", two);
        // With only a first channel name, channelInfo is that name. With both, they are joined by
        // a dash, so Retail and Supermarket give "Retail-Supermarket".
        view.addProperty("channelInfo", two == null ? one : one + "-" + two);
        view.addProperty("locationTypeName", s(store.find("positions", "code", s(sh, "locationType")), "name"));
        return view;
    }

    /** Province, city, district and street of a shop, in one line. */
    static String address(Store store, JsonObject shop) {
        // With no shop the address is null. Otherwise it is the province, city and district names,
        // each "" when unknown, joined with no separator, followed by the street address.
        if (shop == null) return null;
        return areaName(store, s(shop, "province")) + areaName(store, s(shop, "city"))
                + areaName(store, s(shop, "area")) + s(shop, "address");
    }

    static String areaName(Store store, String code) {
        // Searches the whole area tree from the top on every call.
        String name = findArea(store.all("areas"), code);
        return name == null ? "" : name;
    }

    /**
     * Depth-first: each area is checked and then its child array, before the next sibling is
     * tried. The first match wins. A null level or code finds nothing.
     */
    private static String findArea(JsonArray level, String code) {
        if (level == null || code == null) return null;
        for (JsonElement e : level) {
            JsonObject a = e.getAsJsonObject();
            if (code.equals(s(a, "code"))) return s(a, "name");
            String name = a.has("child") && a.get("child").isJsonArray() ? findArea(a.getAsJsonArray("child"), code) : null;
            if (name != null) return name;
        }
        return null;
    }
}
