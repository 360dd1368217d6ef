/*
 * Carries one large image URL; being Serializable lets the lists of these that Product and
 * ReturnProduct hold be serialized with them.
 */
package com.evmerio.b2b.Model;

import androidx.annotation.Keep;

import java.io.Serializable;

public class MoreImages implements Serializable {

    @Keep
    String Large_Image_Url;

    public String getLargeImageUrl() {
        return Large_Image_Url;
    }

    public void setLargeImageUrl(String largeImageUrl) {
        Large_Image_Url = largeImageUrl;
    }

}
