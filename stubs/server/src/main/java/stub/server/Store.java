/*
 * Stand-in for the app's server: its data, held in memory as JSON tables seeded from seed.json
 * (users, dealers, shops, devices, orders, ...), with the tokens, SMS codes and uploaded files.
 * Callers hold the Store's lock (StubServer takes it around every call).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

final class Store {
    private JsonObject tables;
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, StubServer.Raw> files = new HashMap<>();
    private int nextId;

    Store() {
        reset();
    }

    synchronized void reset() {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            tables = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        tokens.clear();
        smsCodes.clear();
        files.clear();
        nextId = 1000;
    }

    /** The rows of one table, live: changes to them are kept. */
    List<JsonObject> rows(String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : tables.getAsJsonArray(table)) list.add(e.getAsJsonObject());
        return list;
    }

    List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
        List<JsonObject> list = rows(table);
        list.removeIf(filter.negate());
        return list;
    }

    JsonObject find(String table, String field, String value) {
        for (JsonObject row : rows(table)) if (value != null && value.equals(s(row, field))) return row;
        return null;
    }

    /** The row with this id, or a refusal naming what was not found. */
    JsonObject byId(String table, String id, String what) {
        JsonObject row = find(table, "id", id);
        if (row == null) throw new StubServer.Refused(what + "不存在");
        return row;
    }

    void add(String table, JsonObject row) {
        tables.getAsJsonArray(table).add(row);
    }

    JsonArray all(String table) {
        return tables.getAsJsonArray(table);
    }

    String newId(String prefix) {
        return prefix + (nextId++);
    }

    JsonObject userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        if (id == null) throw new StubServer.Refused(401, "登录已失效，请重新登录");
        return find("users", "id", id);
    }

    String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(user, "id"));
        return token;
    }

    /** The device with this asset number, bar code (deviceNumber), RFID or Bluetooth address. */
    JsonObject device(String code) {
        for (JsonObject d : rows("devices")) {
            for (String f : new String[]{"assetNumber", "deviceNumber", "rfid", "bluetoothMac"}) {
                if (code != null && code.equalsIgnoreCase(s(d, f))) return d;
            }
        }
        return null;
    }

    /** A dealer user sees only its own dealer's rows; the other levels see all. */
    static boolean visible(JsonObject user, JsonObject row) {
        return !"dealer".equals(s(user, "accountLevel")) || s(user, "dealerId").equals(s(row, "dealerId"));
    }

    /** A 1-based page of rows: {total, list}. */
    static JsonObject page(List<JsonObject> rows, StubServer.Call call) {
        JsonObject page = new JsonObject();
        page.addProperty("total", rows.size());
        page.add("list", slice(rows, call));
        return page;
    }

    static JsonArray slice(List<JsonObject> rows, StubServer.Call call) {
        int num = Math.max(1, call.num("pageNum", 1)), size = Math.max(1, call.num("pageSize", 20));
        JsonArray list = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(rows.size(), num * size); i++) list.add(rows.get(i));
        return list;
    }

    /** True when the search word is empty or found in one of the fields. */
    static boolean matches(JsonObject row, String word, String... fields) {
        if (word == null || word.isBlank()) return true;
        for (String f : fields) {
            String v = s(row, f);
            if (v != null && v.contains(word.trim())) return true;
        }
        return false;
    }

    static String s(JsonObject o, String field) {
        if (o == null || !o.has(field) || o.get(field).isJsonNull()) return null;
        JsonElement e = o.get(field);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long n(JsonObject o, String field) {
        String v = s(o, field);
        return v == null || v.isEmpty() ? 0 : Long.parseLong(v);
    }

    /** A copy of the row holding only the named fields. */
    static JsonObject pick(JsonObject row, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) if (row != null && row.has(f)) out.add(f, row.get(f).deepCopy());
        return out;
    }
}
