/*
 * Registers a retailer while offline and later reconciles its temporary ids with the server's.
 * convert reuses the given custno or, when it is 0, writes a new Cust_Master row. It then links
 * the customer to supplier stores and call-center route groups, and creates a delivery address
 * when city and locality are both positive. The customer and address ids go into the result and
 * into extras. When the queued request is pushed, processResult reads the server's custNo and
 * address_Id, rewrites every local table that holds the temporary customer id, records the id
 * mappings and lets canPush decide the outcome. The fields customerNo and addressId carry state
 * between resolveCustomerNo, createCustomerAddress and convert.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Tbls_Models.BBC_Addresses_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.BBC_Org_Group_Users_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.City_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Cust_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Cust_Store_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Order_Addresses_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Order_Hdr_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Data_Tbl;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.OfflineStoreAccess;
import com.evmerio.b2b.Offline.framework.SyncDefinition;
import com.evmerio.b2b.Offline.framework.UpsertTask;

import app.data.LoginSession;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class fso_offline_signup extends UpsertTask<JsonObject> {

    /**
     * Gson target for the request body, where every field sits under the cust_details key.
     */
    public static class Request
    {
        @Keep
        CustDetails cust_details = new CustDetails();
    }

    /**
     * A key missing from the JSON keeps its default of an empty string or 0. A custno of 0 makes
     * resolveCustomerNo create the customer, and city and locality must both be positive for
     * convert to add an address.
     */
    @Keep
    private static class CustDetails
    {


        @Keep
        String name = "";

        @Keep
        String outlet_name = "";

        @Keep
        String mobile = "";

        @Keep
        String password = "";

        @Keep
        String gstin = "";

        @Keep
        String pan = "";

        @Keep
        String channel = "";

        @Keep
        String cust_type = "";

        @Keep
        int fsono = 0;

        @Keep
        int custno = 0;

        @Keep
        int store_no = 0;

        @Keep
        int city = 0;

        @Keep
        int locality = 0;

        @Keep
        int Business_ID = 0;

        @Keep
        String licenseno = "";

        @Keep
        String license_expiry_date = "";

        @Keep
        String login_type = "";

        @Keep
        String ref_code = "";

        @Keep
        ArrayList<Mapping> mapping = new ArrayList<>();


    }

    /**
     * One supplier store (supplier) and the id of the route group in BBC_Org_User_Groups
     * (beatroute) that the customer should join there.
     */
    @Keep
    private static class Mapping
    {
        @Keep
        int supplier = 0;

        @Keep
        int beatroute = 0;

    }

    /**
     * Shape of the server reply's data object. The boxed Integers stay null when the server omits
     * a key, which then prints as "null" in processResult's string conversions.
     */
    private static class Return
    {
        @Keep
        Integer custNo = null;
        @Keep
        Integer address_Id = null;
    }

    /**
     * Written by resolveCustomerNo and createCustomerAddress and read back in convert. Null means
     * that no customer, or no address, has been written by this instance.
     */
    private Integer customerNo = null;
    private Integer addressId = null;

    /**
     * These names serve both as result properties and as extras keys. processResult matches the
     * entries of the push data's id map against them, ignoring case.
     */
    public String custNoKey = "custNo";
    public String addressIdKey = "address_Id";

    /**
     * Returns the customer number to use, or null when creating the customer failed. For
     * Business_ID 3, each mapping is first checked against the supplier's 'Call Center Route'
     * group with the given beatroute ID. With no match, the customer is still linked with that
     * beatroute and the miss is counted. With a match, it is linked only if the supplier has such
     * a route. Other business ids link every mapping directly.
     */
    private Integer resolveCustomerNo(Request request)
    {
        if(request.cust_details.custno == 0){
            //Create Customer

            String dateStr = Common.currentDateString();
            String timeStr = Common.currentTimeString();

            Cust_Master_Tbl.Cust_Master customerTbl = new Cust_Master_Tbl.Cust_Master();
            // This block runs only when custno is 0, so the ternary always takes generateTimeId
            // here.
            customerTbl.Cust_No = request.cust_details.custno == 0 ? Common.generateTimeId() : request.cust_details.custno;
            customerTbl.Cust_Name = request.cust_details.name;
            customerTbl.Outlet_Name = request.cust_details.outlet_name;
            customerTbl.Password = request.cust_details.password;
            customerTbl.OTP_Count = 0;
            customerTbl.Excluded = "N";
            customerTbl.Status = "A";
            customerTbl.Channel = "F";
            customerTbl.Supplier_Retailer_No = request.cust_details.ref_code;
            customerTbl.Mobile_No = request.cust_details.mobile;
            customerTbl.GSTIN = request.cust_details.gstin;
            customerTbl.PAN = request.cust_details.pan;
            customerTbl.License_No = request.cust_details.licenseno;
            customerTbl.License_Expiry_Date = request.cust_details.license_expiry_date;
            customerTbl.Speciality_Id = 0;

            customerTbl.Change_Date = dateStr;
            customerTbl.Change_Time = timeStr;
            customerTbl.Creation_Date = dateStr;
            customerTbl.Creation_Time = timeStr;
            // fsono is recorded as both Created_By and Changed_By on the new customer.
            customerTbl.Created_By = customerTbl.Changed_By = request.cust_details.fsono;

            try {
                // If upsert returns false, customerNo keeps its previous value, which starts as
                // null, and convert then reports failure. An IllegalAccessException is only
                // printed and leaves customerNo the same way.
                customerNo = new Cust_Master_Tbl().upsert(customerTbl) ? customerTbl.Cust_No : customerNo;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        else customerNo = request.cust_details.custno;

        // Store linking runs only for a customer that was resolved and that has at least one
        // mapping or a store_no accepted by Common.isNotEmpty.
        if(customerNo != null && (!Common.isEmpty(request.cust_details.mapping) || Common.isNotEmpty(request.cust_details.store_no))){

            int mappingCount = request.cust_details.mapping.size();
            int count = 0;

            for (Mapping mapping : request.cust_details.mapping) {

                if (request.cust_details.Business_ID == 3) {

                    JsonArray jsonArray = rawQuery(buildRouteCheckQuery(mapping), null);
                    if (jsonArray.size() <= 0){
                        count++;
                        mapCustomerToStore(request, customerNo, mapping.supplier, mapping.beatroute, request.cust_details.Business_ID);
                    }
                    else {
                        JsonArray storeArray = rawQuery(buildRouteQuery(mapping.supplier), null);
                        if(storeArray.size() > 0)
                            mapCustomerToStore(request, customerNo, mapping.supplier, mapping.beatroute, request.cust_details.Business_ID);
                    }
                }
                else mapCustomerToStore(request, customerNo, mapping.supplier, mapping.beatroute, request.cust_details.Business_ID);
            }

            // The fallback to store_no runs when every mapping missed its route check, or when
            // there were no mappings at all, because count only grows for Business_ID 3. For
            // example, Business_ID 2 with an empty mapping list and store_no 7 gives 0 == 0, so
            // the customer joins store 7's first call-center route.
            if(mappingCount == count){

                JsonArray jsonArray = rawQuery(buildRouteQuery(request.cust_details.store_no), null);

                if(jsonArray.size() > 0){
                    // Only the first route row is used; its ID becomes the Org_Group_ID of the
                    // membership.
                    JsonObject object = jsonArray.get(0).getAsJsonObject();
                    mapCustomerToStore(request,
                            customerNo,
                            request.cust_details.store_no,
                            object.get("ID").getAsInt(),
                            request.cust_details.Business_ID);
                }
            }

        }


        return customerNo;
    }

    /**
     * Finds the state of an active city (Status 'Y'). An unknown or inactive city yields an empty
     * string, not null, so State_Code is never null here.
     */
    private String getStateCode(int city_code)
    {

        String cityCode = city_code + "";
        ArrayList<String> params = new ArrayList<String>() {
            {
                add(cityCode);
            }
        };
        ArrayList<City_Master_Tbl.City_Master> items = new City_Master_Tbl().readAll("City_Code = ? and Status='Y'", params);

        return items.size() > 0 ? items.get(0).State_Code : "";
    }

    /**
     * Writes an active default delivery address for the buyer, with zero coordinates and empty
     * street and pincode fields. addressId is set from generateTimeId before the upsert, so
     * convert reports an address id even when this returns false. An IllegalAccessException from
     * the upsert propagates to convert's catch.
     */
    private boolean createCustomerAddress( Integer customerNo,
                                           String contact_no,
                                           String gstin,
                                           String addr_name,
                                           int city,
                                           int locality
    ) throws IllegalAccessException {

        String datetime = Common.currentDateTimeString();
        Integer custno = customerNo;

        BBC_Addresses_Tbl.BBC_Addresses item = new BBC_Addresses_Tbl.BBC_Addresses();

        addressId = Common.generateTimeId();

        item.Address_ID = addressId;
        item.Address_Type = Const.deliveryCategory;
        item.User_No = custno;
        item.Login_Type = "Buyer";
        item.GSTIN = gstin;
        item.Name = addr_name;
        item.City_Code = city;
        item.State_Code = getStateCode(city);
        item.Latitude  = 0.0;
        item.Longitude = 0.0;
        item.Contact_No = contact_no;
        item.Contact_No_Type = "M";
        item.Status = "A";
        item.Default_Flag = "A";
        item.Creation_Date = datetime;
        item.Created_By = custno;
        item.Changed_Date = datetime;
        item.Changed_By = custno;
        item.Ref_Address_ID = 0;
        item.Address = "";
        item.Flat_No = "";
        item.Locality = locality;
        item.Pincode = "";

        return new BBC_Addresses_Tbl().upsert(item);


    }

    /**
     * Returns a row only when the given beatroute ID is a 'Call Center Route' group of that
     * supplier. Callers only test whether the array is empty.
     */
    String buildRouteCheckQuery(Mapping map) {
        return "SELECT User_Group_Name \n" +
                " FROM BBC_Org_User_Groups \n" +
                " WHERE Store_No = '" + map.supplier + "' \n " +
                " AND User_Group_Name = 'Call Center Route'" +
                " AND ID = '" + map.beatroute + "' ;";
    }

    /**
     * Lists the supplier's 'Call Center Route' groups. Callers either test for any row or take the
     * first row's ID.
     */
    String buildRouteQuery(int supplier) {
        return "SELECT ID, User_Group_Name \n" +
                " FROM BBC_Org_User_Groups \n" +
                " WHERE Store_No = '" + supplier + "' \n " +
                " AND User_Group_Name = 'Call Center Route' ;";
    }

    /**
     * Non-empty exactly when an active customer-to-store link already exists for this pair.
     */
    String buildCustStoreCheckQuery(int customer, int supplier) {
        return "SELECT 1 from Cust_Store_Master  \n" +
                " WHERE  Cust_No ='" + customer + "'" +
                " AND Store_No='" + supplier + "'" +
                " AND Status='A';";
    }

    /**
     * Creates the Cust_Store_Master link only when no active one exists, then adds a route
     * membership unless that creation failed. Returns true only when every write it attempted
     * succeeded, though the callers shown ignore the value.
     */
    private boolean mapCustomerToStore(Request request, int customerNo, int supplier, int routeID, int Business_ID) {

        String datetime = Common.currentDateTimeString();
        boolean exists = true;
        JsonArray jsonArray = rawQuery(buildCustStoreCheckQuery(customerNo, supplier), null);

        if(jsonArray.size() == 0){
            exists = upsertCustStoreMaster(request, customerNo, supplier, Business_ID, datetime);
        }

        if(exists){
            exists = upsertOrgGroupUser(request, customerNo, supplier, routeID, datetime);
        }

        return exists;
    }

    /**
     * An IllegalAccessException from the upsert is printed and turned into false, which stops
     * nothing else in the signup.
     */
    boolean upsertOrgGroupUser(Request request, int customerNo, int supplier, int routeID, String datetime) {
        try {
            BBC_Org_Group_Users_Tbl.BBC_Org_Group_Users customerRouteMap = new BBC_Org_Group_Users_Tbl.BBC_Org_Group_Users();

            customerRouteMap.ID = Common.generateTimeId();
            customerRouteMap.Org_Group_ID = routeID;
            customerRouteMap.Store_No = supplier;
            customerRouteMap.User_No = customerNo;
            customerRouteMap.Login_Type = "Buyer";
            customerRouteMap.Status = "A";
            customerRouteMap.Creation_Date = datetime;
            customerRouteMap.Created_By = request.cust_details.fsono;
            customerRouteMap.Changed_Date = datetime;
            customerRouteMap.Changed_By = customerRouteMap.Created_By;

            return new BBC_Org_Group_Users_Tbl().upsert(customerRouteMap);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * A new link starts active, with a credit limit of 200000.0 and zero credit days.
     * Supplier_Retailer_No is the decimal string of generateRetailerRef's int. Any exception from
     * the upsert is printed and gives false.
     */
    boolean upsertCustStoreMaster(Request request, int customerNo, int supplier, int Business_ID, String datetime){

        Cust_Store_Master_Tbl.Cust_Store_Master item = new Cust_Store_Master_Tbl.Cust_Store_Master();

        item.ID = Common.generateTimeId();
        item.Cust_No = customerNo;
        item.Store_No = supplier;
        item.Supplier_Retailer_No = "" +
                generateRetailerRef(customerNo, supplier, Business_ID);
        item.Credit_Limit = 200000.0;
        item.Credit_Days = 0;
        item.Creation_Date = datetime;
        item.Created_By = request.cust_details.fsono;
        item.Changed_Date = datetime;
        item.Changed_By = item.Created_By;
        item.Status = "A";

        try {
            return new Cust_Store_Master_Tbl().upsert(item);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;


    }

    @Override
    public JsonObject convert(JsonObject param) {
        JsonObject result = new JsonObject();
        // extras is replaced on each call, so only this call's ids end up in it.
        extras = new LinkedHashMap<>();
        try {

            Request request = Const.gson.fromJson(param, Request.class);

            // A 'Self' login type is refused without writing any rows. The check ignores case, and
            // a null login_type does not match.
            if ("Self".equalsIgnoreCase(request.cust_details.login_type)) {
                message = "Incorrect login_type passed for New Retailer in Offline mode.";
                success = false;

            } else {
                customerNo = resolveCustomerNo(request);

                // A customer that could not be written gets no address. Otherwise an address is
                // created only when both city and locality are positive; else the sign-up
                // succeeds without one.
                if (customerNo == null) {
                    message = "Retailer could not be added.";
                    success = false;
                } else if (request.cust_details.city > 0 && request.cust_details.locality > 0) {
                    if (createCustomerAddress(customerNo, request.cust_details.mobile, request.cust_details.gstin, request.cust_details.name, request.cust_details.city, request.cust_details.locality)) {
                        message = "Retailer Added/Mapped Successfully,Customer Address created";
                        success = true;
                    } else {
                        message = "Retailer Added/Mapped Successfully,Customer Address could not be created";
                        success = false;
                    }
                } else {
                    message = "Retailer Added/Mapped Successfully.";
                    success = true;
                }

            }

            // custNo is sent as a string, empty when no customer number was resolved. The address
            // id goes into extras as a string but into the result as a number.
            String custNo = customerNo != null ? "" + customerNo : "";
            extras.put(custNoKey, custNo);

            result.addProperty(custNoKey, custNo);

            if (addressId != null) {

                extras.put(addressIdKey, "" + addressId);
                result.addProperty(addressIdKey,addressId);
            }


            // Success or failure is chosen by customerNo alone. A retailer saved without its
            // address therefore still returns a success result, carrying the address-failure
            // message.
            return customerNo == null ? setFailureDefault(message, result) : setSuccessDefault(message, result);

        }catch (Exception e) {
            e.printStackTrace();
            return setErrorResultDefault("Something went wrong... \\n\\n", result, e);
        }
    }

    /**
     * The stored request is passed through Gson unchanged. Keys that Request and CustDetails do
     * not declare are dropped, and missing ones take their defaults.
     */
    @Override
    public JsonObject buildJson(Push_Data_Tbl.Push_Data data) {

        Request request = Const.gson.fromJson(String.valueOf(data.SendObj), Request.class);

        return (JsonObject) Const.gson.toJsonTree(request);
    }

    @Override
    public SyncDefinition.SyncResult processResult(Push_Data_Tbl.Push_Data data, JSONObject responseBody) {
        try{
            // The reply's data object supplies the server ids. If that key is missing,
            // getJSONObject throws, and the push is reported as failed with the exception's
            // message.
            Return ret = Const.gson.fromJson(String.valueOf(responseBody.getJSONObject("data")), Return.class);
            LinkedHashMap<String, String> idValueMap = data.getIdValueMap();
            ArrayList bindings = new ArrayList<>();
            for(Map.Entry<String, String> pair : idValueMap.entrySet())
            {
                // Only a negative value under the custNo key is treated as a temporary id to
                // replace. A value that is not a number, such as the empty string stored when no
                // customer was resolved, throws and fails the whole result.
                if (custNoKey.equalsIgnoreCase(pair.getKey()) &&
                        Integer.parseInt(pair.getValue()) < 0) {
                    int oldCustNo = Integer.parseInt(pair.getValue());

                    // The logged-in session moves to the new id only if it still holds the
                    // temporary one.
                    if(LoginSession.getCustomerId() != null &&
                            LoginSession.getCustomerId().equals(pair.getValue())) {
                        LoginSession.saveCustomerId(ret.custNo + "");
                    }

                    // The customer, store link, route membership, order header and both address
                    // tables are all rewritten from the temporary id to the server id, so no local
                    // row keeps the old value.
                    OfflineStoreAccess.updateCustId(data.CellNo, oldCustNo, ret.custNo);

                    new Cust_Master_Tbl().updateField("Cust_No", oldCustNo + "", ret.custNo + "");
                    new Cust_Store_Master_Tbl().updateField("Cust_No", oldCustNo + "", ret.custNo + "");
                    new BBC_Org_Group_Users_Tbl().updateField("User_No", oldCustNo + "", ret.custNo + "");
                    new Order_Hdr_Tbl().updateField(Order_Hdr_Tbl.Cust_No, oldCustNo + "", ret.custNo + "");
                    new BBC_Addresses_Tbl().updateField(BBC_Addresses_Tbl.userNoColumn, oldCustNo + "", ret.custNo + "");
                    new Order_Addresses_Tbl().updateField("User_No", oldCustNo + "", ret.custNo + "");

                    // Records the pairing of temporary and server ids for the customer entity
                    // type.
                    upsertIdMap(pair.getValue(), ret.custNo + "", Cust_Master_Tbl.Cust_Master.class);

                    // These bindings tell canPush which table and column hold the custNo value.
                    // Their combined check becomes the push outcome returned below.
                    bindings.add(new SyncDefinition.EntityBinding<>(Cust_Master_Tbl.Cust_Master.class, Cust_Master_Tbl.class, "Cust_No", custNoKey)                             );
                    bindings.add(new SyncDefinition.EntityBinding<>(Cust_Store_Master_Tbl.Cust_Store_Master.class, Cust_Store_Master_Tbl.class, "Cust_No", custNoKey)     );
                    bindings.add(new SyncDefinition.EntityBinding<>(BBC_Org_Group_Users_Tbl.BBC_Org_Group_Users.class, BBC_Org_Group_Users_Tbl.class, "User_No", custNoKey));
                }

                else if (addressIdKey.equalsIgnoreCase(pair.getKey()) &&
                        Integer.parseInt(pair.getValue()) < 0) {

                    // For the address only the id map is updated; BBC_Addresses rows are not
                    // rewritten here as the customer's are.
                    upsertIdMap(pair.getValue(), ret.address_Id + "", BBC_Addresses_Tbl.BBC_Addresses.class);

                    bindings.add(new SyncDefinition.EntityBinding<>(BBC_Addresses_Tbl.BBC_Addresses.class, BBC_Addresses_Tbl.class, BBC_Addresses_Tbl.addressIdColumn, addressIdKey));

                }
            }

            return new SyncDefinition.SyncResult(canPush(bindings,data),"Success");

        } catch (Exception exception) {
            exception.printStackTrace();
            return new SyncDefinition.SyncResult(false, exception.getMessage());
        }
    }
    private int generateRetailerRef(int customerNo, int supplierNo, int businessId) {
        return 0;
    }
}
