/*
 * Searches a store's active articles in the local database and returns each one with its quantity
 * price slabs, where-used vehicle rows, customer-specific price fields and extra images.
 * parseLocalData reads the request and picks one of two article queries by login type. It fetches
 * the offer slabs for all found articles in one query, then runs three more queries per article.
 * An empty article list becomes a failure result, and any exception becomes an error result.
 */
package com.evmerio.b2b.Offline.Responses;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Responses.function.DeliveryHelper;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.LocalDataApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Runs in the local-data framework: parseLocalData receives the request JSON and returns the
 * result object built by the set*Default helpers.
 */
public class search_article_in_store extends LocalDataApi<JsonObject> {
    private final String articleNoKey = "Article_No";

    @Override
    protected JsonObject parseLocalData(JsonObject input) {
        // Created before the try so the error path can still return it as the result body.
        JsonObject result = new JsonObject();
        try {
            JsonArray articles = new JsonArray();
            Request req = Const.gson.fromJson(input, Request.class);
            // Replaces Cust_No with the active server id mapped for it, and falls back to 0 when
            // Common.isEmpty reports that value empty.
            req.Cust_No = Common.isEmpty(Integer.valueOf(req.Cust_No = Integer.parseInt(new Push_Id_Map_Tbl().findActiveServerId("" + req.Cust_No)))) ? 0 : req.Cust_No;
            // Quotes are doubled so the city code stays inside the SQL literal
            req.City_Code = Common.isEmpty(req.City_Code) ? "" : req.City_Code.replace("'", "''");
            // The customer type feeds the Store_Cust_Article_Price join in both article queries,
            // which only match rows with Cust_No 0 for this type.
            String cust_type = DeliveryHelper.getCustomerType(this.database, req.Cust_No, req.Store_No);
            // Quotes are doubled so the search text stays inside the SQL literal
            String search = req.Product_Search == null ? null : req.Product_Search.replace("'", "''");
            // With no search text, the clause is empty and every listed article is returned.
            // Otherwise the text must appear in the description or the OEM part number.
            String searchQ = search == null ? "" : " AND (AM.`Article_Desc` LIKE '%" + search + "%' OR AM.OEM_Part_No LIKE '%" + search + "%')";
            // Buyer and STADM logins see every active listed article. Any other login is limited
            // to the category and brand filters stored for its FSO_No and store.
            String mainQuery = ("Buyer".equalsIgnoreCase(req.Login_Type) || "STADM".equalsIgnoreCase(req.Login_Type)) ? buildBuyerArticleQuery(req, searchQ, cust_type) : buildFilteredArticleQuery(req, searchQ, cust_type);
            JsonArray articleRows = rawQuery(mainQuery, null);
            JsonArray slabRows = new JsonArray();
            // The slab query is skipped when there are no articles, because an empty IN () list
            // would not be valid SQL.
            if (articleRows.size() > 0) {
                ArrayList<String> aryList = new ArrayList<>();
                Iterator it = articleRows.iterator();
                while (it.hasNext()) {
                    JsonObject dr = ((JsonElement) it.next()).getAsJsonObject();
                    aryList.add(dr.get("Article_No").getAsString());
                }
                // Quotes each article number into an IN list; for example, A1 and B2 become
                // 'A1','B2'.
                String artNo = "'" + TextUtils.join("','", aryList) + "'";
                // Returns every active offer row for all found articles at once, sorted by
                // Min_Qty, so each article's slabs keep ascending order.
                slabRows = rawQuery(buildOfferQuery(artNo, req.Store_No), null);
            }
            Iterator articleIterator = articleRows.iterator();
            while (articleIterator.hasNext()) {
                JsonObject article = ((JsonElement) articleIterator.next()).getAsJsonObject();
                ArrayList<Integer> minQtys = new ArrayList<>();
                ArrayList<JsonElement> slabs = new ArrayList<>();
                String articleNo = article.get("Article_No").getAsString();
                Iterator slabIterator = slabRows.iterator();
                String slabs_flag = "N";
                // Scans every offer row for each article, so the cost grows with articles times
                // slabs.
                while (slabIterator.hasNext()) {
                    JsonElement slab = (JsonElement) slabIterator.next();
                    if (articleNo.equalsIgnoreCase(slab.getAsJsonObject().get("Article_No").getAsString())) {
                        minQtys.add(Integer.valueOf(slab.getAsJsonObject().get("Min_Qty").getAsInt()));
                        slabs.add(slab);
                        slabs_flag = "Y";
                    }
                }
                JsonObject baseSlab = new JsonObject();
                // The "N" check comes first, so Collections.min is never called on an empty list,
                // which would throw. A base slab starting at quantity 1 is added when there are no
                // offers, or when the smallest offer starts above 2.
                if ("N".equalsIgnoreCase(slabs_flag) || Collections.min(minQtys).intValue() > 2) {
                    int maxQty = 9999;
                    // Example: with offers starting at 5 and 10, the base slab covers 1 to 4; with
                    // no offers it covers 1 to 9999. When the smallest offer starts at 1 or 2, no
                    // base slab is added.
                    if (minQtys.size() > 0 && Collections.min(minQtys).intValue() > 2) {
                        maxQty = Collections.min(minQtys).intValue() - 1;
                    }
                    baseSlab.addProperty("Article_No", articleNo);
                    baseSlab.addProperty("Min_Qty", 1);
                    baseSlab.addProperty("Max_Qty", maxQty);
                    // The base slab is priced at the article's own Offer_Price from the main
                    // query.
                    baseSlab.addProperty("SK_Offer_Price", article.get("Offer_Price").getAsString());
                    baseSlab.addProperty("Offer_From", "");
                    baseSlab.addProperty("Offer_To", "");
                }
                article.addProperty("slabs_flag", slabs_flag);
                if (baseSlab.size() > 0) {
                    // Placed first so the slab list stays in ascending quantity order.
                    slabs.add(0, baseSlab);
                }
                article.add("slabs", Const.compactGson.toJsonTree(slabs));
                article.add("where_use", rawQuery(buildWhereUseQuery(articleNo), null));
                JsonArray price = rawQuery(buildCustomerPriceQuery(req, articleNo), null);
                // Defaults so the scheme and customer-type keys are present even when no customer
                // price row exists.
                article.addProperty("scheme_price", 0);
                article.addProperty("scheme_id", 0);
                article.addProperty("scheme_name", "");
                article.addProperty("cust_type", "");
                // Only the first customer price row is used. Its values overwrite the prices from
                // the main query.
                if (price.size() > 0) {
                    JsonObject priceRow = price.get(0).getAsJsonObject();
                    article.addProperty("Offer_Price", priceRow.get("Offer_Price").getAsString());
                    article.addProperty("offer_rate", priceRow.get("Offer_Rate").getAsString());
                    // Null scheme columns become "0" or "" so getAsString is never called on a
                    // JSON null.
                    article.addProperty("scheme_price", priceRow.get("Scheme_Price").isJsonNull() ? "0" : priceRow.get("Scheme_Price").getAsString());
                    article.addProperty("scheme_id", priceRow.get("Scheme_ID").isJsonNull() ? "0" : priceRow.get("Scheme_ID").getAsString());
                    article.addProperty("scheme_name", priceRow.get("Scheme_Name").isJsonNull() ? "" : priceRow.get("Scheme_Name").getAsString());
                    article.addProperty("Unit_Price", priceRow.get("Unit_Price").getAsString());
                    article.addProperty("unit_rate", priceRow.get("Unit_Rate").getAsString());
                    article.addProperty("cust_type", priceRow.get("Cust_Type").getAsString());
                    article.addProperty("cust_margin", priceRow.get("Cust_Margin").getAsString());
                }
                article.add("more_images", rawQuery(buildMoreImagesQuery(articleNo), null));
                articles.add(article);
            }
            result.add("articles", articles);
            // An empty search result is reported as a failure, with the empty articles array still
            // attached.
            if (articles.size() <= 0) {
                return setFailureDefault("Brand Data is not available", result);
            }
            return setSuccessDefault("Success", result);
        } catch (Exception ex) {
            ex.printStackTrace();
            return setErrorResultDefault("Something went wrong... \\n\\n", result, ex);
        }
    }

    /**
     * storeNo is matched as Supplier_No, so only that store's offers are returned.
     */
    String buildOfferQuery(String artNo, int storeNo) {
        return "SELECT \n Article_No,\n Min_Qty, \n Max_Qty,  \n SK_Offer_Price, \n Offer_From, \n Offer_To\n FROM Article_Offers\n WHERE Article_No IN(" + artNo + ") AND Status = 'A' AND Supplier_No = '" + storeNo + "' ORDER BY Min_Qty ASC";
    }

    /**
     * Adds Article_Category, and keeps only categories (Level_1) and brands that appear as active
     * BBC_Org_User_Filters rows for this store and FSO_No. IFNULL(SC.Show_Flag,1) keeps articles
     * that have no city row for the given city code.
     */
    String buildFilteredArticleQuery(Request req, String searchQ, String cust_type) {
        return "SELECT  DISTINCT\n AM.`Article_No`, \n BM.`Brand_Desc` as brandname, \n AM.`Valume` as Valume, \n AM.`Unit`, \n AM.`Image_Url`, \n AM.`Large_Image_Url` as large_img, \n AM.`Article_Desc`, \n AM.`Status`, \n SL.`Inventory`, \n SL.`Unit_Price`, \n SL.`Offer_Price`,\n SL.`Store_No`,  \n SL.`Out_Of_Stock` AS out_of_stock,\n AM.`Article_Desc`,\n AM.Article_Short_Desc AS short_desc, \n AM.Case_Size AS case_size, \n AM.Tech_Spec AS tech_spec, \n AM.Product_PDF AS product_pdf, \n AM.Product_Type AS product_type, \n AM.Composition AS composition,\n SL.Unit_Rate as unit_rate,\n SL.Offer_Rate as offer_rate,\n AM.GST as gst,\n AM.Dietary_Code as dietary_code ,  AM.V_Mfg as make,\n AM.V_Mfg_Month_Year as year,\n AM.V_Model as model,\n AM.OEM_Part_No as oemno,\nAM.Display_Seq_No as sequence_no,\nAM.Display_Seq_No as sequence_text,\n SC.Split_Store_No as split_store_no, SCAP.Cust_Type as cust_type, \n SCAP.Offer_Price as Offer_Price, \n SCAP.Offer_Rate as offer_rate, \n SCAP.Unit_Price as Unit_Price, \n SCAP.Unit_Rate  as unit_rate, \n SCAP.Scheme_Price as scheme_price, \n Scheme_ID as scheme_id, \n Cust_Margin as cust_margin, \n Scheme_Name as scheme_name FROM `Article_Master` As `AM` \n LEFT JOIN `Brand_Master` AS `BM` ON AM.`Brand_ID` = BM.`Brand_ID` \n INNER JOIN `Store_Listing` AS `SL` ON AM.`Article_No` = SL.`Article_No`\nLEFT OUTER JOIN Store_Cust_Article_Price SCAP on SCAP.Article_No = AM.Article_No  \n       AND SCAP.Store_No = '" + req.Store_No + "'\n       AND (SCAP.Cust_No = 0 \n       AND SCAP.Cust_Type = '" + cust_type + "') INNER JOIN Article_Category on AM.Article_No=Article_Category.Article_No \n LEFT OUTER JOIN Store_City_Article SC on SC.Store_No = SL.Store_No AND SL.Article_No = SC.Article_No and SC.City_Code = '" + req.City_Code + "'\n WHERE SL.`Store_No` = '" + req.Store_No + "' \n AND AM.Status = 'A' \n AND Article_Category.Status='A'\n AND SL.Status = 'A' \n AND IFNULL(SC.Show_Flag,1)>0\n AND SCAP.Offer_Price > 0 AND   Article_Category.Level_1 IN (Select Filter_ID from BBC_Org_User_Filters WHERE Filter_Type= 'Category'\n AND   Store_No='" + req.Store_No + "' \n AND   FSO_No='" + req.FSO_No + "' \n AND   Status='A')\n AND AM.Brand_ID IN (Select Filter_ID FROM BBC_Org_User_Filters\n           WHERE Filter_Type= 'Brand'\n           AND   Store_No='" + req.Store_No + "' \n           AND   FSO_No='" + req.FSO_No + "' \n           AND   Status='A')   \n" + searchQ + "\n ORDER BY AM.Display_Seq_Text,AM.Display_Seq_No, AM.`Article_Desc`; ";
    }

    /**
     * Same columns as the filtered query, without the category and brand filters. Only articles
     * with a customer-type Offer_Price above 0 are returned.
     */
    String buildBuyerArticleQuery(Request req, String searchQ, String cust_type) {
        return "SELECT  DISTINCT\nAM.`Article_No`, \nBM.`Brand_Desc` as brandname, \nAM.`Valume` as Valume, \nAM.`Unit`, \nAM.`Image_Url`, \nAM.`Large_Image_Url` as large_img, \nAM.`Article_Desc`, \nAM.`Status`, \nSL.`Inventory`, \nSL.`Unit_Price`, \nSL.`Offer_Price`,\nSL.`Store_No`,\nSL.`Out_Of_Stock` AS out_of_stock,\nAM.`Article_Desc`,\nAM.Article_Short_Desc AS short_desc, \nAM.Case_Size AS case_size, \nAM.Tech_Spec AS tech_spec, \nAM.Product_PDF AS product_pdf, \nAM.Product_Type AS product_type, \nAM.Composition AS composition,\nSL.Unit_Rate as unit_rate,\nSL.Offer_Rate as offer_rate,\nAM.GST as gst,\nAM.V_Mfg as make,\nAM.V_Mfg_Month_Year as year,\nAM.V_Model as model,\nAM.OEM_Part_No as oemno,\nAM.Display_Seq_No as sequence_no,\nAM.Display_Seq_No as sequence_text,\n SC.Split_Store_No as split_store_no, SCAP.Cust_Type as cust_type, \n SCAP.Offer_Price as Offer_Price, \n SCAP.Offer_Rate as offer_rate, \n SCAP.Unit_Price as Unit_Price, \n SCAP.Unit_Rate  as unit_rate, \n SCAP.Scheme_Price as scheme_price, \n Scheme_ID as scheme_id, \n Cust_Margin as cust_margin, \n Scheme_Name as scheme_name  FROM `Article_Master` As `AM` \n LEFT JOIN `Brand_Master` AS `BM` ON AM.`Brand_ID` = BM.`Brand_ID` \n INNER JOIN `Store_Listing` AS `SL` ON AM.`Article_No` = SL.`Article_No`\n LEFT OUTER JOIN Store_Cust_Article_Price SCAP on SCAP.Article_No = AM.Article_No  \n       AND SCAP.Store_No = '" + req.Store_No + "'\n       AND (SCAP.Cust_No = 0 \n       AND SCAP.Cust_Type = '" + cust_type + "') LEFT OUTER JOIN Store_City_Article SC on SC.Store_No = SL.Store_No AND SL.Article_No = SC.Article_No and SC.City_Code = '" + req.City_Code + "'\n WHERE SL.`Store_No` = '" + req.Store_No + "' \n AND AM.Status = 'A' \n AND SL.Status = 'A' \n AND SCAP.Offer_Price > 0 \n AND IFNULL(SC.Show_Flag,1)>0\n" + searchQ + "\n ORDER BY AM.Display_Seq_Text,AM.Display_Seq_No, AM.`Article_Desc`;";
    }

    /**
     * Looks up the price row for one article, this store and the mapped customer number.
     */
    String buildCustomerPriceQuery(Request req, String artNo) {
        return "SELECT Store_No, Business_No, Cust_No, Cust_Type, Offer_Price, Offer_Rate, Unit_Price, Unit_Rate, Scheme_Price, Scheme_ID, Scheme_Name, Cust_Margin\n FROM Store_Cust_Article_Price SCAP \n WHERE SCAP.Article_No = '" + artNo + "' \n AND SCAP.Store_No = '" + req.Store_No + "'\n AND SCAP.Cust_No = '" + req.Cust_No + "' \n ORDER BY SCAP.Cust_No DESC";
    }

    String buildMoreImagesQuery(String artNo) {
        return "SELECT\n  Large_Image_Url\n  FROM Article_More_Images\n  WHERE Article_No = '" + artNo + "' ORDER BY Id ";
    }

    String buildWhereUseQuery(String artNo) {
        // Ordered by make, model, then year, so vehicles are grouped by manufacturer.
        return "SELECT\n V_Mfg AS make,\n V_Mfg_Month_Year AS year,\n V_Model AS model\n FROM Article_Where_Use\n WHERE Article_No = '" + artNo + "' ORDER BY V_Mfg,V_Model,V_Mfg_Month_Year ;";
    }

    /**
     * Gson fills these fields by their exact names from the request JSON, so renaming a field
     * breaks the mapping.
     */
    private static class Request {

        @Keep
        int Business_ID;

        @Keep
        String City_Code;

        @Keep
        int Cust_No;

        @Keep
        String Login_Type;

        @Keep
        String Product_Search;

        @Keep
        int Store_No;

        @Keep
        int FSO_No;

        private Request() {
        }
    }
}
