/*
 * STAND-IN (backend replacement, see StandInServer): the writes the app pushes (the
 * WriteLocalThenPushToServer APIs of its ApiRegistry). Each applies the write to the tables the way
 * the app's matching local handler (Offline/Responses) does, and answers the server ids that
 * handler reads back, so that the rows it created or changed come back through the next pull. A
 * write that can't be applied answers status false with a message.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import static stubs.server.Api.fail;
import static stubs.server.Api.nowDateTime;
import static stubs.server.Api.nowTime;
import static stubs.server.Api.ok;
import static stubs.server.Api.today;
import static stubs.server.Store.blank;
import static stubs.server.Store.dbl;
import static stubs.server.Store.lng;
import static stubs.server.Store.num;
import static stubs.server.Store.obj;
import static stubs.server.Store.str;

final class Writes {

    private final Api api;
    private final Store db;
    private final Random random = new Random();

    Writes(Api api, Store db) {
        this.api = api;
        this.db = db;
    }

    /** The answer to a pushed write, or null when the name is not one. */
    JsonObject call(String name, JsonObject b) {
        switch (name) {
            case "Save_Cart_slim": return saveCart(b, false);
            case "Save_Favorite_slim": return saveCart(b, true);
            case "add_new_address": return addAddress(b);
            case "update_address": return updateAddress(b);
            case "delete_address": return deleteAddress(b);
            case "set_address_default": return setDefaultAddress(b);
            case "add_feedback": return addFeedback(b);
            case "customer_store_inventory": return storeInventory(b);
            case "Order_Placed": return placeOrder(b);
            case "add_store_transaction": return addTransaction(b);
            case "update_profile": return updateProfile(b);
            case "Cust_Order_Deliver": return deliver(b);
            case "cancel_order": return cancel(b);
            case "recreate_order": return reorder(b);
            case "returnorder_withbatch": return returnWithBatches(b);
            default: return null;
        }
    }

    private static JsonObject child(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject();
    }

    /** Marks a row as changed now by the given user, as the backend's tables record it. */
    private static void changed(JsonObject row, Number by) {
        row.addProperty("Changed_Date", nowDateTime());
        row.addProperty("Changed_By", by);
    }

    private static JsonArray list(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    private JsonObject orderOf(String orderNo) {
        return db.first("Order_Hdr", o -> str(o, "Order_No").equals(orderNo));
    }

    private JsonObject latestTransaction(long store, long cust) {
        List<JsonObject> rows = db.find("Store_Transaction", t -> lng(t, "Store_No") == store && lng(t, "Cust_No") == cust);
        rows.sort(Comparator.comparing((JsonObject t) -> str(t, "Changed_Date")).thenComparingLong(t -> lng(t, "Transaction_ID")));
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    void history(String orderNo, String memo, String loginType, long by) {
        db.put("Order_History", obj("History_ID", db.nextId("Order_History", "History_ID"), "Order_ID", orderNo, "Memo", memo,
                "History_Date", today(), "History_Time", nowTime(), "Status", "A", "Creation_Date", today(), "Creation_Time", nowTime(),
                "Created_By", by, "Change_Date", today(), "Change_Time", nowTime(), "Changed_By", by, "Changed_Date", nowDateTime(),
                "Login_Type", loginType));
    }

    // ---- cart and favourites ------------------------------------------------------------------

    /**
     * Save_Cart_slim / Save_Favorite_slim carry the whole cart (favourites): the stored one becomes
     * what they send, one entry per inner list as the local save_cart / save_favourite store it
     * (favourites keep no quantity). Lines with quantity 0 are not kept.
     */
    private JsonObject saveCart(JsonObject b, boolean love) {
        JsonObject cd = child(b, "cart_data");
        long cust = lng(cd, "cust_no");
        if (cust <= 0) return fail("Invalid customer", new JsonObject());
        String table = love ? "User_Love" : "User_Cart", id = love ? "Love_Id" : "Cart_Id", data = love ? "Love_Data" : "Cart_Data";
        JsonObject row = db.first(table, r -> lng(r, "Cust_No") == cust);
        if (row == null)
            row = obj(id, db.nextId(table, id), "Cust_No", cust, data, "[]", "Creation_Date", nowDateTime(), "Created_By", cust);
        JsonArray entries = new JsonArray();
        for (JsonElement s : list(cd, "stores")) {
            for (JsonElement i : list(s.getAsJsonObject(), "items")) {
                JsonObject item = i.getAsJsonObject();
                JsonObject e = obj("Article_No", lng(item, "no"));
                if (!love) {
                    if (num(item, "quantity") <= 0) continue;
                    e.addProperty("quantity", num(item, "quantity"));
                }
                e.addProperty("Store_No", lng(s.getAsJsonObject(), "store_no"));
                JsonArray one = new JsonArray();
                one.add(e);
                entries.add(one);
            }
        }
        row.addProperty(data, entries.toString());
        changed(row, cust);
        db.put(table, row);
        return love ? ok("Favourite cart updated successfully", obj("Love_Id", str(row, "Love_Id")))
                : ok("Cart data updated successfully", row.deepCopy());
    }

    private static Map<String, JsonObject> cartEntries(String stored) {
        Map<String, JsonObject> entries = new LinkedHashMap<>();
        JsonElement parsed = JsonParser.parseString(blank(stored) ? "[]" : stored);
        for (JsonElement group : parsed.getAsJsonArray())
            for (JsonElement e : group.getAsJsonArray())
                entries.put(str(e.getAsJsonObject(), "Article_No") + "_" + str(e.getAsJsonObject(), "Store_No"), e.getAsJsonObject());
        return entries;
    }

    private static String cartData(Map<String, JsonObject> entries) {
        JsonArray all = new JsonArray();
        for (JsonObject e : entries.values()) {
            if (e.has("quantity") && num(e, "quantity") <= 0) continue;
            JsonArray one = new JsonArray();
            one.add(e);
            all.add(one);
        }
        return all.toString();
    }

    // ---- addresses ----------------------------------------------------------------------------

    /** The buyer's active addresses in the shape of the local add_new_address / update_address select. */
    private JsonArray addressList(long user) {
        List<JsonObject> rows = db.find("BBC_Addresses", a -> lng(a, "User_No") == user && "A".equals(str(a, "Status")) && "Buyer".equals(str(a, "Login_Type")));
        rows.sort(Comparator.comparing(a -> str(a, "Default_Flag")));
        JsonArray out = new JsonArray();
        for (JsonObject a : rows)
            out.add(obj("cust_no", lng(a, "User_No"), "add_id", lng(a, "Address_ID"), "name", str(a, "Name"), "email", str(a, "Email_ID"),
                    "flat_no", str(a, "Flat_No"), "address", str(a, "Address"),
                    "locality", api.nameOf("Area_Master", "Area_Code", str(a, "Locality"), "Area_Name"), "locality_code", str(a, "Locality"),
                    "city_code", str(a, "City_Code"), "landmark", str(a, "Landmark"),
                    "city_name", api.nameOf("City_Master", "City_Code", str(a, "City_Code"), "City_Name"), "state_code", str(a, "State_Code"),
                    "state_name", api.nameOf("State_Master", "State_Code", str(a, "State_Code"), "State_Name"),
                    "loc_lat", str(a, "Latitude"), "loc_long", str(a, "Longitude"), "def_flag", str(a, "Default_Flag"),
                    "contact_no", str(a, "Contact_No"), "contact_no_type", str(a, "Contact_No_Type")));
        return out;
    }

    private JsonObject buyerAddress(long user, String name, String email, String address, String flat, long locality, String pincode,
                                    long city, String state, double lat, double lng, String contact, String contactType, String landmark) {
        return obj("Address_ID", db.nextId("BBC_Addresses", "Address_ID"), "Address_Type", "Delivery", "Ref_Address_ID", 0,
                "User_No", user, "Login_Type", "Buyer", "GSTIN", "", "Name", name, "Email_ID", email, "Address", address,
                "Flat_No", flat, "Locality", locality, "Pincode", pincode, "City_Code", city, "State_Code", state,
                "Latitude", lat, "Longitude", lng, "Contact_No", contact, "Contact_No_Type", blank(contactType) ? "M" : contactType,
                "Status", "A", "Default_Flag", "A", "Creation_Date", nowDateTime(), "Created_By", user,
                "Changed_Date", nowDateTime(), "Changed_By", user, "Landmark", landmark);
    }

    private void makeOnlyDefault(long user, long addressId) {
        for (JsonObject a : db.find("BBC_Addresses", a -> lng(a, "User_No") == user && "Buyer".equals(str(a, "Login_Type"))
                && lng(a, "Address_ID") != addressId && !"I".equals(str(a, "Default_Flag")))) {
            a.addProperty("Default_Flag", "I");
            db.touch(a);
        }
    }

    private JsonObject addAddress(JsonObject b) {
        long cust = lng(b, "Cust_No");
        if (cust == 0) return fail("Invalid Data", new JsonObject());
        JsonObject a = buyerAddress(cust, str(b, "Name"), str(b, "Email_ID"), str(b, "Address"), str(b, "Flat"), lng(b, "Locality"),
                str(b, "Pincode"), lng(b, "City_Code"), str(b, "State_Code"), dbl(b, "Latitude"), dbl(b, "Longitude"),
                str(b, "Contact_No"), str(b, "Contact_No_Type"), str(b, "Landmark"));
        db.put("BBC_Addresses", a);
        makeOnlyDefault(cust, lng(a, "Address_ID"));
        return ok("Address Added Successfully.", addressList(cust));
    }

    private JsonObject updateAddress(JsonObject b) {
        long user = lng(b, "User_No"), id = lng(b, "Address_ID");
        if (user == 0 || id == 0) return fail("Something went wrong... \\n\\n", obj("error", "Incorrect or missing User!!"));
        if (!"Buyer".equalsIgnoreCase(str(b, "Login_Type"))) return fail("Something went wrong... \\n\\n", obj("error", "LoginType incorrect!!"));
        JsonObject a = db.first("BBC_Addresses", x -> lng(x, "Address_ID") == id && lng(x, "User_No") == user);
        if (a == null) return fail("Unable To Update Address ", obj("addresses", addressList(user)));
        for (String f : new String[]{"Name", "Email_ID", "Address", "Flat_No", "Pincode", "State_Code", "Contact_No", "Landmark"})
            if (!blank(str(b, f))) a.addProperty(f, str(b, f));
        for (String f : new String[]{"Locality", "City_Code"}) if (lng(b, f) != 0) a.addProperty(f, lng(b, f));
        for (String f : new String[]{"Latitude", "Longitude"}) if (dbl(b, f) != 0) a.addProperty(f, dbl(b, f));
        changed(a, user);
        db.touch(a);
        return ok("Address Updated Successfully.", obj("addresses", addressList(user)));
    }

    private JsonObject deleteAddress(JsonObject b) {
        long user = lng(b, "User_No"), id = lng(b, "Address_ID");
        if (user == 0 || id == 0) return fail("Invalid Data", new JsonObject());
        JsonObject a = db.first("BBC_Addresses", x -> lng(x, "Address_ID") == id && lng(x, "User_No") == user
                && str(x, "Login_Type").equals(str(b, "Login_Type")));
        if (a == null) return fail("Address Delete Fail.", new JsonObject());
        a.addProperty("Status", "D");
        a.addProperty("Default_Flag", "I");
        changed(a, user);
        db.touch(a);
        return ok("Address Deleted Successfully.", new JsonObject());
    }

    private JsonObject setDefaultAddress(JsonObject b) {
        long user = lng(b, "User_No"), id = lng(b, "Address_ID");
        if (user == 0 || id == 0) return fail("Invalid Data.", new JsonArray());
        JsonObject chosen = db.first("BBC_Addresses", a -> lng(a, "Address_ID") == id);
        if (chosen == null) return fail("Default address update failed.", new JsonArray());
        for (JsonObject a : db.find("BBC_Addresses", a -> lng(a, "User_No") == user && str(a, "Login_Type").equals(str(b, "Login_Type")))) {
            a.addProperty("Default_Flag", "I");
            changed(a, user);
            db.touch(a);
        }
        chosen.addProperty("Default_Flag", "A");
        changed(chosen, user);
        db.touch(chosen);
        return ok("Default address updated successfully.", new JsonArray());
    }

    // ---- feedback, stock count, profile -----------------------------------------------------------

    private JsonObject addFeedback(JsonObject b) {
        long cust = lng(b, "Cust_No"), store = lng(b, "Store_No");
        if (cust == 0 || store == 0) return fail("Invalid Data.", new JsonArray());
        JsonObject f = "Order".equalsIgnoreCase(str(b, "Type"))
                ? db.first("Customer_Feedback", x -> str(x, "Title").equals(str(b, "Title")) && str(x, "Type").equals(str(b, "Type"))) : null;
        if (f == null) f = obj("Feedback_Id", db.nextId("Customer_Feedback", "Feedback_Id"), "Action_Taken", "Open", "Action_Comment", "",
                "Creation_Date", nowDateTime(), "Created_By", cust);
        for (String k : new String[]{"Title", "Type", "Message", "Cust_Type"}) f.addProperty(k, str(b, k));
        f.addProperty("Cust_No", cust);
        f.addProperty("Store_No", store);
        f.addProperty("FSO_No", lng(b, "FSO_No"));
        changed(f, cust);
        db.put("Customer_Feedback", f);
        return ok("Feedback Added Successfully.", new JsonArray());
    }

    /** A buyer's count goes to Cust_Store_Inventory; without a buyer, to the store's Store_Listing. */
    private JsonObject storeInventory(JsonObject b) {
        JsonObject sd = child(b, "stock_data");
        long cust = lng(sd, "cust_no"), fso = lng(sd, "FSO_No");
        String loginType = str(sd, "Login_Type");
        if (list(sd, "stores").size() == 0) return fail("Inventory data not updated successfully", new JsonArray());
        List<String> inventoryIds = new ArrayList<>(), listingIds = new ArrayList<>();
        for (JsonElement s : list(sd, "stores")) {
            long store = lng(s.getAsJsonObject(), "store_no");
            for (JsonElement i : list(s.getAsJsonObject(), "items")) {
                long article = lng(i.getAsJsonObject(), "no");
                int qty = num(i.getAsJsonObject(), "quantity");
                long by = "FSO".equalsIgnoreCase(loginType) ? fso : cust;
                if (cust != 0) {
                    JsonObject r = db.first("Cust_Store_Inventory", x -> lng(x, "Cust_No") == cust && lng(x, "Store_No") == store && lng(x, "Article_No") == article);
                    if (r == null) {
                        r = obj("ID", db.nextId("Cust_Store_Inventory", "ID"), "Cust_No", cust, "Store_No", store, "Article_No", article,
                                "Login_Type", loginType, "Creation_Date", nowDateTime(), "Created_By", by);
                        inventoryIds.add(str(r, "ID"));
                    }
                    r.addProperty("Inv_Qty", qty);
                    r.addProperty("Out_Of_Stock", qty <= 0 ? 1 : 0);
                    r.addProperty("Status", "A");
                    changed(r, by);
                    db.put("Cust_Store_Inventory", r);
                } else {
                    JsonObject r = db.first("Store_Listing", x -> lng(x, "Store_No") == store && lng(x, "Article_No") == article);
                    if (r == null) {
                        r = obj("ID", db.nextId("Store_Listing", "ID"), "Store_No", store, "Article_No", article,
                                "Creation_Date", today(), "Creation_Time", nowTime(), "Created_By", by);
                        listingIds.add(str(r, "ID"));
                    }
                    r.addProperty("Inventory", qty);
                    r.addProperty("Out_Of_Stock", qty <= 0 ? 1 : 0);
                    r.addProperty("Change_Date", today());
                    r.addProperty("Change_Time", nowTime());
                    changed(r, by);
                    db.put("Store_Listing", r);
                }
            }
        }
        return ok("Inventory data updated successfully", obj("Cust_Store_Inventory_IDS", String.join(",", inventoryIds),
                "Store_Listing_IDS", String.join(",", listingIds)));
    }

    private JsonObject updateProfile(JsonObject b) {
        long user = lng(b, "User_No");
        if (user == 0) return fail("Something went wrong... \\n\\n", obj("error", "Incorrect or missing User!!"));
        String loginType = str(b, "Login_Type");
        if (blank(loginType)) return fail("Something went wrong... \\n\\n", obj("error", "LoginType incorrect!!"));
        boolean self = "Self".equalsIgnoreCase(loginType);
        JsonObject u = self ? db.first("Cust_Master", c -> lng(c, "Cust_No") == user) : db.first("FSO_Master", f -> lng(f, "FSO_No") == user);
        if (u == null) return fail("Profile Not Updated", new JsonObject());
        String[] fields = self ? new String[]{"Cust_Name", "Outlet_Name", "GSTIN", "PAN", "Email_ID", "License_No", "License_Expiry_Date", "Mobile_No"}
                : new String[]{"FSO_Name", "Email_ID", "Mobile_No"};
        for (String f : fields) if (!blank(str(b, f))) u.addProperty(f, str(b, f));
        if (lng(b, "Changed_By") != 0) u.addProperty("Changed_By", lng(b, "Changed_By"));
        if (self) {
            if (lng(b, "Speciality_Id") != 0) u.addProperty("Speciality_Id", lng(b, "Speciality_Id"));
            u.addProperty("Login_Type", loginType);
        }
        u.addProperty("Change_Date", today());
        u.addProperty("Change_Time", nowTime());
        u.addProperty("Changed_Date", nowDateTime());
        db.touch(u);
        return ok("User Profile Updated", new JsonObject());
    }

    // ---- orders -------------------------------------------------------------------------------

    private JsonObject sellerShipping(long store) {
        return db.first("BBC_Addresses", a -> lng(a, "User_No") == store && "Seller".equals(str(a, "Login_Type"))
                && "Shipping".equals(str(a, "Address_Type")) && "A".equals(str(a, "Default_Flag")) && "A".equals(str(a, "Status")));
    }

    /** A copy of a saved address onto an order (place_order's buildOrderAddress). */
    private void orderAddress(String orderNo, String loginType, String type, long addressId, long by) {
        JsonObject a = db.first("BBC_Addresses", x -> lng(x, "Address_ID") == addressId);
        if (a == null) return;
        JsonObject c = obj("ID", db.nextId("Order_Addresses", "ID"), "Order_No", orderNo, "Address_ID", addressId, "Address_Type", type,
                "Ref_Address_ID", lng(a, "Ref_Address_ID"), "User_No", lng(a, "User_No"), "Login_Type", loginType, "GSTIN", str(a, "GSTIN"));
        for (String f : new String[]{"Name", "Email_ID", "Address", "Flat_No", "Pincode", "State_Code", "Contact_No", "Contact_No_Type", "Landmark"})
            c.addProperty(f, str(a, f));
        for (String f : new String[]{"Locality", "City_Code"}) c.addProperty(f, lng(a, f));
        for (String f : new String[]{"Latitude", "Longitude"}) c.addProperty(f, dbl(a, f));
        c.addProperty("Status", "A");
        c.addProperty("Default_Flag", str(a, "Default_Flag"));
        c.addProperty("Creation_Date", nowDateTime());
        c.addProperty("Created_By", by);
        changed(c, by);
        db.put("Order_Addresses", c);
    }

    private static String isoDate(String date) {
        for (String f : new String[]{"yyyy-MM-dd", "dd-MMM-yyyy", "dd-MM-yyyy", "dd/MM/yyyy"}) {
            try {
                SimpleDateFormat in = new SimpleDateFormat(f, Locale.ENGLISH);
                in.setLenient(false);
                return new SimpleDateFormat("yyyy-MM-dd").format(in.parse(date.trim()));
            } catch (Exception ignored) {
            }
        }
        return date;
    }

    /**
     * Order_Placed: each store of each order becomes its own order (place_order): header, items, the
     * four addresses, the ordered amount withdrawn in Store_Transaction, a history row, and the
     * store's lines leave the cart. Answers {Order_No, Order_Tot_Amt, Order_Net_Tot_Amt}.
     */
    private JsonObject placeOrder(JsonObject b) {
        JsonArray details = list(b, "Order_Details");
        if (details.size() == 0) return fail("Something went wrong... \\n\\n", new JsonObject());
        for (JsonElement e : details) {
            JsonObject order = e.getAsJsonObject();
            long cust = lng(order, "cust_no"), delivery = lng(order, "address"), billing = lng(order, "billaddress");
            List<String> missing = new ArrayList<>(List.of("Delivery", "Billing"));
            for (JsonObject a : db.find("BBC_Addresses", a -> lng(a, "User_No") == cust && "Buyer".equals(str(a, "Login_Type")))) {
                if (lng(a, "Address_ID") == delivery) missing.remove("Delivery");
                if (lng(a, "Address_ID") == billing) missing.remove("Billing");
            }
            if (!missing.isEmpty()) return fail("Invalid " + String.join(",", missing) + " address.", new JsonObject());
            if (list(order, "stores").size() == 0) return fail("Please provide valid articles.", new JsonObject());
            for (JsonElement s : list(order, "stores")) {
                long store = storeOf(s.getAsJsonObject(), order);
                if (list(s.getAsJsonObject(), "items").size() == 0) return fail("Please provide valid articles.", new JsonObject());
                for (JsonElement i : list(s.getAsJsonObject(), "items")) {
                    long article = lng(i.getAsJsonObject(), "articleId");
                    if (db.first("Store_Listing", l -> lng(l, "Store_No") == store && lng(l, "Article_No") == article) == null)
                        return fail("Article " + article + " is not available in this store.", new JsonObject());
                }
            }
        }
        JsonObject first = null;
        for (JsonElement e : details) {
            JsonObject result = null;
            for (JsonElement s : list(e.getAsJsonObject(), "stores")) result = placeStoreOrder(e.getAsJsonObject(), s.getAsJsonObject());
            if (first == null) first = result;
        }
        return ok("Order Placed Successfully", first);
    }

    /** Order_Hdr.Cust_Type takes FSO, Self or NA. */
    private static String custType(String type) {
        return "Self".equals(type) || "FSO".equals(type) ? type : "NA";
    }

    private static long storeOf(JsonObject store, JsonObject order) {
        return lng(store, "store_no") > 0 ? lng(store, "store_no") : lng(order, "store_no");
    }

    private JsonObject placeStoreOrder(JsonObject order, JsonObject s) {
        long cust = lng(order, "cust_no"), storeNo = storeOf(s, order), fso = lng(s, "fsoNo");
        String orderNo = String.valueOf(Math.max(db.nextId("Order_Hdr", "Order_No"), 100001));
        String paymentType = str(order, "payment_type");
        if ("billdesk".equalsIgnoreCase(paymentType)) paymentType = "online_billdesk";
        JsonObject storeRow = db.first("Store_Master", x -> lng(x, "Store_No") == storeNo);
        String from = "", to = "";
        String slot = str(s, "time_slot");
        if (slot.contains("-")) {
            from = slot.substring(0, slot.indexOf('-')).trim();
            to = slot.substring(slot.indexOf('-') + 1).trim();
        }
        String prefDate;
        if (!blank(str(s, "pref_date"))) {
            prefDate = isoDate(str(s, "pref_date"));
        } else {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, Math.max(1, storeRow == null ? 1 : num(storeRow, "order_delivary_delay_days")));
            prefDate = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        }
        JsonObject shipping = sellerShipping(storeNo);
        double items = 0, saving = 0, weight = 0;
        for (JsonElement i : list(s, "items")) {
            JsonObject item = i.getAsJsonObject();
            int qty = num(item, "quantity");
            double offer = dbl(item, "offer_price"), mrp = dbl(item, "unit_price");
            JsonObject article = db.first("Article_Master", a -> lng(a, "Article_No") == lng(item, "articleId"));
            double w = article == null ? 0 : dbl(article, "Approx_Weight") * qty;
            db.put("Order_Itm", obj("Order_No", orderNo, "Item_No", db.nextId("Order_Itm", "Item_No"), "Article_No", lng(item, "articleId"),
                    "Order_Quantity", qty, "Order_Amount", offer * qty, "Order_Offer_Price", String.valueOf(offer), "Order_Mrp", String.valueOf(mrp),
                    "Pick_Quantity", 0, "Pick_Amount", 0, "Item_Discount", dbl(item, "item_discount"), "Net_Amount", offer * qty,
                    "Saving_Amount", (mrp - offer) * qty, "Item_Weight", w, "Scheme_ID", num(item, "scheme_id"),
                    "Return_reason_Type", "", "Return_Reason_Desc", "", "Status", "A", "Creation_Date", today(), "Creation_Time", nowTime(),
                    "Created_By", cust, "Change_Date", today(), "Change_Time", nowTime(), "Changed_By", cust, "Changed_Date", nowDateTime()));
            items += offer * qty;
            saving += (mrp - offer) * qty;
            weight += w;
        }
        double charge = num(s, "delivery_charge"), discount = Math.max(0, num(s, "discount_amount"));
        double amount = items + charge, net = amount - discount;
        JsonObject header = obj("Order_No", orderNo, "Order_Code", orderNo, "Reference_ID", random.nextInt(999999), "Cust_No", cust,
                "Cust_Type", custType(str(s, "custType")), "FSO_No", fso, "Address_ID", lng(order, "address"), "Bill_Address_ID", lng(order, "billaddress"),
                "Supplier_Address_ID", shipping == null ? 0 : lng(shipping, "Address_ID"),
                "Supplier_Bill_Address_ID", shipping == null ? 0 : lng(shipping, "Ref_Address_ID"),
                "Store_No", storeNo, "Order_Date", today(), "Order_Time", nowTime(), "Pref_Del_Date", prefDate,
                "Pref_Del_Time_From", from, "Pref_Del_Time_To", to, "Order_Status", "Open", "Payment_Status", "Pending",
                "Order_Amount", amount, "Promo_Code", str(s, "promo_code"), "Header_Discount", discount, "Net_Amount", net,
                "Saving_Amount", saving + discount, "Refund_Amount", 0, "Total_Weight", weight, "Delivery_Charges", (int) charge,
                "del_mode", "home_delivery".equalsIgnoreCase(str(order, "delivery_type")) ? 1 : 2, "Payment_Type", paymentType,
                "Source", "android", "Status", "A", "Return_goods", 0, "Return_Order_No", "", "Latitude", str(s, "latitude"),
                "Longitude", str(s, "longitude"), "Creation_Date", today(), "Creation_Time", nowTime(), "Created_By", cust,
                "Change_Date", today(), "Change_Time", nowTime(), "Changed_By", cust, "Changed_Date", nowDateTime());
        db.put("Order_Hdr", header);
        orderAddress(orderNo, "Buyer", "Delivery", lng(order, "address"), cust);
        orderAddress(orderNo, "Buyer", "Billing", lng(order, "billaddress"), cust);
        if (shipping != null) {
            orderAddress(orderNo, "Seller", "Shipping", lng(shipping, "Address_ID"), cust);
            orderAddress(orderNo, "Seller", "Billing", lng(shipping, "Ref_Address_ID"), cust);
        }
        JsonObject previous = latestTransaction(storeNo, cust);
        db.put("Store_Transaction", obj("Transaction_ID", db.nextId("Store_Transaction", "Transaction_ID"), "Transaction_Type", "2",
                "Store_No", storeNo, "Cust_No", cust, "FSO_No", fso, "Order_No", orderNo, "Invoice_No", "", "Deposit_Amt", 0,
                "Withdraw_Amt", items, "Balance_Amt", Math.round((previous == null ? 0 : dbl(previous, "Balance_Amt")) - items),
                "Outstanding_Amt", 0, "Outstanding_Balance_Amt", previous == null ? 0 : dbl(previous, "Outstanding_Balance_Amt"),
                "Transaction_Date", nowDateTime(), "Creation_Date", nowDateTime(), "Created_By", cust, "Changed_Date", nowDateTime(),
                "Changed_By", cust, "Remark", "Amount credited"));
        history(orderNo, fso != 0 ? "Order Placed" : "Order Accepted", fso != 0 ? "FSO" : "Self", fso != 0 ? fso : cust);
        JsonObject cart = db.first("User_Cart", c -> lng(c, "Cust_No") == cust);
        if (cart != null) {
            Map<String, JsonObject> entries = cartEntries(str(cart, "Cart_Data"));
            entries.values().removeIf(x -> lng(x, "Store_No") == storeNo);
            cart.addProperty("Cart_Data", cartData(entries));
            cart.addProperty("Changed_Date", nowDateTime());
            db.touch(cart);
        }
        return obj("Order_No", orderNo, "Order_Tot_Amt", String.valueOf(amount), "Order_Net_Tot_Amt", net);
    }

    private JsonObject deliver(JsonObject b) {
        JsonObject order = orderOf(str(b, "Order_No"));
        if (order == null || db.first("Cust_Master", c -> lng(c, "Cust_No") == lng(order, "Cust_No")) == null)
            return fail("Order Not Found", new JsonObject());
        order.addProperty("Order_Status", "Delivered");
        order.addProperty("Actual_Del_Date", today());
        order.addProperty("Actual_Del_Time", nowTime());
        order.addProperty("Change_Date", today());
        order.addProperty("Change_Time", nowTime());
        order.addProperty("Changed_Date", nowDateTime());
        db.touch(order);
        history(str(order, "Order_No"), "Order Delivered", str(b, "Login_Type"), lng(b, "User_No"));
        return ok("Order Delivered successfully", new JsonObject());
    }

    /** cancel_order: the order is cancelled, its net amount given back in Store_Transaction. */
    private JsonObject cancel(JsonObject b) {
        JsonObject order = orderOf(str(b, "Order_No"));
        if (blank(str(b, "Order_No")) || order == null) return fail("Invalid Data.", new JsonArray());
        long by = lng(b, "User_No");
        String oldPayment = str(order, "Payment_Status");
        boolean paid = "Paid".equalsIgnoreCase(oldPayment) || "Partial Paid".equalsIgnoreCase(oldPayment);
        Store.set(order, "Payment_Status", paid ? "Refund Pending" : null);
        order.addProperty("Order_Status", "Cancelled");
        order.addProperty("Refund_Amount", dbl(order, "Net_Amount"));
        order.addProperty("Change_Date", today());
        order.addProperty("Change_Time", nowTime());
        changed(order, by);
        db.touch(order);
        history(str(order, "Order_No"), "Order Cancelled", str(b, "Login_Type"), by);
        if ("Paid".equalsIgnoreCase(oldPayment)) history(str(order, "Order_No"), "Order Refund Pending", str(b, "Login_Type"), by);
        long store = lng(order, "Store_No"), cust = lng(order, "Cust_No");
        JsonObject previous = latestTransaction(store, cust);
        db.put("Store_Transaction", obj("Transaction_ID", db.nextId("Store_Transaction", "Transaction_ID"), "Transaction_Type", "5",
                "Store_No", store, "Cust_No", cust, "FSO_No", lng(order, "FSO_No"), "Order_No", str(order, "Order_No"), "Invoice_No", "0",
                "Deposit_Amt", dbl(order, "Net_Amount"), "Withdraw_Amt", 0,
                "Balance_Amt", (previous == null ? 0 : dbl(previous, "Balance_Amt")) + dbl(order, "Net_Amount"),
                "Outstanding_Amt", previous == null ? 0 : dbl(previous, "Outstanding_Balance_Amt"),
                "Outstanding_Balance_Amt", previous == null ? 0 : dbl(previous, "Outstanding_Balance_Amt"),
                "Remark", "Reverse ordered amount on cancel", "Transaction_Date", nowDateTime(), "Creation_Date", nowDateTime(),
                "Created_By", 10000, "Changed_Date", nowDateTime(), "Changed_By", 10000));
        return ok("order canceled successfully ", new JsonArray());
    }

    /** recreate_order: the order's items that can still be bought go back into the cart. */
    private JsonObject reorder(JsonObject b) {
        JsonObject order = orderOf(str(b, "order_no"));
        if (order == null) return fail("Service Unavailable", new JsonArray());
        long store = lng(order, "Store_No");
        boolean storeActive = db.first("Store_Master", s -> lng(s, "Store_No") == store && "A".equals(str(s, "Status"))) != null;
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject i : db.find("Order_Itm", i -> str(i, "Order_No").equals(str(order, "Order_No")))) {
            long article = lng(i, "Article_No");
            boolean articleActive = db.first("Article_Master", a -> lng(a, "Article_No") == article && "A".equals(str(a, "Status"))) != null;
            boolean listed = db.first("Store_Listing", l -> lng(l, "Store_No") == store && lng(l, "Article_No") == article
                    && "A".equals(str(l, "Status")) && num(l, "Out_Of_Stock") == 0) != null;
            if (storeActive && articleActive && listed) lines.add(i);
        }
        if (lines.isEmpty()) return fail("Service Unavailable", new JsonArray());
        long cust = lng(b, "cust_no") > 0 ? lng(b, "cust_no") : lng(order, "Cust_No");
        boolean replace = lng(b, "store_no") <= 0;
        JsonObject cart = db.first("User_Cart", c -> lng(c, "Cust_No") == cust);
        if (cart == null)
            cart = obj("Cart_Id", db.nextId("User_Cart", "Cart_Id"), "Cust_No", cust, "Cart_Data", "[]", "Creation_Date", nowDateTime(), "Created_By", cust);
        Map<String, JsonObject> entries = cartEntries(str(cart, "Cart_Data"));
        for (JsonObject i : lines) {
            String key = str(i, "Article_No") + "_" + store;
            JsonObject e = entries.get(key);
            int qty = num(i, "Order_Quantity");
            if (e == null) entries.put(key, obj("Article_No", lng(i, "Article_No"), "quantity", qty, "Store_No", store));
            else e.addProperty("quantity", replace ? qty : num(e, "quantity") + qty);
        }
        cart.addProperty("Cart_Data", cartData(entries));
        changed(cart, cust);
        db.put("User_Cart", cart);
        return ok("Cart updated successfully.", new JsonArray());
    }

    /** add_store_transaction: one payment row per order or invoice paid, and the orders' payment status. */
    private JsonObject addTransaction(JsonObject b) {
        JsonObject td = child(b, "transaction_details");
        JsonArray info = list(td, "Info");
        if (info.size() == 0) return fail("Invalid Request for transaction", new JsonArray());
        long store = lng(td, "Store_No"), cust = lng(td, "Cust_No"), fso = lng(td, "FSO_No");
        int type = num(td, "Transaction_Type");
        JsonObject previous = latestTransaction(store, cust);
        double balance = previous == null ? 0 : dbl(previous, "Balance_Amt");
        double outstanding = previous == null ? 0 : dbl(previous, "Outstanding_Balance_Amt");
        String lastId = "";
        for (JsonElement e : info) {
            JsonObject i = e.getAsJsonObject();
            double amount = dbl(i, "Trans_Amt");
            balance = type == 1 ? balance + amount : 0;
            outstanding = type == 1 ? outstanding + amount : 0;
            long id = db.nextId("Store_Transaction", "Transaction_ID");
            lastId = String.valueOf(id);
            db.put("Store_Transaction", obj("Transaction_ID", id, "Transaction_Type", String.valueOf(type), "Store_No", store, "Cust_No", cust,
                    "FSO_No", fso, "Order_No", str(i, "Order_No"), "Invoice_No", str(i, "Invoice_No"), "Deposit_Amt", amount, "Withdraw_Amt", 0,
                    "Balance_Amt", balance, "Outstanding_Amt", 0, "Outstanding_Balance_Amt", outstanding,
                    "Transaction_Date", str(td, "Payment_Date"), "Creation_Date", nowDateTime(), "Created_By", fso,
                    "Changed_Date", nowDateTime(), "Changed_By", fso, "Remark", str(td, "Remark")));
            db.put("Store_Transaction_Detail", obj("Trans_Detail_ID", db.nextId("Store_Transaction_Detail", "Trans_Detail_ID"),
                    "Transaction_ID", id, "Deposit_Mode", str(td, "Payment_Mode"), "Ref_No", str(td, "Cheque_No"),
                    "Bank_Name", str(td, "Bank_Name"), "Branch_Name", str(td, "Branch_Name"), "Creation_Date", nowDateTime(),
                    "Created_By", fso, "Changed_Date", nowDateTime(), "Changed_By", fso));
            JsonObject order = orderOf(str(i, "Order_No"));
            if (order == null) continue;
            if (!blank(str(i, "Invoice_No")) && !str(i, "Invoice_No").equals(str(order, "Sk_Invoice_No"))
                    && !str(i, "Invoice_No").equals(str(order, "Ext_Invoice_No"))) continue;
            double collected = 0;
            for (JsonObject t : db.find("Store_Transaction", t -> "1".equals(str(t, "Transaction_Type")) && str(t, "Order_No").equals(str(order, "Order_No"))))
                collected += dbl(t, "Deposit_Amt");
            order.addProperty("Payment_Status", dbl(order, "Net_Amount") - collected > 0 ? "Partial" : "Paid");
            order.addProperty("Change_Date", today());
            order.addProperty("Change_Time", nowTime());
            order.addProperty("Changed_By", fso);
            db.touch(order);
        }
        return ok("Transaction added successfully", obj("Transaction_ID", lastId));
    }

    // ---- returns --------------------------------------------------------------------------------

    /**
     * returnorder_withbatch: either a return order moves on (Goods Collected / rejected) or a new
     * return order is made, with reference to a delivered order ("Order") or without ("Open").
     * Answers the return order's number.
     */
    private JsonObject returnWithBatches(JsonObject b) {
        JsonObject info = child(b, "order_info");
        JsonArray items = list(b, "item_detail");
        String action = str(info, "OrderAction"), custType = str(info, "Cust_Type"), returnType = str(info, "ReturnType");
        long createdBy = "Self".equalsIgnoreCase(custType) ? lng(info, "Cust_No") : lng(info, "FSO_No");
        if (!"Delivered".equalsIgnoreCase(str(info, "CurrentOrderStatus"))
                && ("Goods Collected".equalsIgnoreCase(action) || "Reject Return Request".equalsIgnoreCase(action))) {
            JsonObject ret = orderOf(str(info, "Order_No"));
            if (ret == null) return fail("Return order " + str(info, "Order_No") + " not found", new JsonObject());
            ret.addProperty("Order_Status", "Reject Return Request".equalsIgnoreCase(action) ? "Reject Return" : "Goods Collected");
            if ("Self".equals(custType) || "FSO".equals(custType)) ret.addProperty("Cust_Type", custType);
            ret.addProperty("FSO_No", lng(info, "FSO_No"));
            ret.addProperty("Changed_By", lng(info, "FSO_No"));
            ret.addProperty("Change_Date", today());
            ret.addProperty("Change_Time", nowTime());
            db.touch(ret);
            if ("Order".equalsIgnoreCase(returnType)) {
                batches(str(ret, "Order_No"), items);
                summary(ret, items);
            }
            JsonObject original = orderOf(str(ret, "Return_Order_No"));
            if ("Goods Collected".equalsIgnoreCase(action) && original != null) {
                original.addProperty("Return_goods", 1);
                db.touch(original);
            }
            history(str(ret, "Order_No"), action, custType, createdBy);
            return ok("Success " + str(ret, "Order_No"), new com.google.gson.JsonPrimitive(str(ret, "Order_No")));
        }
        boolean withOrder = "Order".equalsIgnoreCase(returnType);
        JsonObject original = withOrder ? orderOf(str(info, "Order_No")) : null;
        if (withOrder && original == null) return fail("Order " + str(info, "Order_No") + " not found", new JsonObject());
        boolean self = "Self".equalsIgnoreCase(custType);
        String returnNo = String.valueOf(Math.max(db.nextId("Order_Hdr", "Order_No"), 100001));
        long cust = withOrder ? lng(original, "Cust_No") : lng(info, "Cust_No");
        long store = withOrder ? lng(original, "Store_No") : lng(info, "Store_No");
        JsonObject shipping = sellerShipping(store), buyer = api.defaultAddress(cust);
        if (!withOrder && (shipping == null || buyer == null)) return fail("The buyer or the seller has no default address.", new JsonObject());
        JsonObject header = obj("Order_No", returnNo, "Order_Code", returnNo, "Reference_ID", random.nextInt(999999), "Cust_No", cust,
                "Cust_Type", custType(custType), "FSO_No", lng(info, "FSO_No"),
                "Address_ID", withOrder ? lng(original, "Address_ID") : lng(buyer, "Address_ID"),
                "Bill_Address_ID", withOrder ? lng(original, "Bill_Address_ID") : lng(buyer, "Address_ID"),
                "Supplier_Address_ID", withOrder ? lng(original, "Supplier_Address_ID") : lng(shipping, "Address_ID"),
                "Supplier_Bill_Address_ID", withOrder ? lng(original, "Supplier_Bill_Address_ID") : lng(shipping, "Ref_Address_ID"),
                "Store_No", store, "Order_Date", today(), "Order_Time", nowTime(), "Pref_Del_Date", today(),
                "Order_Status", self ? "Return Request" : "Goods Collected", "Payment_Status", self ? "Pending" : "Refund Pending",
                "Order_Amount", 0, "Header_Discount", 0, "Net_Amount", 0, "Saving_Amount", 0, "Total_Weight", 0, "Delivery_Charges", 0,
                "Promo_Code", "", "Return_goods", 0, "Source", "android", "Status", "A", "Return_reason_Type", "", "Return_Reason_Desc", "",
                "Return_Order_No", withOrder ? str(original, "Order_No") : str(info, "Order_No"), "Payment_Type", "",
                "Creation_Date", today(), "Creation_Time", nowTime(), "Created_By", 1, "Change_Date", today(), "Change_Time", nowTime(),
                "Changed_By", 1, "Changed_Date", nowDateTime());
        db.put("Order_Hdr", header);
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            int qty = num(item, "Order_Quantity");
            double offer = dbl(item, "Offer_Price");
            JsonObject before = withOrder ? db.first("Order_Itm", i -> str(i, "Order_No").equals(str(original, "Order_No"))
                    && lng(i, "Article_No") == lng(item, "ArticleID")) : null;
            db.put("Order_Itm", obj("Order_No", returnNo, "Item_No", db.nextId("Order_Itm", "Item_No"), "Article_No", lng(item, "ArticleID"),
                    "Order_Quantity", qty, "Order_Amount", qty * offer, "Order_Offer_Price", str(item, "Offer_Price"),
                    "Order_Mrp", str(item, "Unit_Price"), "Pick_Quantity", qty, "Pick_Amount", qty * offer, "Item_Discount", 0,
                    "Net_Amount", qty * offer, "Saving_Amount", 0,
                    "Item_Weight", before != null ? dbl(before, "Item_Weight") / num(before, "Pick_Quantity") * qty : dbl(item, "Approx_Weight") * qty,
                    "Scheme_ID", num(item, "Scheme_ID"), "Status", before != null ? str(before, "Status") : "R",
                    "Return_reason_Type", "", "Return_Reason_Desc", "", "Creation_Date", today(), "Creation_Time", nowTime(), "Created_By", 1,
                    "Change_Date", today(), "Change_Time", nowTime(), "Changed_By", 1, "Changed_Date", nowDateTime()));
        }
        batches(returnNo, items);
        summary(header, items);
        if (withOrder && "Goods Collected".equalsIgnoreCase(action)) {
            original.addProperty("Return_goods", 1);
            db.touch(original);
        }
        history(returnNo, action, custType, createdBy);
        if (withOrder) {
            for (String column : new String[]{"Address_ID", "Bill_Address_ID", "Supplier_Address_ID", "Supplier_Bill_Address_ID"}) {
                for (JsonObject a : db.find("Order_Addresses", a -> str(a, "Order_No").equals(str(original, "Order_No"))
                        && lng(a, "Address_ID") == lng(original, column))) {
                    if (db.first("Order_Addresses", x -> str(x, "Order_No").equals(returnNo) && lng(x, "Address_ID") == lng(a, "Address_ID")
                            && str(x, "Address_Type").equals(str(a, "Address_Type"))) != null) continue;
                    JsonObject copy = a.deepCopy();
                    copy.addProperty("ID", db.nextId("Order_Addresses", "ID"));
                    copy.addProperty("Order_No", returnNo);
                    copy.addProperty("Creation_Date", nowDateTime());
                    copy.addProperty("Created_By", createdBy);
                    changed(copy, createdBy);
                    db.put("Order_Addresses", copy);
                }
            }
        } else {
            orderAddress(returnNo, "Seller", "Shipping", lng(shipping, "Address_ID"), createdBy);
            orderAddress(returnNo, "Seller", "Billing", lng(shipping, "Ref_Address_ID"), createdBy);
            orderAddress(returnNo, "Buyer", "Delivery", lng(buyer, "Address_ID"), createdBy);
        }
        return ok("Success " + returnNo, new com.google.gson.JsonPrimitive(returnNo));
    }

    /** The batches of the returned items; a batch already there (same article, number, reason) is updated. */
    private void batches(String orderNo, JsonArray items) {
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            for (JsonElement be : list(item, "Batch_Detail")) {
                JsonObject batch = be.getAsJsonObject();
                JsonObject row = db.first("Order_Itm_Batch", x -> str(x, "Order_No").equals(orderNo) && lng(x, "Article_No") == lng(item, "ArticleID")
                        && str(x, "Batch_No").equals(str(batch, "Batch_No")) && str(x, "Return_Reason_Type").equals(str(batch, "Return_Reason_Type")));
                if (row == null)
                    row = obj("Itm_Batch_No", db.nextId("Order_Itm_Batch", "Itm_Batch_No"), "Order_No", orderNo, "Article_No", lng(item, "ArticleID"),
                            "Batch_No", str(batch, "Batch_No"), "Return_Reason_Type", str(batch, "Return_Reason_Type"),
                            "Creation_Date", nowDateTime(), "Created_By", 1);
                row.addProperty("Batch_Quantity", num(batch, "Batch_Quantity"));
                row.addProperty("Batch_Date", str(batch, "Batch_Date"));
                row.addProperty("Return_Reason_Desc", str(batch, "Return_Reason_Desc"));
                row.addProperty("Image_Url1", "");
                row.addProperty("Image_Url2", "");
                changed(row, 1);
                db.put("Order_Itm_Batch", row);
            }
        }
    }

    /** The return order's totals from its items (returnorder_withbatch's updateOrderHeaderSummary). */
    private void summary(JsonObject header, JsonArray items) {
        double amount = 0, weight = 0, saving = 0;
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            for (JsonObject i : db.find("Order_Itm", i -> str(i, "Order_No").equals(str(header, "Order_No")) && lng(i, "Article_No") == lng(item, "ArticleID"))) {
                amount += dbl(i, "Pick_Amount");
                weight += dbl(item, "Approx_Weight") * num(item, "Order_Quantity");
                saving += (dbl(item, "Unit_Price") - dbl(item, "Offer_Price")) * num(item, "Order_Quantity");
            }
        }
        double discount = dbl(header, "Order_Amount") > 0 ? amount / dbl(header, "Order_Amount") * dbl(header, "Header_Discount") : 0;
        header.addProperty("Header_Discount", discount);
        header.addProperty("Order_Amount", amount);
        header.addProperty("Total_Weight", weight);
        header.addProperty("Net_Amount", amount - discount);
        header.addProperty("Saving_Amount", saving);
        db.touch(header);
    }

    // ---- customers added by sign-up -------------------------------------------------------------

    JsonObject newCustomer(JsonObject cd, String status, String channel, String password) {
        JsonObject c = obj("Cust_No", db.nextId("Cust_Master", "Cust_No"), "Cust_Name", str(cd, "name"),
                "Outlet_Name", blank(str(cd, "outlet_name")) ? str(cd, "name") : str(cd, "outlet_name"), "Speciality_Id", 0, "Cust_Class", "",
                "Supplier_Retailer_No", str(cd, "ref_code"), "GSTIN", str(cd, "gstin"), "PAN", str(cd, "pan"), "Email_ID", "",
                "Mobile_No", str(cd, "mobile").trim(), "Password", password, "OTP", 0, "OTP_Count", 0, "Excluded", "N", "Channel", channel,
                "Hint_Ques", "", "Hint_Answer", "", "Status", status, "Creation_Date", today(), "Creation_Time", nowTime(),
                "Created_By", lng(cd, "fsono"), "Change_Date", today(), "Change_Time", nowTime(), "Changed_By", lng(cd, "fsono"),
                "Changed_Date", nowDateTime(), "Login_Type", "F".equals(channel) ? "FSO" : "Self", "License_No", str(cd, "licenseno"),
                "License_Expiry_Date", str(cd, "license_expiry_date"));
        db.put("Cust_Master", c);
        return c;
    }

    void signupAddress(JsonObject customer, JsonObject cd) {
        long cust = lng(customer, "Cust_No"), city = lng(cd, "city");
        String state = api.nameOf("City_Master", "City_Code", city, "State_Code");
        db.put("BBC_Addresses", buyerAddress(cust, str(cd, "name"), "", "", "", lng(cd, "locality"),
                api.nameOf("Area_Master", "Area_Code", lng(cd, "locality"), "Pincode"), city, state, 0, 0, str(cd, "mobile").trim(), "M", ""));
    }

    /** The buyer buys from the store (Cust_Store_Master) and, with a route group, is on that beat route. */
    void mapToStore(long cust, long store, long group, long by) {
        if (db.first("Cust_Store_Master", m -> lng(m, "Cust_No") == cust && lng(m, "Store_No") == store && "A".equals(str(m, "Status"))) == null)
            db.put("Cust_Store_Master", obj("ID", db.nextId("Cust_Store_Master", "ID"), "Cust_No", cust, "Store_No", store,
                    "Supplier_Retailer_No", "0", "Credit_Limit", 200000.0, "Credit_Days", 0, "Cust_Class", "", "Status", "A",
                    "Creation_Date", nowDateTime(), "Created_By", by, "Changed_Date", nowDateTime(), "Changed_By", by));
        if (group > 0 && db.first("BBC_Org_Group_Users", u -> lng(u, "User_No") == cust && lng(u, "Org_Group_ID") == group
                && "Buyer".equals(str(u, "Login_Type")) && "A".equals(str(u, "Status"))) == null)
            db.put("BBC_Org_Group_Users", obj("ID", db.nextId("BBC_Org_Group_Users", "ID"), "Org_Group_ID", group, "Store_No", store,
                    "User_No", cust, "Login_Type", "Buyer", "Status", "A", "Creation_Date", nowDateTime(), "Created_By", by,
                    "Changed_Date", nowDateTime(), "Changed_By", by));
    }

    /**
     * An FSO adds a retailer (custno 0) or maps one (custno given) to supplier beat routes
     * (fso_offline_signup): the customer, its store links and route memberships, and a delivery
     * address when city and locality are given and it has none. Answers {custNo, address_Id}.
     */
    JsonObject retailerByFso(JsonObject cd) {
        long fso = lng(cd, "fsono");
        String mobile = str(cd, "mobile").trim(), outlet = blank(str(cd, "outlet_name")) ? str(cd, "name") : str(cd, "outlet_name");
        JsonObject c;
        if (lng(cd, "custno") > 0) {
            c = db.first("Cust_Master", x -> lng(x, "Cust_No") == lng(cd, "custno"));
            if (c == null) return fail("Retailer " + lng(cd, "custno") + " not found.", new JsonObject());
        } else {
            c = db.first("Cust_Master", x -> mobile.equals(str(x, "Mobile_No")) && outlet.equalsIgnoreCase(str(x, "Outlet_Name")));
            if (c == null) c = newCustomer(cd, "A", "F", str(cd, "password"));
        }
        long cust = lng(c, "Cust_No");
        db.touch(c);
        JsonArray mapping = list(cd, "mapping");
        for (JsonElement m : mapping) mapToStore(cust, lng(m.getAsJsonObject(), "supplier"), lng(m.getAsJsonObject(), "beatroute"), fso);
        if (mapping.size() == 0 && num(cd, "store_no") > 0) {
            JsonObject callCentre = db.first("BBC_Org_User_Groups", g -> lng(g, "Store_No") == lng(cd, "store_no")
                    && "Call Center Route".equals(str(g, "User_Group_Name")));
            if (callCentre != null) mapToStore(cust, lng(cd, "store_no"), lng(callCentre, "ID"), fso);
        }
        JsonObject data = obj("custNo", cust);
        if (num(cd, "city") > 0 && num(cd, "locality") > 0 && api.defaultAddress(cust) == null) {
            signupAddress(c, cd);
            data.addProperty("address_Id", lng(api.defaultAddress(cust), "Address_ID"));
        }
        return ok("Retailer Added/Mapped Successfully.", data);
    }
}
