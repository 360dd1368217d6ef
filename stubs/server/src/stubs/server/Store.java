/*
 * STAND-IN (backend replacement, see StandInServer): the stand-in server's data, kept in memory.
 * Tables are keyed by the entity name the app pulls (the simple name of each *_Tbl row class); each
 * row is a JSON object whose keys are the table's column names. The tables are seeded at start from
 * the JSON files in stubs/server/data/. Every row carries a change stamp (unique, increasing), which
 * drives the incremental, paged pull (api_get_data).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class Store {

    static final String STAMP_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    /** Key columns of each table, from the Primary_Key of its Pull_Master row. */
    final Map<String, String[]> keys = new HashMap<>();
    private final IdentityHashMap<JsonObject, Long> stamps = new IdentityHashMap<>();
    private long lastStamp;
    /** Rows per page of the pull (system property standin.pageSize). */
    int pageSize = Integer.getInteger("standin.pageSize", 40);

    Store(File dataDir) throws IOException {
        File[] files = dataDir.listFiles((d, name) -> name.endsWith(".json"));
        if (files == null || files.length == 0)
            throw new IOException("no seed files (*.json) in " + dataDir.getAbsolutePath());
        Arrays.sort(files);
        for (File file : files) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                JsonObject seed = JsonParser.parseReader(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
                    if (!table.getKey().startsWith("_"))
                        seedTable(table.getKey(), table.getValue());
                }
            }
        }
        for (JsonObject pm : all("Pull_Master"))
            keys.put(str(pm, "Entity_Name"), str(pm, "Primary_Key").split("\\s*,\\s*"));
    }

    /**
     * A table is either a list of row objects or {"defaults":{..}, "cols":[..], "rows":[[..],..]}.
     * String values starting with "@" are resolved: "@d", "@d-3" (a date relative to today),
     * "@dt-3" (date and time), "@md5:1234" (the md5 the app sends for a PIN).
     */
    private void seedTable(String name, JsonElement spec) {
        List<JsonObject> rows = table(name);
        if (spec.isJsonArray()) {
            for (JsonElement row : spec.getAsJsonArray())
                rows.add(stamp(resolve(row.getAsJsonObject().deepCopy())));
            return;
        }
        JsonObject tab = spec.getAsJsonObject();
        JsonObject defaults = tab.has("defaults") ? tab.getAsJsonObject("defaults") : new JsonObject();
        JsonArray cols = tab.getAsJsonArray("cols");
        for (JsonElement values : tab.getAsJsonArray("rows")) {
            JsonObject row = defaults.deepCopy();
            JsonArray v = values.getAsJsonArray();
            for (int i = 0; i < cols.size(); i++)
                row.add(cols.get(i).getAsString(), v.get(i));
            rows.add(stamp(resolve(row)));
        }
    }

    private static JsonObject resolve(JsonObject row) {
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("@"))
                e.setValue(new JsonPrimitive(token(v.getAsString())));
        }
        return row;
    }

    private static String token(String t) {
        if (t.startsWith("@md5:")) return md5(t.substring(5));
        boolean time = t.startsWith("@dt");
        String offset = t.substring(time ? 3 : 2);
        Calendar c = Calendar.getInstance();
        if (!offset.isEmpty()) c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(offset.replace("+", "")));
        return new SimpleDateFormat(time ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").format(c.getTime());
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- rows ------------------------------------------------------------------------------

    List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    List<JsonObject> all(String name) {
        return table(name);
    }

    List<JsonObject> find(String name, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : table(name)) if (p.test(r)) out.add(r);
        return out;
    }

    JsonObject first(String name, Predicate<JsonObject> p) {
        for (JsonObject r : table(name)) if (p.test(r)) return r;
        return null;
    }

    /** Inserts the row, or replaces the row with the same key, and stamps it. */
    JsonObject put(String name, JsonObject row) {
        List<JsonObject> rows = table(name);
        String[] key = keys.get(name);
        if (key != null) {
            for (int i = 0; i < rows.size(); i++) {
                if (sameKey(rows.get(i), row, key)) {
                    stamps.remove(rows.get(i));
                    rows.set(i, row);
                    return stamp(row);
                }
            }
        }
        rows.add(row);
        return stamp(row);
    }

    /** Marks a changed row so that the next pull sends it again. */
    JsonObject touch(JsonObject row) {
        return stamp(row);
    }

    void remove(String name, JsonObject row) {
        table(name).remove(row);
        stamps.remove(row);
    }

    private static boolean sameKey(JsonObject a, JsonObject b, String[] key) {
        for (String k : key) if (!str(a, k).equals(str(b, k))) return false;
        return true;
    }

    private JsonObject stamp(JsonObject row) {
        long now = System.currentTimeMillis();
        lastStamp = Math.max(now, lastStamp + 1);
        stamps.put(row, lastStamp);
        return row;
    }

    /** Next free id of a numeric column: one above the largest, never below 1. */
    long nextId(String name, String column) {
        long max = 0;
        for (JsonObject r : table(name)) max = Math.max(max, lng(r, column));
        return max + 1;
    }

    static String formatStamp(long millis) {
        return new SimpleDateFormat(STAMP_FORMAT).format(new Date(millis));
    }

    static long parseStamp(String s) {
        if (s == null || s.trim().isEmpty()) return Long.MIN_VALUE;
        for (String f : new String[]{STAMP_FORMAT, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat fmt = new SimpleDateFormat(f);
                fmt.setLenient(false);
                return fmt.parse(s.trim()).getTime();
            } catch (ParseException ignored) {
            }
        }
        return Long.MIN_VALUE;
    }

    // ---- pull (api_get_data) -----------------------------------------------------------------

    /**
     * One page of an entity for the user the request names: rows in the user's scope changed after
     * last_record_datetime, oldest first. The cursor the app sends back is the stamp of the last
     * row sent; stamps are unique, so every page moves it forward.
     */
    JsonObject pull(JsonObject meta) {
        String entity = str(meta, "entity");
        String since = meta.has("last_record_datetime") && !meta.get("last_record_datetime").isJsonNull()
                ? meta.get("last_record_datetime").getAsString() : null;
        JsonArray payload = new JsonArray();
        boolean last = true;
        String lastRowId = meta.has("last_rowid_sent") && !meta.get("last_rowid_sent").isJsonNull()
                ? meta.get("last_rowid_sent").getAsString() : "0";
        String lastRecord = since != null ? since : formatStamp(lastStamp);
        if ("Pull_Master".equals(entity)) {
            for (JsonObject r : all("Pull_Master")) payload.add(r.deepCopy());
            lastRecord = formatStamp(lastStamp);
        } else {
            long cursor = parseStamp(since);
            Scope scope = new Scope(meta);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : table(entity)) {
                Long s = stamps.get(r);
                if (s != null && s > cursor && scope.includes(entity, r)) rows.add(r);
            }
            rows.sort((a, b) -> Long.compare(stamps.get(a), stamps.get(b)));
            last = rows.size() <= pageSize;
            List<JsonObject> page = last ? rows : rows.subList(0, pageSize);
            for (JsonObject r : page) payload.add(r.deepCopy());
            if (!page.isEmpty()) {
                JsonObject end = page.get(page.size() - 1);
                lastRecord = formatStamp(stamps.get(end));
                lastRowId = rowId(entity, end);
            }
        }
        JsonObject out = new JsonObject();
        JsonObject m = new JsonObject();
        m.addProperty("entity", entity);
        m.addProperty("cellno", str(meta, "cellno"));
        m.add("cust_ids", meta.has("cust_ids") ? meta.get("cust_ids") : new JsonArray());
        m.add("fso_ids", meta.has("fso_ids") ? meta.get("fso_ids") : new JsonArray());
        m.addProperty("business_id", meta.has("business_id") ? meta.get("business_id").getAsInt() : 3);
        m.addProperty("package_name", str(meta, "package_name"));
        m.addProperty("last_pulled_datetime", formatStamp(System.currentTimeMillis()));
        m.addProperty("last_record_datetime", lastRecord);
        m.addProperty("last_rowid_sent", lastRowId);
        m.addProperty("is_last_pg", last);
        out.add("meta", m);
        out.add("payload", payload);
        return out;
    }

    private String rowId(String entity, JsonObject row) {
        String[] key = keys.get(entity);
        if (key == null) return String.valueOf(stamps.get(row));
        StringBuilder b = new StringBuilder();
        for (String k : key) b.append(b.length() == 0 ? "" : "_").append(str(row, k));
        return b.toString();
    }

    /** Whose rows a pull returns: the ids the app sends, and the buyers and orders they serve. */
    final class Scope {
        final Set<Long> fso = new HashSet<>(), cust = new HashSet<>(), groups = new HashSet<>();
        final Set<String> orders = new HashSet<>(), bookForms = new HashSet<>(), transactions = new HashSet<>();

        Scope(JsonObject meta) {
            ids(meta, "fso_ids", "FSO_No", fso);
            ids(meta, "cust_ids", "Cust_No", cust);
            String cell = str(meta, "cellno"); // and the users of the mobile number (e.g. an outlet just added)
            for (JsonObject c : all("Cust_Master")) if (cell.equals(str(c, "Mobile_No"))) cust.add(lng(c, "Cust_No"));
            for (JsonObject f : all("FSO_Master")) if (cell.equals(str(f, "Mobile_No"))) fso.add(lng(f, "FSO_No"));
            for (JsonObject u : all("BBC_Org_Group_Users"))
                if (!"Buyer".equals(str(u, "Login_Type")) && fso.contains(lng(u, "User_No")) && "A".equals(str(u, "Status")))
                    groups.add(lng(u, "Org_Group_ID"));
            for (JsonObject u : all("BBC_Org_Group_Users"))
                if ("Buyer".equals(str(u, "Login_Type")) && groups.contains(lng(u, "Org_Group_ID")) && "A".equals(str(u, "Status")))
                    cust.add(lng(u, "User_No"));
            Set<String> assigned = new HashSet<>();
            for (JsonObject f : all("Order_Con_Book_Form"))
                if ("DO".equals(str(f, "Vendor_Type")) && fso.contains(lng(f, "Vendor_No")))
                    assigned.add(str(f, "Order_No"));
            for (JsonObject o : all("Order_Hdr")) {
                if (assigned.contains(str(o, "Order_No"))) cust.add(lng(o, "Cust_No"));
            }
            for (JsonObject o : all("Order_Hdr"))
                if (cust.contains(lng(o, "Cust_No")) || fso.contains(lng(o, "FSO_No")) || assigned.contains(str(o, "Order_No")))
                    orders.add(str(o, "Order_No"));
            for (JsonObject f : all("Order_Con_Book_Form"))
                if (orders.contains(str(f, "Order_No"))) bookForms.add(str(f, "ID"));
            for (JsonObject t : all("Store_Transaction"))
                if (cust.contains(lng(t, "Cust_No")) || fso.contains(lng(t, "FSO_No"))) transactions.add(str(t, "Transaction_ID"));
        }

        private void ids(JsonObject meta, String list, String field, Set<Long> into) {
            if (meta.has(list) && meta.get(list).isJsonArray())
                for (JsonElement e : meta.getAsJsonArray(list))
                    if (e.isJsonObject()) into.add(lng(e.getAsJsonObject(), field));
        }

        boolean includes(String entity, JsonObject r) {
            switch (entity) {
                case "Cust_Master":
                    return cust.contains(lng(r, "Cust_No"));
                case "FSO_Master":
                case "BBC_Org_Users":
                case "BBC_Org_User_Filters":
                    return fso.contains(lng(r, "FSO_No"));
                case "BBC_Org_Group_Users":
                    return "Buyer".equals(str(r, "Login_Type")) ? cust.contains(lng(r, "User_No")) || groups.contains(lng(r, "Org_Group_ID"))
                            : fso.contains(lng(r, "User_No")) || groups.contains(lng(r, "Org_Group_ID"));
                case "BBC_Addresses":
                    return !"Buyer".equals(str(r, "Login_Type")) || cust.contains(lng(r, "User_No"));
                case "User_Cart":
                case "User_Love":
                case "Cust_Store_Master":
                case "Cust_Store_Inventory":
                case "Customer_Feedback":
                case "BBC_Notification_History":
                case "Store_Cust_Article_Price":
                    return lng(r, "Cust_No") == 0 || cust.contains(lng(r, "Cust_No"));
                case "Store_Transaction":
                    return transactions.contains(str(r, "Transaction_ID"));
                case "Store_Transaction_Detail":
                    return transactions.contains(str(r, "Transaction_ID"));
                case "Order_Hdr":
                case "Order_Itm":
                case "Order_Addresses":
                case "Order_Itm_Batch":
                case "Order_Con_Book_Form":
                case "Invoice_Hdr":
                case "CRNote_Hdr":
                    return orders.contains(str(r, "Order_No"));
                case "Order_History":
                    return orders.contains(str(r, "Order_ID"));
                case "Order_Consignment":
                    return bookForms.contains(str(r, "Book_Form_ID"));
                default:
                    return true;
            }
        }
    }

    // ---- lenient field access (the app sends numbers as numbers or as strings) ---------------

    static String str(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return "";
        JsonElement e = o.get(k);
        if (!e.isJsonPrimitive()) return e.toString();
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isNumber()) {
            double d = p.getAsDouble();
            if (d == Math.rint(d) && Math.abs(d) < 1e15) return String.valueOf((long) d);
        }
        return p.getAsString();
    }

    static long lng(JsonObject o, String k) {
        try {
            return (long) Double.parseDouble(str(o, k).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int num(JsonObject o, String k) {
        return (int) lng(o, k);
    }

    static double dbl(JsonObject o, String k) {
        try {
            return Double.parseDouble(str(o, k).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty() || "null".equalsIgnoreCase(s.trim());
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) set(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void set(JsonObject o, String k, Object v) {
        if (v == null) o.add(k, com.google.gson.JsonNull.INSTANCE);
        else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else o.addProperty(k, v.toString());
    }

    static JsonArray array(Collection<?> values) {
        JsonArray a = new JsonArray();
        for (Object v : values) {
            if (v instanceof JsonElement) a.add((JsonElement) v);
            else if (v instanceof Number) a.add((Number) v);
            else a.add(String.valueOf(v));
        }
        return a;
    }
}
