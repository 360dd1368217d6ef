/*
 * Gathers static entry points for the offline delivery, category, customer type, cart and
 * inventory calculations. Each method creates a new helper or calls a static one and returns its
 * result unchanged, so nothing is shared between calls. The preferred delivery date path runs
 * calculatePrefDeliveryDate, which calls back into getDeliveryDate here.
 */
package com.evmerio.b2b.Offline.Responses.function;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Responses.customer_store_inventory;
import com.evmerio.b2b.Offline.Tbls_Models.User_Cart_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.User_Love_Tbl;
import com.evmerio.b2b.Offline.framework.Const;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * DeliveryHelper provides static entry points to the offline delivery,
 * category, seller type and cart helper calculations.
 */
public class DeliveryHelper {

    /**
     * Computes the preferred delivery date for the store, customer and address, then formats it
     * with Const.isoDateFormat.
     */
    public static String formatDeliveryDate(SQLiteDatabase db, int storeNo, int custNo, String addressId) {
        calculatePrefDeliveryDate calculator = new calculatePrefDeliveryDate();
        Date prefDate = calculator.calculate(db, storeNo, custNo, addressId);
        return Const.isoDateFormat.format(prefDate);
    }

    /**
     * Returns weekday numbers sorted ascending with duplicates removed, or an empty list when no
     * delivery days match.
     */
    public static ArrayList<Integer> getDeliveryDayNums(SQLiteDatabase db, int storeNo, int custNo, String addressId) {
        DeliveryDayFinder finder = new DeliveryDayFinder();
        return finder.getDeliveryDays(db, storeNo, custNo, addressId);
    }

    /**
     * Returns 0 for both root categories and unknown category ids.
     */
    public static int getCategoryLevel(SQLiteDatabase db, int categoryId) {
        CategoryLevelFinder finder = new CategoryLevelFinder();
        return finder.getCategoryLevel(db, categoryId);
    }

    /**
     * Resolves the customer's type, falling back to the store's seller type mapped one level down,
     * or to an empty string.
     */
    public static String getCustomerType(SQLiteDatabase db, int custNo, int storeNo) {
        return SellerTypeFinder.getSellerType(db, custNo, storeNo);
    }

    public static int getStoreTier(SQLiteDatabase db, int storeNo) {
        DeliveryCityCode cityCode = new DeliveryCityCode();
        return cityCode.getCityCode(db, storeNo);
    }

    /**
     * Called by calculatePrefDeliveryDate with the sorted delivery days and the store's delay
     * values.
     */
    public static Date getDeliveryDate(ArrayList<Integer> dayNums, int delayDays, int delayTime) {
        NextDeliveryDate nextDeliveryDate = new NextDeliveryDate();
        return nextDeliveryDate.nextDeliveryDate(dayNums, delayDays, delayTime);
    }

    public static JsonObject getStoreDeliveryDetails(SQLiteDatabase db, int storeNo, int custNo, String addressId) {
        getSoreDeliveryDetails details = new getSoreDeliveryDetails();
        return details.getDeliveryDetailsJson(db, storeNo, custNo, addressId);
    }

    public static JsonObject getStoreSettings(SQLiteDatabase db, int storeNo) {
        PaymentInfoBuilder builder = new PaymentInfoBuilder();
        return builder.getPaymentInfo(db, storeNo);
    }

    /**
     * Any IllegalAccessException from the cart update is passed on to the caller.
     */
    public static User_Cart_Tbl.User_Cart buildUserCart(int appStoreNo, int userNo, ArrayList<ArrayList<Cart_Model.CartEntry>> droppedEntries, boolean fromOffer) throws IllegalAccessException {
        return CartUpdater.updateCart(appStoreNo, userNo, droppedEntries, fromOffer);
    }

    public static User_Love_Tbl.User_Love buildUserLove(int appStoreNo, int userNo, ArrayList<ArrayList<Cart_Model.CartEntry>> droppedEntries, boolean fromOffer) throws IllegalAccessException {
        return LoveUpdater.updateLove(appStoreNo, userNo, droppedEntries, fromOffer);
    }

    public static LinkedHashMap<String, String> buildInventoryMap(SQLiteDatabase db, int custNo, int storeNo, ArrayList<customer_store_inventory.Row> cartItems, String addressId, int priceFlag) {
        return InventoryUpdater.updateInventory(db, custNo, storeNo, cartItems, addressId, priceFlag);
    }
}
