package com.evmerio.b2b.Offline.Responses.function;

import androidx.annotation.Keep;

/**
 * One make/model/year entry in an item's where_use list.
 */
@Keep
public class Cart_Model$Where_Use {
    @Keep
    public String make;
    @Keep
    public String model;
    @Keep
    public String year;
}
