package com.evmerio.b2b.Offline.Responses.function;

import androidx.annotation.Keep;

    @Keep
    public class Cart_Model$More_Images
    {
        @Keep
        private String Large_Image_Url;

        /**
         * The URL starts as an empty string, not null.
         */
        public Cart_Model$More_Images()
        {
            Large_Image_Url = "";
        }
    }
