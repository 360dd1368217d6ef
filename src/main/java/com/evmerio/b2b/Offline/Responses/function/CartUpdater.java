/*
 * Keeps one stored cart row per customer, holding its entries as JSON in the form of a list of
 * lists of cart entries. updateCart reads the customer's rows and creates a new row when there is
 * none. Otherwise it clears or merges into the first row, then upserts it. Merging keys entries by
 * article and store number, so the saved JSON becomes one single-entry inner list per key, with
 * stored keys first and new keys after.
 */
package com.evmerio.b2b.Offline.Responses.function;

import com.evmerio.b2b.Offline.Tbls_Models.User_Cart_Tbl;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

class CartUpdater {

    /**
     * Merges cartArray into the customer's single stored cart and saves it. Returns the saved cart,
     * or null when the upsert fails.
     */
    static User_Cart_Tbl.User_Cart updateCart(int custNo, int storeNo, ArrayList<ArrayList<Cart_Model.CartEntry>> cartArray, boolean replace) throws IllegalAccessException {
        // Every row for the customer is read, but only the first is updated; any further rows are
        // left as they are.
        ArrayList<User_Cart_Tbl.User_Cart> cartList =
                new User_Cart_Tbl().readAll("Cust_No = ?",
                        new ArrayList<String>() {{ add(String.valueOf(custNo)); }});
        Date now = new Date();
        User_Cart_Tbl.User_Cart cart = new User_Cart_Tbl.User_Cart();
        String currentTimeStr = Const.dateTimeFormat.format(now);
        // A new cart stores cartArray exactly as given, without merging or collapsing duplicate
        // entries.
        if (cartList.size() == 0) {
            cart.Cart_Id = Common.generateTimeId();
            cart.Cart_Data = Const.compactGson.toJson(cartArray);
            cart.Cust_No = custNo;
            cart.Created_By = custNo;
            cart.Creation_Date = currentTimeStr;
            cart.Changed_By = custNo;
            cart.Changed_Date = currentTimeStr;
        } else {
            cart = cartList.get(0);
            // Store 0 empties the whole cart and ignores cartArray.
            if (storeNo == 0) {
                cart.Cart_Data = "[]";
            } else {
                LinkedHashMap<String, Cart_Model.CartEntry> cartMap = new LinkedHashMap<>();
                ArrayList<ArrayList<Cart_Model.CartEntry>> cartUpsertList =
                        Const.compactGson.fromJson(Common.isEmpty(cart.Cart_Data) ? "[]" : cart.Cart_Data, new com.google.gson.reflect.TypeToken<ArrayList<ArrayList<Cart_Model.CartEntry>>>() {}.getType());
                ArrayList<ArrayList<Cart_Model.CartEntry>> cartDataList = new ArrayList<>();
                // When the stored data parses to an empty list, merging is skipped and cartArray
                // is saved unchanged.
                if (cartUpsertList.size() > 0) {
                    for (ArrayList<Cart_Model.CartEntry> storedList : cartUpsertList) {
                        for (Cart_Model.CartEntry c : storedList) {
                            // With replace, stored entries of this store are zeroed first, so
                            // those absent from cartArray stay in the cart with quantity 0.
                            c.quantity = (replace && c.Store_No == storeNo) ? 0 : c.quantity;
                            cartMap.put(c.Article_No + "_" + c.Store_No, c);
                        }
                    }
                    for (ArrayList<Cart_Model.CartEntry> incomingList : cartArray) {
                        for (Cart_Model.CartEntry c : incomingList) {
                            // The lookup uses the storeNo argument, not the entry's own Store_No.
                            // Example: stored A_3 with quantity 2 and incoming A with quantity 5
                            // under storeNo 3 gives 7, or 5 when replace is set.
                            if (!cartMap.containsKey(c.Article_No+"_"+storeNo)) {
                                cartMap.put(c.Article_No + "_" + c.Store_No, c);
                            } else {
                                Cart_Model.CartEntry storedEntry = cartMap.get(c.Article_No+"_"+storeNo);
                                storedEntry.quantity = replace ? c.quantity : storedEntry.quantity + c.quantity;
                                // Putting an existing key again keeps its original position in the
                                // LinkedHashMap.
                                cartMap.put(storedEntry.Article_No + "_" + storedEntry.Store_No, storedEntry);
                            }
                        }
                    }
                    for (Cart_Model.CartEntry c : cartMap.values()) {
                        ArrayList<Cart_Model.CartEntry> list = new ArrayList<>();
                        list.add(c);
                        cartDataList.add(list);
                    }
                    cartArray = cartDataList;
                }
                cart.Cart_Data = Const.compactGson.toJson(cartArray);
            }
        }
        if (new User_Cart_Tbl().upsert(cart)) {
            return cart;
        } else {
            return null;
        }
    }
}
