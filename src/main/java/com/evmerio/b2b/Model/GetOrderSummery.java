/*
 * Shapes an order-summary result: a status flag, a code and a message over a list of dated
 * summaries, each holding its order count, total and per-buyer breakdown.
 */
package com.evmerio.b2b.Model;

import androidx.annotation.Keep;

import java.util.ArrayList;

public class GetOrderSummery {

    /**
     * data is null until assigned and needs a null check before looping, while each OrderSummery's
     * Buyer_Data starts as an empty list.
     */
    @Keep
    public ArrayList<OrderSummery> data = null;

    @Keep
    public Integer statusCode;

    @Keep
    public boolean status;

    @Keep
    public String message;

    @Keep
    public static class BuyerData {

        @Keep
        public String Buyer_Name;

        @Keep
        public String Order_Count;

        @Keep
        public String Order_Total;

    }

    @Keep
    public static class OrderSummery {

        @Keep
        public String Order_Count;

        @Keep
        public String Order_Date;

        @Keep
        public String Order_Total;

        @Keep
        public ArrayList<BuyerData> Buyer_Data = new ArrayList<>();
    }
}
