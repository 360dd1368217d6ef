/*
 * Turns stored cart and wishlist rows into flat lists of cart entries, and copies article data
 * into the item and store objects the cart uses. A row is read through TableDbHelper and handed to
 * a CartEntryExtractor. The extractor can call flattenCartEntries to parse the row's JSON column
 * into groups of entries and join them in order. The two builders only copy fields and keep no
 * state of their own.
 */
package com.evmerio.b2b.Offline.Responses.function;

import com.evmerio.b2b.Offline.Tbls_Models.User_Cart_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.User_Love_Tbl;
import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.TableDbHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import com.google.gson.reflect.TypeToken;

/**
 * Handles mapping between cart data models and flattened cart entries.
 * <p>
 * This class extracts cart entries from serialized cart models and
 * converts article data into cart item and store objects.
 * </p>
 */
public final class CartMapper {

    /**
     * Reads the first row where the given column holds the given value, then passes it, as read,
     * to the extractor.
     */
    public static ArrayList loadCartEntries(CartEntryExtractor extractor, TableDbHelper tableDbHelper, String column, String value) {
        BaseModel model = tableDbHelper.readFirst(column, value);
        return extractor.extractCartEntries(model);
    }

    /**
     * The result is a new list: empty when the model is empty or is neither a cart row nor a love
     * row, otherwise every group's entries in order.
     */
    public static ArrayList flattenCartEntries(CartEntryExtractor extractor, BaseModel model) {
        ArrayList<Cart_Model.CartEntry> entries = new ArrayList();
        if (Common.isNotEmpty(model)) {
            ArrayList<ArrayList<Cart_Model.CartEntry>> groups = null;
            // Cart rows keep their groups in Cart_Data and love rows in Love_Data, and both use
            // the same nested list shape.
            if (model instanceof User_Cart_Tbl.User_Cart) {
                Type type = new TypeToken<ArrayList<ArrayList<Cart_Model.CartEntry>>>() {
                }.getType();
                groups = Const.compactGson.fromJson(((User_Cart_Tbl.User_Cart) model).Cart_Data, type);
            } else if (model instanceof User_Love_Tbl.User_Love) {
                Type type = new TypeToken<ArrayList<ArrayList<Cart_Model.CartEntry>>>() {
                }.getType();
                groups = Const.compactGson.fromJson(((User_Love_Tbl.User_Love) model).Love_Data, type);
            }
            // Groups are joined by appending, so JSON [[a,b],[c]] yields [a,b,c], and an empty
            // outer array yields an empty list.
            if (Common.isNotEmpty(groups) && groups != null) {
                Iterator iterator = groups.iterator();
                while (iterator.hasNext()) {
                    ArrayList<Cart_Model.CartEntry> group = (ArrayList) iterator.next();
                    entries.addAll(group);
                }
            }
        }
        return entries;
    }

    /**
     * Copies each product, pricing, scheme and customer field one to one onto a new Item; store
     * fields are left to toCartStore.
     */
    public static Cart_Model.Item toCartItem(CartEntryExtractor extractor, Cart_Model.ArticleData ad) {
        Cart_Model.Item it = new Cart_Model.Item();
        it.no = ad.no;
        it.unit = ad.unit;
        it.cat = ad.cat;
        it.image = ad.image;
        it.large_img = ad.large_img;
        it.descp = ad.descp;
        it.brand = ad.brand;
        it.short_desc = ad.short_desc;
        it.case_size = ad.case_size;
        it.tech_spec = ad.tech_spec;
        it.product_pdf = ad.product_pdf;
        it.product_type = ad.product_type;
        it.composition = ad.composition;
        it.gst = ad.gst;
        it.dietary_code = ad.dietary_code;
        it.make = ad.make;
        it.year = ad.year;
        it.model = ad.model;
        it.oemno = ad.oemno;
        it.brandname = ad.brandname;
        it.split_store_no = ad.split_store_no;
        it.out_of_stock = ad.out_of_stock;
        it.volume = ad.volume;
        it.quantity = ad.quantity;
        it.slabs_flag = ad.slabs_flag;
        it.scheme_price = ad.scheme_price;
        it.scheme_id = ad.scheme_id;
        it.scheme_name = ad.scheme_name;
        it.offer_price = ad.offer_price;
        it.offer_rate = ad.offer_rate;
        it.unit_price = ad.unit_price;
        it.unit_rate = ad.unit_rate;
        it.cust_type = ad.cust_type;
        it.cust_margin = ad.cust_margin;
        return it;
    }

    /**
     * The store number comes from the caller rather than the article, and the three order
     * thresholds are renamed to min, min_free and charge.
     */
    public static Cart_Model.Store toCartStore(CartEntryExtractor extractor, Cart_Model.ArticleData ad, int store_no) {
        Cart_Model.Store store = new Cart_Model.Store();
        store.store_no = store_no;
        store.store_name = ad.store_name;
        store.min = ad.min_order_amt;
        store.min_free = ad.min_order_amt_without_chrg;
        store.charge = ad.delivery_charge;
        // Messages start as empty strings here rather than the null defaults of Cart_Model.Store.
        store.show_message = "";
        store.message = "";
        return store;
    }
}
