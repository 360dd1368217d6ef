package com.evmerio.b2b.Offline.Responses.function;

import androidx.annotation.Keep;

import java.util.ArrayList;

    /**
     * Cart line as shown per store. more_images, where_use and slabs are never filled by
     * CartMapper.toCartItem and stay null unless set elsewhere.
     */
    @Keep
    public class Cart_Model$Item {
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
        @Keep
        public ArrayList<Cart_Model$More_Images> more_images;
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
        public ArrayList<Cart_Model$Where_Use> where_use;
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
        public ArrayList<Cart_Model$Slab> slabs;
        @Keep
        public double unit_rate;
        @Keep
        public String cust_type;
        @Keep
        public double cust_margin;
        @Keep
        public Double unit_price;
        /**
         * Null means no quantity, not zero.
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
    }
