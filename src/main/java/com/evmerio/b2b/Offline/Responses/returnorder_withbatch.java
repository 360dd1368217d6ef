/*
 * Turns a return-order request that carries per-batch return details into local order rows, and
 * prepares the stored request for push to the server. convert parses the JSON into Request and
 * swaps the customer number for its server id. It then either updates the status of an existing
 * return order, or builds a new one in this order: header, items, batches, header totals,
 * original-order flag, history entry and address copies. The new order number is put in extras
 * under returnOrderNoKey, which processResult binds to five tables after the push. buildJson
 * replaces negative local ids with server ids before sending.
 */
package com.evmerio.b2b.Offline.Responses;

import android.database.DatabaseUtils;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Tbls_Models.BBC_Addresses_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.BBC_Addresses_Tbl.BBC_Addresses;
import com.evmerio.b2b.Offline.Tbls_Models.Order_Addresses_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Order_Addresses_Tbl.Order_Addresses;
import com.evmerio.b2b.Offline.Tbls_Models.Order_Hdr_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Order_Hdr_Tbl.Order_Hdr;
import com.evmerio.b2b.Offline.Tbls_Models.Order_History_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Order_History_Tbl.Order_History;
import com.evmerio.b2b.Offline.Tbls_Models.Order_Itm_Batch_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Order_Itm_Batch_Tbl.Order_Itm_Batch;
import com.evmerio.b2b.Offline.Tbls_Models.Order_Itm_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Order_Itm_Tbl.Order_Itm;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Data_Tbl.Push_Data;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.SyncDefinition;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.UpsertTask;

import app.data.AppUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three overrides are the entry points: convert writes the local rows, and buildJson and
 * processResult handle the push. The private methods and buildOrderSummaryQuery are steps reached
 * from convert, and most of them report their outcome as a boolean that convert turns into a
 * message on result.
 */
public class returnorder_withbatch extends UpsertTask<JsonObject>  {
    /**
     * Being static, this is shared by every instance. convert's create branch assigns it the new
     * return order number, while its update branch declares a local variable of the same name that
     * hides it.
     */
    static String returnOrderNo;
    /**
     * These are set by createReturnOrderHeader and read by copyReturnAddresses, so the header must
     * be created before the addresses are copied. Because the fields are static, they hold
     * whatever the most recent createReturnOrderHeader call on any instance stored.
     */
    static int buyerAddressId, supplierAddressId, supplierBillAddressId;
    /**
     * The extras key under which both header builders store the return order number. processResult
     * passes the same key to each EntityBinding, so the two must stay equal.
     */
    static String returnOrderNoKey = "RtnOrderNo";
    /**
     * Each setSuccessDefault or setFailureDefault call replaces this with the object it returns,
     * so the last step run decides the final message. As an instance field, it carries over
     * between convert calls on the same object.
     */
    JsonObject result = new JsonObject();

    @Keep
    public static class order_info {
        @Keep
        public int Store_No;
        @Keep
        public String Cust_Type;
        @Keep
        public int Cust_No;
        @Keep
        public String Order_No;
        @Keep
        public String OrderAction;
        @Keep
        public String ReturnType;
        @Keep
        public String CurrentOrderStatus;
        @Keep
        public int FSO_No;
    }

    /**
     * One returned article. Unit_Price and Offer_Price are strings passed to Double.parseDouble
     * when items are written, so a non-numeric price throws and convert's catch records an error
     * result.
     */
    @Keep
    public static class item_detail {
        @Keep
        public int ArticleID;
        @Keep
        public int Order_Quantity;
        @Keep
        public String Unit_Price;
        @Keep
        public String Offer_Price;
        @Keep
        public double Approx_Weight;
        /**
         * A null or empty list writes no batch rows for this item; insertItemBatches skips it.
         */
        @Keep
        public ArrayList<Batch_Detail> Batch_Detail = null;
        @Keep
        public int Scheme_ID;

    }

    /**
     * One batch of a returned article. insertItemBatches copies every field except the two image
     * URLs, which it writes as empty strings.
     */
    @Keep
    public static class Batch_Detail {
        @Keep
        public String Batch_No;
        @Keep
        public int Batch_Quantity;
        @Keep
        public String Batch_Date;
        @Keep
        public String Return_Reason_Type;
        @Keep
        public String Return_Reason_Desc;
        @Keep
        public String Image_Url1;
        @Keep
        public String Image_Url2;
    }

    /**
     * The top-level payload. It is used both to parse the incoming request and to rebuild the JSON
     * sent in buildJson, so its field names are the wire format.
     */
    public static class Request {
        @Keep
        public order_info order_info;

        @Keep
        public ArrayList<item_detail> item_detail = null;
    }

    /**
     * The server reply read by processResult; data is mapped as the server id of the pushed order
     * header.
     */
    static class Return {

        @Keep
        String data;
    }

    /**
     * Copies the supplier shipping, supplier billing and buyer addresses found by
     * createReturnOrderHeader into Order_Addresses under the return order number. Each copy gets a
     * fresh time-based ID. The IDs are returned, and convert reports a failure when the list is
     * empty, which happens when none of the three ids matches a row.
     */
    private ArrayList<Integer> copyReturnAddresses(Request request, String returnOrderNo) {
        // The creator is the customer for "Self" requests, otherwise the field officer;
        // copyOrderAddresses and convert pick it the same way.
        int createdBy = 0;
        if ("Self".equalsIgnoreCase(request.order_info.Cust_Type)) {
            createdBy = request.order_info.Cust_No;
        } else {
            createdBy = request.order_info.FSO_No;
        }

        // The rows are read in the order supplier shipping, supplier billing, buyer. If two of the
        // ids are equal, the same address row is read twice and copied twice with different IDs.
        ArrayList<BBC_Addresses> subAddresses = new BBC_Addresses_Tbl().read(BBC_Addresses_Tbl.addressIdColumn, supplierAddressId + "");
        subAddresses.addAll(new BBC_Addresses_Tbl().read(BBC_Addresses_Tbl.addressIdColumn, supplierBillAddressId + ""));
        subAddresses.addAll(new BBC_Addresses_Tbl().read(BBC_Addresses_Tbl.addressIdColumn, buyerAddressId + ""));
        ArrayList<Order_Addresses> orderAddressList = new ArrayList<>();
        ArrayList<Integer> orderAddressIdList = new ArrayList<>();

        for (BBC_Addresses address : subAddresses) {
            Order_Addresses orderAddress = new Order_Addresses();
            // The assignment expression stores the new ID on the row and in the returned list in
            // one step, so the list order matches the row order.
            orderAddressIdList.add(orderAddress.ID = Common.generateTimeId());
            orderAddress.Order_No = returnOrderNo;
            orderAddress.Address_ID = address.Address_ID;
            orderAddress.Address_Type = address.Address_Type;
            orderAddress.Ref_Address_ID = address.Ref_Address_ID;
            orderAddress.User_No = address.User_No;
            orderAddress.Login_Type = address.Login_Type;
            orderAddress.GSTIN = address.GSTIN;
            orderAddress.Name = address.Name;
            orderAddress.Email_ID = address.Email_ID;
            orderAddress.Address = address.Address;
            orderAddress.Locality = address.Locality;
            orderAddress.Pincode = address.Pincode;
            orderAddress.City_Code = address.City_Code;
            orderAddress.State_Code = address.State_Code;
            orderAddress.Latitude = address.Latitude;
            orderAddress.Longitude = address.Longitude;
            orderAddress.Contact_No = address.Contact_No;
            orderAddress.Contact_No_Type = address.Contact_No_Type;
            orderAddress.Status = address.Status;
            orderAddress.Default_Flag = address.Default_Flag;
            // Only the date is stored here, whereas copyOrderAddresses stores a date-time string
            // in the same columns.
            orderAddress.Creation_Date = Common.currentDateString();
            orderAddress.Created_By = createdBy;
            orderAddress.Flat_No = address.Flat_No;
            orderAddress.Changed_Date = Common.currentDateString();
            orderAddress.Changed_By = createdBy;
            orderAddress.Landmark = address.Landmark;
            orderAddressList.add(orderAddress);

        }
        // All copies are written in one bulk call after the loop. If no address rows were read,
        // the call gets an empty list.
        new Order_Addresses_Tbl().bulkUpsert(orderAddressList);
        return orderAddressIdList;
    }

    /**
     * Builds the header for a return that is not tied to an existing order, with zero totals that
     * updateOrderHeaderSummary fills in later. It also sets the three static address ids that
     * copyReturnAddresses depends on. It returns the header upsert's result, or false when the
     * upsert throws IllegalAccessException.
     */
    private boolean createReturnOrderHeader(order_info orderInfo, String returnOrderNo, int returnRefId) {
        String creationDate = Common.currentDateString();
        String creationTime = Common.currentTimeString();
        String orderStatus = "";
        String paymentStatus = "";
        String custType = "";

        // A case-insensitive "Self" starts the return as "Return Request" with payment "Pending".
        // Any other customer type starts at "Goods Collected" with "Refund Pending".
        if ("Self".equalsIgnoreCase(orderInfo.Cust_Type)) {
            orderStatus = "Return Request";
            paymentStatus = "Pending";
            custType = "Self";
        } else {
            custType = orderInfo.Cust_Type;
            orderStatus = "Goods Collected";
            paymentStatus = "Refund Pending";
        }

        /*
         * Look up the supplier and buyer address IDs for the return order
         */
        ArrayList<String> parms = new ArrayList<String>() {
            {
                add(orderInfo.Store_No + "");
                add("Seller");
                add("Shipping");
                add("A");
                add("A");
            }
        };
        supplierAddressId = new BBC_Addresses_Tbl()
                .readFirst("User_No = ? AND Login_Type = ? AND Address_Type = ? AND Default_Flag = ? AND Status = ?", parms)
                .Address_ID;

        // This reads the store's shipping row again by its Address_ID, and its Ref_Address_ID
        // becomes the supplier billing address id.
        ArrayList<String> paramsBill = new ArrayList<String>() {
            {
                add(orderInfo.Store_No + "");
                add(supplierAddressId + "");
                add("Seller");
                add("Shipping");

            }
        };
        supplierBillAddressId = new BBC_Addresses_Tbl()
                .readFirst("User_No = ? AND Address_ID = ? AND Login_Type = ? AND Address_Type = ?", paramsBill)
                .Ref_Address_ID;

        // The buyer's address is the active default "Delivery" address of the customer. It serves
        // as both the shipping and the billing address of the header.
        ArrayList<String> parmsBuyer = new ArrayList<String>() {
            {
                add(orderInfo.Cust_No + "");
                add("Buyer");
                add("Delivery");
                add("A");
                add("A");
            }
        };
        BBC_Addresses buyerAddress = new BBC_Addresses_Tbl()
                .readFirst("User_No = ? AND Login_Type = ? AND Address_Type = ? AND Status = ? AND DEFAULT_FLAG = ?", parmsBuyer);

        buyerAddressId = buyerAddress.Address_ID;


        Order_Hdr orderHeader = new Order_Hdr();
        orderHeader.Order_No = returnOrderNo;
        orderHeader.Order_Code = orderHeader.Order_No;
        orderHeader.Reference_ID = returnRefId;
        orderHeader.Cust_No = orderInfo.Cust_No;
        // Only an exact "Self" or "FSO" is written. Because custType above is set to "Self" for
        // any casing, "self" is stored as "Self", while "fso" leaves the value a new Order_Hdr
        // starts with.
        orderHeader.Cust_Type = ("Self".equals(custType) || "FSO".equals(custType)) ? custType
                : orderHeader.Cust_Type;
        orderHeader.FSO_No = orderInfo.FSO_No;
        orderHeader.Bill_Address_ID = buyerAddressId;
        orderHeader.Address_ID = buyerAddressId;
        orderHeader.Supplier_Address_ID = supplierAddressId;
        orderHeader.Supplier_Bill_Address_ID = supplierBillAddressId;
        orderHeader.Store_No = orderInfo.Store_No;
        orderHeader.Order_Date = creationDate;
        orderHeader.Order_Time = creationTime;
        orderHeader.Order_Status = orderStatus;
        orderHeader.Payment_Status = paymentStatus;
        // The totals start at zero; updateOrderHeaderSummary later replaces them with sums over
        // the stored return items.
        orderHeader.Order_Amount = 0.0;
        orderHeader.Header_Discount = 0.0;
        orderHeader.Net_Amount = 0.0;
        orderHeader.Saving_Amount = 0.0;
        orderHeader.Total_Weight = 0.0;
        orderHeader.Delivery_Charges = 0;
        orderHeader.Creation_Date = creationDate;
        orderHeader.Creation_Time = creationTime;
        // The creator is the constant 1 here, unlike the address and history rows, which record
        // the customer or field officer.
        orderHeader.Created_By = 1;
        orderHeader.Change_Date = creationDate;
        orderHeader.Change_Time = creationTime;
        orderHeader.Changed_By = 1;
        orderHeader.Source = "android";
        orderHeader.Return_reason_Type = "";
        orderHeader.Return_Reason_Desc = "";
        // Links the return to the order number given in the request; convert's update branch later
        // follows this link to flag the original order.
        orderHeader.Return_Order_No = orderInfo.Order_No;
        // The key is put before the upsert, so extras hold the return order number even when the
        // header write fails.
        this.extras.put(returnOrderNoKey, orderHeader.Order_No);


        boolean status = false;
        try {
            status = new Order_Hdr_Tbl().upsert(orderHeader);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Writes one batch row per Batch_Detail. Only the last upsert's result is returned, so an
     * earlier failure followed by a success reports true. Returns false when no item carries
     * batches. An item with a null Batch_Detail is skipped.
     */
    private boolean insertItemBatches(order_info orderInfo, ArrayList<item_detail> orderupdateitem_list, String returnOrderNo, String ReturnType) {
        boolean status = false;
        // The loop below writes every batch under returnOrderNo.
        String orderNo = orderInfo.Order_No;
        for (item_detail updateItem : orderupdateitem_list) {
            if (updateItem.Batch_Detail != null && updateItem.Batch_Detail.size() > 0) {
                for (Batch_Detail batchDetail : updateItem.Batch_Detail) {
                    Order_Itm_Batch orderItemBatch = new Order_Itm_Batch();

                    orderItemBatch.Order_No = returnOrderNo;
                    // Each batch row gets its own time-based key, so sending the same batches
                    // twice adds new rows rather than replacing the old ones.
                    orderItemBatch.Itm_Batch_No = Common.generateTimeId();
                    orderItemBatch.Article_No = updateItem.ArticleID;
                    orderItemBatch.Batch_No = batchDetail.Batch_No;
                    orderItemBatch.Batch_Quantity = batchDetail.Batch_Quantity;
                    orderItemBatch.Batch_Date = batchDetail.Batch_Date;
                    orderItemBatch.Return_Reason_Type = batchDetail.Return_Reason_Type;
                    orderItemBatch.Return_Reason_Desc = batchDetail.Return_Reason_Desc;
                    orderItemBatch.Creation_Date = Common.currentDateTimeString();
                    orderItemBatch.Created_By = 1;
                    orderItemBatch.Changed_Date = Common.currentDateTimeString();
                    orderItemBatch.Changed_By = 1;
                    orderItemBatch.Image_Url1 = "";
                    orderItemBatch.Image_Url2 = "";
                    try {
                        status = new Order_Itm_Batch_Tbl().upsert(orderItemBatch);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        status = false;
                    }
                }
            }
        }
        return status;
    }

    /**
     * Writes one item per requested article for a return built from default addresses. Each amount
     * is the quantity times Offer_Price: 3 units at "12.5" give 37.5 for Order_Amount, Pick_Amount
     * and Net_Amount. The weight is Approx_Weight times quantity. Only the last upsert's result is
     * returned, so an empty list returns false.
     */
    private boolean insertOrderItems(order_info orderInfo, ArrayList<item_detail> items, String returnOrderNo) {
        boolean status = false;
        // The date and time are taken once, so every item of the call carries the same timestamp.
        String creationDate = Common.currentDateString();
        String creationTime = Common.currentTimeString();
        for (item_detail updateItem : items) {
            Order_Itm orderItem = new Order_Itm();
            orderItem.Order_No = returnOrderNo;
            orderItem.Item_No = Common.generateTimeId();
            orderItem.Article_No = updateItem.ArticleID;
            orderItem.Order_Quantity = updateItem.Order_Quantity;
            orderItem.Order_Amount = updateItem.Order_Quantity * Double.parseDouble(updateItem.Offer_Price);
            orderItem.Order_Offer_Price = updateItem.Offer_Price;
            orderItem.Order_Mrp = updateItem.Unit_Price;
            orderItem.Pick_Quantity = updateItem.Order_Quantity;
            orderItem.Pick_Amount = updateItem.Order_Quantity * Double.parseDouble(orderItem.Order_Offer_Price);
            orderItem.Item_Discount = 0.0;
            orderItem.Net_Amount = updateItem.Order_Quantity * Double.parseDouble(updateItem.Offer_Price);
            orderItem.Saving_Amount = 0.0;
            orderItem.Item_Weight = updateItem.Approx_Weight * updateItem.Order_Quantity;
            orderItem.Scheme_ID = updateItem.Scheme_ID;
            // Items of this kind are stored with the fixed status "R", whereas
            // insertPartialOrderItems copies the status of the original item.
            orderItem.Status = "R";
            orderItem.Return_reason_Type = "";
            orderItem.Return_Reason_Desc = "";
            orderItem.Creation_Date = creationDate;
            orderItem.Creation_Time = creationTime;
            orderItem.Created_By = 1;
            orderItem.Change_Date = creationDate;
            orderItem.Change_Time = creationTime;
            orderItem.Changed_By = 1;

            try {
                status = new Order_Itm_Tbl().upsert(orderItem);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return status;
    }

    /**
     * For a partial return, copies the original order's address rows to the return order.
     * buildAddressIdQuery gives the header's four address ids, one "?" per id is joined into an IN
     * list, and the Order_Addresses rows of the original order with those ids are read and copied
     * with fresh IDs. The new IDs are returned, and they are empty when nothing matched.
     */
    private ArrayList<Integer> copyOrderAddresses(Request request, String orderNo, String returnOrderNo) {
        ArrayList<Integer> returnOrderAddresseIds = new ArrayList<>();
        JsonArray orderAddressIdList = rawQuery(buildAddressIdQuery(orderNo), null);
        ArrayList addressIdList = new ArrayList<>();
        ArrayList<String> placeholders = new ArrayList<>();
        try {
            for (JsonElement row : orderAddressIdList) {
                // A row whose Address_ID can't be read as a string throws, and the catch ends the
                // loop there. Ids and placeholders are added together only after the read
                // succeeds, so their counts stay equal.
                addressIdList.add(((JsonObject) row).get("Address_ID").getAsString());
                placeholders.add("?");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, three ids give "?,?,?". The first bound value is orderNo and the ids
        // follow, matching the placeholder order in sql.
        String inPlaceholder = TextUtils.join(",", placeholders);
        String sql =
                "Order_No = ? AND Address_ID IN ( " + inPlaceholder + " )";
        ArrayList<String> orderAddressParams = new ArrayList<String>() {
            {
                add(orderNo);
                // Repeated ids, such as a shipping id equal to the billing id, repeat in the IN
                // list, but each stored address row still matches once and is copied once.
                addAll(addressIdList);
            }
        };
        ArrayList<Order_Addresses> orderAddresses = new Order_Addresses_Tbl().readAll(sql, orderAddressParams);

        if (!orderAddresses.isEmpty()) {

            int createdBy = 0;
            if ("Self".equalsIgnoreCase(request.order_info.Cust_Type)) {
                createdBy = request.order_info.Cust_No;
            } else {
                createdBy = request.order_info.FSO_No;
            }
            // This is a single date-time string shared by all copies of this call, used for both
            // creation and change dates.
            String creationDate = Common.currentDateTimeString();
            ArrayList<Order_Addresses> returnOrderAddressList = new ArrayList<>();
            for (Order_Addresses address : orderAddresses) {
                Order_Addresses orderAddress = new Order_Addresses();
                returnOrderAddresseIds.add(orderAddress.ID = Common.generateTimeId());
                orderAddress.Order_No = returnOrderNo;
                orderAddress.Creation_Date = creationDate;
                orderAddress.Changed_Date = creationDate;
                orderAddress.Created_By = createdBy;
                orderAddress.Changed_By = createdBy;
                orderAddress.Address_ID = address.Address_ID;
                orderAddress.Address_Type = address.Address_Type;
                orderAddress.Ref_Address_ID = address.Ref_Address_ID;
                orderAddress.User_No = address.User_No;
                orderAddress.Login_Type = address.Login_Type;
                orderAddress.GSTIN = address.GSTIN;
                orderAddress.Name = address.Name;
                orderAddress.Email_ID = address.Email_ID;
                orderAddress.Address = address.Address;
                orderAddress.Flat_No = address.Flat_No;
                orderAddress.Locality = address.Locality;
                orderAddress.Pincode = address.Pincode;
                orderAddress.City_Code = address.City_Code;
                orderAddress.Pincode = address.Pincode;
                orderAddress.State_Code = address.State_Code;
                orderAddress.Latitude = address.Latitude;
                orderAddress.Longitude = address.Longitude;
                orderAddress.Contact_No = address.Contact_No;
                orderAddress.Contact_No_Type = address.Contact_No_Type;
                orderAddress.Status = address.Status;
                orderAddress.Default_Flag = address.Default_Flag;
                orderAddress.Landmark = address.Landmark;
                returnOrderAddressList.add(orderAddress);
            }
            new Order_Addresses_Tbl().bulkUpsert(returnOrderAddressList);
        }
        return returnOrderAddresseIds;
    }

    /**
     * Quantities and amounts come from the request, but Status is copied from the original
     * order's item with the same Article_No. Only the last upsert's result is
     * returned.
     */
    private boolean insertPartialOrderItems(order_info orderInfo, ArrayList<item_detail> items, String returnOrderNo) {
        String orderNo = orderInfo.Order_No;
        String creationDate = Common.currentDateString();
        String creationTime = Common.currentTimeString();
        boolean status = false;
        for (item_detail updateItem : items) {
            ArrayList<String> parms = new ArrayList<String>() {
                {
                    add(orderNo);
                    add(updateItem.ArticleID + "");
                }
            };
            // The original item is looked up by order number and article. A request article
            // missing from the original order gives no row to take weight and status from.
            Order_Itm previousOrderItem = new Order_Itm_Tbl()
                    .readFirst("Order_No = ? AND Article_No = ? ", parms);

            Order_Itm orderItem = new Order_Itm();
            orderItem.Order_No = returnOrderNo;
            orderItem.Item_No = Common.generateTimeId();
            orderItem.Article_No = updateItem.ArticleID;
            orderItem.Order_Quantity = updateItem.Order_Quantity;
            orderItem.Order_Amount = updateItem.Order_Quantity * Double.parseDouble(updateItem.Offer_Price);
            orderItem.Order_Offer_Price = updateItem.Offer_Price;
            orderItem.Order_Mrp = updateItem.Unit_Price;
            orderItem.Pick_Quantity = updateItem.Order_Quantity;
            orderItem.Pick_Amount = updateItem.Order_Quantity * Double.parseDouble(orderItem.Order_Offer_Price);
            orderItem.Item_Discount = 0.0;
            orderItem.Net_Amount = updateItem.Order_Quantity * Double.parseDouble(updateItem.Offer_Price);
            orderItem.Saving_Amount = 0.0;
            // Per-unit weight of the original item times the returned quantity, e.g. 2.4 / 3 * 1
            // is 0.8.
            orderItem.Item_Weight = (previousOrderItem.Item_Weight / previousOrderItem.Pick_Quantity) * updateItem.Order_Quantity;
            orderItem.Status = previousOrderItem.Status;
            orderItem.Return_reason_Type = "";
            orderItem.Return_Reason_Desc = "";
            orderItem.Creation_Date = creationDate;
            orderItem.Creation_Time = creationTime;
            orderItem.Created_By = 1;
            orderItem.Change_Date = creationDate;
            orderItem.Change_Time = creationTime;
            orderItem.Changed_By = 1;

            try {
                status = new Order_Itm_Tbl().upsert(orderItem);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    /**
     * Returns true when the delete ran, even when no rows matched.
     */
    private boolean deleteItemBatches(String orderNo) {
        // The delete is by Order_No alone, so it clears every batch of the return order, including
        // those of articles not in the new request.
        int rows = new Order_Itm_Batch_Tbl().delete("Order_No", orderNo);
        return rows >= 0;
    }

    /**
     * Builds the header for a partial return ("Order" type) by copying the customer, addresses and
     * store from the original order's header, with zero totals that updateOrderSummary fills in
     * later. Status and payment follow the same Cust_Type rule as createReturnOrderHeader. When
     * the original header isn't found, nothing is written, extras are left untouched and false is
     * returned.
     */
    private boolean insertOrderHeaderCopy(order_info orderInfo, String returnOrderNo, int returnRefId) {
        String creationDate = Common.currentDateString();
        String creationTime = Common.currentTimeString();
        boolean status = false;
        String orderStatus = "";
        String paymentStatus = "";
        String custType = "";
        if ("Self".equalsIgnoreCase(orderInfo.Cust_Type)) {
            orderStatus = "Return Request";
            paymentStatus = "Pending";
            custType = "Self";
        } else {
            custType = orderInfo.Cust_Type;
            orderStatus = "Goods Collected";
            paymentStatus = "Refund Pending";
        }
        String orderNo = orderInfo.Order_No;

        Order_Hdr previousOrderHeader = new Order_Hdr_Tbl().readFirst(Order_Hdr_Tbl.Order_No, orderNo);

        if (previousOrderHeader != null) {
            Order_Hdr orderHeader = new Order_Hdr();
            orderHeader.Order_No = returnOrderNo;
            orderHeader.Order_Code = orderHeader.Order_No;
            orderHeader.Reference_ID = returnRefId;
            orderHeader.Cust_No = previousOrderHeader.Cust_No;
            // The same exact-match rule as in createReturnOrderHeader: a case-insensitive "Self"
            // becomes "Self", an exact "FSO" is kept, and anything else keeps the value a new
            // Order_Hdr starts with.
            orderHeader.Cust_Type = ("Self".equals(custType) || "FSO".equals(custType)) ? custType
                    : orderHeader.Cust_Type;
            // FSO_No comes from the request, while the customer number comes from the original
            // header, so a request naming another customer still files the return under the
            // original one.
            orderHeader.FSO_No = orderInfo.FSO_No;
            orderHeader.Address_ID = previousOrderHeader.Address_ID;
            orderHeader.Bill_Address_ID = previousOrderHeader.Bill_Address_ID;
            orderHeader.Supplier_Address_ID =
                    previousOrderHeader.Supplier_Address_ID;
            orderHeader.Supplier_Bill_Address_ID =
                    previousOrderHeader.Supplier_Bill_Address_ID;
            orderHeader.Store_No = previousOrderHeader.Store_No;
            orderHeader.Order_Date = creationDate;
            orderHeader.Order_Time = creationTime;
            orderHeader.Order_Status = orderStatus;
            orderHeader.Payment_Status = paymentStatus;
            orderHeader.Order_Amount = 0.0;
            orderHeader.Header_Discount = 0.0;
            orderHeader.Net_Amount = 0.0;
            orderHeader.Saving_Amount = 0.0;
            orderHeader.Total_Weight = 0.0;
            orderHeader.Delivery_Charges = 0;
            orderHeader.Creation_Date = creationDate;
            orderHeader.Creation_Time = creationTime;
            orderHeader.Created_By = 1;
            orderHeader.Change_Date = creationDate;
            orderHeader.Change_Time = creationTime;
            orderHeader.Changed_By = 1;
            orderHeader.Source = "android";
            orderHeader.Return_reason_Type = "";
            orderHeader.Return_Reason_Desc = "";
            // Stores the original header's own number, which links the return back to that order.
            orderHeader.Return_Order_No = previousOrderHeader.Order_No;
            this.extras.put(returnOrderNoKey, orderHeader.Order_No);
            try {
                status = new Order_Hdr_Tbl().upsert(orderHeader);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    /**
     * Adds one history entry for an order, using the given status as the memo. The three known
     * statuses are normalised to fixed casing, so "goods collected" is stored as "Goods
     * Collected", while other text is kept as given. The entry is written only if a header with
     * that number exists; otherwise false is returned.
     */
    private boolean insertOrderHistory(String orderNo, String orderStatus, String custType, int custRefId) {
        String creationDate = Common.currentDateString();
        String creationTime = Common.currentTimeString();
        boolean status = false;
        if ("Return Request".equalsIgnoreCase(orderStatus))
            orderStatus = "Return Request";
        else if ("Goods Collected".equalsIgnoreCase(orderStatus))
            orderStatus = "Goods Collected";
        else if ("Return Rejected".equalsIgnoreCase(orderStatus))
            orderStatus = "Return Rejected";

        Order_Hdr currentOrder = new Order_Hdr_Tbl().readFirst(Order_Hdr_Tbl.Order_No, orderNo);
        if (currentOrder != null) {
            Order_History orderHistory = new Order_History();
            orderHistory.Order_ID = currentOrder.Order_No;
            orderHistory.Memo = orderStatus;
            orderHistory.History_Date = creationDate;
            orderHistory.History_Time = creationTime;
            // Entries are written with Status "A", and the customer type is recorded as
            // Login_Type.
            orderHistory.Status = "A";
            orderHistory.Created_By = custRefId;
            orderHistory.Creation_Date = creationDate;
            orderHistory.Creation_Time = creationTime;
            orderHistory.Changed_By = custRefId;
            orderHistory.Login_Type = custType;
            try {
                status = new Order_History_Tbl().upsert(orderHistory);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    /**
     * Sums Pick_Amount of the return order's items for each requested article. Weight adds
     * item.Approx_Weight times quantity per matching row, and saving adds Unit_Price minus
     * Offer_Price times quantity: Unit "15" and Offer "12.5" at quantity 3 add 7.5.
     */
    private boolean updateOrderHeaderSummary(order_info orderInfo, ArrayList<item_detail> items, String returnOrderNo) {
        boolean status = false;
        double totalOrderAmount = 0.0, totalOrderWeight = 0.0;
        double headerSavingAmount = 0.0;
        for (item_detail item : items) {
            ArrayList<String> parms = new ArrayList<String>() {
                {
                    add(returnOrderNo);
                    add(item.ArticleID + "");
                }
            };
            // Every request entry for an article reads all return rows of that article. So when
            // the same ArticleID appears twice in the request and produced two rows, each row's
            // Pick_Amount is added twice.
            ArrayList<Order_Itm> orderItems = new Order_Itm_Tbl().readAll("Order_No = ? AND Article_No = ? ", parms);
            for (Order_Itm orderItem : orderItems) {

                double Pick_Amount = AppUtils.isEmpty(orderItem.Pick_Amount) ? 0.0 : orderItem.Pick_Amount;
                totalOrderAmount = totalOrderAmount + (Pick_Amount);
                // The weight comes from the request's Approx_Weight rather than the stored row,
                // and it is added once per matching row.
                totalOrderWeight = totalOrderWeight + item.Approx_Weight * item.Order_Quantity;
                if (AppUtils.isNotEmpty(item.Unit_Price) && AppUtils.isNotEmpty(item.Offer_Price))
                    headerSavingAmount += (Double.parseDouble(item.Unit_Price) - Double.parseDouble(item.Offer_Price)) * item.Order_Quantity;
            }
        }

        try {
            Order_Hdr orderHeader = new Order_Hdr_Tbl().readFirst(Order_Hdr_Tbl.Order_No, returnOrderNo);
            // Scales the stored header discount by new amount / old amount: an Order_Amount of 100
            // with Header_Discount 10 and a new total of 40 gives 4, so Net_Amount is 36. A
            // freshly created header has Order_Amount 0, which makes the discount 0.
            double headerDiscount = orderHeader.Order_Amount == 0 ? 0.0 : totalOrderAmount / orderHeader.Order_Amount * orderHeader.Header_Discount;
            orderHeader.Header_Discount = headerDiscount;
            orderHeader.Order_Amount = totalOrderAmount;
            orderHeader.Total_Weight = totalOrderWeight;
            orderHeader.Net_Amount = totalOrderAmount - headerDiscount;
            orderHeader.Saving_Amount = headerSavingAmount;
            status = new Order_Hdr_Tbl().upsert(orderHeader);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            status = false;
        }
        return status;
    }

    /**
     * Sets Return_goods to 1 on the original order, but only when the given status equals
     * OrderStatus.GoodsCollected's name, ignoring case; otherwise it returns false without
     * writing. Any exception during the read or write is printed and returns false.
     */
    private boolean setOriginalReturnGoodsFlag(String orderNo, String returnOrderNo, String orderStatus) {
        try {
            boolean status = false;
            if (AppUtils.isNotEmpty(orderStatus) && Order_Hdr_Tbl.OrderStatus.GoodsCollected.toString().equalsIgnoreCase(orderStatus)) {

                Order_Hdr orderHeader =
                        new Order_Hdr_Tbl().readFirst(Order_Hdr_Tbl.Order_No, orderNo);

                orderHeader.Return_goods = 1; //Represent return goods
                try {
                    status = new Order_Hdr_Tbl().upsert(orderHeader);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            return status;
        } catch (Exception e) {
            new StringBuilder().append("Error updating summary for original order header ").append(orderNo).append(" ").append(e.getMessage());
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Unlike the three-argument form, this sets the flag whatever the status, as long as
     * findOrderNo returns a number.
     */
    private boolean setOriginalReturnGoodsFlag(String orderNo, String orderStatus) {
        String existingOrderNo = findOrderNo(orderNo);
        boolean status = false;
        if (existingOrderNo != null) {
            Order_Hdr orderHeader = new Order_Hdr_Tbl().readFirst(Order_Hdr_Tbl.Order_No, orderNo);
            orderHeader.Return_goods = 1; //Represent return goods
            try {
                status = new Order_Hdr_Tbl().upsert(orderHeader);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    /**
     * Reads the first item whose order-number column equals Order_No, stamps it with the current
     * change date, time and Changed_By 1, and writes it back. It returns true whenever the upsert
     * does not throw, whatever boolean the upsert reports.
     */
    private boolean updateOrderItemsForReturn(order_info orderInfo, ArrayList<item_detail> orderupdateitem_list, String Order_No) {
        String orderNo = orderInfo.Order_No;
        boolean status = false;
        // The column name is taken from Order_Hdr_Tbl, but it is applied to the Order_Itm table.
        Order_Itm orderItem = new Order_Itm_Tbl().readFirst(Order_Hdr_Tbl.Order_No, Order_No);

        orderItem.Change_Date = Common.currentDateString();
        orderItem.Change_Time = Common.currentTimeString();
        orderItem.Changed_By = 1;
        try {
            new Order_Itm_Tbl().upsert(orderItem);
            status = true;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            status = false;
        }

        for (item_detail itemdetail : orderupdateitem_list) {
            ArrayList<String> parmsUpdate = new ArrayList<String>() {
                {
                    add(Order_No + "");
                    add(itemdetail.ArticleID + "");
                }
            };
        }
        return status;
    }

    /**
     * "Reject Return Request" is stored as "Reject Return"; any other action is stored as given.
     * When no header exists, false is returned and result records the failure.
     */
    private boolean updateOrderHeaderStatus(order_info orderInfo) {

        // Only an exact "Self" or "FSO" customer type replaces the stored one; other values leave
        // it as stored.
        String custType = orderInfo.Cust_Type;
        String orderStatus = orderInfo.OrderAction;

        if ("Goods Collected".equals(orderInfo.OrderAction)) {
            orderStatus = "Goods Collected";
        } else if ("Reject Return Request".equals(orderInfo.OrderAction)) {
            orderStatus = "Reject Return";
        } else if ("Request Return".equals(orderInfo.OrderAction)) {
            orderStatus = "Request Return";
        }
        Order_Hdr orderHeader = new Order_Hdr_Tbl().readFirst(Order_Hdr_Tbl.Order_No, orderInfo.Order_No);
        boolean status = false;
        if (orderHeader != null) {

            // The header was read by this same number, so the row is written back under its own
            // key.
            orderHeader.Order_No = orderInfo.Order_No;
            orderHeader.Cust_Type = ("Self".equals(custType) ||
                    "FSO".equals(custType)) ? custType : orderHeader.Cust_Type;
            orderHeader.FSO_No = orderInfo.FSO_No;
            // The changer is the field officer, even for "Self" requests.
            orderHeader.Changed_By = orderInfo.FSO_No;
            orderHeader.Order_Status = orderStatus;
            orderHeader.Return_reason_Type = "";
            orderHeader.Return_Reason_Desc = "";
            // This sets the Changed_Date field, while the header builders set Change_Date; the
            // time goes to Change_Time in both cases.
            orderHeader.Changed_Date = Common.currentDateString();
            orderHeader.Change_Time = Common.currentTimeString();
            try {
                status = new Order_Hdr_Tbl().upsert(orderHeader);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        } else {
            result = setFailureDefault("Error preparing update order header sql statement for order " + orderInfo.Order_No, result);
        }


        return status;
    }

    /**
     * Sets the totals of a partial return from its stored items in two writes. First, the join in
     * buildOrderSummaryQuery gives the weight, the amount and the sum of original item discounts.
     * Then the header discount is recomputed as a share of the original order's header discount,
     * replacing the item-discount sum. The result of the second upsert is returned.
     */
    private boolean updateOrderSummary(String orderid, String returnOrderNo) {
        boolean status = false;
        // An aggregate query with no GROUP BY always yields one row, so get(0) has a row even when
        // no articles match.
        JsonObject orderSummary = rawQuery(buildOrderSummaryQuery(orderid, returnOrderNo), null).get(0).getAsJsonObject();
        TableDbHelper<Order_Hdr> tableDbHelper = new Order_Hdr_Tbl();
        Order_Hdr orderHeader = (Order_Hdr_Tbl.Order_Hdr) tableDbHelper.readFirst(Order_Hdr_Tbl.Order_No, returnOrderNo);
        orderHeader.Order_Amount = orderSummary.get("order_amt").getAsDouble();
        orderHeader.Total_Weight = orderSummary.get("order_wt").getAsDouble();
        orderHeader.Header_Discount = orderSummary.get("header_discount").getAsDouble();
        orderHeader.Net_Amount = orderSummary.get("order_amt").getAsDouble() - orderSummary.get("header_discount").getAsDouble();
        try {
            status = tableDbHelper.upsert(orderHeader);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            status = false;
        }

        // Scale the original order's header discount to the return order amount
        JsonObject orderObject = rawQuery("SELECT Header_Discount, Order_Amount FROM Order_Hdr where Order_No = " + DatabaseUtils.sqlEscapeString(orderid) + ";", null).get(0).getAsJsonObject();
        // The share is return amount / original amount * original discount: an original order of
        // 200 with Header_Discount 20 and a return of 50 gives 5, so Net_Amount is 45. When the
        // original discount is not above zero, the discount stays 0.
        double headerDiscount = 0.0;
        if (!AppUtils.isEmpty(orderObject.get("Header_Discount").getAsDouble()) && orderObject.get("Header_Discount").getAsDouble() > 0) {
            double orderAmount = rawQuery("SELECT Order_Amount FROM Order_Hdr where Order_No = " + DatabaseUtils.sqlEscapeString(returnOrderNo), null).get(0).getAsJsonObject()
                    .get("Order_Amount").getAsDouble();
            double orderHeaderDiscount = orderObject.get("Header_Discount").getAsDouble();
            double orderOrderAmt = orderObject.get("Order_Amount").getAsDouble();
            headerDiscount = (orderAmount / orderOrderAmt) * orderHeaderDiscount;
        }
        // The header is re-read after the first upsert, so the second write starts from the stored
        // amounts.
        orderHeader = (Order_Hdr_Tbl.Order_Hdr) tableDbHelper.readFirst("Order_No = ? ", new ArrayList<String>() {{
            add(returnOrderNo);
        }});
        orderHeader.Header_Discount = headerDiscount;
        orderHeader.Net_Amount = orderHeader.Order_Amount - headerDiscount;
        try {
            status = tableDbHelper.upsert(orderHeader);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Joins the original order's items to the return order's items on Article_No. The weight uses
     * the original per-unit weight times the returned Pick_Quantity: 2.4 over 3 picked is 0.8, and
     * 2 returned gives 1.6. The amount uses the return item's Pick_Amount divided by its own
     * Pick_Quantity, times that quantity. sqlEscapeString quotes both order numbers as SQL string
     * literals.
     */
    String buildOrderSummaryQuery(String orderid, String returnOrderNo) {
        // When an article appears in several rows on either side, the join pairs every row with
        // every match, and each pairing is added to the sums.
        String query = " SELECT SUM(org_order_item.perunit_wt * return_order_item.Pick_Quantity) order_wt , \n" +
                "    SUM(return_order_item.peritm_pickamt * return_order_item.Pick_Quantity ) order_amt, \n" +
                "    SUM(org_order_item.Item_Discount) header_discount" +
                " \n    FROM \n" +
                "    ( SELECT Article_No, \n" +
                "        (  Item_Weight / Pick_Quantity ) perunit_wt, \n" +
                "        Order_Offer_Price perunit_offer_price, \n" +
                "        Item_Discount" +
                " \n        FROM Order_Itm WHERE Order_No = " + DatabaseUtils.sqlEscapeString(orderid) + " \n" +
                "    ) org_order_item, \n" +
                "    ( \n" +
                "        SELECT Article_No,Pick_Quantity ," +
                "( Pick_Amount / Pick_Quantity ) peritm_pickamt" +
                " FROM Order_Itm where Order_No = " + DatabaseUtils.sqlEscapeString(returnOrderNo) + " \n    " +
                ") return_order_item \n" +
                "    WHERE org_order_item.Article_No = return_order_item.Article_No;";
        return query;
    }

    /**
     * Returns the header's four address ids as separate rows, in the order shipping, billing,
     * supplier shipping, supplier billing. UNION ALL keeps duplicates and names the single column
     * Address_ID after the first SELECT. An order with no header gives no rows.
     */
    private String buildAddressIdQuery(String orderNo) {
        String query = " WITH cte AS ( SELECT Address_ID, Bill_Address_ID, Supplier_Address_ID, Supplier_Bill_Address_ID \n" +
                "    FROM Order_Hdr WHERE  Order_No = " + DatabaseUtils.sqlEscapeString(orderNo) + " ) \n" +
                "        SELECT  Address_ID  FROM cte \n" +
                "    UNION ALL \n" +
                "        SELECT  Bill_Address_ID FROM cte \n" +
                "    UNION ALL \n" +
                "        SELECT  Supplier_Address_ID FROM cte \n" +
                "    UNION ALL\n" +
                "        SELECT Supplier_Bill_Address_ID FROM cte;";
        return query;
    }

    /**
     * Reads the header by number and returns the number stored on it.
     */
    private String findOrderNo(String orderNo) {
        TableDbHelper<Order_Hdr> tableDbHelper = new Order_Hdr_Tbl();
        Order_Hdr existingOrder = tableDbHelper.readFirst(Order_Hdr_Tbl.Order_No, orderNo);
        return existingOrder.Order_No;
    }

    /**
     * Parses the request and writes the return. The update branch changes the existing return
     * order's status, replaces its batches and totals, flags the original order and adds history.
     * The create branch writes a complete new return order. Step outcomes are gathered in result,
     * whose final message is returned. Any exception, including bad numbers in prices or ids,
     * gives an error result from the catch.
     */
    @Override
    public JsonObject convert(JsonObject jsonObject) throws Exception {
        String orderNo = "";
        String returnType = "";
        int createdBy = 0;
        try {
            Request request = Const.gson.fromJson(jsonObject, Request.class);

            Push_Id_Map_Tbl idMapTbl = new Push_Id_Map_Tbl();
            String custNo = "" + request.order_info.Cust_No;
            // The customer number is replaced by the one findActiveServerId returns for it. A
            // value Integer.parseInt cannot read, null included, throws and ends in the catch.
            custNo = idMapTbl.findActiveServerId(custNo);
            request.order_info.Cust_No = Integer.parseInt(custNo);

            // && binds tighter than ||, so this passes when order_info has a customer type, number
            // or return type, or when there are items, or when it is an "Order" return with an
            // order number, or when there is a current status. A failure only sets the message:
            // the code below still runs when order_info is present.
            if (AppUtils.isNotEmpty(request.order_info) &&
                    (AppUtils.isNotEmpty(request.order_info.Cust_Type) ||
                            AppUtils.isNotEmpty(request.order_info.Cust_No) ||
                            AppUtils.isNotEmpty(request.order_info.ReturnType)
                    ) || !request.item_detail.isEmpty() || ("Order".equalsIgnoreCase(request.order_info.ReturnType) && AppUtils.isNotEmpty(request.order_info.Order_No)) || AppUtils.isNotEmpty(request.order_info.CurrentOrderStatus)) {
                orderNo = request.order_info.Order_No;
                returnType = request.order_info.ReturnType;
                if ("Self".equalsIgnoreCase(request.order_info.Cust_Type)) {
                    createdBy = request.order_info.Cust_No;
                } else {
                    createdBy = request.order_info.FSO_No;
                }
                success = true;
            } else {
                success = false;
                result = setFailureDefault("Invalid input for return with batch", result);
            }

            if (AppUtils.isNotEmpty(request.order_info)) {
                // This chooses the update branch when the order is not yet "Delivered" and the
                // action is GoodsCollected or "Reject Return Request", both compared ignoring
                // case. For example, a "Delivered" order with a "Goods Collected" action goes to
                // the create branch, which makes a new return order.
                if (!Order_Hdr_Tbl.OrderStatus.Delivered.toString().equalsIgnoreCase(request.order_info.CurrentOrderStatus) &&
                        (Order_Hdr_Tbl.OrderStatus.GoodsCollected.toString().equalsIgnoreCase(request.order_info.OrderAction) ||
                                "Reject Return Request".equalsIgnoreCase(request.order_info.OrderAction))) {

                    // Here the request's order number is the return order itself, so every step
                    // below works on that return order.
                    String returnOrderNo = request.order_info.Order_No;
                    if (updateOrderHeaderStatus(request.order_info)) {
                        // Item and batch changes apply only to partial ("Order") returns; other
                        // returns only get the status, flag and history steps below.
                        if ("Order".equalsIgnoreCase(request.order_info.ReturnType)) {
                            boolean orderItemUpdateStatus = updateOrderItemsForReturn(request.order_info, request.item_detail, returnOrderNo);
                            if (orderItemUpdateStatus) {
                                result = setSuccessDefault("Updated order items for partial return order " + request.order_info.Order_No, result);
                                // Batches are replaced: stored ones are deleted, then the new ones
                                // are inserted, even when none were stored.
                                boolean itemBatchDeleted = deleteItemBatches(returnOrderNo);
                                if (itemBatchDeleted) {
                                    result = setSuccessDefault("deleted old item batch detail for return order " + returnOrderNo, result);
                                    boolean orderHeaderItemBatchInsert = insertItemBatches(request.order_info, request.item_detail, returnOrderNo, request.order_info.ReturnType);
                                    if (orderHeaderItemBatchInsert) {
                                        result = setSuccessDefault("Created  the new order items batch details for return order " + returnOrderNo, result);
                                    } else {
                                        result = setFailureDefault("Failed to create new item batch details for full return order  " + returnOrderNo, result);
                                    }
                                } else {
                                    result = setFailureDefault("Failed to delete old item batch detail for return order  " + returnOrderNo, result);
                                }

                                findOrderNo(returnOrderNo);
                                boolean orderHeaderUpdateStatus = updateOrderHeaderSummary(request.order_info, request.item_detail, returnOrderNo);
                                if (orderHeaderUpdateStatus) {
                                    result = setSuccessDefault("Updated order header for partial return order " + request.order_info.Order_No, result);
                                } else {
                                    result = setFailureDefault("Failed to update order header for partial return order  " + request.order_info.Order_No, result);
                                }
                            } else {
                                result = setFailureDefault("Failed to update order items for partial return order  " + request.order_info.Order_No, result);
                            }
                        }

                        // Flags the original order linked by Return_Order_No, only when OrderAction
                        // is GoodsCollected.
                        String originalOrderNo = new Order_Hdr_Tbl().readFirst(Order_Hdr_Tbl.Order_No, returnOrderNo).Return_Order_No;
                        boolean originalReturnGoods = setOriginalReturnGoodsFlag(originalOrderNo, returnOrderNo, request.order_info.OrderAction);
                        if (originalReturnGoods) {
                            result = setSuccessDefault("Updated original order return goods flag for return order" + request.order_info.Order_No, result);
                        } else {
                            result = setFailureDefault("Failed to update original order return goods flag for return order  " + request.order_info.Order_No, result);
                        }

                        // The history entry records the action text as its memo, and the creator
                        // chosen from Cust_Type by the validity check above.
                        boolean orderHistoryInsertStatus = insertOrderHistory(returnOrderNo, request.order_info.OrderAction, request.order_info.Cust_Type, createdBy);
                        if (orderHistoryInsertStatus) {
                            // The return order number goes into result only when the history entry
                            // is written.
                            result.addProperty(Const.returnStringKey, returnOrderNo);
                            result = setSuccessDefault("Created order history entry for return order " + returnOrderNo, result);
                        } else {
                            result = setFailureDefault("Failed to create order history entry for return order " + returnOrderNo, result);
                        }
                    } else {
                        result = setFailureDefault("Something went wrong... \\n\\n", result);
                    }
                } else {
                    // This assigns the static field, since the local of the same name belongs only
                    // to the update branch.
                    returnOrderNo = "" + Common.generateTimeId();
                    // nextInt(999999) gives 0 to 999998. It is padded to six digits and parsed
                    // back, so the padding is lost: 42 becomes "000042" and then 42.
                    String returnRefIdStr = String.format(Const.locale, "%06d", new Random().nextInt(999999));
                    int returnRefId = Integer.parseInt(returnRefIdStr);

                    boolean orderHeaderInsertStatus = false;
                    // The header builder is chosen from the request's ReturnType, while the later
                    // steps test the local returnType. That local is set only when the validity
                    // check passed, so otherwise it is empty and the non-Order steps run after an
                    // Order header.
                    if ("Order".equalsIgnoreCase(request.order_info.ReturnType)) {
                        orderHeaderInsertStatus = insertOrderHeaderCopy(request.order_info, returnOrderNo, returnRefId);
                    } else {
                        orderHeaderInsertStatus = createReturnOrderHeader(request.order_info, returnOrderNo, returnRefId);
                    }

                    if (orderHeaderInsertStatus) {
                        if ("Order".equalsIgnoreCase(returnType)) {
                            boolean orderItemInsertStatus = insertPartialOrderItems(request.order_info, request.item_detail, returnOrderNo);
                            if (orderItemInsertStatus) {
                                result = setSuccessDefault("Created partial order items for return order", result);
                            } else {
                                result = setFailureDefault("Failed to create order history entry for return order " + returnOrderNo, result);
                            }
                        } else {
                            boolean orderItemInsertStatus = insertOrderItems(request.order_info, request.item_detail, returnOrderNo);
                            if (orderItemInsertStatus) {
                                result = setSuccessDefault("Created all the order items for return order", result);
                            } else {
                                result = setFailureDefault("Failed to create order items for full return order", result);
                            }
                        }
                        // Batches are written for both return types after the items.
                        boolean orderItemBatchInsertStatus = insertItemBatches(request.order_info, request.item_detail, returnOrderNo, returnType);
                        if (orderItemBatchInsertStatus) {
                            result = setSuccessDefault("Created all the order items for return order" + returnOrderNo, result);
                        } else {
                            result = setFailureDefault("Failed to create order items for full return order " + returnOrderNo, result);
                        }

                        boolean orderHeaderUpdateStatus = false;
                        // Partial returns take their totals from the original order through
                        // updateOrderSummary; other returns sum the request's values through
                        // updateOrderHeaderSummary.
                        if ("Order".equalsIgnoreCase(returnType)) {
                            orderHeaderUpdateStatus = updateOrderSummary(orderNo, returnOrderNo);
                        } else {
                            orderHeaderUpdateStatus = updateOrderHeaderSummary(request.order_info, request.item_detail, returnOrderNo);
                        }

                        if (orderHeaderUpdateStatus) {
                            result = setSuccessDefault("Updated return order " + returnOrderNo + " with summary of return order items.", result);
                        } else {
                            result = setFailureDefault("Failed to update the return order " + returnOrderNo + " with summary partial order items.", result);
                        }

                        if ("Order".equalsIgnoreCase(returnType)) {
                            // The original order is flagged only for "Order" returns, and only
                            // when the action matches GoodsCollected. This is the one step whose
                            // outcome also sets success, and the unconditional assignment below
                            // overrides it.
                            boolean originalReturnGoods = setOriginalReturnGoodsFlag(orderNo, returnOrderNo, request.order_info.OrderAction);
                            if (originalReturnGoods) {
                                result = setSuccessDefault("Updated original order " + orderNo, result);
                                success = true;
                            } else {
                                result = setFailureDefault("Failed to update the original order " + orderNo, result);
                                success = false;
                            }
                        }
                        boolean orderHistoryInsertStatus = insertOrderHistory(returnOrderNo, request.order_info.OrderAction, request.order_info.Cust_Type, createdBy);
                        if (orderHistoryInsertStatus) {
                            result = setSuccessDefault("Created order history entry for return order " + returnOrderNo, result);
                        } else {
                            result = setFailureDefault("Failed to create order history entry for return order " + returnOrderNo, result);
                        }

                        // Addresses come after the header because copyReturnAddresses reads the
                        // static ids that createReturnOrderHeader set. The copy for "Order"
                        // returns reads the original order's rows instead.
                        ArrayList<Integer> orderAddressesIds = null;
                        if ("Order".equalsIgnoreCase(returnType)) {
                            orderAddressesIds = copyOrderAddresses(request, orderNo, returnOrderNo);
                        } else {
                            orderAddressesIds = copyReturnAddresses(request, returnOrderNo);
                        }

                        boolean orderAddressInsertStatus = orderAddressesIds.size() > 0;
                        if (orderAddressInsertStatus) {
                            result = setSuccessDefault("Created order addresses for return order " + returnOrderNo, result);
                        } else {
                            result = setFailureDefault("Failed to create order addresses for return order " + returnOrderNo, result);
                        }
                        // This is set true whatever the earlier steps reported; their outcomes
                        // show only in result.
                        success = true;
                        // The return order number is added to result under Const.returnStringKey,
                        // and the final success message replaces the earlier ones.
                        result.addProperty(Const.returnStringKey, returnOrderNo);
                        result = setSuccessDefault("Success " + returnOrderNo, result);
                    } else {
                        result = setFailureDefault("Something went wrong... \\n\\n", result);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = setErrorResultDefault("Something went wrong... \\n\\n", result, e);
        }
        return result;
    }

    @Override
    public JsonObject buildJson(Push_Data pushData) throws JSONException {
        Request return_forward_order = Const.gson.fromJson(String.valueOf(pushData.SendObj), Request.class);
        // Only a numeric Order_No of at most 11 characters that is below zero is treated as a
        // local ID; 11 characters fits "-2147483648".
        if (AppUtils.isNotEmpty(return_forward_order.order_info.Order_No) && return_forward_order.order_info.Order_No.length() <= 11 &&
                return_forward_order.order_info.Order_No.matches("-\\d{1,10}")) {
            String activeOrderNo = new Push_Id_Map_Tbl().findActiveServerId(return_forward_order.order_info.Order_No);
            return_forward_order.order_info.Order_No = activeOrderNo == null ? return_forward_order.order_info.Order_No : activeOrderNo;
        }
        // A customer or field-officer number below zero is looked up as a local id. Zero and
        // positive numbers pass through unchanged.
        if (return_forward_order.order_info.Cust_No < 0) {
            String activeCustomerId = new Push_Id_Map_Tbl().findActiveServerId("" + return_forward_order.order_info.Cust_No);
            return_forward_order.order_info.Cust_No = activeCustomerId == null ? return_forward_order.order_info.Cust_No
                    : Integer.parseInt(activeCustomerId);
        }

        if (return_forward_order.order_info.FSO_No < 0) {
            String activeFsoId = new Push_Id_Map_Tbl().findActiveServerId("" + return_forward_order.order_info.FSO_No);
            return_forward_order.order_info.FSO_No = activeFsoId == null ? return_forward_order.order_info.FSO_No
                    : Integer.parseInt(activeFsoId);
        }
        // The object is turned back into a JSON tree with the same Gson instance, so the field
        // names of Request are the keys sent.
        return (JsonObject) Const.gson.toJsonTree(return_forward_order);
    }

    @Override
    public SyncDefinition.SyncResult processResult(Push_Data pushData, JSONObject data) {
        Return resp = null;
        try {
            resp = Const.gson.fromJson(String.valueOf(data), Return.class);
            new StringBuilder().append("onPushSuccessDo: resp ").append(Const.gson.toJson(resp));
            Map<String, String> idValueMap = pushData.getIdValueMap();
            for (Map.Entry<String, String> idVal : idValueMap.entrySet()) {
                upsertIdMap(idVal.getValue(), resp.data, Order_Hdr.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isProcessed = false;
        ArrayList<SyncDefinition.EntityBinding> entityBindingArrayList = new ArrayList<SyncDefinition.EntityBinding>();
        // Each binding names a model, its table, the column that holds the order number, and the
        // extras key where convert stored the return order number. The result of canPush over all
        // five bindings becomes isProcessed.
        entityBindingArrayList.add(new SyncDefinition.EntityBinding(Order_Addresses.class, Order_Addresses_Tbl.class, "Order_No", returnOrderNoKey));
        entityBindingArrayList.add(new SyncDefinition.EntityBinding(Order_History.class, Order_History_Tbl.class, Order_History_Tbl.Order_ID, returnOrderNoKey));
        entityBindingArrayList.add(new SyncDefinition.EntityBinding(Order_Itm_Batch.class, Order_Itm_Batch_Tbl.class, Order_Itm_Batch_Tbl.orderNoColumn, returnOrderNoKey));
        entityBindingArrayList.add(new SyncDefinition.EntityBinding(Order_Hdr.class, Order_Hdr_Tbl.class, Order_Hdr_Tbl.Order_No, returnOrderNoKey));
        entityBindingArrayList.add(new SyncDefinition.EntityBinding(Order_Itm.class, Order_Itm_Tbl.class, Order_Itm_Tbl.orderNoColumn, returnOrderNoKey));
        isProcessed = canPush(entityBindingArrayList, pushData);

        return new SyncDefinition.SyncResult(isProcessed, "Success");
    }
}
