/*
 * Stand-in for the app's server: after-sale (repair) orders. A dealer files one for an inspected
 * device and evaluates it once repaired; the page, counts and detail follow the stored rows.
 * Status: 1 waiting for dispatch, 2 waiting for service, 3 waiting for evaluation, 4 finished
 * (dispatch and repair happen outside the app, so seeded rows stand in each status).
 */
package stub.server;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

import static stub.server.Store.s;

final class AfterSaleRoutes {
    /**
     * Indexed by status number; entry 0 is empty because statuses start at 1.
     */
    private static final String[] STATUS_NAMES = {"", "待派单", "待服务", "待评价", "已完成"};

    static void register(StubServer server) {
        server.route("GET", "after/sale/page", c -> {
            String status = c.str("status");
            // Only orders visible to the caller are listed. A missing or blank status lists every
            // status.
            List<JsonObject> rows = c.store.rows("afterSales", a -> Store.visible(c.user, a)
                    && (status == null || status.isBlank() || status.equals(s(a, "status"))));
            // Newest submitTime first, before the page is cut.
            rows.sort(Comparator.comparingLong((JsonObject a) -> Store.n(a, "submitTime")).reversed());
            return Store.page(rows, c);
        });

        server.route("GET", "after/sale/list/count", c -> {
            JsonObject count = new JsonObject();
            // names[i] counts status i+1. Each count is sent as a string, so three visible orders
            // in status 2 give pendingServe "3".
            String[] names = {"pendingOrder", "pendingServe", "pendingEvaluate", "finished"};
            for (int i = 0; i < names.length; i++) {
                String status = String.valueOf(i + 1);
                count.addProperty(names[i], String.valueOf(c.store.rows("afterSales",
                        a -> Store.visible(c.user, a) && status.equals(s(a, "status"))).size()));
            }
            return count;
        });

        // Goes through afterSale, so another user's order is refused as if it did not exist.
        server.route("GET", "after/sale/detail", c -> afterSale(c));

        server.route("GET", "after/sale/device/info", c -> deviceInfo(c, true));

        server.route("POST", "after/sale/create", c -> {
            // deviceInfo runs first and refuses a device that is unknown, not visible or never
            // inspected, so no row is added for it. The device is then fetched again for the ids
            // that info does not carry.
            JsonObject info = deviceInfo(c, true);
            JsonObject d = c.store.device(c.need("assetNumber"));
            JsonObject row = Store.pick(info, "assetNumber", "productModel", "brandId", "brandName", "shopName",
                    "shopProvince", "shopCity", "shopArea", "shopAddress");
            String id = c.store.newId("as");
            row.addProperty("id", id);
            // Drops the first two characters of the id, so an id of as12 would give the code SH12.
            row.addProperty("code", "SH" + id.substring(2));
            row.addProperty("deviceId", s(d, "id"));
            row.addProperty("dealerId", s(d, "dealerId"));
            row.addProperty("dealerName", s(c.store.find("dealers", "id", s(d, "dealerId")), "name"));
            row.addProperty("shopId", s(d, "shopId"));
            row.addProperty("faultInfo", c.need("faultInfo"));
            row.addProperty("personInfoName", s(c.user, "realName"));
            row.addProperty("personInfoPhone", s(c.user, "phone"));
            row.addProperty("submitTime", System.currentTimeMillis());
            row.addProperty("pushStatus", 0);
            // A new order starts waiting for dispatch, not yet pushed. The route answers with the
            // new id alone.
            setStatus(row, 1);
            c.store.add("afterSales", row);
            return id;
        });

        server.route("POST", "after/sale/evaluate", c -> {
            JsonObject row = afterSale(c);
            // Only an order waiting for evaluation can be rated. The refusal names the status it
            // is in instead.
            if (!"3".equals(s(row, "status"))) throw new StubServer.Refused("工单" + s(row, "statusName") + "，不能评价");
            // A missing value defaults to 0 and is refused. 1 stores 满意 and 2 stores 不满意.
            int satisfied = c.num("evaluateStatus", 0);
            if (satisfied != 1 && satisfied != 2) throw new StubServer.Refused("参数错误 evaluateStatus");
            row.addProperty("evaluateStatus", String.valueOf(satisfied));
            row.addProperty("evaluateStatusName", satisfied == 1 ? "满意" : "不满意");
            row.addProperty("evaluateInfo", c.str("comment"));
            row.addProperty("evaluateTime", System.currentTimeMillis());
            // Rating moves the order straight to finished.
            setStatus(row, 4);
            return new JsonObject();
        });
    }

    private static JsonObject afterSale(StubServer.Call c) {
        // byId handles an unknown id. The visibility check then refuses another user's order with
        // the same not-found wording.
        JsonObject row = c.store.byId("afterSales", c.need("id"), "工单");
        if (!Store.visible(c.user, row)) throw new StubServer.Refused("工单不存在");
        return row;
    }

    private static void setStatus(JsonObject row, int status) {
        // Status and statusName are always set together, so the list and the evaluate refusal show
        // a matching name.
        row.addProperty("status", status);
        row.addProperty("statusName", STATUS_NAMES[status]);
    }

    /**
     * What an after-sale or scrap form shows for a device (AfterSaleDeviceInfo, DeviceScrapDeviceInfo).
     * A repair is filed only for a device that has been inspected.
     */
    static JsonObject deviceInfo(StubServer.Call c, boolean inspected) {
        // DeviceRoutes.device refuses an unknown asset number before visibility is checked. With
        // inspected true, a device needs at least one stored inspection with its asset number.
        JsonObject d = DeviceRoutes.device(c.store, c.need("assetNumber"));
        if (!Store.visible(c.user, d)) throw new StubServer.Refused("设备不存在");
        if (inspected && c.store.find("inspections", "assetNumber", s(d, "assetNumber")) == null) {
            throw new StubServer.Refused("冰柜未巡检");
        }
        JsonObject shop = c.store.find("shops", "id", s(d, "shopId"));
        JsonObject info = Store.pick(d, "assetNumber", "productModel", "brandId", "brandName");
        info.addProperty("firstPutTime", s(d, "firstPutTime"));
        info.addProperty("shopUserName", s(shop, "contact"));
        info.addProperty("shopUserPhone", s(shop, "contactPhone"));
        info.addProperty("shopName", s(shop, "name"));
        // Area codes are turned into names through the area tree; areaName gives "" for a code it
        // cannot find.
        info.addProperty("shopProvince", DeviceRoutes.areaName(c.store, s(shop, "province")));
        info.addProperty("shopCity", DeviceRoutes.areaName(c.store, s(shop, "city")));
        info.addProperty("shopArea", DeviceRoutes.areaName(c.store, s(shop, "area")));
        info.addProperty("shopAddress", s(shop, "address"));
        return info;
    }
}
