/*
 * Builds the cart response for one customer from local tables: the customer id is mapped to its
 * active server id, cart rows are loaded, and the entries are grouped by store. For each store,
 * each entry's article row is read with store details and default customer-type pricing, then
 * filled in with quantity slabs, extra images, vehicle where-use rows and any customer-specific
 * price. Stores with no matching article row are left out. loadSlabs writes minimum quantities
 * into the shared slabQuantities field, which parseLocalData resets before each call and reads
 * right after. Mapping rows into cart models is delegated to CartMapper.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Responses.function.CartEntryExtractor;
import com.evmerio.b2b.Offline.Responses.function.Cart_Model;
import com.evmerio.b2b.Offline.Responses.function.DeliveryHelper;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.User_Cart_Tbl;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.LocalDataApi;
import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.Responses.function.CartMapper;
import com.evmerio.b2b.Offline.framework.TableDbHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class get_cart_data extends LocalDataApi<JsonObject> implements CartEntryExtractor {
    private static class Request {
        @Keep
        String City_Code;
        @Keep
        int Business_ID;
        @Keep
        int Cust_No;
    }

    /**
     * Minimum quantities of the slabs loaded for the current article; loadSlabs only appends, so
     * the caller replaces the list before each load and reads its minimum right after.
     */
    ArrayList<Integer> slabQuantities = new ArrayList<>();

    /**
     * Returns the article's large image URLs in Id order, mapped straight from the query rows into
     * More_Images objects.
     */
    private ArrayList<Cart_Model.More_Images> loadMoreImages(int articleNo) {
        JsonArray imagesQuery = rawQuery("SELECT Large_Image_Url " +
                "FROM Article_More_Images " +
                "WHERE Article_No = '" + articleNo + "' ORDER BY Id ", null);
        // A TypeToken keeps the generic list type that erasure would lose, so Gson builds
        // More_Images elements rather than plain maps.
        Type imagesType = new com.google.gson.reflect.TypeToken<ArrayList<Cart_Model.More_Images>>() {
        }.getType();
        return Const.gson.fromJson(imagesQuery, imagesType);
    }

    /**
     * Loads the active offer slabs of one article from one supplier, ordered by Min_Qty ascending,
     * and records each slab's Min_Qty in slabQuantities as a side effect.
     */
    private ArrayList<Cart_Model.Slab> loadSlabs(int articleNo, int supplierNo) {
        JsonArray slabQuery = rawQuery("" +
                "SELECT Article_No, Min_Qty,  Max_Qty, SK_Offer_Price, Offer_From, Offer_To " +
                "FROM Article_Offers  " +
                "WHERE Article_No = '" + articleNo + "' AND Status = 'A' AND Supplier_No = '" + supplierNo + "' ORDER BY Min_Qty ASC", null);
        Type slabType = new com.google.gson.reflect.TypeToken<ArrayList<Cart_Model.Slab>>() {
        }.getType();
        ArrayList<Cart_Model.Slab> slabs = Const.gson.fromJson(String.valueOf(slabQuery), slabType);
        for (Cart_Model.Slab slab : slabs) {
            slabQuantities.add(slab.Min_Qty);
        }
        return slabs;
    }

    /**
     * Returns the vehicle make, model and year rows the article fits, with the columns aliased to
     * the Where_Use field names.
     */
    private ArrayList<Cart_Model.Where_Use> loadWhereUse(int articleNo) {
        JsonArray whereUseQuery = rawQuery("SELECT  V_Mfg AS make, " +
                " V_Mfg_Month_Year AS year, " +
                " V_Model AS model " +
                " FROM Article_Where_Use WHERE Article_No = '" + articleNo + "' ORDER BY V_Mfg,V_Model,V_Mfg_Month_Year;", null);
        return Const.gson.fromJson(whereUseQuery,
                new com.google.gson.reflect.TypeToken<ArrayList<Cart_Model.Where_Use>>() {
                }.getType());
    }

    /**
     * Matches only rows for this exact Cust_No, unlike the article query, which prices by Cust_No
     * 0 plus the customer type.
     */
    private String buildCustomerPriceQuery(int custNo, int articleNo, int storeNo) {
        return "" +
                "SELECT Store_No, Business_No, Cust_No, Cust_Type, Offer_Price, Offer_Rate, Unit_Price, Unit_Rate, Scheme_Price, Scheme_ID, Scheme_Name, Cust_Margin\n" +
                "     FROM Store_Cust_Article_Price SCAP\n" +
                "     WHERE SCAP.Article_No = '" + articleNo + "' \n" +
                "     AND SCAP.Store_No = '" + storeNo + "'\n" +
                "     AND SCAP.Cust_No = '" + custNo + "'\n" +
                "     ORDER BY SCAP.Cust_No DESC";
    }

    @Override
    protected JsonObject parseLocalData(JsonObject params) {
        JsonObject returnMap = new JsonObject();
        int minQuantity;
        int maxQuantity;

        try {

            // 1) PARAMETER ASSIGN

            Request request = Const.gson.fromJson(params, Request.class);

            Push_Id_Map_Tbl push_id_map_tbl = new Push_Id_Map_Tbl();
            // The local customer id is replaced by its active server id before any lookup; a
            // result that is not a number throws and ends in the error result.
            request.Cust_No = Integer.parseInt(push_id_map_tbl.findActiveServerId(request.Cust_No + ""));

            // 2) VARIABLE SETTING

            TableDbHelper table = new User_Cart_Tbl();
            String whereCond = User_Cart_Tbl.custNoColumn;
            String cartId = request.Cust_No + "";
            ArrayList<Cart_Model.CartEntry> entries = loadCartEntries(table, whereCond, cartId);
            Cart_Model.Cart_Data cart_data = new Cart_Model.Cart_Data();
            cart_data.cust_no = request.Cust_No;

            if (entries.size() > 0) {
                // Distinct store numbers, so each store is built once; HashSet iteration gives the
                // stores no fixed order.
                HashSet<Integer> storeNos = new HashSet<>();
                for (Cart_Model.CartEntry entry : entries) {
                    storeNos.add(entry.Store_No);
                }
                // 3) MAIN PART

                for (int storeNo : storeNos) {
                    // Customer type is resolved per store and selects the default price row in the
                    // article query.
                    String customer_type = DeliveryHelper.getCustomerType(database, request.Cust_No, storeNo);
                    Cart_Model.Store eachStore = null;
                    // Every entry is scanned again for each store, and only those belonging to the
                    // current store are handled.
                    for (Cart_Model.CartEntry entry : entries) {
                        int temp_storeno = entry.Store_No;
                        if (temp_storeno == storeNo) {
                            String articleQuery = buildArticleQuery(request, temp_storeno, entry.Article_No, customer_type);

                            JsonArray articleData = rawQuery(articleQuery, null);

                            Type articleListType = new com.google.gson.reflect.TypeToken<ArrayList<Cart_Model.ArticleData>>() {
                            }.getType();

                            ArrayList<Cart_Model.ArticleData> articleRows = Const.gson.fromJson(String.valueOf(articleData), articleListType);
                            // An entry whose article query returns no row (inactive article or
                            // listing, out of stock, inactive brand, hidden for the city, or zero
                            // offer price) is skipped and adds nothing.
                            if (articleRows.size() > 0) {
                                Cart_Model.ArticleData articleRow = articleRows.get(0);


                                // The store header comes from the first article row found for this
                                // store, so a store with no surviving items stays null and is not
                                // added at the end.
                                if (eachStore == null) {
                                    eachStore = createStore(articleRow, storeNo);
                                }
                                Cart_Model.Item item = createItem(articleRow);
                                item.quantity = entry.quantity;

                                // Reset before loadSlabs so that the minimum below covers only
                                // this article's slabs.
                                slabQuantities = new ArrayList<>();
                                item.slabs = loadSlabs(entry.Article_No, storeNo);

                                // With no slabs, minQuantity is 0, which sends the code into the
                                // default-slab branch.
                                if (slabQuantities.size() > 0) {
                                    minQuantity = Collections.min(slabQuantities);
                                } else {
                                    minQuantity = 0;
                                }

                                item.slabs_flag = (item.slabs.size() > 0 ? "Y" : "N");

                                // A default slab starting at quantity 1 is needed when no slab covers it
                                Cart_Model.Slab first_slab = new Cart_Model.Slab();
                                // A default slab from quantity 1 is built unless the lowest slab
                                // already starts below 2. For example, slabs starting at 5 and 10
                                // give a default of 1 to 4, no slabs give 1 to 9999, and a slab
                                // starting at 1 gives no default.
                                if (item.slabs.size() > 0 && minQuantity < 2) {
                                } else {
                                    if (slabQuantities.size() > 0 && minQuantity >= 2) {
                                        maxQuantity = minQuantity - 1;
                                    } else {
                                        maxQuantity = 9999;
                                    }
                                    first_slab.Article_No = entry.Article_No;
                                    first_slab.Min_Qty = 1;
                                    first_slab.Max_Qty = maxQuantity;
                                    // Starts with the price from the article row; it is replaced
                                    // below by the customer-specific price when one exists.
                                    first_slab.SK_Offer_Price = item.offer_price;
                                    first_slab.Offer_From = "";
                                    first_slab.Offer_To = "";
                                }


                                item.more_images = loadMoreImages(entry.Article_No);


                                item.where_use = loadWhereUse(entry.Article_No);


                                String customerPriceQuery = buildCustomerPriceQuery(request.Cust_No, entry.Article_No, storeNo);

                                JsonArray custPriceData = rawQuery(customerPriceQuery, null);

                                // A customer-specific price row, when present, overrides the
                                // default prices taken from the article row; only its first row is
                                // used.
                                if (custPriceData.size() > 0) {
                                    JsonObject priceRow = custPriceData.get(0).getAsJsonObject();
                                    item.offer_price = priceRow.get("Offer_Price").getAsDouble();
                                    item.offer_rate = priceRow.get("Offer_Rate").getAsDouble();
                                    item.unit_price = priceRow.get("Unit_Price").getAsDouble();
                                    item.unit_rate = priceRow.get("Unit_Rate").getAsDouble();
                                    // Scheme columns may be absent or null and fall back to 0 or
                                    // an empty string; the other price columns are read directly.
                                    item.scheme_price = hasValue(priceRow, "Scheme_Price") ? priceRow.get("Scheme_Price").getAsDouble() : 0;
                                    item.scheme_id = hasValue(priceRow, "Scheme_ID") ? priceRow.get("Scheme_ID").getAsInt() : 0;
                                    item.scheme_name = hasValue(priceRow, "Scheme_Name") ? priceRow.get("Scheme_Name").getAsString() : "";
                                    item.cust_type = customer_type;
                                    item.cust_margin = priceRow.get("Cust_Margin").getAsDouble();

                                    // This is the negation of the skip condition above, so the
                                    // customer price goes only into a default slab that was
                                    // actually built.
                                    if (item.slabs.size() <= 0 || minQuantity >= 2) {
                                        first_slab.SK_Offer_Price = item.offer_price;
                                    }
                                }
                                // Article_No is set only in the default-slab branch, so this check
                                // decides whether the default slab goes first, ahead of the slabs
                                // already sorted by ascending Min_Qty.
                                if (Common.isNotEmpty(first_slab) && Common.isNotEmpty(first_slab.Article_No)) {

                                    item.slabs.add(0, first_slab);
                                }

                                eachStore.items.add(item);
                            }
                        }
                    }
                    if (eachStore != null) {
                        cart_data.stores.add(eachStore);
                    }
                }
            } else {
                // An empty cart still returns the customer number, with an empty store list.
                cart_data.stores = new ArrayList<>();
            }

            message = "Success";
            success = true;

            returnMap.add("cart_data", Const.gson.toJsonTree(cart_data));
            return setSuccessDefault("Success", returnMap);
        } catch (Exception e) {
            e.printStackTrace();
            return setErrorResultDefault("Something went wrong... \\n\\n", returnMap, e);
        }
    }

    /**
     * Joins article, brand, listing, store and the default customer-type price (Cust_No 0). The
     * optional city row hides the article only when its Show_Flag is 0 or less; when there is no
     * city row, ifnull treats it as shown.
     */
    String buildArticleQuery(Request request, int storeNo, int articleNo, String custType) {
        String articleQuery = "" +
                "SELECT      AM.`Article_No` as no,        AM.`Valume` as volume,      AM.`Unit` as unit,     AM.`Merch_Cat` as cat,     AM.`Image_Url` as image,      AM.`Large_Image_Url` as large_img,     AM.`Article_Desc` as descp,       AM.`Brand_ID` as brand,     SM.`Store_Name` as store_name,     SM.`Min_Order_Amt` as min_order_amt,     SM.`Min_Order_Amt_Without_Chrg` as min_order_amt_without_chrg,     SM.`Delivery_Charge` as delivery_charge,     SL.`Out_Of_Stock` as out_of_stock,     AM.Article_Short_Desc AS short_desc,      AM.Case_Size AS case_size,      AM.Tech_Spec AS tech_spec,      AM.Product_PDF AS product_pdf,      AM.Product_Type AS product_type,      ifnull(AM.Composition,'') AS composition,     AM.GST as gst,     AM.Dietary_Code as dietary_code ,     AM.V_Mfg as make,     AM.V_Mfg_Month_Year as year,     AM.V_Model as model,     AM.OEM_Part_No as oemno,     BM.`Brand_Desc` as brandname,     Split_Store_No as split_store_no,\n" +
                "    Cust_Type as cust_type, \n" +
                "    SCAP.Offer_Price as offer_price, \n" +
                "    SCAP.Offer_Rate as offer_rate, \n" +
                "    SCAP.Unit_Price as unit_price, \n" +
                "    SCAP.Unit_Rate as unit_rate, \n" +
                "    SCAP.Scheme_Price as scheme_price, \n" +
                "    Scheme_ID as scheme_id, \n" +
                "    Cust_Margin as cust_margin, \n" +
                "    ifnull(Scheme_Name,'') as scheme_name " +
                "   FROM `Article_Master` As `AM`      INNER JOIN `Brand_Master` AS `BM` ON AM.`Brand_ID` = BM.`Brand_ID`  AND BM.`Status` = 'Y'    INNER JOIN `Store_Listing` AS `SL` ON AM.`Article_No` = SL.`Article_No`      INNER JOIN Store_Cust_Article_Price SCAP on SCAP.Article_No = AM.Article_No  \n" +
                "         AND SCAP.Store_No = '" + storeNo + "'\n" +
                "         AND (SCAP.Cust_No = 0 \n" +
                "         AND SCAP.Cust_Type = '" + escapeLiteral(custType) + "')" +
                "    INNER JOIN `Store_Master` AS `SM` ON SL.`Store_No` = SM.`Store_No`     LEFT OUTER JOIN Store_City_Article SC on SC.Store_No = SL.Store_No AND SC.Article_No = SL.Article_No AND SC.City_Code = '" + escapeLiteral(request.City_Code) + "'     WHERE AM.`Article_No` = '" + articleNo + "' AND SL.`Store_No` = '" + storeNo + "' AND      ifnull(SC.Show_Flag,1)>0 AND SCAP.Offer_Price>0 AND     AM.Status = 'A' AND SL.Status = 'A' AND SL.`Out_Of_Stock` = 0;";

        return articleQuery;
    }

    /**
     * True only when the key exists and is not JSON null; the getAs calls would fail on a JSON
     * null.
     */
    private static boolean hasValue(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull();
    }

    // Quotes are doubled so the text stays inside the SQL literal
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public ArrayList<Cart_Model.CartEntry> loadCartEntries(TableDbHelper table, String column, String value) {
        return CartMapper.loadCartEntries(this, table, column, value);
    }

    private Cart_Model.Store createStore(Cart_Model.ArticleData articleData, int storeNo) {
        return CartMapper.toCartStore(this, articleData, storeNo);
    }

    private Cart_Model.Item createItem(Cart_Model.ArticleData articleData) {
        return CartMapper.toCartItem(this, articleData);
    }

    /**
     * Implements CartEntryExtractor by passing this instance and the data to
     * CartMapper.flattenCartEntries.
     */
    @Override
    public ArrayList<Cart_Model.CartEntry> extractCartEntries(BaseModel data) {
        return CartMapper.flattenCartEntries(this, data);
    }
}
