/*
 * Builds the free-article list for a customer's active BOGO/BOGA schemes at one store, adding cart
 * quantity, customer-specific prices, quantity slabs, extra images and where-use data to each
 * article. After mapping the customer number and finding the customer type, one query lists the
 * scheme articles. A single batch query then loads offer slabs for all of them. The loop that
 * follows fills each article in turn and runs three more queries for each one. The articles go
 * into a Response under "products", and that object becomes the only element of the returned
 * array. The class also implements CartEntryExtractor, and its cart-reading calls go through
 * CartMapper.
 */
package com.evmerio.b2b.Offline.Responses;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Responses.function.CartEntryExtractor;
import com.evmerio.b2b.Offline.Responses.function.Cart_Model;
import com.evmerio.b2b.Offline.Responses.function.CartMapper;
import com.evmerio.b2b.Offline.Responses.function.DeliveryHelper;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.User_Cart_Tbl;
import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.LocalDataApi;
import com.evmerio.b2b.Offline.framework.TableDbHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import com.google.gson.reflect.TypeToken;

public class get_scheme_articles extends LocalDataApi<JsonArray> implements CartEntryExtractor {

    @Override
    protected JsonArray parseLocalData(JsonObject input) {
        JsonArray response = new JsonArray();
        Response data = new Response();

        JsonArray result;

        try {
            Request req = Const.gson.fromJson(input, Request.class);

            // The number is turned into text, mapped and parsed back to an int. A missing or
            // non-numeric mapped value makes parseInt throw, which ends in the error result.
            req.Cust_No = Integer.parseInt(new Push_Id_Map_Tbl().findActiveServerId(req.Cust_No + ""));
            // The same customer type picks the generic price rows in the scheme query and is
            // copied onto every article.
            String cust_type = DeliveryHelper.getCustomerType(database, req.Cust_No, req.Store_No);
            // All cart rows for the customer are loaded here; the store is matched later, article
            // by article.
            ArrayList<Cart_Model.CartEntry> cartRows = selectCartRows(new User_Cart_Tbl(), User_Cart_Tbl.custNoColumn, req.Cust_No + "");
            String query = buildSchemeArticleQuery(req, cust_type);
            // City_Code is the query's only placeholder, used in the Store_City_Article join;
            // every other value is built into the SQL text.
            JsonArray articles = rawQuery(query, new String[]{String.valueOf(req.City_Code)});
            int cartRow_Count = cartRows.size();
            // A set, so an article offered by several schemes appears only once in the slab
            // query's IN list.
            HashSet<Integer> article_no_list = new HashSet<>();

            ArrayList<ArticleData> products = new ArrayList<>();
            ArrayList<Cart_Model.Slab> offer_slabs = new ArrayList<>();
            // With no articles, the slab query is skipped and both lists stay empty, so the loop
            // below does nothing.
            if (articles.size() > 0) {
                Type TYPE_ARTICLE_DATA = new TypeToken<ArrayList<ArticleData>>() {
                }.getType();
                products = Const.gson.fromJson(articles, TYPE_ARTICLE_DATA);

                for (ArticleData article : products)
                    article_no_list.add(article.no);

                // TextUtils.join gives a bare comma list, for example articles 5 and 9 become
                // "5,9".
                String offer_slabs_Query = buildOfferSlabQuery(req, TextUtils.join(",", article_no_list));
                JsonArray offer_slabs_result = rawQuery(offer_slabs_Query, null);

                Type TYPE_OFFER_SLABS_DATA = new TypeToken<ArrayList<Cart_Model.Slab>>() {
                }.getType();
                offer_slabs = Const.compactGson.fromJson(offer_slabs_result, TYPE_OFFER_SLABS_DATA);
            }

            for (ArticleData article : products) {
                article.cust_type = cust_type;
                // Only the first cart entry with the same article and store sets the quantity;
                // otherwise it stays at the default 0.
                if (cartRow_Count != 0) {
                    for (Cart_Model.CartEntry cartRow : cartRows) {
                        if (article.no == cartRow.Article_No && cartRow.Store_No == req.Store_No)
                            article.quantity = cartRow.quantity;
                        else
                            continue;
                        break;
                    }
                }
                String store_art_price_query = buildStoreArticlePriceQuery(req, article.no);
                JsonArray store_article_price_result = rawQuery(store_art_price_query, null);
                // A price row for this exact customer overrides the generic prices taken from the
                // scheme query. Without one, those prices stay. Only the first row is used.
                if (store_article_price_result.size() > 0) {
                    JsonObject value = store_article_price_result.get(0).getAsJsonObject();
                    article.offer = value.get("Offer_Price").getAsDouble();
                    article.offer_rate = value.get("Offer_Rate").getAsDouble();
                    // The scheme columns may be null and fall back to 0 or ""; the other price
                    // columns are read with no such check.
                    article.scheme_price = value.get("Scheme_Price").isJsonNull() ? 0 : value.get("Scheme_Price").getAsDouble();
                    article.scheme_id = value.get("Scheme_ID").isJsonNull() ? 0 : value.get("Scheme_ID").getAsInt();
                    article.scheme_name = value.get("Scheme_Name").isJsonNull() ? "" : value.get("Scheme_Name").getAsString();
                    article.unit_rate = value.get("Unit_Rate").getAsDouble();
                    article.price = value.get("Unit_Price").getAsDouble();
                    article.cust_margin = value.get("Cust_Margin").getAsDouble();
                }

                ArrayList<Integer> seq_min = new ArrayList<>();
                ArrayList<Cart_Model.Slab> slabs_list = new ArrayList<>();
                String slabsFlag = "N";

                // Offer slabs arrive sorted by Min_Qty, so this article's slabs_list stays in
                // ascending order.
                for (Cart_Model.Slab offer_slab : offer_slabs) {
                    if (offer_slab.Article_No == article.no) {
                        seq_min.add(offer_slab.Min_Qty);
                        slabs_list.add(offer_slab);
                        slabsFlag = "Y";
                    }
                }

                // Base slab from quantity 1 up to just below the first offer slab
                Cart_Model.Slab srp;
                // When the flag is "N" the || stops early, so Collections.min never runs on the
                // empty seq_min, where it would throw. A base slab is built when there are no
                // offer slabs or the smallest one starts at 2 or more.
                if ("N".equalsIgnoreCase(slabsFlag) || Collections.min(seq_min) >= 2) {
                    int max = 9999;
                    // The base slab ends just below the first offer slab: offer slabs starting at
                    // 5 give a base of 1 to 4. With no offer slabs it runs from 1 to 9999.
                    if (seq_min.size() > 0 && Collections.min(seq_min) >= 2)
                        max = Collections.min(seq_min) - 1;

                    srp = new Cart_Model.Slab();
                    srp.Article_No = article.no;
                    srp.Min_Qty = 1;
                    srp.Max_Qty = max;
                    srp.SK_Offer_Price = null;
                    srp.Offer_From = "";
                    srp.Offer_To = "";
                } else
                    srp = null;

                article.slabs_flag = slabsFlag;
                // Putting the base slab at index 0 keeps the list ordered from quantity 1 upward.
                if (srp != null)
                    slabs_list.add(0, srp);

                if (slabs_list.size() > 0) article.slabs = slabs_list;

                // Two lookups per article: extra images sorted by Id, and vehicle where-use
                // entries sorted by make, model and year.
                String more_images_Query = buildMoreImagesQuery(article.no);
                JsonArray More_images_result = rawQuery(more_images_Query, null);
                Type TYPE_MORE_IMAGES_DATA = new TypeToken<ArrayList<Cart_Model.More_Images>>() {
                }.getType();
                article.more_images = Const.compactGson.fromJson(More_images_result, TYPE_MORE_IMAGES_DATA);

                String where_use_Query = buildWhereUseQuery(article.no);
                JsonArray where_use_result = rawQuery(where_use_Query, null);
                Type TYPE_WHERE_USE_DATA = new TypeToken<ArrayList<Cart_Model.Where_Use>>() {
                }.getType();
                article.where_use = Const.compactGson.fromJson(where_use_result, TYPE_WHERE_USE_DATA);
            }

            data.products = products;
            // An object is always added, even when products is empty, so the array holds one
            // element whenever no exception is thrown.
            response.add(Const.gson.toJsonTree(data));

            if (response.size() > 0)
                result = setSuccessDefault("Success", response);
            else
                result = setFailureDefault("Data is not available", response);
        } catch (Exception e) {
            e.printStackTrace();
            result = setErrorResultDefault("Something went wrong... \\n\\n", response, e);
        }
        return result;
    }

    /**
     * Slabs are limited to active offers from the requested store and sorted by Min_Qty ascending,
     * which the slab-building loop relies on. sno_list must not be empty; it is built only when
     * articles were found.
     */
    String buildOfferSlabQuery(Request req, String sno_list) {
        String query = "SELECT \n" +
                "   Article_No,\n" +
                "   Min_Qty, \n" +
                "   Max_Qty,  \n" +
                "   SK_Offer_Price, \n" +
                "   Offer_From, \n" +
                "   Offer_To\n" +
                " FROM Article_Offers\n" +
                " WHERE Article_No IN (" + sno_list + ") AND Status = 'A' AND Supplier_No = '" + req.Store_No + "' ORDER BY Min_Qty ASC;";

        return query;
    }

    /**
     * Returns one row per scheme rule of an active BOGO/BOGA scheme from this store that is valid
     * today by SQLite DATE('now') and has a 'Buyer' filter naming this customer. Article_Master is
     * joined on the free article, so the alias no is the free article. The subquery keeps a scheme
     * only while its Total_Redeem_Level is above the count of this customer's order lines at the
     * store for the buy article under that scheme. Prices come from the Cust_No = 0 row for the
     * customer type.
     */
    String buildSchemeArticleQuery(Request request, String cust_type) {
        String query = " SELECT M.ID, \n" +
                "       A.Buy_Article_No, \n" +
                "       A.Buy_Qty, \n" +
                "       A.Free_Article_No, \n" +
                "       A.Free_Qty, A.Max_Qty, \n" +
                "       REPLACE( AM.Article_Desc, '\\\\\\', '' ) AS desc, \n" +
                "       AM.Brand_ID AS brand, \n" +
                "       AM.Article_No AS no, \n" +
                "       AM.Valume AS volume, \n" +
                "       AM.Unit AS unit, \n" +
                "       AM.Image_Url AS img, \n" +
                "       AM.`Large_Image_Url` AS large_img, \n" +
                "       AM.GST AS gst,\n" +
                "       SC.Split_Store_No AS split_store_no,\n" +
                "       SCAP.Offer_Price AS offer, \n" +
                "       SCAP.Offer_Rate AS offer_rate, \n" +
                "       SCAP.Unit_Price AS price, \n" +
                "       SCAP.Unit_Rate AS unit_rate, \n" +
                "       SCAP.Scheme_Price AS scheme_price, \n" +
                "       SCAP.Scheme_ID AS scheme_id, \n" +
                "       Cust_Margin AS cust_margin, \n" +
                "       SCAP.Scheme_Name AS scheme_name \n" +
                " FROM Scheme_Filters F, Scheme_Master M, Scheme_Article_Rules AS A ,Article_Master AS AM\n" +
                "       INNER JOIN Store_Cust_Article_Price SCAP on SCAP.Article_No = AM.Article_No  \n" +
                "             AND SCAP.Store_No = '" + request.Store_No + "'\n" +
                "             AND (SCAP.Cust_No = 0 \n" +
                "             AND SCAP.Cust_Type = '" + cust_type + "')\n" +
                "       LEFT OUTER JOIN Store_City_Article SC on SC.Store_No = '" + request.Store_No + "' AND SC.Article_No = AM.Article_No and SC.City_Code = ?          \n" +
                " WHERE Scheme_Benefit_Type IN ('BOGO','BOGA')\n" +
                " AND DATE('now') >= DATE(M.Scheme_Valid_From)\n" +
                " AND DATE('now') <= DATE(M.Scheme_Valid_To)\n" +
                " AND M.ID = F.Scheme_ID\n" +
                " AND M.ID = A.Scheme_ID\n" +
                " AND M.Total_Redeem_Level > (SELECT Count(1)\n" +
                "                             FROM Order_Hdr H , Order_Itm I\n" +
                "                             WHERE H.Order_No = I.Order_No\n" +
                "                               AND H.Cust_No = '" + request.Cust_No + "'\n" +
                "                               AND Store_No = '" + request.Store_No + "'\n" +
                "                               AND Article_No = A.Buy_Article_No\n" +
                "                               AND Scheme_ID = M.ID)\n" +
                " AND F.Scheme_ID = A.Scheme_ID\n" +
                " AND M.Status = 'A'\n" +
                " AND F.Filter_Type = 'Buyer'\n" +
                " AND F.Filter_ID = '" + request.Cust_No + "'\n" +
                " AND M.Store_No = '" + request.Store_No + "'\n" +
                " AND AM.Article_No = A.Free_Article_No ;";
        return query;
    }

    /**
     * Picks the price row for this exact customer; the caller reads only the first row.
     */
    String buildStoreArticlePriceQuery(Request req, int article_no) {
        String query = "SELECT Store_No, Business_No, Cust_No, Cust_Type, Offer_Price, Offer_Rate, Unit_Price, Unit_Rate, Scheme_Price, Scheme_ID, Cust_Margin,Scheme_Name\n" +
                " FROM Store_Cust_Article_Price SCAP\n" +
                " WHERE SCAP.Article_No = '" + article_no + "' \n" +
                " AND SCAP.Store_No = '" + req.Store_No + "'\n" +
                " AND SCAP.Cust_No = '" + req.Cust_No + "' \n" +
                " ORDER BY SCAP.Cust_No DESC";
        return query;
    }

    String buildMoreImagesQuery(int article_no) {
        String query = " SELECT\n" +
                " Large_Image_Url\n" +
                " FROM Article_More_Images\n" +
                " WHERE Article_No = '" + article_no + "' ORDER BY Id ";
        return query;
    }

    String buildWhereUseQuery(int article_no) {
        String query = " SELECT\n" +
                " V_Mfg as make,\n" +
                " V_Mfg_Month_Year as year,\n" +
                " V_Model as model\n" +
                " FROM Article_Where_Use\n" +
                " WHERE Article_No = '" + article_no + "' ORDER BY V_Mfg,V_Model,V_Mfg_Month_Year;";
        return query;
    }

    /**
     * Passes this object, which implements CartEntryExtractor, together with the table, column and
     * value to CartMapper.loadCartEntries.
     */
    public ArrayList<Cart_Model.CartEntry> selectCartRows(TableDbHelper table, String strQuery, String arg) {
        return CartMapper.loadCartEntries(this, table, strQuery, arg);
    }

    @Override
    public ArrayList<Cart_Model.CartEntry> extractCartEntries(BaseModel data) {
        return CartMapper.flattenCartEntries(this, data);
    }


    private static class Request {
        @Keep
        int Business_ID;
        @Keep
        int Cust_No;
        @Keep
        int Store_No;
        /**
         * Stays empty when the input has no City_Code key, because Gson keeps the field
         * initializer in that case.
         */
        @Keep
        String City_Code = "";
    }

    @Keep
    static class ArticleData {
        @Keep
        public int no;
        @Keep
        public String desc;
        @Keep
        public int brand;
        @Keep
        public int gst;
        @Keep
        public int quantity;
        @Keep
        public String img;
        @Keep
        public String large_img;
        @Keep
        public double volume;
        @Keep
        public String unit;
        @Keep
        public double scheme_price;
        @Keep
        public int scheme_id;
        @Keep
        public String scheme_name;
        @Keep
        public int ID;
        @Keep
        public int Buy_Article_No;
        @Keep
        public int Buy_Qty;
        @Keep
        public int Free_Article_No;
        @Keep
        public int Free_Qty;
        @Keep
        public int Max_Qty;
        @Keep
        public Double offer;
        @Keep
        public Double offer_rate;
        @Keep
        public Double unit_rate;
        @Keep
        public double cust_margin;
        @Keep
        public String cust_type;
        @Keep
        public int split_store_no;
        @Keep
        public Double price;
        @Keep
        public ArrayList<Cart_Model.Slab> slabs;
        @Keep
        String slabs_flag;
        @Keep
        public ArrayList<Cart_Model.More_Images> more_images;
        @Keep
        public ArrayList<Cart_Model.Where_Use> where_use;
    }

    /**
     * Wraps the list so the serialized object carries it under the "products" key.
     */
    private static class Response {
        @Keep
        public ArrayList<ArticleData> products;
    }
}
