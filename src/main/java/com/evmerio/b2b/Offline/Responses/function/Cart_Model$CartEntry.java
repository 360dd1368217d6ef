package com.evmerio.b2b.Offline.Responses.function;

import androidx.annotation.Keep;

    /**
     * One stored cart or wishlist line, read by Gson from the saved JSON, so field names must
     * match its keys.
     */
    @Keep
    public class Cart_Model$CartEntry {
        @Keep
        public int Article_No;
        @Keep
        public Integer quantity = null;
        @Keep
        public int Store_No;
    }
