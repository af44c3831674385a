/*
 * Stand-in for the app's server: scrap requests. A dealer asks to scrap a device; a customer
 * passes or rejects the request; the pages, counts and detail (with its verify history) follow.
 * Status: 1 waiting, 2 passed, 3 rejected; the page's status 4 means audited (2 or 3).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

import static stub.server.Store.n;
import static stub.server.Store.s;

final class ScrapRoutes {
    private static final String[] STATUS_NAMES = {"", "待审核", "已通过", "已驳回"};
    /** The verify history's level of the dealer who files the request. */
    private static final int DEALER_LEVEL = 6;

    static void register(StubServer server) {
        server.route("GET", "device/scrap/page", c -> {
            int status = c.num("status", 1);
            List<JsonObject> rows = c.store.rows("scraps", r -> Store.visible(c.user, r)
                    && (status == 4 ? n(r, "status") > 1 : n(r, "status") == status));
            rows.sort(Comparator.comparingLong((JsonObject r) -> n(r, "submitTime")).reversed());
            rows.replaceAll(r -> {
                JsonObject row = r.deepCopy();
                row.remove("verifyHistory");
                JsonArray departments = new JsonArray();
                String names = s(c.store.find("dealers", "id", s(r, "dealerId")), "departmentName");
                if (names != null) for (String name : names.split("-")) departments.add(name);
                row.add("departmentName", departments);
                return row;
            });
            return Store.page(rows, c);
        });

        server.route("GET", "device/scrap/list/count", c -> {
            JsonObject count = new JsonObject();
            String[] names = {"pendingVerify", "passed", "rejected"};
            for (int i = 0; i < names.length; i++) {
                int status = i + 1;
                count.addProperty(names[i], String.valueOf(c.store.rows("scraps",
                        r -> Store.visible(c.user, r) && n(r, "status") == status).size()));
            }
            count.addProperty("audited", String.valueOf(c.store.rows("scraps",
                    r -> Store.visible(c.user, r) && n(r, "status") > 1).size()));
            return count;
        });

        server.route("GET", "device/scrap/detail", c -> scrap(c));

        server.route("GET", "device/scrap/device/info", c -> AfterSaleRoutes.deviceInfo(c, false));

        server.route("POST", "device/scrap/create", c -> {
            JsonObject info = AfterSaleRoutes.deviceInfo(c, false);
            JsonObject d = c.store.device(c.need("assetNumber"));
            JsonObject row = Store.pick(info, "assetNumber", "productModel", "brandId", "brandName");
            String id = c.store.newId("sc");
            long now = System.currentTimeMillis(), days = (now - n(d, "firstPutTime")) / 86_400_000L;
            row.addProperty("id", id);
            row.addProperty("code", "BF" + id.substring(2));
            row.addProperty("deviceId", s(d, "id"));
            row.addProperty("dealerId", s(d, "dealerId"));
            row.addProperty("dealerName", s(c.store.find("dealers", "id", s(d, "dealerId")), "name"));
            row.addProperty("firstPutTime", n(d, "firstPutTime"));
            row.addProperty("usedTime", days);
            row.addProperty("usedTimeString", days / 365 + "年" + days % 365 / 30 + "个月");
            row.addProperty("scrapReason", c.need("scrapReason"));
            row.addProperty("scrapNum", 1);
            row.addProperty("submitTime", now);
            row.addProperty("status", 1);
            row.addProperty("statusName", STATUS_NAMES[1]);
            row.add("verifyHistory", new JsonArray());
            history(c, row, "提交申请", DEALER_LEVEL, null);
            c.store.add("scraps", row);
            return id;
        });

        server.route("POST", "device/scrap/verify", c -> {
            JsonObject row = scrap(c);
            if (n(row, "status") != 1) throw new StubServer.Refused("申请" + s(row, "statusName") + "，不能审核");
            if (!"customer".equals(s(c.user, "accountLevel"))) throw new StubServer.Refused("无审核权限");
            String decision = c.need("status");
            if (!decision.equals("1") && !decision.equals("2")) throw new StubServer.Refused("参数错误 status");
            int status = decision.equals("1") ? 2 : 3;
            String reason = status == 3 ? c.need("rejectReason") : null;
            row.addProperty("status", status);
            row.addProperty("statusName", STATUS_NAMES[status]);
            row.addProperty("rejectReason", reason);
            row.addProperty("verifyTime", System.currentTimeMillis());
            row.addProperty("approvalName", s(c.user, "realName"));
            history(c, row, status == 2 ? "通过" : "驳回", 1, reason);
            return new JsonObject();
        });
    }

    private static JsonObject scrap(StubServer.Call c) {
        JsonObject row = c.store.byId("scraps", c.need("id"), "报废申请");
        if (!Store.visible(c.user, row)) throw new StubServer.Refused("报废申请不存在");
        return row;
    }

    private static void history(StubServer.Call c, JsonObject row, String statusName, int level, String reason) {
        JsonObject h = new JsonObject();
        h.addProperty("id", c.store.newId("vh"));
        h.addProperty("deviceScrappedId", s(row, "id"));
        h.addProperty("status", s(row, "status"));
        h.addProperty("statusName", statusName);
        h.addProperty("scrapNum", level);
        h.addProperty("verifierId", c.userId());
        h.addProperty("verifierName", s(c.user, "realName"));
        h.addProperty("verifyTime", System.currentTimeMillis());
        h.addProperty("rejectReason", reason);
        row.getAsJsonArray("verifyHistory").add(h);
    }
}
