/*
 * Stand-in for the app's server: inspections. The inspection list (newest first, by search word;
 * also on "join" for the example interface), its detail, and inspect/sign, which records one
 * inspection per asset number sent.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

import static stub.server.Store.s;

final class InspectionRoutes {
    private static final String[] WAYS = {"", "扫码", "RFID", "蓝牙"};

    static void register(StubServer server) {
        StubServer.Handler list = c -> {
            String search = c.str("search");
            List<JsonObject> rows = c.store.rows("inspections", i -> Store.visible(c.user, i)
                    && Store.matches(i, search, "assetNumber", "shopName", "dealerName", "brandName", "productModel"));
            rows.sort(Comparator.comparingLong((JsonObject i) -> Store.n(i, "inspectTime")).reversed());
            rows.replaceAll(i -> Store.pick(i, "assetNumber", "brandName", "dealerName", "id", "inspectTime",
                    "inspector", "productModel", "shopName"));
            return Store.page(rows, c);
        };
        server.route("GET", "inspect/list", list);
        // The example interface client/inspection/InspectionApi: its list call, with no token.
        server.route("GET", "join", list);

        server.route("GET", "inspect/detail", c -> c.store.byId("inspections", c.need("id"), "巡检记录"));

        server.route("POST", "inspect/sign", c -> {
            JsonArray ids = new JsonArray();
            for (String code : c.need("assetNumbers").split(",")) {
                JsonObject d = DeviceRoutes.device(c.store, code.trim());
                JsonObject view = DeviceRoutes.view(c.store, d);
                JsonObject shop = view.getAsJsonObject("shop");
                JsonObject i = Store.pick(view, "assetNumber", "brandName", "deviceNumber", "launchYear", "productModel", "rfid");
                i.addProperty("id", c.store.newId("i"));
                i.addProperty("deviceId", s(d, "id"));
                i.addProperty("dealerId", s(d, "dealerId"));
                i.addProperty("dealerName", s(view.getAsJsonObject("dealer"), "name"));
                i.addProperty("shopName", s(shop, "name"));
                i.addProperty("shopAddress", s(view, "locationAddress"));
                i.addProperty("shopContacts", s(shop, "contact"));
                i.addProperty("shopPhone", s(shop, "contactPhone"));
                i.addProperty("channelType", s(shop, "channelOne"));
                i.addProperty("channelTypeTwo", s(shop, "channelTwo"));
                i.add("images", list(c.str("images")));
                i.add("doorImages", list(c.str("doorImages")));
                i.add("assetImages", list(c.str("assetImages")));
                int type = c.num("type", 1);
                i.addProperty("typeName", type > 0 && type < WAYS.length ? WAYS[type] : String.valueOf(type));
                i.addProperty("address", c.str("address"));
                i.addProperty("locationType", c.str("longitude") == null || c.str("longitude").isBlank() ? "定位失败" : "定位成功");
                i.addProperty("normalName", yesNo(c, "normal"));
                i.addProperty("specialDegree", c.str("specialDegree"));
                String phase = c.str("phaseNumber");
                if (phase != null && !phase.isBlank()) i.addProperty("phaseNumber", c.num("phaseNumber", 0));
                i.addProperty("remark", c.str("remark"));
                i.addProperty("competeProductName", yesNo(c, "competeProduct"));
                i.addProperty("cleanName", yesNo(c, "clean"));
                i.addProperty("helpMaterielName", yesNo(c, "helpMateriel"));
                i.addProperty("fullWaterName", yesNo(c, "fullWater"));
                i.addProperty("inspector", s(c.user, "realName"));
                i.addProperty("inspectTime", System.currentTimeMillis());
                c.store.add("inspections", i);
                ids.add(s(i, "id"));
            }
            return ids;
        });
    }

    private static String yesNo(StubServer.Call c, String field) {
        return "true".equals(c.str(field)) ? "是" : "否";
    }

    /** File ids sent joined by commas, as a list. */
    private static JsonArray list(String joined) {
        JsonArray list = new JsonArray();
        if (joined != null) for (String id : joined.split(",")) if (!id.isBlank()) list.add(id.trim());
        return list;
    }
}
