/*
 * Reads each candidate type from Store_Master and keeps only active stores.
 */
package com.evmerio.b2b.Offline.Responses.function;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonArray;
import com.evmerio.b2b.Offline.framework.Common;

/**
 * Resolves a customer type: first the seller type of the stores owned by
 * the customer, otherwise a type derived from the given store's seller type,
 * falling back to a blank string.
 */
class SellerTypeFinder {

    static String getSellerType(SQLiteDatabase db, int custNo, int storeNo) {
			// Only the first row is used; when the customer owns several active stores, the result
			// depends on which row the query returns first.
			JsonArray baseArray = Common.rawQueryToJsonArray(db, buildCustTypeQuery(custNo), null);
			String custType = "";
			if (baseArray.size() > 0) {
				custType = baseArray.get(0).getAsJsonObject().get("Cust_Type").getAsString();
			}
			// A customer who owns no active store, or whose first store has a blank seller type,
			// falls through to the store-based mapping.
			if (Common.isEmpty(custType)) {
				baseArray = Common.rawQueryToJsonArray(db, buildSellerTypeQuery(storeNo), null);
				if (baseArray.size() > 0) {
					custType = baseArray.get(0).getAsJsonObject().get("STYPE").getAsString();
					// Maps the selling store's type to the customer type below it, so a
					// Manufacturer store gives SSstockiest and a COFO store gives Retailer. Any
					// type not listed becomes an empty string.
					switch (custType){
						case "Manufacturer":
							custType = "SSstockiest";
							break;
						case "Distributor":
						case "DISTRIBUTOR":
						case "COCO":
						case "COFO":
						case "FOCO":
						case "FOFO":
							custType = "Retailer";
							break;
						case "Superstockiest":
							custType = "Distributor";
							break;
						case "SSstockiest":
							custType = "Superstockiest";
							break;
						default:
							custType = "";
							break;
					}
				}
			}
		return custType ;
    }

    /**
     * The subquery picks the stores owned by the customer, and the outer query keeps only the ones
     * that are active.
     */
    private static String buildCustTypeQuery(int customerId){
        String query= "SELECT Seller_Type as Cust_Type\n" +
                " FROM Store_Master\n" +
                " WHERE Status='A'\n" +
                " AND Store_No IN (SELECT Store_No FROM Store_Master\n"+
						"       WHERE Cust_No = '"+customerId+"'\n" +
                "   AND Status='A')";
        return query;
    }

    private static String buildSellerTypeQuery(int storeNumber){
        String query="SELECT Seller_Type as STYPE\n" +
                "    FROM Store_Master\n" +
                "    where Store_No = '"+storeNumber+"'\n" +
                "    and Status='A'";
        return query;
    }
}
