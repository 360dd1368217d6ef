package com.evmerio.b2b.Offline.Responses.function;

import androidx.annotation.Keep;

import java.util.ArrayList;

    @Keep
    public class Cart_Model$Cart_Data {
        /**
         * Starts as an empty list, so callers can add stores without a null check.
         */
        @Keep
        public ArrayList<Cart_Model$Store> stores = new ArrayList<>();
        @Keep
        public int cust_no;
    }
