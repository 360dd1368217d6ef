package com.evmerio.b2b.Offline.Responses.function;

import androidx.annotation.Keep;

    /**
     * Price slab for one article. The defaults cover quantities 1 to 9999 with no slab price.
     */
    @Keep
    public class Cart_Model$Slab
    {
        @Keep
        public int Min_Qty = 1;
        @Keep
        public int Max_Qty = 9999;
        /**
         * Null means no slab price is set.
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
