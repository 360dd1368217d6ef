/*
 * Builds the offered-product catalogue for one store and customer from the local database, as JSON
 * items with prices, quantity slabs, extra images and vehicle fit rows. parseLocalData reads the
 * request, maps the customer to a server id and looks up its customer type. It then runs either
 * the buyer article query or the FSO-filtered one, loads all matching offer slabs in one query,
 * and for each article fetches a customer-specific price row, extra images and where-use rows. The
 * builder methods only assemble SQL text; rawQuery runs it, and Gson turns the rows into the lists
 * that fill each Item.
 */
package com.evmerio.b2b.Offline.Responses;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Responses.function.CartEntryExtractor;
import com.evmerio.b2b.Offline.Responses.function.CartMapper;
import com.evmerio.b2b.Offline.Responses.function.Cart_Model.Slab;
import com.evmerio.b2b.Offline.Responses.function.Cart_Model.Where_Use;
import com.evmerio.b2b.Offline.Responses.function.DeliveryHelper;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.LocalDataApi;
import com.google.gson.reflect.TypeToken;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Works as a LocalDataApi whose parseLocalData yields a JsonArray of items, and as a
 * CartEntryExtractor whose extraction is handed to CartMapper.
 */
public class get_offered_products extends LocalDataApi<JsonArray> implements CartEntryExtractor {

    /**
     * Ends in setSuccessDefault when at least one article matches, and in setFailureDefault with
     * an empty array when none do. When any step throws, such as a Gson parse or a missing column,
     * it ends in setErrorResultDefault with the array built so far, normally empty. Each article
     * costs three more queries (price, images, where-use) on top of the two shared ones.
     */
    @Override
    protected JsonArray parseLocalData(JsonObject jsonElement) {

        JsonArray jsonArray = new JsonArray();
        try {

            Request request = Const.gson.fromJson(jsonElement, Request.class);

            // The incoming Cust_No is a local id and is swapped for the active server id before
            // any query uses it; a null or non-numeric mapped value makes parseInt throw, which
            // lands in the error result.
            request.Cust_No = Integer.parseInt(new Push_Id_Map_Tbl().findActiveServerId(String.valueOf(request.Cust_No)));

            // The customer type picks which default price rows (those with Cust_No = 0) the
            // article queries join.
            String cust_type = DeliveryHelper.getCustomerType(database, request.Cust_No, request.Store_No);
            String list;
            // A Login_Type of Buyer, in any letter case, gets the full offered list; any other
            // value, including the default empty string, gets the list narrowed by the FSO's
            // category and brand filters.
            if("Buyer".equalsIgnoreCase(request.Login_Type))
            {
                list = buildBuyerArticlesQuery(request, cust_type);
            }
            else
            {
                list = buildFilteredArticlesQuery(request, cust_type);
            }
            JsonArray articlesJsonArray = rawQuery(list, null);

            Type listType = new TypeToken<ArrayList<ArticleData>>() {}.getType();
            // Rows bind to ArticleData by the SQL column aliases; columns with no matching field,
            // such as unit_price1, are dropped.
            ArrayList<ArticleData> articles = Const.compactGson.fromJson(articlesJsonArray,  listType);

            Iterator<ArticleData> Articleiterator;

            // An empty article result stops here, so the IN list below is never built from zero
            // article numbers.
            if(articlesJsonArray.size()>0)
            {
                ArrayList<Item> post = new ArrayList<>();


                ArrayList<Integer> articleList = new ArrayList<>();
                for (Iterator<ArticleData> articleiterator = articles.iterator(); articleiterator.hasNext(); ) {
                    ArticleData common = articleiterator.next();
                    articleList.add(common.article_no);
                }
                // Article numbers are ints, so the joined text is plain digits such as
                // 101,205,330, ready for the SQL IN clause.
                String article_list = TextUtils.join(",", articleList);


                // get all offer details.
                String offer_query = buildArticleOffersQuery(request, article_list);

                // One query loads the slabs for every article at once, sorted by Min_Qty; each
                // article later picks its own rows from this list, so its slabs stay in ascending
                // order.
                JsonArray offJsonArray = rawQuery(offer_query, null);

                Type type = new TypeToken<ArrayList<Slab>>() {}.getType();
                ArrayList<Slab> offerSlabs = Const.compactGson.fromJson(offJsonArray,  type);


                for (Articleiterator = articles.iterator(); Articleiterator.hasNext(); ) {

                    ArticleData common = Articleiterator.next();
                    Item item = new Item();
                    // Starts the item with the prices of the customer-type default row read by the
                    // article query.
                    item = fillItem(item, common, cust_type );

                    // get all offer details.
                    String offer_price_query = buildStorePriceQuery(request, common.article_no);

                    // A price row for this exact customer, if one exists, replaces those default
                    // prices; only the first row is read.
                    JsonArray offer_price_jsonArray = rawQuery(offer_price_query, null);

                    if(offer_price_jsonArray.size()>0)
                    {
                        JsonObject offJson =  offer_price_jsonArray.get(0).getAsJsonObject();
                        item.offer_price = offJson.get("Offer_Price").getAsDouble();
                        item.offer_rate = offJson.get("Offer_Rate").getAsDouble();
                        // Scheme columns may be SQL NULL and fall back to 0 or an empty name; the
                        // other price columns are read directly.
                        item.scheme_price = offJson.get("Scheme_Price").isJsonNull() ? 0 : offJson.get("Scheme_Price").getAsDouble();
                        item.scheme_id = offJson.get("Scheme_ID").isJsonNull() ? 0 : offJson.get("Scheme_ID").getAsInt();
                        item.scheme_name = offJson.get("Scheme_Name").isJsonNull() ? "" : offJson.get("Scheme_Name").getAsString();
                        item.unit_rate = offJson.get("Unit_Rate").getAsDouble();
                        item.unit_price = offJson.get("Unit_Price").getAsDouble();
                        item.cust_margin = offJson.get("Cust_Margin").getAsDouble();
                        item.cust_type = cust_type;
                    }

                    // slabs implementation
                    Slab slab = null;
                    ArrayList<Slab> slabList = new ArrayList<>();
                    ArrayList<Integer> minQtyList = new ArrayList<>();
                    String slabs_flag = "N";
                    // Scans every shared slab for each article; matches keep the query's ascending
                    // Min_Qty order and mark the item as having offer slabs.
                    for (Iterator<Slab> offerIterator = offerSlabs.iterator(); offerIterator.hasNext(); ) {
                        Slab offerSlab = offerIterator.next();
                        if(offerSlab.Article_No == common.article_no)
                        {
                            minQtyList.add(offerSlab.Min_Qty);
                            slabList.add(offerSlab);
                            slabs_flag = "Y";
                        }
                    }
                    // Upper bound of the base slab when the article has no offer slabs.
                    int maxQty = 9999;
                    // The N test comes first so Collections.min never runs on an empty list, where
                    // it would throw. A base slab is added when there are no offer slabs, or when
                    // the smallest one starts at 2 or more and leaves quantity 1 uncovered; if an
                    // offer starts at 1 or below, none is added.
                    if("N".equalsIgnoreCase(slabs_flag) || Collections.min(minQtyList)>=2)
                    {
                        if(minQtyList.size() > 0 && Collections.min(minQtyList)>=2)
                        {
                            // The base slab ends just before the first offer: with offer slabs at
                            // Min_Qty 5 and 10 it spans 1 to 4, and with no offer slabs it spans 1
                            // to 9999.
                            maxQty = Collections.min(minQtyList)-1;
                        }

                        slab = new Slab();
                        slab.Article_No = common.article_no;
                        slab.Min_Qty = 1;
                        slab.Max_Qty = maxQty;
                        // Priced from the customer-type default offer price in common, not from
                        // any customer-specific price already set on item.
                        slab.SK_Offer_Price = common.offer_price;
                        slab.Offer_From = "";
                        slab.Offer_To = "";
                    }
                    // Y whenever any offer slab matched, even when a base slab is also added.
                    item.slabs_flag = slabs_flag;

                    // if normal slab exits then it is inserted in the the first place.
                    if(slab != null)
                    {
                        // Index 0 keeps the list ordered by quantity, since the base slab starts
                        // at 1, below every offer slab it is paired with.
                        slabList.add(0, slab);
                    }

                    if(slabList.size() > 0)
                    {
                        item.slabs = slabList;
                    }

                    // get more images
                    String query = buildMoreImagesQuery(common.article_no);
                    JsonArray moreImgJsonArray = rawQuery(query, null);
                    Type moreImagesListType = new TypeToken<ArrayList<More_Images>>() {}.getType();
                    // Replaces the default empty list with the article's extra images in Id order;
                    // an article without any gets an empty list.
                    item.more_images = (ArrayList<More_Images>) Const.compactGson.fromJson(moreImgJsonArray,  moreImagesListType);


                    // get all where to use
                    query = buildWhereUseQuery(common.article_no);
                    JsonArray whereUsejsonArray = rawQuery(query, null);
                    Type whereUseListType = new TypeToken<ArrayList<Where_Use>>() {}.getType();
                    // Vehicle fit rows, ordered by make, model and year in the query.
                    item.where_use = (ArrayList<Where_Use>) Const.compactGson.fromJson(whereUsejsonArray,  whereUseListType);

                    post.add(item);

                }

                // Item is serialized field by field, so its field names become the JSON keys the
                // caller receives.
                jsonArray = (JsonArray) Const.gson.toJsonTree(post);
                return setSuccessDefault("Success", jsonArray);

            }
            else
            {
                return setFailureDefault("Data not found", jsonArray);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return setErrorResultDefault("Something went wrong... \\n\\n", jsonArray, ex);
        }
    }

    /**
     * Active offer slabs for the given articles at the request's store, which is matched as
     * Supplier_No. article_list must be a non-empty comma list, which parseLocalData ensures, and
     * the Min_Qty ASC order is what the slab logic relies on.
     */
    String buildArticleOffersQuery(Request request, String article_list) {
        String query = " SELECT \n";
        query += " Article_No,\n";
        query += " Min_Qty, \n";
        query += " Max_Qty, \n";
        query += " SK_Offer_Price, \n";
        query += " Offer_From, \n";
        query += " Offer_To\n";
        query += " FROM Article_Offers\n" +
                " WHERE Article_No IN ("+ article_list +") AND Status = 'A' AND Supplier_No = '"+ request.Store_No +
                "' ORDER BY Min_Qty ASC";

        return query;
    }

    /**
     * Customer-specific price row for one article at the request store; by the time this runs,
     * Cust_No already holds the mapped server id.
     */
    String buildStorePriceQuery(Request request, int article_no) {

        String query = "SELECT Store_No, Business_No, Cust_No, Cust_Type, Offer_Price, Offer_Rate, Unit_Price, Unit_Rate, Scheme_Price, Scheme_ID, Cust_Margin,Scheme_Name \n";
        query += " FROM Store_Cust_Article_Price SCAP\n";
        query += " WHERE SCAP.Article_No = '"+ article_no +"'\n";
        query += " AND SCAP.Store_No = '" + request.Store_No + "'\n";
        query += " AND SCAP.Cust_No = '" + request.Cust_No + "' \n ORDER BY SCAP.Cust_No DESC;";

        return query;
    }

    /**
     * Articles a buyer can see: an active listing marked offered and not out of stock, an active
     * article and brand, and a positive default offer price for the customer type.
     * Store_City_Article is an outer join, so an article with no row for the city counts as shown
     * (ifnull gives 1), while a row with Show_Flag 0 hides it.
     */
    String buildBuyerArticlesQuery(Request request, String cust_type) {

        String query = " select DISTINCT Article_Master.Article_Desc,Article_Master.Status,REPLACE( Article_Master.Article_Desc, '\\\\\\', '' ) as desc,\n" +
                        " Article_Master.Brand_ID as brand, Article_Master.Article_No as article_no, Article_Master.Valume as volume,\n" +
                        " Article_Master.Unit as unit,Article_Master.Image_Url as img, Article_Master.`Large_Image_Url` as large_img, Article_Master.`Approx_Weight` as approx_weight, Store_Listing.Unit_Price as unit_price1,\n" +
                        " Store_Listing.Offer_Price as offer_price1, Store_Listing.Out_Of_Stock as out_of_stock,\n" +
                        " Article_Master.V_Mfg as make,\n" +
                        " Article_Master.V_Mfg_Month_Year as year,\n" +
                        " Article_Master.V_Model as model,\n" +
                        " Article_Master.OEM_Part_No as oemno,\n" +
                        " Article_Master.Article_Short_Desc AS short_desc, \n" +
                        " Article_Master.Case_Size AS case_size, \n" +
                        " Article_Master.Tech_Spec AS tech_spec, \n" +
                        " Article_Master.Product_PDF AS product_pdf, \n" +
                        " Article_Master.Product_Type AS product_type, \n" +
                        " Article_Master.Composition AS composition,\n" +
                        " Store_Listing.Unit_Rate as unit_rate1,\n" +
                        " Store_Listing.Offer_Rate as offer_rate1,\n" +
                        " Article_Master.GST as gst,\n" +
                        " Article_Master.Dietary_Code as dietary_code ," +
                        "     BM.`Brand_Desc` as brandname,  SC.Split_Store_No as split_store_no,\n" +
                        " Cust_Type , \n" +
                        " SCAP.Offer_Price as offer_price, \n" +
                        " SCAP.Offer_Rate as offer_rate, \n" +
                        " SCAP.Unit_Price as unit_price, \n" +
                        " SCAP.Unit_Rate as unit_rate, \n" +
                        " SCAP.Scheme_Price as scheme_price, \n" +
                        " Scheme_ID as scheme_id, \n" +
                        " Cust_Margin , \n" +
                        " Scheme_Name as scheme_name\n" +
                        " from Article_Master\n" +
                        " INNER JOIN `Brand_Master` AS `BM` ON Article_Master.`Brand_ID` = BM.`Brand_ID`  AND BM.`Status` = 'Y'" +
                        " INNER join Store_Listing on Article_Master.Article_No=Store_Listing.Article_No\n" +
                        " INNER JOIN Store_Cust_Article_Price SCAP on SCAP.Article_No = Article_Master.Article_No  \n" +
                        "    AND SCAP.Store_No = '"+ request.Store_No +"'\n" +
                        "    AND (SCAP.Cust_No = 0 \n" +
                        "    AND SCAP.Cust_Type = '"+ cust_type +"')\n" +
                        " LEFT OUTER JOIN Store_City_Article SC on SC.Store_No = Store_Listing.Store_No AND Store_Listing.Article_No = SC.Article_No and SC.City_Code = '"+ request.City_Code +"'\n" +
                        " WHERE Store_Listing.Store_No = '"+ request.Store_No +"' AND ifnull(SC.Show_Flag,1)>0 AND  SCAP.Offer_Price>0 AND Store_Listing.Is_Offered = 'Y' AND Store_Listing.Out_Of_Stock != 1 AND Article_Master.Status = 'A' AND Store_Listing.Status = 'A' ;";

        return query;
    }

    /**
     * Extra image URLs of one article in Id order; the single column binds to More_Images.
     */
    String buildMoreImagesQuery(int article_no) {

        String query = "SELECT \n Large_Image_Url \n";
        query +=" FROM Article_More_Images \n WHERE Article_No = '"+article_no+"' ORDER BY Id ;";

        return query;
    }

    /**
     * Same base joins and filters as the buyer query, without the Store_Listing price columns. It
     * adds a join to active Article_Category rows, and the category's Level_1 and the article's
     * brand must each appear as an active filter for this store and FSO_No. With no such filter
     * rows the result is empty and the caller reports Data not found. DISTINCT folds the repeats
     * that an article in several categories would produce.
     */
    String buildFilteredArticlesQuery(Request request, String cust_type) {

        String query = " select DISTINCT Article_Master.Article_Desc,Article_Master.Status,REPLACE( Article_Master.Article_Desc, '\\\\\\', '' ) as desc,\n" +
                        " Article_Master.Brand_ID as brand, Article_Master.Article_No as article_no, Article_Master.Valume as volume,\n" +
                        " Article_Master.Unit as unit,Article_Master.Image_Url as img, Article_Master.`Large_Image_Url` as large_img, Article_Master.`Approx_Weight` as approx_weight,  Store_Listing.Out_Of_Stock,\n" +
                        " Article_Master.V_Mfg as make,\n" +
                        " Article_Master.V_Mfg_Month_Year as year,\n" +
                        " Article_Master.V_Model as model,\n" +
                        " Article_Master.OEM_Part_No as oemno,\n" +
                        " Article_Master.Article_Short_Desc AS short_desc, \n" +
                        " Article_Master.Case_Size AS case_size, \n" +
                        " Article_Master.Tech_Spec AS tech_spec, \n" +
                        " Article_Master.Product_PDF AS product_pdf, \n" +
                        " Article_Master.Product_Type AS product_type, \n" +
                        " Article_Master.Composition AS composition,\n" +
                        " Article_Master.GST as gst,\n" +
                        " Article_Master.Dietary_Code as dietary_code ," +
                        "     BM.`Brand_Desc` as brandname,  SC.Split_Store_No as split_store_no,\n" +
                        " Cust_Type , \n" +
                        " SCAP.Offer_Price as offer_price, \n" +
                        " SCAP.Offer_Rate as offer_rate, \n" +
                        " SCAP.Unit_Price as unit_price, \n" +
                        " SCAP.Unit_Rate as unit_rate, \n" +
                        " SCAP.Scheme_Price as scheme_price, \n" +
                        " Scheme_ID as scheme_id, \n" +
                        " Cust_Margin , \n" +
                        " Scheme_Name as scheme_name\n" +
                        " from Article_Master\n" +
                        " INNER JOIN `Brand_Master` AS `BM` ON Article_Master.`Brand_ID` = BM.`Brand_ID`  AND BM.`Status` = 'Y'" +
                        " INNER join Store_Listing on Article_Master.Article_No=Store_Listing.Article_No\n" +
                        " INNER JOIN Store_Cust_Article_Price SCAP on SCAP.Article_No = Article_Master.Article_No  \n" +
                        "       AND SCAP.Store_No = '"+ request.Store_No +"'\n" +
                        "       AND (SCAP.Cust_No = 0 \n" +
                        "       AND SCAP.Cust_Type = '"+ cust_type +"')\n" +
                        " INNER JOIN Article_Category on Article_Master.Article_No=Article_Category.Article_No\n" +
                        " LEFT OUTER JOIN Store_City_Article SC on SC.Store_No = Store_Listing.Store_No AND Store_Listing.Article_No = SC.Article_No and SC.City_Code = '"+ request.City_Code +"'\n" +
                        " WHERE Store_Listing.Store_No = '"+ request.Store_No +"' \n" +
                        " AND ifnull(SC.Show_Flag,1)>0 \n" +
                        " AND Store_Listing.Is_Offered = 'Y' \n" +
                        " AND Article_Category.Status='A'\n";


                query +=    " AND Article_Category.Level_1 IN(Select Filter_ID FROM BBC_Org_User_Filters\n" +
                            "                                                    where Filter_Type = 'Category'\n" +
                            "                                                   and   Store_No='"+ request.Store_No +"' \n" +
                            "                                                    and   FSO_No='"+ request.FSO_No+"' \n" +
                            "                                                    and   Status='A'\n" +
                            "                                )\n AND Article_Master.Brand_ID IN (Select Filter_ID FROM BBC_Org_User_Filters\n" +
                            "                                                   where Filter_Type= 'Brand'\n" +
                            "                                                   and   Store_No='"+ request.Store_No +"' \n" +
                            "                                                   and   FSO_No='"+ request.FSO_No+"' \n" +
                            "                                                   and   Status='A'\n" +
                            "                               )     \n";


                query += " AND Store_Listing.Out_Of_Stock != 1 \n AND Article_Master.Status = 'A' \n AND Store_Listing.Status = 'A'\n AND   SCAP.Offer_Price>0 ;";

            return query;
    }

    /**
     * Vehicle make, year and model rows for one article, aliased to match the Where_Use fields.
     */
    String buildWhereUseQuery(int article_no) {

        String query = " SELECT\n" +
                " V_Mfg as make,\n" +
                " V_Mfg_Month_Year as year,\n" +
                " V_Model as model\n" +
                " FROM Article_Where_Use\n" +
                " WHERE Article_No = '"+article_no+"' ORDER BY V_Mfg,V_Model,V_Mfg_Month_Year;";


        return query;
    }

    /**
     * Copies the article row onto item and returns the same object; slabs, slabs_flag, images and
     * where-use are left for the caller to set.
     */
    Item fillItem(Item item, ArticleData common, String cust_type) {
        item.desc = common.desc;
        item.brand = common.brand;
        item.article_no = common.article_no;
        item.volume = common.volume;
        item.unit = common.unit;
        item.img = common.img;
        item.large_img = common.large_img;
        item.out_of_stock = common.out_of_stock;

        item.approx_weight = common.approx_weight;
        item.short_desc = common.short_desc;
        item.case_size = common.case_size;
        item.tech_spec = common.tech_spec;
        item.product_pdf = common.product_pdf;
        item.product_type = common.product_type;
        item.composition = common.composition;
        item.gst = common.gst;
        item.dietary_code = common.dietary_code;
        item.make = common.make;
        item.year = common.year;
        item.model = common.model;
        item.oemno = common.oemno;
        item.brandname = common.brandname;
        item.split_store_no = common.split_store_no;
        item.offer_price = common.offer_price;
        item.offer_rate = common.offer_rate;
        item.scheme_price = common.scheme_price;
        item.scheme_id = common.scheme_id;
        item.scheme_name = common.scheme_name;
        item.unit_rate = common.unit_rate;
        item.unit_price = common.unit_price;
        item.cust_type = cust_type;
        item.cust_margin = common.cust_margin;

        return item;
    }

    /**
     * Cart flattening is delegated to CartMapper with this extractor and the given model.
     */
    @Override
    public ArrayList extractCartEntries(BaseModel model) {
        return CartMapper.flattenCartEntries(this, model);
    }

    /**
     * Request body bound by Gson by field name. FSO_No is read only by the filtered query, and
     * City_Code only by the city visibility join.
     */
    static class Request {
        @Keep
        int City_Code;
        @Keep
        int Store_No;
        @Keep
        int FSO_No;
        @Keep
        int Cust_No;
        @Keep
        int Business_ID;
        @Keep
        String Login_Type = "";

    }

    /**
     * One product in the response; the boxed Double fields stay null when the source row had no
     * value, while the list fields start empty.
     */
    @Keep
    static class Item {
        @Keep
        String desc;
        @Keep
        int brand;
        @Keep
        int article_no;
        @Keep
        double volume;
        @Keep
        String unit;
        @Keep
        String img;
        @Keep
        String large_img;
        @Keep
        Double approx_weight;
        @Keep
        int out_of_stock;

        @Keep
        ArrayList<Slab> slabs = new ArrayList<>();

        @Keep
        ArrayList<More_Images> more_images = new ArrayList<>();
        @Keep
        ArrayList<Where_Use> where_use = new ArrayList<>();
        @Keep
        Double offer_price;
        @Keep
        Double offer_rate;

        @Keep
        String make;
        @Keep
        String year;
        @Keep
        String model;
        @Keep
        String oemno;
        @Keep
        String short_desc;
        @Keep
        int case_size;
        @Keep
        String tech_spec;
        @Keep
        String product_pdf;
        @Keep
        String product_type;
        @Keep
        String composition = "";
        @Keep
        int gst;
        @Keep
        int dietary_code;
        @Keep
        String brandname;
        @Keep
        int split_store_no;

        @Keep
        String cust_type;
        @Keep
        double scheme_price;
        @Keep
        int scheme_id;
        @Keep
        String scheme_name;
        @Keep
        Double unit_rate;
        @Keep
        Double unit_price;
        @Keep
        Double cust_margin;

        @Keep
        String slabs_flag;

    }

    /**
     * Holds one extra image URL; the field name equals the query's column name, so Gson binds it
     * without an alias.
     */
    @Keep
    static class More_Images{
        @Keep
        private String Large_Image_Url = "";
    }

    /**
     * One row of either article query, bound by column alias and copied into an Item by fillItem.
     */
    @Keep
    static class ArticleData{
        @Keep
        String make;
        @Keep
        String year;
        @Keep
        String model;
        @Keep
        String desc;
        @Keep
        String oemno;

        @Keep
        String short_desc;
        @Keep
        int case_size;
        @Keep
        String tech_spec;
        @Keep
        String product_pdf;
        @Keep
        String product_type;
        @Keep
        String composition = "";
        @Keep
        int gst;
        @Keep
        int dietary_code;
        @Keep
        String brandname;
        @Keep
        int split_store_no;

        @Keep
        Double offer_price;
        @Keep
        Double offer_rate;
        @Keep
        double scheme_price;
        @Keep
        int scheme_id;
        @Keep
        String scheme_name;
        @Keep
        Double unit_rate;
        @Keep
        Double unit_price;
        @Keep
        String cust_type;
        @Keep
        @SerializedName(value = "cust_margin", alternate = "Cust_Margin") // the article queries leave Cust_Margin unaliased
        double cust_margin;


        @Keep
        int brand;
        @Keep
        int article_no;
        @Keep
        double volume;
        @Keep
        String unit;
        @Keep
        String img;
        @Keep
        String large_img;
        @Keep
        Double approx_weight;
        @Keep
        int out_of_stock;

    }
}
