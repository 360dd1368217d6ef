/*
 * Keeps one stored love list per customer, in the same JSON shape as the cart: a list of lists of
 * cart entries. updateLove creates the row when the customer has none and empties it for store 0.
 * Otherwise it merges incoming entries into the first stored row before upserting, and returns
 * null when the upsert fails.
 */
package com.evmerio.b2b.Offline.Responses.function;

import com.evmerio.b2b.Offline.Tbls_Models.User_Love_Tbl;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

class LoveUpdater {

    static User_Love_Tbl.User_Love updateLove(int custNo, int storeNo, ArrayList<ArrayList<Cart_Model.CartEntry>> loveArray, boolean replace) throws IllegalAccessException {
        // Only the first row read for the customer is updated.
        ArrayList<User_Love_Tbl.User_Love> cartList =
                new User_Love_Tbl().readAll("Cust_No = ?",
                        new ArrayList<String>() {{ add(String.valueOf(custNo)); }});
        Date now = new Date();
        User_Love_Tbl.User_Love cart = new User_Love_Tbl.User_Love();
        String currentTimeStr = Const.dateTimeFormat.format(now);
        if (cartList.size() == 0) {
            cart.Love_Id = Common.generateTimeId();
            cart.Love_Data = Const.compactGson.toJson(loveArray);
            cart.Cust_No = custNo;
            cart.Created_By = custNo;
            cart.Creation_Date = currentTimeStr;
            cart.Changed_By = custNo;
            cart.Changed_Date = currentTimeStr;
        } else {
            cart = cartList.get(0);
            if (storeNo == 0) {
                cart.Love_Data = "[]";
            } else {
                LinkedHashMap<String, Cart_Model.CartEntry> cartMap = new LinkedHashMap<>();
                ArrayList<ArrayList<Cart_Model.CartEntry>> cartUpsertList =
                Const.compactGson.fromJson(Common.isEmpty(cart.Love_Data) ? "[]" : cart.Love_Data, new com.google.gson.reflect.TypeToken<ArrayList<ArrayList<Cart_Model.CartEntry>>>() {}.getType());
                ArrayList<ArrayList<Cart_Model.CartEntry>> cartDataList = new ArrayList<>();
                // If the stored data is empty or parses to an empty list, loveArray is saved as
                // given, with no merging.
                if (cartUpsertList.size() > 0) {
                    for (ArrayList<Cart_Model.CartEntry> storedList : cartUpsertList) {
                        for (Cart_Model.CartEntry c : storedList) {
                            // With replace, this store's stored entries drop to quantity 0 and
                            // stay in the list unless an incoming entry takes their key.
                            c.quantity = (replace && c.Store_No == storeNo) ? 0 : c.quantity;
                            cartMap.put(c.Article_No + "_" + c.Store_No, c);
                        }
                    }
                    for (ArrayList<Cart_Model.CartEntry> incomingList : loveArray) {
                        for (Cart_Model.CartEntry c : incomingList) {
                            // Incoming entries always overwrite by article and store, so
                            // quantities are never added. Stored A_3 with 2 and incoming A_3 with
                            // 1 leaves 1, in A_3's original position.
                            cartMap.put(c.Article_No + "_" + c.Store_No, c);
                        }
                    }
                    for (Cart_Model.CartEntry c : cartMap.values()) {
                        ArrayList<Cart_Model.CartEntry> list = new ArrayList<>();
                        list.add(c);
                        // Each surviving entry becomes its own single-entry inner list.
                        cartDataList.add(list);
                    }
                    loveArray = cartDataList;
                }
                cart.Love_Data = Const.compactGson.toJson(loveArray);
            }
        }
        if (new User_Love_Tbl().upsert(cart)) {
            return cart;
        } else {
            return null;
        }
    }
}
