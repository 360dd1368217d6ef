/*
 * Turns an offline order request into local order records and later prepares that request for
 * pushing to the server. convert maps the request's ids through Push_Id_Map_Tbl, checks addresses
 * and items with validateOrders, then calls placeOrders. For each store, placeOrders writes a
 * header, item rows, four address snapshots, a store transaction and a history row, and prunes the
 * customer's cart. buildJson swaps negative placeholder ids for mapped ones before sending.
 * processResult records the server's order number and binds the order-related tables by order
 * number so canPush can decide. The inherited message, extras and custNo fields and the
 * insertedIds list carry state between these steps.
 */
package com.evmerio.b2b.Offline.Responses;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evmerio.b2b.Offline.Responses.function.DeliveryHelper;
import com.evmerio.b2b.Offline.Tbls_Models.BBC_Addresses_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Order_Addresses_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Order_Hdr_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Order_History_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Order_Itm_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Data_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Transaction_Detail_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Transaction_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.User_Cart_Tbl;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.UpsertTask;
import com.evmerio.b2b.Offline.framework.QueryCondition;
import com.evmerio.b2b.Offline.framework.SyncDefinition;
import com.evmerio.b2b.Offline.framework.TableDbHelper;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

import com.google.gson.reflect.TypeToken;

/**
 * The JsonObject type argument is what convert and buildJson return to the upsert framework.
 */
public class place_order extends UpsertTask<JsonObject> {

    Order_Hdr_Tbl orderHdrTbl = new Order_Hdr_Tbl();
    Order_Itm_Tbl orderItmTbl = new Order_Itm_Tbl();
    /**
     * onlinePrefix is prepended to the billdesk payment type in placeOrders, so "billdesk" is
     * stored as "online_billdesk". androidSource is written to every header's Source column.
     */
    private final String onlinePrefix = "online_", androidSource = "android";
    private final String orderNoKey = "Order_No";
    /**
     * Only homeDeliveryType is compared in placeOrders: a match gives del_mode 1, and anything
     * else, including a null delivery_type, gives 2.
     */
    private final String instorePickupType = "instore_pickup", homeDeliveryType = "home_delivery";
    private final String billdeskGateway = "billdesk";
    private final String articleNoKey = "Article_No";
    private final String storeNoKey = "Store_No";
    private final String custNoKey = "Cust_No";
    /**
     * Set in the constructor from the transaction table's id column name; used both as the extras
     * key in convert and as the binding key for the transaction detail table in processResult.
     */
    private final String transactionIdKey;
    /**
     * Collects the ids of store transactions written by insertStoreTransaction. This class never
     * clears it, so ids from earlier convert calls on the same instance stay in it.
     */
    private ArrayList<Integer> insertedIds = new ArrayList<>();

    public place_order() {
        storeTransactionTbl = new Store_Transaction_Tbl();
        transactionIdKey = Store_Transaction_Tbl.transactionIdColumn;
    }

    Store_Transaction_Tbl storeTransactionTbl;

    @Override
    public JsonObject convert(JsonObject data) {

        try {
            // The incoming object must carry an Order_Details array. If it is missing, the loop
            // below throws and the catch returns the generic failure.
            Request requestData = Const.gson.fromJson(data, Request.class);

            Push_Id_Map_Tbl map = new Push_Id_Map_Tbl();
            // Replaces each order's customer, delivery and billing ids with the active server-side
            // ids. If a lookup result is not numeric, Integer.parseInt throws and the whole
            // request fails through the catch block.
            for (Order order : requestData.Order_Details) {
                order.cust_no = Integer.parseInt(map.findActiveServerId("" + order.cust_no));
                order.address = Integer.parseInt(map.findActiveServerId("" + order.address));
                order.billaddress = Integer.parseInt(map.findActiveServerId("" + order.billaddress));
            }

            ArrayList<Order> order = requestData.Order_Details;
            ArrayList<Return> results = new ArrayList<>();
            // An empty order list skips placement and leaves results empty, so the size check
            // below returns the generic failure.
            if (Common.isNotEmpty(order)) {
                if (this.validateOrders(order)) {
                    results = placeOrders(database, order);
                } else {
                    return setFailureDefault(message, new JsonObject());
                }
            }

            // placeOrders returns null when a store has no items; message has then already been
            // set to the reason.
            if (results == null) {
                return setFailureDefault(message, new JsonObject());
            }

            // Every order number is put under the same key, one after another.
            for (Return result : results) {
                extras.put(orderNoKey, result.Order_No);
            }
            // Every collected transaction id is put under the same transactionIdKey, including any
            // from earlier calls on this instance.
            for (Integer insertedId : insertedIds) {
                extras.put(transactionIdKey, insertedId+"");
            }

            // Only the first order's totals go back as the success payload, even when several
            // orders were placed.
            if (results.size() > 0) {
                return setSuccessDefault("Order Placed Successfully", Const.gson.toJsonTree(results.get(0)).getAsJsonObject());
            } else {
                return setFailureDefault("Something went wrong... \\n\\n", new JsonObject());
            }

        } catch (Exception e) {
            e.printStackTrace();
            return setFailureDefault("Something went wrong... \\n\\n", new JsonObject());
        }
    }

    /**
     * Gson model of the request payload: a list of orders, each holding one or more stores.
     */
    static class Request {
        @Expose
        @Keep
        public ArrayList<Order> Order_Details;
    }

    /**
     * Per-order result built in placeOrders. Order_Tot_Amt is the header's Order_Amount as a
     * string, and Order_Net_Tot_Amt is the header's Net_Amount.
     */
    static class Return {
        @Keep
        String Order_No;
        @Keep
        String Order_Tot_Amt;
        @Keep
        double Order_Net_Tot_Amt;
    }

    @Keep
    static class Order {
        @Keep
        public String Order_Status = "", Payment_Status = "";
        @Expose
        @Keep
        public int cust_no, Business_ID;
        @Expose
        @Keep
        public int address;
        @Expose
        @Keep
        public int billaddress;
        @Expose
        @Keep
        int set_product_favourite;
        @Keep
        public int Order_No;
        @Keep
        public String Order_Date, Order_Time;
        /**
         * Boxed so that they stay null when the store has no matching seller address; the header
         * then gets null supplier address ids.
         */
        @Keep
        public Integer Supplier_Address_ID = null, Supplier_Bill_Address_ID = null;
        @Expose
        @Keep
        public String delivery_type, payment_type, default_store;

        @Expose
        @Keep
        public int store_no;
        @Expose
        @Keep
        public ArrayList<Store> stores;

        /**
         * The time bounds come from splitting store.time_slot on "-": "10:00 - 12:00" gives From
         * "10:00" and To "12:00".
         */
        @Keep
        public String Pref_Del_Date, Pref_Del_Time_To, Pref_Del_Time_From;
    }

    @Keep
    static class Address {
        @Keep
        int Address_ID;
        @Keep
        String Address_Type;
    }

    /**
     * One entry per store in an order. The exposed fields carry the client's pricing and delivery
     * inputs; the unexposed ones are derived during placeOrders.
     */
    @Keep
    static class Store {
        @Expose
        @Keep
        public String time_slot;
        @Expose
        @Keep
        public String latitude, longitude, custType;
        @Expose
        @Keep
        public String pref_date;
        @Expose
        @Keep
        public int store_no;
        @Expose
        @Keep
        public ArrayList<Item> items;
        @Expose
        @Keep
        public int delivery_charge;
        @Expose
        @Keep
        public int discount_amount;
        @Expose
        @Keep
        public String promo_code;
        @Expose
        @Keep
        public int fsoNo;
        @Expose
        @Keep
        public String Return_Order_NO="";

        /**
         * splitOrder and storeName are read from Store_Master, or set to "" when the store is not
         * found as active.
         */
        @Keep
        public String splitOrder;
        /**
         * These accumulators start at zero and are summed over the store's items in placeOrders.
         * total_amount and total_saving_amount are then adjusted for delivery charge and discount;
         * store_total_amount is not.
         */
        @Keep
        public double total_weight = 0;
        @Keep
        public String storeName, orderType;
        @Keep
        public double total_amount = 0;
        @Keep
        public double total_saving_amount = 0;
        @Keep
        public double store_total_items = 0;
        @Keep
        public double store_total_amount = 0;

    }


    /**
     * Approx_Weight is not read from the request. placeOrders sets it to quantity times the
     * article's Approx_Weight from Article_Master.
     */
    @Keep
    static class Item {
        @Keep
        double Approx_Weight;
        @Expose
        @Keep
        int articleId;
        @Expose
        @Keep
        int quantity;
        @Keep
        @Expose
        double offer_price;
        @Expose
        @Keep
        int item_discount;
        @Keep
        @Expose
        String brand_name = null;
        @Expose
        @Keep
        int scheme_id = 0;
        @Keep
        @Expose
        int pick_quantity;
        @Keep
        @Expose
        String return_reason_type;
        @Keep
        @Expose
        String return_reason_desc;
        /**
         * unit_price is the list price per unit. Saving per item is (unit_price - offer_price) *
         * quantity, so 50 and 40 with quantity 3 save 30.
         */
        @Keep
        @Expose
        double unit_price;

    }

    /**
     * Checks the orders in list order and stops at the first failure, setting message. Both the
     * delivery and the billing address must belong to the customer as a buyer address. Each store
     * must have at least one item.
     */
    private boolean validateOrders(ArrayList<Order> orders) {
        for (Order order : orders) {
            ArrayList<Address> addresses =
                    Const.compactGson.fromJson(rawQuery(buildAddressQuery(
                            order.cust_no,
                            order.address,
                            order.billaddress), null), new TypeToken<ArrayList<Address>>() {
                    }.getType());
            // Address kinds still unmatched. Whatever is left after the loop is named in the
            // error: a missing billing address gives "Invalid Billing address.", and if both are
            // missing it gives "Invalid Delivery,Billing address.".
            ArrayList<String> addressTypesRemaining = new ArrayList<String>() {{
                add("Delivery");
                add("Billing");
            }};
            // When address and billaddress are the same id, that single row removes both kinds.
            for (Address address : addresses) {
                if (address.Address_ID == order.address) {
                    addressTypesRemaining.remove("Delivery");
                }
                if (address.Address_ID == order.billaddress) {
                    addressTypesRemaining.remove("Billing");
                }
            }
            if (addressTypesRemaining.size() > 0) {
                message = "Invalid " + TextUtils.join(",", addressTypesRemaining) + " address.";
                return false;
            }
            for (Store store : order.stores) {
                if (store.items == null || store.items.size() == 0) {
                    message = "Please provide valid articles.";
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Limits matches to rows of this user with Login_Type 'Buyer' whose id equals either requested
     * address id.
     */
    String buildAddressQuery(int cust_no, int address_id, int billaddress_id) {
        return "SELECT Address_ID, Address_Type FROM `BBC_Addresses` WHERE User_No = '" + cust_no + "' " +
                "AND Login_Type = 'Buyer' AND " +
                "(Address_ID = '" + address_id + "' OR Address_ID = '" + billaddress_id + "' );";

    }

    /**
     * Copies a saved address into an order-address row tied to orderNo, so that the order keeps
     * the address as it was at placement. If no saved address has that id, the row is returned
     * with only the order number, types, address id and generated ID filled.
     */
    private Order_Addresses_Tbl.Order_Addresses buildOrderAddress(int orderNo, String loginType, String addressType, int bbcAddressId) {
        TableDbHelper<BBC_Addresses_Tbl.BBC_Addresses> table = new BBC_Addresses_Tbl();
        BBC_Addresses_Tbl.BBC_Addresses address =
                (BBC_Addresses_Tbl.BBC_Addresses) table.readFirst(BBC_Addresses_Tbl.addressIdColumn, "" + bbcAddressId);
        Order_Addresses_Tbl.Order_Addresses addressCopy = new Order_Addresses_Tbl.Order_Addresses();
        addressCopy.Order_No = orderNo + "";
        addressCopy.Address_Type = addressType;
        addressCopy.Login_Type = loginType;
        addressCopy.Address_ID = bbcAddressId;
        addressCopy.ID = Common.generateTimeId();
        if (!Common.isNotEmpty(address)) {
            return addressCopy;
        }
        addressCopy.User_No          = address.User_No          ;
        addressCopy.Name             = address.Name             ;
        addressCopy.Flat_No          = address.Flat_No          ;
        addressCopy.Address          = address.Address          ;
        addressCopy.Locality         = address.Locality         ;
        addressCopy.Landmark         = address.Landmark         ;
        addressCopy.City_Code        = address.City_Code        ;
        addressCopy.State_Code       = address.State_Code       ;
        addressCopy.Pincode          = address.Pincode          ;
        addressCopy.Latitude         = address.Latitude         ;
        addressCopy.Longitude        = address.Longitude        ;
        addressCopy.Contact_No       = address.Contact_No       ;
        addressCopy.Contact_No_Type  = address.Contact_No_Type  ;
        // A missing email is stored as an empty string rather than null.
        addressCopy.Email_ID         = Common.isEmpty(address.Email_ID) ? "": address.Email_ID;
        addressCopy.Creation_Date    = address.Creation_Date    ;
        addressCopy.Created_By       = address.Created_By       ;
        addressCopy.Changed_Date     = address.Changed_Date     ;
        addressCopy.Changed_By       = address.Changed_By       ;

        return addressCopy;
    }

    /**
     * Rewrites the customer's saved cart so that articles from the ordered store are dropped.
     * Cart_Data is a JSON array whose elements are arrays, and the first object of each is an
     * article carrying a Store_No. Entries whose store matches the first FavouriteCart's store are
     * replaced by an empty array. All others are kept as one-element arrays.
     */
    private void removeStoreFromCart(int Cust_No, ArrayList<FavouriteCart> favouriteCarts) {
        TableDbHelper<User_Cart_Tbl.User_Cart> userCartTbl;
        userCartTbl = new User_Cart_Tbl();
        ArrayList<User_Cart_Tbl.User_Cart> carts =
                userCartTbl.read(custNoKey, "" + Cust_No);
        // Nothing is done when the customer has no cart row or the first row has no cart data.
        if (carts.size() <= 0 || !Common.isNotEmpty(carts.get(0).Cart_Data)) {
            return;
        }
        JsonArray allItems = new JsonArray();
        for (User_Cart_Tbl.User_Cart cart : carts) {
            JsonArray items = (JsonArray) JsonParser.parseString(carts.get(0).Cart_Data);
            for (int m = 0; m < items.size(); ++m) {
                JsonArray articleList = new JsonArray();
                JsonObject articleJson = items.get(m).getAsJsonArray().get(0).getAsJsonObject();
                if (!articleJson.get(storeNoKey).getAsString()
                        .equalsIgnoreCase(favouriteCarts.get(0).Store_No)) {
                    articleList.add(articleJson);
                }
                allItems.add(articleList);
            }
            cart.Cart_Data = Const.gson.toJson(allItems);
        }
        // Writes the modified cart rows back in one bulk upsert.
        userCartTbl.bulkUpsert(carts);
    }

    /**
     * Writes one status row for the new order. A non-zero Fso_No marks it as placed by that FSO
     * ("Order Placed", Login_Type "FSO", created by the FSO). Zero marks it as the customer's own
     * ("Order Accepted", Login_Type "Self", created by the customer).
     */
    private void insertOrderHistory(int Cust_No, int Fso_No, int Order_No) {
        Order_History_Tbl.Order_History history = new Order_History_Tbl.Order_History();
        history.Status = "A";
        history.Order_ID = "" + Order_No;
        history.Memo = Fso_No != 0 ? "Order Placed" : "Order Accepted";
        String date = Common.currentDateString();
        String time = Common.currentTimeString();
        history.Creation_Date = date;
        history.Creation_Time = time;
        history.History_Date = date;
        history.History_Time = time;
        history.Login_Type = Fso_No != 0 ? "FSO" : "Self";

        int createdBy = Fso_No != 0 ? Fso_No : Cust_No;
        history.Created_By = createdBy;
        history.Changed_By = createdBy;

        TableDbHelper<Order_History_Tbl.Order_History> historyTbl = new Order_History_Tbl();
        // A failed history write is only logged; the order itself stays placed.
        try {
            historyTbl.upsert(history);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * For each order and each of its stores, builds and writes a complete local order and returns
     * one Return per order. Stores after the first overwrite the same Return, so it holds the last
     * store's totals. An order with no stores still adds an empty Return. Returns null, or throws,
     * when validation inside the loop fails.
     */
    private ArrayList<Return> placeOrders(SQLiteDatabase database, ArrayList<Order> orders) throws Exception {
        ArrayList<Return> results = new ArrayList<>();


        for (Order order : orders) {
            Return result = new Return();

            ArrayList<FavouriteCart> favouriteCarts = new ArrayList<>();
            if (Common.isNotEmpty(order.stores)) {
                for (Store store : order.stores) {

                    // Null location and customer-type values become "" before they are copied into
                    // the header.
                    store.custType = store.custType != null ? store.custType : "";
                    store.latitude = store.latitude != null ? store.latitude : "";
                    store.longitude = store.longitude != null ? store.longitude : "";

                    // Runs once per store. With "billdesk" the first pass stores
                    // "online_billdesk", which no longer matches on later passes, so the prefix is
                    // added once. A null payment_type throws here and fails the request.
                    String paymentType = order.payment_type.toLowerCase();
                    order.payment_type = billdeskGateway.equalsIgnoreCase(paymentType)
                            ? onlinePrefix + paymentType : order.payment_type;

                    int del_mode = homeDeliveryType.equalsIgnoreCase(order.delivery_type) ? 1 : 2;

                    if (Common.isNotEmpty(store.time_slot)) {
                        // A slot without "-" gives a one-element array, and reading index 1
                        // throws, failing the whole request.
                        String[] timeSlot = store.time_slot.split("-");

                        order.Pref_Del_Time_From = timeSlot[0].trim();
                        order.Pref_Del_Time_To = timeSlot[1].trim();

                    }

                    // Reads the split flag and name of the store only while its Status is 'A'.
                    JsonArray storeMaster = rawQuery(
                            "SELECT SM.`Split_Order` ,SM.`Store_Name` " +
                                    "FROM `Store_Master` as SM " +
                                    "WHERE SM.`Status` = 'A' " +
                                    "AND SM.`Store_No` =  '" + store.store_no + "' " +
                                    "ORDER BY SM.`Store_Name`", null);

                    if (storeMaster.size() > 0) {
                        store.splitOrder = storeMaster.get(0).getAsJsonObject().get("Split_Order").getAsString();
                        store.storeName = storeMaster.get(0).getAsJsonObject().get("Store_Name").getAsString();
                    } else {
                        store.splitOrder = "";
                        store.storeName = "";
                    }

                    // Same item check as validateOrders. Returning null makes convert report
                    // message.
                    if (store.items == null || store.items.size() == 0) {
                        message = "Please provide valid articles.";
                        return null;
                    }

                    // Each article must be listed in this store. The first unlisted one aborts
                    // placement with an exception, and convert turns that into the generic
                    // failure.
                    for (Item item : store.items) {
                        JsonArray articleExistence = rawQuery(
                                "SELECT Article_No FROM Store_Listing WHERE Store_No = " + store.store_no + " AND Article_No = '" + item.articleId + "' ;", null);

                        if (articleExistence.size() <= 0) {
                            success = false;
                            throw new Exception("Slab is not available in this store.");
                        }
                        JsonArray article = rawQuery("SELECT Article_No, Approx_Weight FROM `Article_Master` WHERE Article_No = '" + item.articleId + "';", null);
                        if (article.size() > 0) {
                            double weight = article.get(0).getAsJsonObject().get("Approx_Weight").getAsDouble();
                            // Weight is scaled by quantity here, so 3 units of a 0.5 article give
                            // 1.5.
                            item.Approx_Weight = item.quantity * weight;
                        }
                        favouriteCarts.add(new FavouriteCart("" + item.articleId, "" + store.store_no));
                    }

                    // The time-based id serves as order number, order code and the order key of
                    // every related row.
                    int orderNo = Common.generateTimeId();
                    // nextInt(999999) gives 0 to 999998, padded to six digits and parsed back to
                    // an int, so "004217" is stored as 4217.
                    String referenceId = String.format("%06d", new Random().nextInt(999999));  // 6 digit referenceId Generate

                    order.Order_No = orderNo;
                    order.Order_Date = Const.isoDateFormat.format(Common.currentDate());
                    order.Order_Time = Const.timeFormat.format(Common.currentDate());

                    // Picks the seller's active default shipping address as the supplier delivery
                    // address.
                    JsonArray supplierDel = rawQuery("SELECT Address_ID AS Address_ID FROM BBC_Addresses WHERE User_No = '" + store.store_no + "' AND   Login_Type='Seller'  AND Address_Type='Shipping' AND   Default_Flag='A'  AND   Status='A'", null);
                    // only selects shipping addresses
                    if (supplierDel.size() > 0) {
                        order.Supplier_Address_ID = supplierDel.get(0).getAsJsonObject().get("Address_ID").getAsInt();
                    }

                    // The Ref_Address_ID of that shipping row becomes the supplier billing
                    // address.
                    JsonArray supplierBill = rawQuery("SELECT Ref_Address_ID  as Address_ID FROM BBC_Addresses WHERE User_No = '" + store.store_no + "' AND   Login_Type='Seller' AND   Address_ID = '" + order.Supplier_Address_ID + "' AND   Address_Type='Shipping'", null);
                    // only selects shipping addresses
                    if (supplierBill.size() > 0) {
                        order.Supplier_Bill_Address_ID = supplierBill.get(0).getAsJsonObject().get("Address_ID").getAsInt();
                    }

                    // Without a client-supplied date, DeliveryHelper works one out from the store,
                    // customer and delivery address.
                    order.Pref_Del_Date = Common.isEmpty(store.pref_date)
                            ? DeliveryHelper.formatDeliveryDate(database, store.store_no, order.cust_no, "" + order.address) : store.pref_date;

                    order.Order_Status = "Open";
                    order.Payment_Status = "Pending";

                    Order_Hdr_Tbl.Order_Hdr header = new Order_Hdr_Tbl.Order_Hdr();

                    ArrayList<Order_Addresses_Tbl.Order_Addresses> addresses = new ArrayList<>();

                    // Also sets the inherited custNo field.
                    custNo = header.Cust_No = order.cust_no;
                    header.Order_No = order.Order_No + "";
                    header.Order_Code = order.Order_No + "";

                    header.Reference_ID = Integer.parseInt(referenceId);

                    // Four address snapshots are queued: buyer delivery, buyer billing, seller
                    // shipping and seller billing. They are written only after the header update
                    // below succeeds.
                    header.Address_ID = order.address;
                    addresses.add(buildOrderAddress(orderNo, "Buyer", Const.deliveryCategory,
                            header.Address_ID));
                    header.Bill_Address_ID = order.billaddress;
                    addresses.add(buildOrderAddress(orderNo, "Buyer", Const.billingCategory,
                            header.Bill_Address_ID));
                    header.Supplier_Address_ID = order.Supplier_Address_ID;
                    addresses.add(buildOrderAddress(orderNo, "Seller", Const.shippingCategory,
                            header.Supplier_Address_ID));
                    header.Supplier_Bill_Address_ID = order.Supplier_Bill_Address_ID;
                    addresses.add(buildOrderAddress(orderNo, "Seller", Const.billingCategory,
                            header.Supplier_Bill_Address_ID));

                    header.Store_No = order.store_no;
                    header.Order_Date = order.Order_Date;
                    header.Order_Time = order.Order_Time;
                    header.Pref_Del_Date = order.Pref_Del_Date;
                    header.Order_Status = order.Order_Status;
                    header.del_mode = del_mode;
                    header.Payment_Type = order.payment_type;
                    header.Source = androidSource;
                    header.Cust_Type = store.custType;
                    header.FSO_No = store.fsoNo;
                    header.Creation_Date = order.Order_Date;
                    header.Creation_Time = order.Order_Time;
                    header.Created_By = order.cust_no;
                    header.Parent_Order_No = null;
                    header.Latitude = store.latitude;
                    header.Longitude = store.longitude;
                    header.Return_Order_No = Common.isEmpty(store.Return_Order_NO) ? "" : store.Return_Order_NO;
                    header.Payment_Status = order.Payment_Status;
                    header.Pref_Del_Time_To = order.Pref_Del_Time_To;
                    header.Pref_Del_Time_From = order.Pref_Del_Time_From;


                    // The header is written first without amounts and then written again after the
                    // items are totalled. A false result aborts the placement with an exception.
                    if (orderHdrTbl.upsert(header)) {

                    } else {
                        throw new Exception("Could not Place order , SQL error");
                    }

                    // Each item becomes an order line with its own time-based Item_No. Offer 40,
                    // list price 50 and quantity 3 give Order_Amount 120 and Saving_Amount 30.
                    for (Item item : store.items) {
                        Order_Itm_Tbl.Order_Itm OrderItem = new Order_Itm_Tbl.Order_Itm();
                        OrderItem.Item_No = Common.generateTimeId();
                        OrderItem.Order_No = order.Order_No + "";
                        OrderItem.Article_No = item.articleId;
                        OrderItem.Order_Quantity = item.quantity;
                        OrderItem.Order_Amount = item.offer_price * item.quantity;
                        OrderItem.Saving_Amount = (item.unit_price - item.offer_price) * item.quantity;
                        OrderItem.Order_Offer_Price = item.offer_price + "";
                        OrderItem.Order_Mrp = item.unit_price + "";
                        OrderItem.Item_Weight = item.Approx_Weight * item.quantity;
                        OrderItem.Scheme_ID = item.scheme_id;
                        // Missing discount, pick quantity and return reasons become 0 or "".
                        OrderItem.Item_Discount = Common.isEmpty(item.item_discount) ? 0.0 : item.item_discount;
                        OrderItem.Pick_Quantity = Common.isEmpty(item.pick_quantity) ? 0 : item.pick_quantity;
                        OrderItem.Return_reason_Type = Common.isEmpty(item.return_reason_type) ? "" : item.return_reason_type;
                        OrderItem.Return_Reason_Desc = Common.isEmpty(item.return_reason_desc) ? "" : item.return_reason_desc;

                        // Running store totals that feed the header amounts and the store
                        // transaction.
                        store.total_weight += OrderItem.Item_Weight;
                        store.total_amount += OrderItem.Order_Amount;
                        store.total_saving_amount += OrderItem.Saving_Amount;
                        store.store_total_items += 1;
                        store.store_total_amount += OrderItem.Order_Amount;

                        // A failed item write aborts with an exception; the rows already written
                        // by this call are left in place.
                        if (orderItmTbl.upsert(OrderItem)) {

                        } else {
                            throw new Exception("Could not Place order , SQL error");
                        }
                    }

                    // Without a promo code, Order_Amount is items plus delivery charge, and a
                    // positive discount becomes the header discount. With items 120, delivery 20
                    // and discount 10, Order_Amount is 140, Net_Amount 130 and total saving rises
                    // by 10. header.Saving_Amount is left unset here.
                    if (Common.isEmpty(store.promo_code)) {
                        header.Delivery_Charges = store.delivery_charge;
                        store.total_amount += header.Delivery_Charges;
                        header.Order_Amount = store.total_amount;
                        header.Promo_Code = "";
                        header.Header_Discount = 0.0;
                        header.Net_Amount = store.total_amount;
                        if (store.discount_amount > 0) {
                            header.Header_Discount = store.discount_amount;
                            header.Net_Amount = store.total_amount - store.discount_amount;
                            store.total_saving_amount += store.discount_amount;
                        }
                    } else {
                        // With a promo code, the same Order_Amount and Net_Amount arithmetic
                        // applies. The promo code is recorded, the discount is subtracted from the
                        // saving total, and that total is stored in header.Saving_Amount.
                        header.Delivery_Charges = store.delivery_charge;
                        store.total_amount += header.Delivery_Charges;
                        header.Order_Amount = store.total_amount;
                        header.Promo_Code = store.promo_code;
                        header.Header_Discount = store.discount_amount;
                        header.Net_Amount = store.total_amount - store.discount_amount;
                        store.total_saving_amount -= store.discount_amount;
                        header.Saving_Amount = store.total_saving_amount;
                    }


                    // Store names in this fixed list, matched ignoring case, set the store's
                    // orderType to "MFG".
                    if ("NRM (Eastvale)".equalsIgnoreCase(store.storeName) || "R T Harlow".equalsIgnoreCase(store.storeName)
                            || "Harlow Provisions".equalsIgnoreCase(store.storeName) || "Harlow Farmworks Pvt Co".equalsIgnoreCase(store.storeName)
                            || "NRM Eastvale ( Main Depot)".equalsIgnoreCase(store.storeName)) {
                        store.orderType = "MFG";
                    }


                    // Second write of the same header row, now with delivery charge, discount,
                    // order amount and net amount.
                    if (orderHdrTbl.upsert(header)) {

                    } else {
                        throw new Exception("Could not Place order, update SQL error");
                    }

                    Order_Addresses_Tbl addrTable = new Order_Addresses_Tbl();
                    addrTable.bulkUpsert(addresses);

                    // Overwritten for each store, so with several stores the order's Return
                    // carries the last store's figures.
                    result.Order_No = header.Order_No;
                    result.Order_Tot_Amt = header.Order_Amount + "";
                    result.Order_Net_Tot_Amt = header.Net_Amount;

                    // Only successful transaction writes, which return a positive id, are recorded
                    // for convert's extras.
                    int insOrderId = insertStoreTransaction(header, store, order);
                    if (insOrderId > 0) {
                        insertedIds.add(insOrderId);
                    }

                    // History and cart pruning come last, after the header, items, addresses and
                    // transaction have been written.
                    insertOrderHistory(order.cust_no, store.fsoNo,orderNo);
                    removeStoreFromCart(order.cust_no, favouriteCarts);
                }
            }
            results.add(result);

        }


        return results;
    }

    /**
     * Writes a debit to the customer's running balance at the store. The latest prior row is found
     * by Transaction_ID and then Changed_Date, both descending. With no prior row both balances
     * start at 0. Returns the new Transaction_ID, or 0 if the write fails or throws.
     */
    private int insertStoreTransaction(Order_Hdr_Tbl.Order_Hdr header, Store store, Order order) {
        String date = Common.currentDateTimeString();

        TableDbHelper<Store_Transaction_Tbl.Store_Transaction> storeTransactionTBl =
                new Store_Transaction_Tbl();

        ArrayList<String> params = new ArrayList<String>() {{
            add("" + header.Store_No);
            add("" + header.Cust_No);
        }};
        // latest transaction of this customer at this store
        ArrayList<Store_Transaction_Tbl.Store_Transaction> transactions =
                storeTransactionTBl.readAll(new QueryCondition("Store_No = ? AND Cust_No = ?  ", params),
                        " Transaction_ID DESC,Changed_Date DESC");
        // With a previous balance of 500 and store_total_amount 120.4, the new Balance_Amt is
        // Math.round(379.6) = 380. Delivery charge and discount are not part of
        // store_total_amount.
        double currentBalance = transactions.size() <= 0? 0 : transactions.get(0).Balance_Amt;
        double currentOutstandingBalance = transactions.size() <= 0? 0 :transactions.get(0).Outstanding_Balance_Amt;

        Store_Transaction_Tbl.Store_Transaction transaction = new Store_Transaction_Tbl.Store_Transaction();
        transaction.Transaction_ID = Common.generateTimeId();
        transaction.Transaction_Type = "2";
        transaction.Store_No = header.Store_No;
        transaction.Cust_No = header.Cust_No ;
        transaction.FSO_No = header.FSO_No;
        transaction.Order_No = header.Order_No;
        transaction.Deposit_Amt = 0;
        transaction.Withdraw_Amt = store.store_total_amount;
        transaction.Balance_Amt = Math.round(currentBalance - store.store_total_amount);
        transaction.Outstanding_Amt = 0;
        // The outstanding balance is carried over unchanged from the latest transaction.
        transaction.Outstanding_Balance_Amt = currentOutstandingBalance;

        transaction.Transaction_Date = date;
        transaction.Creation_Date = date;
        transaction.Created_By = order.cust_no;
        transaction.Changed_Date = date;
        transaction.Changed_By = order.cust_no;
        transaction.Remark = "Amount credited";
        try {
            if (storeTransactionTBl.upsert(transaction))
                return transaction.Transaction_ID;
            else
                return 0;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Article and store pair collected for each ordered item; removeStoreFromCart reads only the
     * store of the first pair.
     */
    @Keep
    static class FavouriteCart {

        @Keep
        String Article_No;

        @Keep
        String Store_No;

        public FavouriteCart(String Article_No, String Store_No) {
            this.Article_No = Article_No;
            this.Store_No = Store_No;
        }
    }

    /**
     * Rebuilds the queued request for sending. A negative id is a local placeholder and is
     * replaced by its mapped id when mapPushId returns one. Positive ids and unmapped negatives
     * pass through unchanged, so a cust_no of -17 mapped to "2045" is sent as 2045.
     */
    @Override
    public JsonObject buildJson(Push_Data_Tbl.Push_Data data) {

        Request requestData = Const.gson.fromJson(data.SendObj, Request.class);
        int cust_no;
        int address_id;
        int billaddress_id;

        // negative ids are local placeholders; swap in the mapped ids where known
        for (Order order : requestData.Order_Details) {

            String tempCustNo = null;
            if (order.cust_no < 0 &&
                    (tempCustNo = mapPushId(Integer.toString(order.cust_no))) != null) {
                cust_no = Integer.parseInt(tempCustNo);
            } else {
                cust_no = order.cust_no;
            }
            order.cust_no = cust_no;

            String tempAddress = null;
            if (order.address < 0 &&
                    (tempAddress = mapPushId(Integer.toString(order.address))) != null) {
                address_id = Integer.parseInt(tempAddress);
            } else {
                address_id = order.address;
            }
            order.address = address_id;

            String tempBillAddress = null;
            if (order.billaddress < 0 &&
                    (tempBillAddress = mapPushId(Integer.toString(order.billaddress))) != null) {
                billaddress_id = Integer.parseInt(tempBillAddress);
            } else {
                billaddress_id = order.billaddress;
            }
            order.billaddress = billaddress_id;
        }


        // Serialised with nestedGson rather than the gson used to read SendObj.
        return (JsonObject) Const.nestedGson.toJsonTree(requestData);
    }

    /**
     * Reads the server's order result from the "data" object of the response. Every local id
     * recorded for this push entry is mapped to the server's Order_No for the order header. A
     * missing "data" key or any other exception yields a failed result carrying the exception
     * message.
     */
    @Override
    public SyncDefinition.SyncResult processResult(Push_Data_Tbl.Push_Data data, JSONObject respObject) {

        try {


            Return resp = Const.gson.fromJson(String.valueOf(respObject.getJSONObject("data")),
                    Return.class);

            for (Map.Entry<String, String> idVal: data.getIdValueMap().entrySet()) {
                //TABLE ORDER_HEADER
                upsertIdMap(idVal.getValue(),resp.Order_No, Order_Hdr_Tbl.Order_Hdr.class);
            }


            // Order-related tables are bound to the response's order number through their
            // order-number columns. The transaction detail table is bound through its transaction
            // id column. canPush uses these bindings with the push entry to decide the sync
            // result.
            ArrayList<SyncDefinition.EntityBinding> tables = new ArrayList<>();
            tables.add(new SyncDefinition.EntityBinding(
                    Order_Hdr_Tbl.Order_Hdr.class, Order_Hdr_Tbl.class,
                    Order_Hdr_Tbl.Order_No, orderNoKey));
            tables.add(new SyncDefinition.EntityBinding(
                    Order_Itm_Tbl.Order_Itm.class, Order_Itm_Tbl.class,
                    Order_Itm_Tbl.orderNoColumn, orderNoKey));
            tables.add(new SyncDefinition.EntityBinding(
                    Order_Addresses_Tbl.Order_Addresses.class, Order_Addresses_Tbl.class,
                    orderNoKey, orderNoKey));
            tables.add(new SyncDefinition.EntityBinding(
                    Order_History_Tbl.Order_History.class, Order_History_Tbl.class,
                    Order_History_Tbl.Order_ID, orderNoKey));
            tables.add(new SyncDefinition.EntityBinding(
                    Store_Transaction_Tbl.Store_Transaction.class, Store_Transaction_Tbl.class,
                    Store_Transaction_Tbl.orderNoColumn, orderNoKey));
            tables.add(new SyncDefinition.EntityBinding(
                    Store_Transaction_Detail_Tbl.Store_Transaction_Detail.class,
                    Store_Transaction_Detail_Tbl.class,
                    Store_Transaction_Detail_Tbl.transactionIdColumn, transactionIdKey));

            return new SyncDefinition.SyncResult(canPush(tables, data), "Success");

        } catch (Exception ex) {
            ex.printStackTrace();
            return new SyncDefinition.SyncResult(false, ex.getMessage());
        }
    }

}
