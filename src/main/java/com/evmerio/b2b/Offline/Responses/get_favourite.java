/*
 * Builds a customer's favourites response grouped by store, with pricing, offer slabs, images and
 * vehicle-fit data for each favourite article. parseLocalData maps the incoming customer number
 * through Push_Id_Map_Tbl and loads the customer's User_Love_Tbl entries. For each distinct store
 * it runs one article query per entry, builds the store from the first article found and adds an
 * item for every article returned. The minQtys field is shared state: it is reset before each
 * loadSlabs call, loadSlabs fills it, and it is read right after. CartMapper does the row-to-model
 * mapping, and any exception becomes an error response.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Responses.function.Cart_Model;
import com.evmerio.b2b.Offline.Responses.function.DeliveryHelper;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.User_Love_Tbl;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.LocalDataApi;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.Responses.function.CartMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import com.google.gson.reflect.TypeToken;

public class get_favourite extends LocalDataApi<JsonObject> implements com.evmerio.b2b.Offline.Responses.function.CartEntryExtractor {
    /**
     * Holds the Min_Qty of every offer slab for the item being built. loadSlabs appends to it, so
     * parseLocalData replaces it with a new list before each call; otherwise minimums from earlier
     * items would be mixed in.
     */
    ArrayList<Integer> minQtys = new ArrayList<>();

    @Override
    protected JsonObject parseLocalData(JsonObject jsonObject) {
        JsonObject result = new JsonObject();
        JsonObject response;
        try {
            Request request = Const.gson.fromJson(jsonObject, Request.class);
            // Cust_No is replaced by the value findActiveServerId returns for it, parsed as an
            // int. A non-numeric result throws NumberFormatException, which the catch below turns
            // into an error response.
            request.Cust_No = Integer.parseInt(new Push_Id_Map_Tbl().findActiveServerId(request.Cust_No + ""));
            ArrayList<Cart_Model.CartEntry> entries = queryRows(new User_Love_Tbl(), User_Love_Tbl.custNoColumn, request.Cust_No + "");

            Cart_Model.Cart_Data cartData = new Cart_Model.Cart_Data();
            cartData.cust_no = request.Cust_No;

            // With no favourites, stores is set to a new empty list so the response still carries
            // a stores array.
            if (entries.size() > 0) {
                // Unique stores of the favourite entries
                HashSet<Integer> uniqueStores = new HashSet<>();
                // The HashSet keeps each store once, but its iteration order is unspecified, so
                // stores can appear in a different order from the favourite entries.
                for (Cart_Model.CartEntry entry : entries) uniqueStores.add(entry.Store_No);

                // Group by store
                for (int storeNo : uniqueStores) {
                    // Resolved once per store; it selects the store's generic price row (Cust_No 0
                    // with this Cust_Type) in the article query.
                    String custTypeAsString = DeliveryHelper.getCustomerType(database, request.Cust_No, storeNo);
                    Cart_Model.Store store = null;

                    for (Cart_Model.CartEntry entry : entries) {
                        // The full entry list is scanned again for every store, which costs stores
                        // × entries iterations.
                        if (entry.Store_No != storeNo) continue;

                        String articleQuery = buildArticleQuery(request, entry.Store_No, entry.Article_No, custTypeAsString);
                        JsonArray articleRows = rawQuery(articleQuery, null);
                        java.lang.reflect.Type articleType = new TypeToken<ArrayList<Cart_Model.ArticleData>>() {
                        }.getType();
                        ArrayList<Cart_Model.ArticleData> articles = Const.gson.fromJson(String.valueOf(articleRows), articleType);

                        // Only the first row is used. An entry with no row is skipped without
                        // error, for example when its article is inactive, out of stock or has no
                        // positive offer price.
                        if (articles.size() > 0) {
                            Cart_Model.ArticleData articleData = articles.get(0);
                            // The store is built from the first article found for it, so its
                            // store-level fields come from that row.
                            if (store == null) store = buildStore(articleData, storeNo);
                            Cart_Model.Item item = buildItem(articleData);

                            minQtys = new ArrayList<>();
                            item.slabs = loadSlabs(entry.Article_No, storeNo);

                            int myBuyTo = 0;
                            // myBuyTo is the smallest slab minimum quantity, or 0 when the article
                            // has no slabs.
                            if (minQtys.size() > 0) {
                                myBuyTo = Collections.min(minQtys);
                            }
                            // The flag is set before the default slab is inserted, so it reflects
                            // only real offer slabs.
                            item.slabs_flag = (item.slabs.size() > 0) ? "Y" : "N";
                            // Default slab from quantity 1 up to the first offer slab
                            Cart_Model.Slab tempSlab = new Cart_Model.Slab();
                            // A default slab is needed when there are no slabs, or when the lowest
                            // slab starts at 2 or more and leaves quantities below it uncovered.
                            // With slabs starting at 5 and 10, myBuyTo is 5 and the default slab
                            // covers 1 to 4. With no slabs it covers 1 to 9999. If the lowest slab
                            // starts at 1, tempSlab keeps its default fields and the check below
                            // decides whether it is added.
                            if (item.slabs.size() <= 0 || myBuyTo >= 2) {
                                int maxQty = 9999;
                                if (minQtys.size() > 0) {
                                    if (myBuyTo >= 2) {
                                        maxQty = myBuyTo - 1;
                                    }
                                }
                                tempSlab.Article_No = entry.Article_No;
                                tempSlab.Min_Qty = 1;
                                tempSlab.Max_Qty = maxQty;
                                // This is still the generic price from the article query; it is
                                // updated below if a customer-specific price row exists.
                                tempSlab.SK_Offer_Price = item.offer_price;
                                tempSlab.Offer_From = "";
                                tempSlab.Offer_To = "";
                            }
                            item.more_images = loadMoreImages(entry.Article_No);
                            item.where_use = loadWhereUse(entry.Article_No);

                            // A price row for this exact customer overrides the generic values
                            // from the article query. Without one, the generic values stay and
                            // cust_type is not set.
                            String priceQuery = buildPriceQuery(request.Cust_No, entry.Article_No, storeNo);
                            JsonArray priceRows = rawQuery(priceQuery, null);
                            if (priceRows.size() > 0) {
                                JsonObject row = priceRows.get(0).getAsJsonObject();
                                item.offer_price = row.get("Offer_Price").getAsDouble();
                                item.offer_rate = row.get("Offer_Rate").getAsDouble();
                                item.unit_price = row.get("Unit_Price").getAsDouble();
                                item.unit_rate = row.get("Unit_Rate").getAsDouble();
                                // The scheme columns may be JSON null and fall back to 0 or an
                                // empty string.
                                item.scheme_price = row.get("Scheme_Price").isJsonNull() ? 0 : row.get("Scheme_Price").getAsDouble();
                                item.scheme_id = row.get("Scheme_ID").isJsonNull() ? 0 : row.get("Scheme_ID").getAsInt();
                                item.scheme_name = row.get("Scheme_Name").isJsonNull() ? "" : row.get("Scheme_Name").getAsString();
                                item.cust_type = custTypeAsString;
                                item.cust_margin = row.get("Cust_Margin").getAsDouble();

                                // Uses the same condition as the slab creation above, so the
                                // default slab carries the customer-specific offer price.
                                if (item.slabs.size() <= 0 || myBuyTo >= 2) {
                                    tempSlab.SK_Offer_Price = item.offer_price;
                                }
                            }

                            if (Common.isNotEmpty(tempSlab) && Common.isNotEmpty(tempSlab.Article_No)) {
                                // Inserted at index 0 so it comes before the offer slabs, which
                                // are loaded in ascending Min_Qty order.
                                item.slabs.add(0, tempSlab);
                            }

                            // store is not null here because it is assigned above, in the same
                            // branch, when the first article is found.
                            store.items.add(item);
                        }
                    }
                    // A store is left out of the response when none of its favourite entries
                    // returned an article row.
                    if (store != null) cartData.stores.add(store);
                }
            } else {
                cartData.stores = new ArrayList<>();
            }

            result.add("cart_data", Const.gson.toJsonTree(cartData));
            response = setSuccessDefault("Success", result);
        } catch (Exception e) {
            e.printStackTrace();
            // The error response wraps the still-empty result object.
            response = setErrorResultDefault("Something went wrong... \\n\\n", result, e);
        }
        return response;
    }

    /**
     * Loads slab price offers for the given article and store.
     * Collects lower-bound min-qty values into {@link #minQtys} as a side effect.
     */
    private ArrayList<Cart_Model.Slab> loadSlabs(int articleNo, int storeNo) {
        // Reads only active offers for this article from the supplier matching the store, sorted
        // by ascending Min_Qty. This ordering is what the default-slab insertion relies on.
        String slabQuery = "SELECT Article_No, Min_Qty,  Max_Qty, SK_Offer_Price, Offer_From, Offer_To" +
                " FROM Article_Offers " +
                " WHERE Article_No = '" + articleNo + "' AND Status = 'A'" +
                " AND Supplier_No = '" + storeNo + "' ORDER BY Min_Qty ASC";
        JsonArray slabRows = rawQuery(slabQuery, null);
        java.lang.reflect.Type slabType = new TypeToken<ArrayList<Cart_Model.Slab>>() {
        }.getType();
        ArrayList<Cart_Model.Slab> slabs = Const.gson.fromJson(String.valueOf(slabRows), slabType);
        // This side effect fills minQtys, which parseLocalData reads right after the call to size
        // the default slab.
        for (Cart_Model.Slab s : slabs) {
            minQtys.add(s.Min_Qty);
        }
        return slabs;
    }

    /**
     * Loads additional images for an article from {@code Article_More_Images}.
     */
    private ArrayList<Cart_Model.More_Images> loadMoreImages(int articleNo) {
        ArrayList<Cart_Model.More_Images> moreImages = new ArrayList<>();
        // Ordering by Id returns the images in their table order.
        String query = "SELECT Large_Image_Url FROM Article_More_Images WHERE Article_No = '" + articleNo + "' ORDER BY Id ";
        JsonArray rows = rawQuery(query, null);
        java.lang.reflect.Type type = new TypeToken<ArrayList<Cart_Model.More_Images>>() {
        }.getType();
        moreImages = Const.gson.fromJson(rows, type);
        return moreImages;
    }

    /**
     * Loads "where use" (vehicle / make / model) data for an article.
     */
    private ArrayList<Cart_Model.Where_Use> loadWhereUse(int articleNo) {
        ArrayList<Cart_Model.Where_Use> whereUses = new ArrayList<>();
        // The aliases give each row the keys make, year and model for Gson to map. The rows are
        // sorted by make, then model, then year.
        String whereUseQuery = "SELECT " +
                " V_Mfg AS make, " +
                " V_Mfg_Month_Year AS year, " +
                " V_Model AS model " +
                " FROM Article_Where_Use" +
                " WHERE Article_No = '" + articleNo + "'" +
                " ORDER BY V_Mfg,V_Model,V_Mfg_Month_Year;";
        JsonArray whereUseRows = rawQuery(whereUseQuery, null);
        java.lang.reflect.Type whereUseType = new TypeToken<ArrayList<Cart_Model.Where_Use>>() {
        }.getType();
        whereUses = Const.gson.fromJson(String.valueOf(whereUseRows), whereUseType);
        return whereUses;
    }

    /**
     * Returns the SQL query used to fetch store-customer article pricing.
     */
    private String buildPriceQuery(int custNo, int articleNo, int storeNo) {
        // Cust_No is fixed by equality in the WHERE clause, so the DESC ordering does not change
        // which rows come back. The caller reads only the first row.
        return "SELECT Store_No, Business_No, Cust_No, Cust_Type, Offer_Price, Offer_Rate, Unit_Price," +
                " Unit_Rate, Scheme_Price, Scheme_ID, Scheme_Name, Cust_Margin\n" +
                "     FROM Store_Cust_Article_Price SCAP\n" +
                "     WHERE SCAP.Article_No = '" + articleNo + "' \n" +
                "     AND SCAP.Store_No = '" + storeNo + "'\n" +
                "     AND SCAP.Cust_No = '" + custNo + "'\n" +
                "     ORDER BY SCAP.Cust_No DESC";
    }

    String buildArticleQuery(Request request, int storeNo, int articleNo, String custTypeAsString) {
        // Returns one article's details for one store. It joins the active brand, the store
        // listing, the generic price row (Cust_No 0 with the given customer type), the store
        // master, and an optional city row. If there is no city row, IFNULL counts Show_Flag as 1,
        // so the article stays visible. Only active, in-stock listings with a positive offer price
        // are returned. Single quotes in City_Code are doubled for the SQL literal, and a null
        // City_Code becomes the text null.
        return "SELECT " +
                "     AM.`Article_No` as no, " +
                "       AM.`Valume` as volume, " +
                "     AM.`Unit` as unit, " +
                "    AM.`Merch_Cat` as cat, " +
                "    AM.`Image_Url` as image, " +
                "     AM.`Large_Image_Url` as large_img, " +
                "    AM.`Article_Desc` as descp, " +
                "      AM.`Brand_ID` as brand, " +
                "    SM.`Store_Name` as store_name, " +
                "    SM.`Min_Order_Amt` as min_order_amt, " +
                "    SM.`Min_Order_Amt_Without_Chrg` as min_order_amt_without_chrg, " +
                "    SM.`Delivery_Charge` as delivery_charge, " +
                "    SL.`Out_Of_Stock` as out_of_stock, " +
                "   AM.Article_Short_Desc AS short_desc, " +
                "     AM.Case_Size AS case_size, " +
                "     AM.Tech_Spec AS tech_spec, " +
                "     AM.Product_PDF AS product_pdf, " +
                "     AM.Product_Type AS product_type, " +
                "     IFNULL(AM.Composition,'') AS composition, " +
                "    AM.GST as gst, " +
                "    AM.Dietary_Code as dietary_code , " +
                "    AM.V_Mfg as make, " +
                "    AM.V_Mfg_Month_Year as year, " +
                "    AM.V_Model as model, " +
                "    AM.OEM_Part_No as oemno, " +
                "    BM.`Brand_Desc` as brandname, " +
                "    Split_Store_No as split_store_no,\n" +
                "    Cust_Type as cust_type, \n" +
                "    SCAP.Offer_Price as offer_price, \n" +
                "    SCAP.Offer_Rate as offer_rate, \n" +
                "    SCAP.Unit_Price as unit_price, \n" +
                "    SCAP.Unit_Rate as unit_rate, \n" +
                "    SCAP.Scheme_Price as scheme_price, \n" +
                "    Scheme_ID as scheme_id, \n" +
                "    Cust_Margin as cust_margin, \n" +
                "        ifnull(Scheme_Name,'') as scheme_name" +
                "     FROM `Article_Master` As `AM` " +
                "     INNER JOIN `Brand_Master` AS `BM` ON AM.`Brand_ID` = BM.`Brand_ID`" +
                "  AND BM.`Status` = 'Y' " +
                "   INNER JOIN `Store_Listing` AS SL ON AM.`Article_No` = SL.`Article_No` " +
                "     INNER JOIN Store_Cust_Article_Price SCAP on SCAP.Article_No = AM.Article_No " +
                " \n         AND SCAP.Store_No = '" + storeNo + "'\n" +
                "         AND (SCAP.Cust_No = " + 0 + " \n" +
                "         AND SCAP.Cust_Type = '" + custTypeAsString + "') " +
                "   INNER JOIN `Store_Master` AS SM ON SL.`Store_No` = SM.`Store_No` " +
                "    LEFT OUTER JOIN Store_City_Article SC on SC.Store_No = SL.Store_No AND  SC.Article_No = SL.Article_No " +
                "AND SC.City_Code = '" + String.valueOf(request.City_Code).replace("'", "''") + "' " +
                "    WHERE AM.`Article_No` = '" + articleNo + "' AND SL.`Store_No` = '" + storeNo + "' AND " +
                "     IFNULL(SC.Show_Flag,1)>0 " +
                "AND SCAP.Offer_Price>0 AND " +
                "   AM.Status = 'A' AND SL.Status = 'A' AND SL.`Out_Of_Stock` = 0;";
    }

    private static class Request {
        @Keep
        int Cust_No;
        @Keep
        String City_Code;
        @Keep
        int Business_ID;
    }

    /**
     * Delegates to CartMapper, which loads entries from the given table where the column equals
     * the value.
     */
    public ArrayList<Cart_Model.CartEntry> queryRows(TableDbHelper table, String column, String value) {
        return CartMapper.loadCartEntries(this, table, column, value);
    }

    /**
     * Delegates store construction to CartMapper, which receives this instance as well as the
     * article row.
     */
    private Cart_Model.Store buildStore(Cart_Model.ArticleData articleData, int storeNo) {
        return CartMapper.toCartStore(this, articleData, storeNo);
    }

    private Cart_Model.Item buildItem(Cart_Model.ArticleData articleData) {
        return CartMapper.toCartItem(this, articleData);
    }

    /**
     * Implements CartEntryExtractor by handing the model to CartMapper to flatten into cart
     * entries.
     */
    @Override
    public ArrayList<Cart_Model.CartEntry> extractCartEntries(BaseModel data) {
        return CartMapper.flattenCartEntries(this, data);
    }
}
