/*
 * Builds one page of up to 100 articles for a merchandise category from the local database,
 * returned as JSON with the products, the total count and the page count. parseLocalData maps the
 * customer to its active server id and reads the customer type and the category level. It then
 * runs a count query and a paged article query. Each article is then given its cart quantity, a
 * customer-specific price row, quantity slabs from Article_Offers, extra images and where-use
 * rows. The query builders only format SQL strings, and the inherited rawQuery runs them.
 */
package com.evmerio.b2b.Offline.Responses;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.evmerio.b2b.Offline.Responses.function.CartEntryExtractor;
import com.evmerio.b2b.Offline.Responses.function.CartMapper;
import com.evmerio.b2b.Offline.Responses.function.Cart_Model;
import com.evmerio.b2b.Offline.Responses.function.DeliveryHelper;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.User_Cart_Tbl;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.framework.LocalDataApi;

import java.util.ArrayList;
import java.util.Collections;

public class get_articles_for_cat_level extends LocalDataApi<JsonObject> implements CartEntryExtractor {

    /**
     * Gson fills this from the input object by field name, so Brand_No stays the empty string when
     * the input has none.
     */
    static class Request {
        @Keep int Cust_No, Store_No, Merch_Cat, Business_ID, City_Code, Page;
        @Keep String Brand_No = "";
    }

    /**
     * Serialized as the whole result; pages is product_count divided by 100, rounded up.
     */
    static class Response {
        @Keep public int cat,product_count,pages;
        @Keep public ArrayList<Item> products;
    }

    /**
     * One product in the response. quantity stays null unless a cart row for the same article and
     * store is found. slabs, more_images and where_use are replaced per article in parseLocalData.
     */
    @Keep
    static class Item {
        @Keep int no, cat, brand, case_size, gst, dietary_code, out_of_stock,split_store_no, Display_Seq_No;
        @Keep double volume;
        @Keep double scheme_price;
        @Keep Double cust_margin;
        @Keep String desc, unit, img, large_img, short_desc, product_pdf, product_type,  make, oemno, model, year, brandname, Display_Seq_Text, slabs_flag;
        @Keep Double offer,offer_rate,price,unit_rate;
        @Keep String tech_spec;
        @Keep String cust_type, scheme_name;
        @Keep int scheme_id;
        @Keep Integer quantity;
        @Keep String composition = "";
        @Keep ArrayList<Cart_Model.Slab> slabs = new ArrayList<>();
        @Keep ArrayList<More_Images> more_images = new ArrayList<>();
        @Keep ArrayList<Cart_Model.Where_Use> where_use = new ArrayList<>();
    }

    /**
     * The field name equals the selected column Large_Image_Url, so compactGson maps each row of
     * moreImagesQuery straight onto it.
     */
    @Keep
    static class More_Images {
        @Keep private String Large_Image_Url = "";
    }

    /**
     * Mirrors the column aliases of articlesQuery so Gson can map each row. cust_margin is a
     * primitive here and is boxed into Item's Double by copyArticleToItem.
     */
    @Keep
    static class ArticleData {
        @Keep int no, cat, brand, case_size, gst, dietary_code, out_of_stock,split_store_no, Display_Seq_No;
        @Keep double volume;
        @Keep String desc, unit, img, large_img, short_desc, product_pdf, product_type, composition = "", make, oemno, model, year, brandname, Display_Seq_Text;
        @Keep String tech_spec;
        @Keep Double offer,offer_rate,price,unit_rate;
        @Keep String cust_type, scheme_name;
        @Keep double scheme_price,cust_margin;
        @Keep int scheme_id;
    }

    /**
     * Every failure inside the try, from a bad id mapping to a missing column, is caught and
     * turned into an error result.
     */
    @Override
    protected JsonObject parseLocalData(JsonObject input) {
        JsonObject result = new JsonObject();
        try {
            Request req = Const.gson.fromJson(input, Request.class);
            // The incoming Cust_No is looked up in Push_Id_Map_Tbl and replaced by the parsed
            // server id. A non-numeric mapping throws NumberFormatException and ends in the error
            // result.
            req.Cust_No = Integer.parseInt(new Push_Id_Map_Tbl().findActiveServerId(req.Cust_No+""));
            // The literal text null makes IFNULL(null, Article_Master.Brand_ID) in both queries
            // compare each brand with itself, so no brand filter applies.
            req.Brand_No = "".equals(req.Brand_No) ? "null" : req.Brand_No;
            // Brand_No goes unquoted into the queries, so only a plain number is let through
            if (req.Brand_No == null || !req.Brand_No.matches("-?\\d+")) {
                // Any rejected value falls back to the same no-brand-filter case.
                req.Brand_No = "null";
            }
            // cust_type picks the type-level price rows (Cust_No 0) that both the count and
            // article queries join on.
            String cust_type = DeliveryHelper.getCustomerType(database, req.Cust_No, req.Store_No);
            // Loads this customer's cart rows for every store. They are matched below by both
            // article and store.
            ArrayList<Cart_Model.CartEntry> cartRows = this.queryCartRows(new User_Cart_Tbl(), User_Cart_Tbl.custNoColumn, req.Cust_No + "");

            // The level chooses the Article_Category column to filter on, e.g. level 2 with
            // Merch_Cat 45 gives Article_Category.Level_2 = '45'.
            int cat_level = DeliveryHelper.getCategoryLevel(database, req.Merch_Cat);

            Response response = new Response();
            int cartRowsCount = cartRows.size();
            int product_count = 0;
            int pages = 0;
            // Page is zero-based with 100 rows per page: page 0 starts at row 0, page 2 at row
            // 200.
            int offset = req.Page * 100;

            // The count and article queries share this condition, so the count covers exactly the
            // rows that are paged.
            String condition = " AND Article_Category.Level_"+cat_level+" = '"+req.Merch_Cat+"' ";

            String countQuery = countQuery(req, cust_type, condition);

            JsonArray rows = rawQuery(countQuery,null);
            if(rows.size( )>0){
                JsonObject obj = rows.get(0).getAsJsonObject();
                // The count query yields a single cnt row; if no row comes back the count stays 0.
                product_count = obj.get("cnt").getAsInt();
            }
            // Rounds up: 250 products give 2 full pages plus 50 left, so 3 pages; 200 give 2; 0
            // gives 0.
            if (product_count % 100 > 0) {
                pages = (product_count / 100) + 1;
            } else {
                pages = (product_count / 100);
            }

            JsonArray json = rawQuery(articlesQuery(req, cust_type, condition, offset, 100), null);
            ArrayList<ArticleData> prods = Const.gson.fromJson(json, new TypeToken<ArrayList<ArticleData>>() {
            }.getType());
            ArrayList<Integer> articleNumbers = new ArrayList<>();
            ArrayList<Item> items = new ArrayList<>();

            //-------------------------------------------------Offers  Information------------------------------------------------
            for (ArticleData article : prods) {
                articleNumbers.add(article.no);
            }

            // Article numbers of this page joined as e.g. 101,102,105 for the IN list of
            // offersQuery.
            String joinedArticleNos = TextUtils.join(",", articleNumbers);
            String offerQuery = this.offersQuery(req, joinedArticleNos);

            JsonArray offerJson = rawQuery(offerQuery, null);
            // Fetched once for the whole page, ordered by Min_Qty, then filtered per article in
            // the loop below.
            ArrayList<Cart_Model.Slab> offers = Const.compactGson.fromJson(offerJson, new TypeToken<ArrayList<Cart_Model.Slab>>() {
            }.getType());

            for (ArticleData src : prods) {
                Item item = this.copyArticleToItem(new Item(), src);
                // The first cart row with the same article and the same store sets the quantity;
                // the break skips any later duplicates.
                if (cartRowsCount != 0) {
                    //Match cart with product
                    for (Cart_Model.CartEntry cart : cartRows) {
                        if (item.no == cart.Article_No) {
                            if(cart.Store_No == req.Store_No) {
                                item.quantity = cart.quantity;
                                break;
                            }
                        }
                    }
                }
                //Match Prices with product

                JsonArray priceJson = rawQuery(this.priceQuery(req, item.no+""), null);
                // A price row for this exact customer overrides the type-level prices copied from
                // the article query. Without one, those copied values stay. Only the scheme
                // columns are checked for JSON null; the rest are read directly.
                if (priceJson.size( ) > 0) {
                    JsonObject price = priceJson.get(0).getAsJsonObject();
                    item.offer = price.get("Offer_Price").getAsDouble();
                    item.offer_rate = price.get("Offer_Rate").getAsDouble();
                    item.scheme_price = price.get("Scheme_Price").isJsonNull() ? 0 : price.get("Scheme_Price").getAsDouble();
                    item.scheme_id = price.get("Scheme_ID").isJsonNull() ? 0 : price.get("Scheme_ID").getAsInt();
                    item.scheme_name = price.get("Scheme_Name").isJsonNull() ? "" : price.get("Scheme_Name").getAsString();
                    item.unit_rate = price.get("Unit_Rate").getAsDouble();
                    item.price = price.get("Unit_Price").getAsDouble();
                    item.cust_margin = price.get("Cust_Margin").getAsDouble();
                }

                ArrayList<Integer> minQtys = new ArrayList<>();
                ArrayList<Cart_Model.Slab> slab = new ArrayList<>();
                String slabFlag = "N";

                // Offers arrive sorted by Min_Qty, so this article's slabs and minimum quantities
                // stay ascending.
                for (Cart_Model.Slab offer : offers) {

                    if (offer.Article_No == src.no) {
                        minQtys.add(offer.Min_Qty);
                        slab.add(offer);
                        slabFlag = "Y";
                    }
                }
                int maxQty = 9999;

                Cart_Model.Slab initialSlab = null;

                // With no offers slabFlag is N, and the short-circuit keeps Collections.min away
                // from the empty list. With offers, a base slab is added only when the first one
                // starts at 2 or more. E.g. offers at 5 and 10 give a base slab 1..4; with no
                // offers the base slab is 1..9999; an offer at Min_Qty 1 gives no base slab.
                if ("N".equalsIgnoreCase(slabFlag) || Collections.min(minQtys) >= 2) {
                    if (minQtys.size() > 0 && Collections.min(minQtys) >= 2) {
                        maxQty = Collections.min(minQtys) - 1;
                    }


                    initialSlab = new Cart_Model.Slab();
                    initialSlab.Article_No = src.no;
                    initialSlab.Min_Qty = 1;
                    initialSlab.Max_Qty = maxQty;
                    // The base slab carries no dates. It is the range sold at the article's offer
                    // price, as the cart and favourite handlers give it.
                    initialSlab.SK_Offer_Price = item.offer;
                    initialSlab.Offer_From = "";
                    initialSlab.Offer_To = "";
                }

                // Y when at least one active offer exists for this article and store.
                item.slabs_flag = slabFlag;
                if (initialSlab != null) {
                    // Put at index 0 so the list still runs from the lowest quantity up.
                    slab.add(0, initialSlab);
                }
                if (slab.size() > 0) {
                    item.slabs = slab;
                }


                //------------------------------------------------------- More Images--------------------------------------------------------------------------------
                String moreImagesQuery = this.moreImagesQuery(src.no);
                JsonArray moreImagesJson = rawQuery(moreImagesQuery, null);
                item.more_images = Const.compactGson.fromJson(moreImagesJson, new TypeToken<ArrayList<More_Images>>() {
                }.getType());

                //----------------------------------------------------------- Where Use --------------------------------------------------------------------------------
                String whereUseQuery = this.whereUseQuery(src.no);
                JsonArray whereUseJson = rawQuery(whereUseQuery, null);
                item.where_use = Const.compactGson.fromJson(whereUseJson, new TypeToken<ArrayList<Cart_Model.Where_Use>>() {
                }.getType());

                items.add(item);

            }
            // cat echoes the requested Merch_Cat, not the categories of the returned articles.
            response.cat = req.Merch_Cat;
            response.products = items;
            response.pages = pages;
            response.product_count = product_count;

            result = (JsonObject) Const.gson.toJsonTree(response);
            return setSuccessDefault("Success", result);
        } catch (Exception e) {
            e.printStackTrace();
            // The error path returns the still-empty result object.
            return setErrorResultDefault("Something went wrong... \\n\\n", result, e);
        }
    }

    /**
     * Lists active offers of the requested store for the page's articles, ascending by Min_Qty,
     * which the slab building relies on.
     */
    String offersQuery(Request req, String joinedArticleNos) {
        String query =   " SELECT \n" +
                " Article_No,\n" +
                " Min_Qty, \n" +
                " Max_Qty, \n" +
                " SK_Offer_Price, \n" +
                " Offer_From, \n" +
                " Offer_To\n" +
                " FROM Article_Offers\n" +
                " WHERE Article_No IN ("+joinedArticleNos+") AND Status = 'A' AND Supplier_No = '"+req.Store_No+"' ORDER BY Min_Qty ASC";
        return query;
    }

    /**
     * The inner joins keep only articles with an active brand, a store listing, a category row and
     * a type-level price row (Cust_No 0 and the given cust_type). Among those, only rows with a
     * positive offer price are kept. The left join to Store_City_Article hides rows whose
     * Show_Flag is 0, while articles with no city row still show. The limit clause takes offset
     * first, then row count.
     */
    String articlesQuery(Request req, String cust_type, String condition, int offset, int limit) {
        // desc is Article_Desc run through REPLACE to drop a backslash sequence; the raw
        // Article_Desc column is selected as well.
        String query =   "  SELECT Article_Master.Article_Desc,REPLACE( Article_Master.Article_Desc, '\\\\\\', '' ) AS desc,\n" +
                " Article_Category.Category_ID AS cat,  Article_Master.Brand_ID AS brand,  Article_Master.Article_No AS no,  Article_Master.Valume AS volume,\n" +
                " Article_Master.Unit AS unit, Article_Master.Image_Url AS img, Article_Master.`Large_Image_Url` AS large_img, \n" +
                " Store_Listing.Out_Of_Stock AS out_of_stock,\n" +
                " Article_Master.Article_Short_Desc AS short_desc, \n" +
                " Article_Master.Case_Size AS case_size, \n" +
                " Article_Master.Tech_Spec AS tech_spec, \n" +
                " Article_Master.Product_PDF AS product_pdf, \n" +
                " Article_Master.Product_Type AS product_type, \n" +
                " Article_Master.Composition AS composition,\n" +
                " Article_Master.GST AS gst,\n" +
                " Article_Master.Dietary_Code AS dietary_code, \n" +
                " Article_Master.V_Mfg AS make,\n" +
                " Article_Master.V_Mfg_Month_Year AS year,\n" +
                " Article_Master.V_Model AS model,\n" +
                " Article_Master.OEM_Part_No AS oemno,\n" +
                " Article_Master.Display_Seq_No as Display_Seq_No, Article_Master.Display_Seq_Text as Display_Seq_Text,  "+
                "  BM.`Brand_Desc` as brandname,  SC.Split_Store_No AS split_store_no,\n" +
                " Cust_Type as cust_type, \n" +
                " SCAP.Offer_Price as offer, \n" +
                " SCAP.Offer_Rate as offer_rate, \n" +
                " SCAP.Unit_Price as price , \n" +
                " SCAP.Unit_Rate as unit_rate, \n" +
                " SCAP.Scheme_Price as scheme_price, \n" +
                " Scheme_ID as scheme_id, \n" +
                " Cust_Margin as cust_margin, \n" +
                " Scheme_Name as scheme_name \n" +
                " FROM Article_Master\n" +
                " INNER JOIN `Brand_Master` AS `BM` ON Article_Master.`Brand_ID` = BM.`Brand_ID` " +
                " AND BM.`Status` = 'Y'\n" +
                " INNER JOIN Store_Listing ON Store_Listing.Article_No= Article_Master.Article_No\n" +
                " INNER JOIN Article_Category  ON Article_Category.Article_No = Article_Master.Article_No AND Store_Listing.Article_No=Article_Category.Article_No\n" +
                " INNER JOIN Store_Cust_Article_Price SCAP ON SCAP.Article_No = Article_Master.Article_No  \n" +
                "   AND SCAP.Store_No = '"+req.Store_No+"'\n" +
                "   AND (SCAP.Cust_No = 0 \n" +
                "   AND SCAP.Cust_Type = '"+cust_type+"')\n" +
                " LEFT OUTER JOIN Store_City_Article SC on SC.Store_No = Store_Listing.Store_No AND Store_Listing.Article_No = SC.Article_No and SC.City_Code = '"+req.City_Code+"'\n" +
                " WHERE  Store_Listing.`Store_No` = '"+req.Store_No+"' \n " +
                condition+" \n AND Article_Category.Status='A' \n AND IFNULL(SC.Show_Flag,1)>0\n AND SCAP.Offer_Price>0\n AND Article_Master.Brand_ID = IFNULL("+req.Brand_No+",Article_Master.Brand_ID) AND Article_Master.Status='A' AND Store_Listing.Status = 'A' AND Article_Category.Status='A' ORDER BY Article_Master.Display_Seq_Text ,Article_Master.Display_Seq_No, Article_Master.Article_Desc, Article_Master.Approx_Weight ASC limit "+offset+","+limit+"; ";

        return query;


    }

    /**
     * Selects the price row specific to this customer; the caller reads only the first row.
     */
    String priceQuery(Request req, String articleNo) {
        String query = " SELECT Store_No, Business_No, Cust_No, Cust_Type, Offer_Price, Offer_Rate, Unit_Price, Unit_Rate, Scheme_Price, Scheme_ID, Cust_Margin, Scheme_Name  FROM Store_Cust_Article_Price SCAP\n" +
                " WHERE SCAP.Article_No =  "+articleNo+"  \n" +
                " AND SCAP.Store_No = '"+req.Store_No+"'\n" +
                " AND  SCAP.Cust_No = '"+req.Cust_No+"' \n" +
                " ORDER BY SCAP.Cust_No DESC ; ";
        return query;
    }

    /**
     * Uses the same joins and filters as articlesQuery without the limit, so cnt is the total over
     * all pages; the ORDER BY does not change a single count row.
     */
    String countQuery(Request req,String cust_type,String condition){
        String query = " SELECT count(1) AS cnt\n" +
                " FROM Article_Master\n" +
                " INNER JOIN `Brand_Master` AS `BM` ON Article_Master.`Brand_ID` = BM.`Brand_ID` " +
                " AND BM.`Status` = 'Y'\n" +
                " INNER JOIN Store_Listing ON Store_Listing.Article_No= Article_Master.Article_No\n" +
                " INNER JOIN Article_Category  ON Article_Category.Article_No = Article_Master.Article_No AND Store_Listing.Article_No=Article_Category.Article_No\n" +
                " INNER JOIN Store_Cust_Article_Price SCAP on SCAP.Article_No = Article_Master.Article_No  \n" +
                "   AND SCAP.Store_No = '"+req.Store_No+"'\n" +
                "   AND (SCAP.Cust_No = 0 \n" +
                "   AND SCAP.Cust_Type = '"+cust_type+"')\n" +
                " LEFT JOIN Store_City_Article SC ON SC.Store_No = Store_Listing.Store_No AND Store_Listing.Article_No = SC.Article_No and SC.City_Code = '"+req.City_Code+"'\n" +
                " WHERE  Store_Listing.`Store_No` = '"+req.Store_No+"' \n " +
                condition+"\n AND  Article_Category.Status='A' \n AND  IFNULL(SC.Show_Flag,1)>0\n AND  SCAP.Offer_Price>0\n AND Store_Listing.Status = 'A' \n AND Article_Master.Status='A'\n AND  Article_Master.Brand_ID = IFNULL("+req.Brand_No+",Article_Master.Brand_ID) " +
                "\n ORDER BY Article_Master.Article_Desc, Article_Master.Approx_Weight ASC";

        return query;
    }

    /**
     * Extra image URLs of one article in Id order.
     */
    String moreImagesQuery(int articleNo) {
        String query = " SELECT\n" +
                " Large_Image_Url\n" +
                " FROM Article_More_Images\n" +
                " WHERE Article_No = '"+articleNo+"' ORDER BY Id ";
        return query;
    }

    /**
     * Make, model and year rows of one article, sorted by make, model, then year; the aliases
     * match Cart_Model.Where_Use as read by compactGson.
     */
    String whereUseQuery(int articleNo) {
        String query = " SELECT\n" +
                " V_Mfg as make,\n" +
                " V_Mfg_Month_Year as year,\n" +
                " V_Model as model\n" +
                " FROM Article_Where_Use\n" +
                " WHERE Article_No = '"+articleNo+"' ORDER BY V_Mfg,V_Model,V_Mfg_Month_Year;";

        return query;
    }

    /**
     * Copies the listing fields from a query row. slabs_flag, quantity, slabs, more_images and
     * where_use are set afterwards by parseLocalData.
     */
    Item copyArticleToItem(Item item,ArticleData src){
        item.cat = src.cat;
        item.desc = src.desc;
                item.brand = src.brand;
                item.no = src.no;
                item.volume = src.volume;
                item.unit = src.unit;
                item.img = src.img;
                item.large_img = src.large_img;
                item.out_of_stock = src.out_of_stock;
                item.short_desc = src.short_desc;
                item.case_size = src.case_size;
                item.tech_spec =src.tech_spec;
                item.product_pdf = src.product_pdf;
                item.product_type = src.product_type;
                item.composition = src.composition;
                item.gst = src.gst;
                item.dietary_code = src.dietary_code;
                item.make = src.make;
                item.year = src.year;
                item.model = src.model;
                item.oemno = src.oemno;
                item.brandname = src.brandname;
                item.split_store_no = src.split_store_no;
                item.offer = src.offer;
                item.offer_rate =src.offer_rate;
                item.scheme_price = src.scheme_price;
                item.scheme_id = src.scheme_id;
                item.scheme_name = src.scheme_name;
                item.unit_rate = src.unit_rate;
                item.price = src.price;
                item.cust_type = src.cust_type;
                item.cust_margin = src.cust_margin;
                item.Display_Seq_No = src.Display_Seq_No;
                item.Display_Seq_Text = src.Display_Seq_Text;

        return item;
    }

    /**
     * Delegates to CartMapper, handing over this object as the extractor along with the table and
     * the column/value filter.
     */
    public ArrayList queryCartRows(TableDbHelper table, String column, String value) {
        return CartMapper.loadCartEntries(this, table, column, value);
    }

    /**
     * Implements CartEntryExtractor by passing the loaded record to CartMapper.flattenCartEntries.
     */
    @Override
    public ArrayList<Cart_Model.CartEntry> extractCartEntries(BaseModel data) {
        return CartMapper.flattenCartEntries(this, data);
    }
}
