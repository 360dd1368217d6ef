package com.evmerio.b2b.Offline.Responses.function;

import androidx.annotation.Keep;

    /**
     * Article row for one cart line, carrying both product details and the owning store's order
     * rules. CartMapper splits it into a Cart_Model$Item and a Cart_Model$Store.
     */
    @Keep
    public class Cart_Model$ArticleData {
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
         * Boxed and null by default, so "no offer" stays distinct from an offer price of 0.
         */
        @Keep
        public Double offer_price = null;
        @Keep
        public double offer_rate;
        @Keep
        public double unit_rate;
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
         * Null by default, so an unset quantity stays distinct from a quantity of 0.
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
