/*
 * Plain data classes for the cart, with no logic beyond field defaults. Cart_Data holds a customer
 * number and its Store list, each Store holds its Item list, and each Item can carry lists of
 * More_Images, Where_Use and Slab. CartEntry is a line of article number, quantity and store
 * number, and ArticleData is the wide row for one line. Each nested class and each of their fields
 * is marked @Keep, so code shrinking keeps them under these names.
 */
package com.evmerio.b2b.Offline.Responses.function;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * Shapes of the local cart and favourite data: the stored entries, the article rows read for them
 * and the store/item groups sent back to the screens.
 */
public class Cart_Model {
    /**
     * Article row for one cart line, carrying both product details and the owning store's order
     * rules. CartMapper splits it into a Cart_Model.Item and a Cart_Model.Store.
     */
    @Keep
    public static class ArticleData {
        @Keep
        public String composition = "";
        @Keep
        public int dietary_code;
        @Keep
        public String unit;
        @Keep
        public int cat;//category id
        @Keep
        public String image;
        @Keep
        public int no;// ArticleNo
        @Keep
        public String large_img;
        @Keep
        public String descp;//description
        @Keep
        public int brand;
        @Keep
        public String tech_spec;
        @Keep
        public String short_desc;// short description
        @Keep
        public int case_size;
        @Keep
        public String product_pdf;
        @Keep
        public String product_type;
        @Keep
        public double gst;
        @Keep
        public String make;
        @Keep
        public String year;
        @Keep
        public String model;
        @Keep
        public String oemno;
        @Keep
        public String brandname;
        @Keep
        public int split_store_no;
        @Keep
        public int out_of_stock;
        @Keep
        public double volume;
        /**
         * Boxed so it can stay null when no offer price is set, which a double field cannot;
         * unboxing it while null throws a NullPointerException, so readers check it first.
         */
        @Keep
        public Double offer_price = null;
        @Keep
        public double offer_rate;
        @Keep
        public double unit_rate;
        /**
         * Also boxed and null until set; it has no explicit initializer, but the default is the
         * same null.
         */
        @Keep
        public Double unit_price;
        @Keep
        public String store_name;
        @Keep
        public double min_order_amt;
        @Keep
        public double min_order_amt_without_chrg;
        @Keep
        public double delivery_charge;
        /**
         * Null rather than 0 until a quantity is given, so an unset quantity can be told apart
         * from zero.
         */
        @Keep
        public Integer quantity = null;
        @Keep
        public String slabs_flag;
        @Keep
        public String scheme_name = "";
        @Keep
        public int scheme_id;
        @Keep
        public double scheme_price;
        @Keep
        public double cust_margin;
        @Keep
        public String cust_type;
    }

    @Keep
    public static class CartEntry {
        @Keep
        public int Article_No;
        /**
         * Same null-until-set rule as ArticleData.quantity; Article_No and Store_No are ints and
         * default to 0.
         */
        @Keep
        public Integer quantity = null;
        @Keep
        public int Store_No;
    }

    @Keep
    public static class Cart_Data {
        /**
         * Starts as an empty list, so stores can be added without a null check; cust_no defaults
         * to 0.
         */
        @Keep
        public ArrayList<Cart_Model.Store> stores = new ArrayList<>();
        @Keep
        public int cust_no;
    }

    @Keep
    public static class Item {
        @Keep
        public int no;
        @Keep
        public String unit;
        @Keep
        public int cat;
        @Keep
        public String composition = "";
        @Keep
        public int dietary_code;
        /**
         * Null until assigned, as are where_use and slabs, unlike Store.items; readers must handle
         * a null list.
         */
        @Keep
        public ArrayList<Cart_Model.More_Images> more_images;
        @Keep
        public int brand;
        @Keep
        public String image;
        @Keep
        public String large_img;
        @Keep
        public String descp;
        @Keep
        public String product_type;
        @Keep
        public String product_pdf;
        @Keep
        public String oemno;
        @Keep
        public int out_of_stock;
        @Keep
        public ArrayList<Cart_Model.Where_Use> where_use;
        @Keep
        public double gst;
        @Keep
        public String make;
        @Keep
        public String year;
        @Keep
        public double volume;
        @Keep
        public Double offer_price = null;
        @Keep
        public double offer_rate;
        @Keep
        public int case_size;
        @Keep
        public String brandname;
        @Keep
        public int split_store_no;
        @Keep
        public String short_desc;
        @Keep
        public String tech_spec;
        @Keep
        public String model;
        @Keep
        public ArrayList<Cart_Model.Slab> slabs;
        @Keep
        public double unit_rate;
        @Keep
        public String cust_type;
        @Keep
        public double cust_margin;
        @Keep
        public Double unit_price;
        @Keep
        public Integer quantity = null;
        @Keep
        public String slabs_flag;
        @Keep
        public String scheme_name = "";
        @Keep
        public int scheme_id;
        @Keep
        public double scheme_price;
    }

    @Keep
    public static class More_Images
    {
        /**
         * The constructor sets it to an empty string, so it is not null after construction unless
         * reassigned.
         */
        @Keep
        private String Large_Image_Url;

        public More_Images()
        {
            Large_Image_Url = "";
        }
    }

    @Keep
    public static class Slab
    {
        /**
         * Until overwritten, the range is 1 to 9999 units.
         */
        @Keep
        public int Min_Qty = 1;
        @Keep
        public int Max_Qty = 9999;
        /**
         * Null until set, like the offer price on Item; the two dates default to empty strings.
         */
        @Keep
        public Double SK_Offer_Price = null;
        @Keep
        public String Offer_From = "";
        @Keep
        public String Offer_To = "";
        @Keep
        public int Article_No;
    }

    @Keep
    public static class Store {
        @Keep
        public int store_no;
        @Keep
        public String store_name;
        /**
         * Starts empty, so items can be appended at once; show_message and message stay null until
         * set.
         */
        @Keep
        public ArrayList<Cart_Model.Item> items = new ArrayList<>();
        @Keep
        public double min;
        @Keep
        public double min_free;
        @Keep
        public double charge;
        @Keep
        public String show_message = null;
        @Keep
        public String message = null;
    }

    /**
     * One make, model and year triple, as held in Item.where_use.
     */
    @Keep
    public static class Where_Use {
        @Keep
        public String make;
        @Keep
        public String model;
        @Keep
        public String year;
    }
}
