/*
 * Stand-in for the app's server: orders. The product tree, a dealer's orders (create, update,
 * submit, cancel) and a customer's approvals (agree, reject), their pages and counts, the order
 * detail, remittance vouchers, logistics and the sign-off of delivered devices.
 * Order status: create -> (submit) auditing -> (agree) audited | (reject) reject; cancel from any
 * but a delivered order; create, reject and cancel may be edited and submitted again.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stub.server.Store.n;
import static stub.server.Store.s;

final class OrderRoutes {
    private static final Map<String, String> STATUS_NAMES = Map.of("create", "待提交", "auditing", "待审核",
            "audited", "已审核", "reject", "已驳回", "cancel", "已撤销");
    /** The dealer's tabs, in their order: the page filter, its name and the statuses it holds. */
    private static final String[][] TABS = {{"create", "待审核", "create", "auditing"}, {"audited", "已审核", "audited"},
            {"reject", "已驳回", "reject"}, {"cancel", "已撤销", "cancel"}};
    private static final Set<String> EDITABLE = Set.of("create", "reject", "cancel");

    static void register(StubServer server) {
        server.route("GET", "order/asset/multiSelect", c -> c.store.all("products"));

        server.route("POST", "order/create", c -> {
            JsonObject dealer = c.store.byId("dealers", String.valueOf(s(c.user, "dealerId")), "经销商");
            JsonObject order = new JsonObject();
            String id = c.store.newId("o");
            order.addProperty("id", id);
            order.addProperty("orderNum", "DD" + id.substring(1));
            order.addProperty("dealerId", s(dealer, "id"));
            order.addProperty("orderStatus", "create");
            order.addProperty("createTime", System.currentTimeMillis());
            order.add("models", models(c));
            order.add("approvals", new JsonArray());
            order.add("remitInfos", new JsonArray());
            c.store.add("orders", order);
            return id;
        });

        server.route("GET", "order/update", c -> {
            JsonObject order = order(c);
            JsonObject update = Store.pick(order, "id");
            JsonArray models = new JsonArray();
            for (JsonElement m : order.getAsJsonArray("models")) {
                JsonObject line = line(c.store, order, m.getAsJsonObject());
                line.addProperty("number", s(line, "number"));
                // The edit screen keeps amounts in fen (its add screen sends price × 100).
                line.addProperty("unitPrice", n(line, "unitPrice") * 100);
                line.addProperty("totalAmount", n(line, "totalAmount") * 100);
                models.add(Store.pick(line, "assetId", "assetName", "brandId", "brandName", "model", "number",
                        "totalAmount", "totalAmountStr", "unitPrice", "unitPriceStr"));
            }
            update.add("models", models);
            return update;
        });

        server.route("POST", "order/update", c -> {
            JsonObject order = order(c);
            if (!EDITABLE.contains(s(order, "orderStatus"))) throw new StubServer.Refused("订单" + statusName(order) + "，不能编辑");
            order.add("models", models(c));
            return new JsonObject();
        });

        server.route("POST", "order/submit", c -> submit(c, order(c)));

        server.route("POST", "order/agree", c -> {
            JsonObject order = order(c);
            // A dealer's own order still being drafted is submitted by "agree" as well.
            if (EDITABLE.contains(s(order, "orderStatus")) && "dealer".equals(s(c.user, "accountLevel"))) return submit(c, order);
            decide(c, order, "agree", null).addProperty("orderStatus", "audited");
            for (String f : new String[]{"receiveStatus", "deliverStatus", "signStatus"}) order.addProperty(f, "no");
            return new JsonObject();
        });

        server.route("POST", "order/reject", c -> {
            JsonObject order = order(c);
            decide(c, order, "reject", c.need("approvalOpinion")).addProperty("orderStatus", "reject");
            return new JsonObject();
        });

        server.route("POST", "order/cancel", c -> {
            JsonObject order = order(c);
            String status = s(order, "orderStatus");
            if ("cancel".equals(status) || "reject".equals(status)) throw new StubServer.Refused("订单" + statusName(order) + "，不能撤销");
            if ("audited".equals(status) && !"no".equals(s(order, "deliverStatus"))) throw new StubServer.Refused("订单已发货，不能撤销");
            dropPending(order);
            order.addProperty("orderStatus", "cancel");
            order.addProperty("cancelTime", System.currentTimeMillis());
            return new JsonObject();
        });

        server.route("GET", "order/detail", c -> detail(c.store, order(c)));

        server.route("GET", "order/dealer/page", c -> {
            String[] tab = tab(c.need("orderStatus"));
            List<JsonObject> rows = c.store.rows("orders", o -> Store.visible(c.user, o) && inTab(tab, o));
            rows.sort(Comparator.comparingLong((JsonObject o) -> n(o, "createTime")).reversed());
            rows.replaceAll(o -> row(c.store, o));
            return Store.page(rows, c);
        });

        server.route("GET", "order/orderStatus/count", c -> {
            JsonArray counts = new JsonArray();
            for (String[] tab : TABS) {
                JsonObject count = new JsonObject();
                count.addProperty("code", tab[0]);
                count.addProperty("value", tab[1]);
                count.addProperty("count", c.store.rows("orders", o -> Store.visible(c.user, o) && inTab(tab, o)).size());
                counts.add(count);
            }
            return counts;
        });

        server.route("GET", "order/customer/page", c -> {
            boolean waiting = "audit".equals(c.need("auditStatus"));
            List<JsonObject> rows = c.store.rows("orders", o -> waiting ? "auditing".equals(s(o, "orderStatus")) : myDecision(c, o) != null);
            rows.sort(Comparator.comparingLong((JsonObject o) -> n(o, "createTime")).reversed());
            rows.replaceAll(o -> {
                JsonObject row = row(c.store, o);
                JsonObject mine = myDecision(c, o);
                row.addProperty("auditStatus", waiting ? "audit" : s(mine, "status"));
                row.addProperty("auditStatusName", waiting ? "待审核" : "agree".equals(s(mine, "status")) ? "已同意" : "已驳回");
                return row;
            });
            return Store.page(rows, c);
        });

        server.route("GET", "order/customer/auditStatus/count", c -> {
            JsonObject count = new JsonObject();
            count.addProperty("auditCount", c.store.rows("orders", o -> "auditing".equals(s(o, "orderStatus"))).size());
            count.addProperty("auditedCount", c.store.rows("orders", o -> myDecision(c, o) != null).size());
            return count;
        });

        server.route("POST", "order/image/upload", c -> {
            JsonObject order = c.store.byId("orders", c.need("id"), "订单");
            order.addProperty("remitPerson", c.need("remitPerson"));
            order.addProperty("remitPhone", c.need("remitPhone"));
            JsonArray infos = new JsonArray();
            for (JsonElement e : c.array("remitInfos")) {
                JsonObject info = Store.pick(e.getAsJsonObject(), "brandId", "images");
                info.addProperty("brandName", s(c.store.find("brands", "id", s(info, "brandId")), "name"));
                info.addProperty("imageUploadTime", System.currentTimeMillis());
                infos.add(info);
            }
            order.add("remitInfos", infos);
            return new JsonObject();
        });

        server.route("GET", "order/image/upload/detail", c -> {
            JsonObject order = order(c);
            JsonObject detail = Store.pick(order, "remitPerson", "remitPhone", "remitInfos");
            if (order.getAsJsonArray("remitInfos").size() > 0) return detail;
            // Before any upload: one remittance entry per brand of the order, with no images.
            JsonArray infos = new JsonArray();
            for (JsonElement b : detail(c.store, order).getAsJsonObject("modelTotal").getAsJsonArray("brandTotals")) {
                JsonObject info = Store.pick(b.getAsJsonObject(), "brandId", "brandName");
                info.addProperty("imageUploadTime", 0);
                info.addProperty("images", "");
                infos.add(info);
            }
            detail.add("remitInfos", infos);
            return detail;
        });

        server.route("GET", "order/logistics/page", c -> {
            String num = c.need("orderNum");
            return Store.page(c.store.rows("logistics", l -> num.equals(s(l, "orderNum"))), c);
        });

        server.route("GET", "order/sign/page", c -> {
            String num = c.need("orderNum");
            return Store.page(c.store.rows("signs", r -> num.equals(s(r, "orderNum"))), c);
        });

        server.route("POST", "order/sign/agree", c -> sign(c, "sign", "已签收"));
        server.route("POST", "order/sign/reject", c -> sign(c, "reject", "已拒收"));
    }

    private static JsonObject order(StubServer.Call c) {
        JsonObject order = c.store.byId("orders", c.need("id"), "订单");
        if (!Store.visible(c.user, order)) throw new StubServer.Refused("订单不存在");
        return order;
    }

    private static String statusName(JsonObject order) {
        return STATUS_NAMES.get(s(order, "orderStatus"));
    }

    /** The models of a create or update body, each checked against the product tree. */
    private static JsonArray models(StubServer.Call c) {
        JsonArray models = new JsonArray();
        for (JsonElement e : c.array("models")) {
            JsonObject m = Store.pick(e.getAsJsonObject(), "assetId", "number");
            if (leaf(c.store, s(m, "assetId")) == null) throw new StubServer.Refused("产品不存在");
            if (n(m, "number") <= 0) throw new StubServer.Refused("数量必须大于0");
            models.add(m);
        }
        if (models.size() == 0) throw new StubServer.Refused("请添加产品");
        return models;
    }

    private static Object submit(StubServer.Call c, JsonObject order) {
        if (!EDITABLE.contains(s(order, "orderStatus"))) throw new StubServer.Refused("订单" + statusName(order) + "，不能提交");
        JsonArray approvals = order.getAsJsonArray("approvals");
        approvals.add(approval(c, order, "submit", 0, null));
        approvals.add(approval(null, order, "approval", 1, null));
        order.addProperty("orderStatus", "auditing");
        order.remove("cancelTime");
        return new JsonObject();
    }

    /** A customer's decision on an order under audit; returns the order. */
    private static JsonObject decide(StubServer.Call c, JsonObject order, String status, String opinion) {
        if (!"auditing".equals(s(order, "orderStatus"))) throw new StubServer.Refused("订单" + statusName(order) + "，不能审核");
        if (!"customer".equals(s(c.user, "accountLevel"))) throw new StubServer.Refused("无审核权限");
        dropPending(order);
        order.getAsJsonArray("approvals").add(approval(c, order, status, 1, opinion));
        order.addProperty("approvalTime", System.currentTimeMillis());
        order.addProperty("approvalOpinion", opinion);
        return order;
    }

    private static JsonObject approval(StubServer.Call c, JsonObject order, String status, int level, String opinion) {
        JsonObject a = new JsonObject();
        a.addProperty("id", c == null ? "pending-" + s(order, "id") : c.store.newId("ap"));
        a.addProperty("orderId", s(order, "id"));
        a.addProperty("status", status);
        a.addProperty("approvalOpinion", opinion);
        a.addProperty("level", level);
        if (c != null) {
            a.addProperty("createTime", System.currentTimeMillis());
            a.addProperty("userId", c.userId());
            a.addProperty("realName", s(c.user, "realName"));
            a.addProperty("customerId", s(c.user, "customerId"));
        }
        return a;
    }

    /** Drops the step still waiting for a customer. */
    private static void dropPending(JsonObject order) {
        JsonArray approvals = order.getAsJsonArray("approvals");
        for (int i = approvals.size() - 1; i >= 0; i--) {
            if ("approval".equals(s(approvals.get(i).getAsJsonObject(), "status"))) approvals.remove(i);
        }
    }

    /** This customer's agree or reject on the order, or null. */
    private static JsonObject myDecision(StubServer.Call c, JsonObject order) {
        JsonObject mine = null;
        for (JsonElement e : order.getAsJsonArray("approvals")) {
            JsonObject a = e.getAsJsonObject();
            if (c.userId().equals(s(a, "userId")) && Set.of("agree", "reject").contains(s(a, "status"))) mine = a;
        }
        return mine;
    }

    private static String[] tab(String filter) {
        for (String[] tab : TABS) if (tab[0].equals(filter)) return tab;
        throw new StubServer.Refused("未知的订单状态 " + filter);
    }

    private static boolean inTab(String[] tab, JsonObject order) {
        for (int i = 2; i < tab.length; i++) if (tab[i].equals(s(order, "orderStatus"))) return true;
        return false;
    }

    /** The product tree's leaf (a brand of a model) with this asset id, with its two parents. */
    private static JsonObject[] leaf(Store store, String assetId) {
        for (JsonObject product : store.rows("products")) {
            for (JsonElement model : product.getAsJsonArray("child")) {
                for (JsonElement brand : model.getAsJsonObject().getAsJsonArray("child")) {
                    if (brand.getAsJsonObject().get("code").getAsString().equals(assetId)) {
                        return new JsonObject[]{product, model.getAsJsonObject(), brand.getAsJsonObject()};
                    }
                }
            }
        }
        return null;
    }

    /** One ordered model with its names, prices and delivery, receipt and sign-off state. */
    private static JsonObject line(Store store, JsonObject order, JsonObject m) {
        JsonObject[] leaf = leaf(store, s(m, "assetId"));
        long number = n(m, "number"), price = n(leaf[2], "price"), delivered = n(m, "deliverNumber"), signed = n(m, "signNumber");
        JsonObject line = Store.pick(m, "assetId", "number");
        line.addProperty("assetName", s(leaf[0], "name"));
        line.addProperty("model", s(leaf[1], "name"));
        line.addProperty("brandId", s(leaf[2], "brandId"));
        line.addProperty("brandName", s(leaf[2], "name"));
        line.addProperty("unitPrice", price);
        line.addProperty("unitPriceStr", money(price));
        line.addProperty("totalAmount", price * number);
        line.addProperty("totalAmountStr", money(price * number));
        line.addProperty("deliverNumber", delivered);
        line.addProperty("signNumber", signed);
        state(line, "receive", s(order, "receiveStatus"));
        state(line, "deliver", delivered == 0 ? "no" : delivered < number ? "part" : "all");
        state(line, "sign", signed == 0 ? "no" : signed < number ? "part" : "all");
        return line;
    }

    private static void state(JsonObject row, String what, String status) {
        if (status == null) return;
        String[] names = switch (what) {
            case "receive" -> new String[]{"未接单", "部分收款", "已收款"};
            case "deliver" -> new String[]{"未发货", "部分发货", "已发货"};
            default -> new String[]{"未签收", "部分签收", "全部签收"};
        };
        row.addProperty(what + "Status", status);
        row.addProperty(what + "StatusName", names["no".equals(status) ? 0 : "part".equals(status) ? 1 : 2]);
    }

    private static String money(long yuan) {
        return yuan + ".00";
    }

    /** An order as a row of the dealer's or the customer's page. */
    private static JsonObject row(Store store, JsonObject order) {
        JsonObject dealer = store.find("dealers", "id", s(order, "dealerId"));
        JsonObject row = Store.pick(order, "id", "orderNum", "orderStatus", "createTime", "dealerId", "cancelTime",
                "approvalTime", "approvalOpinion");
        row.addProperty("orderTime", n(order, "createTime"));
        row.addProperty("orderStatusName", statusName(order));
        row.addProperty("dealerName", s(dealer, "name"));
        row.addProperty("departmentName", s(dealer, "departmentName"));
        for (JsonElement e : order.getAsJsonArray("approvals")) {
            JsonObject a = e.getAsJsonObject();
            if (Set.of("agree", "reject").contains(s(a, "status"))) row.addProperty("approverName", s(a, "realName"));
        }
        for (String f : new String[]{"receive", "deliver", "sign"}) state(row, f, s(order, f + "Status"));
        long total = 0, amount = 0, delivered = 0, signed = 0;
        JsonArray models = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("models")) {
            JsonObject line = line(store, order, e.getAsJsonObject());
            total += n(line, "number");
            amount += n(line, "totalAmount");
            delivered += n(line, "deliverNumber");
            signed += n(line, "signNumber");
            models.add(s(line, "model") + " " + s(line, "brandName") + " ×" + s(line, "number"));
        }
        row.addProperty("total", total);
        row.addProperty("totalAmount", amount);
        row.addProperty("totalAmountStr", money(amount));
        row.addProperty("deliverNumber", delivered);
        row.addProperty("signNumber", signed);
        row.add("models", models);
        return row;
    }

    private static JsonObject detail(Store store, JsonObject order) {
        JsonObject dealer = store.find("dealers", "id", s(order, "dealerId"));
        JsonObject detail = row(store, order);
        detail.remove("models");
        detail.addProperty("orderTime", s(order, "createTime"));
        detail.addProperty("dealerContacts", s(dealer, "contacts"));
        detail.addProperty("dealerPhone", s(dealer, "phone"));
        detail.add("invoiceInfo", dealer.get("invoiceInfo"));
        // The waiting step names the customer who approves the dealer's orders.
        List<JsonObject> approvers = store.rows("users", u -> "customer".equals(s(u, "accountLevel"))
                && s(dealer, "customerId").equals(s(u, "customerId")));
        JsonArray approvals = order.getAsJsonArray("approvals").deepCopy();
        for (JsonElement e : approvals) {
            if ("approval".equals(s(e.getAsJsonObject(), "status")) && !approvers.isEmpty()) {
                e.getAsJsonObject().addProperty("realName", s(approvers.get(0), "realName"));
            }
        }
        detail.add("approvalDtos", approvals);
        detail.add("remitInfos", order.get("remitInfos"));
        detail.addProperty("remitPerson", s(order, "remitPerson"));
        detail.addProperty("remitPhone", s(order, "remitPhone"));
        JsonArray lines = new JsonArray(), brandTotals = new JsonArray(), brands = new JsonArray();
        Map<String, JsonObject> byBrand = new java.util.LinkedHashMap<>();
        for (JsonElement e : order.getAsJsonArray("models")) {
            JsonObject line = line(store, order, e.getAsJsonObject());
            lines.add(line);
            JsonObject brand = byBrand.computeIfAbsent(s(line, "brandId"), id -> {
                JsonObject b = Store.pick(line, "brandId", "brandName");
                b.addProperty("number", 0);
                b.addProperty("totalAmount", 0);
                brandTotals.add(b);
                brands.add(Store.pick(store.find("brands", "id", id), "id", "supplierId", "supplierName", "bankName",
                        "bankAccount", "status", "customerId", "createTime", "updateTime", "createBy", "updateBy"));
                return b;
            });
            brand.addProperty("number", n(brand, "number") + n(line, "number"));
            brand.addProperty("totalAmount", n(brand, "totalAmount") + n(line, "totalAmount"));
            brand.addProperty("totalAmountStr", money(n(brand, "totalAmount")));
        }
        JsonObject total = Store.pick(detail, "totalAmount", "totalAmountStr");
        total.add("number", detail.get("total"));
        total.add("brandTotals", brandTotals);
        detail.add("modelDtos", lines);
        detail.add("modelTotal", total);
        detail.add("brandDtos", brands);
        return detail;
    }

    /** Signs off (or refuses) one delivered device, then counts the order's sign-off again. */
    private static Object sign(StubServer.Call c, String status, String name) {
        JsonObject row = c.store.byId("signs", c.need("deviceId"), "签收设备");
        if (!"no".equals(s(row, "deviceSignStatus"))) throw new StubServer.Refused("该设备已" + s(row, "deviceSignStatusName"));
        row.addProperty("deviceSignStatus", status);
        row.addProperty("deviceSignStatusName", name);
        JsonObject order = c.store.find("orders", "orderNum", s(row, "orderNum"));
        List<JsonObject> rows = c.store.rows("signs", r -> s(row, "orderNum").equals(s(r, "orderNum")));
        long signed = rows.stream().filter(r -> "sign".equals(s(r, "deviceSignStatus"))).count();
        order.addProperty("signStatus", signed == 0 ? "no" : signed < rows.size() ? "part" : "all");
        for (JsonElement e : order.getAsJsonArray("models")) {
            JsonObject m = e.getAsJsonObject();
            m.addProperty("signNumber", rows.stream().filter(r -> "sign".equals(s(r, "deviceSignStatus"))
                    && s(m, "assetId").equals(s(r, "assetId"))).count());
        }
        return new JsonObject();
    }
}
