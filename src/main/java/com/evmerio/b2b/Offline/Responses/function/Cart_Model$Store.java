package com.evmerio.b2b.Offline.Responses.function;

import androidx.annotation.Keep;

import java.util.ArrayList;

    /**
     * Store group in the cart. items starts empty, and min, min_free and charge come from the
     * article's store fields.
     */
    @Keep
    public class Cart_Model$Store {
        @Keep
        public int store_no;
        @Keep
        public String store_name;
        @Keep
        public ArrayList<Cart_Model$Item> items = new ArrayList<>();
        @Keep
        public double min;
        @Keep
        public double min_free;
        @Keep
        public double charge;
        /**
         * Null here by default, but CartMapper.toCartStore sets both messages to "".
         */
        @Keep
        public String show_message = null;
        @Keep
        public String message = null;
    }
