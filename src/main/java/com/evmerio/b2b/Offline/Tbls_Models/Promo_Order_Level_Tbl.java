/*
 * Maps the local Promo_Order_Level table to its model. Rows are keyed by Promo_ID and carry a
 * store number, promo code, order volume range and absolute, percent and maximum discount columns.
 * The constructor gives the helper the model class and a Gson list type, then passes the table
 * name, version and creation SQL to createOrReplaceTable whatever the flag. New model objects fill
 * their date and time fields from Common when they are built.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Promo_Order_Level_Tbl extends TableDbHelper<Promo_Order_Level_Tbl.Promo_Order_Level> {

	private final String table = "Promo_Order_Level";
    private final int version = 1;

    private final HashMap<Integer, String> columnNames = null;

    /**
     * Creates the table plus two indexes: one on Promo_Code for lookups by code and one on
     * Changed_Date. The volume range bounds are TEXT columns, so comparing them in SQL against
     * text values orders them as strings, where '9' sorts after '10'. Each -- comment ends at its
     * \n.
     */
    private final String createTableSql = "" +
            "CREATE TABLE IF NOT EXISTS `Promo_Order_Level` ( -- DEFAULT CHARSET=latin1 \n" +
            "  `Promo_ID` INTEGER NOT NULL, -- AUTO_INCREMENT,\n" +
            "  `Store_No` INTEGER NOT NULL,\n" +
            "  `Promo_Code` TEXT NOT NULL,\n" +
            "  `Order_Valume_From` TEXT NOT NULL,\n" +
            "  `Oder_Valume_To` TEXT NOT NULL,\n" +
            "  `Absolute_Disc` INTEGER NOT NULL,\n" +
            "  `Percent_Disc` INTEGER NOT NULL,\n" +
            "  `Max_Disc_Amt` INTEGER NOT NULL,\n" +
            "  `Offer_Desc` TEXT DEFAULT NULL,\n" +
            "  `Status` TEXT NOT NULL,\n" +
            "  `Creation_Date` TEXT NOT NULL,\n" +
            "  `Creation_Time` TEXT NOT NULL,\n" +
            "  `Created_By` INTEGER NOT NULL,\n" +
            "  `Change_Date` TEXT NOT NULL,\n" +
            "  `Change_Time` TEXT NOT NULL,\n" +
            "  `Changed_By` INTEGER NOT NULL,\n" +
            "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP,\n" +
            "  `Coorporate_Offer` INTEGER NOT NULL,\n" +
            "  PRIMARY KEY (`Promo_ID`)\n" +
            ") ;\n" +
            "CREATE INDEX `idx_Promo_Order_Level_Code` ON `Promo_Order_Level` (`Promo_Code`);\n" +
            "CREATE INDEX `idx_promo_order_level_changed_date` ON `Promo_Order_Level` (`Changed_Date`);";

	public Promo_Order_Level_Tbl() {
		this(false);
	}

	public Promo_Order_Level_Tbl(boolean createOrReplace) {

		// The TypeToken subclass keeps ArrayList<Promo_Order_Level> as a full generic type, which
		// the helper receives alongside the plain model class.
		super(Promo_Order_Level.class, new TypeToken<ArrayList<Promo_Order_Level>>() {}.getType(), createOrReplace);

        StringBuilder builder = new StringBuilder();
        builder.append("Promo_Order_Level_Tbl of createOrReplaceTable:");
        builder.append(createOrReplaceTable(table, version, createTableSql, columnNames));
    }

    /**
     * The date and time defaults are computed when each object is constructed, so an object built
     * now and saved later carries its construction time. Change_Date and Change_Time hold the date
     * and the time separately, while Changed_Date holds both in one string from
     * currentDateTimeString.
     */
    public static class Promo_Order_Level extends BaseModel {
        @Keep public int Promo_ID = 0 ; //int
        @Keep public int Store_No = 0 ; //int
        @Keep public String Promo_Code = "" ; //String
        @Keep public String Order_Valume_From = "" ; //String
        @Keep public String Oder_Valume_To = "" ; //String
        @Keep public int Absolute_Disc = 0 ; //int
        @Keep public int Percent_Disc = 0 ; //int
        @Keep public int Max_Disc_Amt =  0 ; //int
        @Keep public String Offer_Desc = null ; //String
        @Keep public String Status = "" ;
        @Keep public String Creation_Date = Common.currentDateString() ; //Date
        @Keep public String Creation_Time = Common.currentTimeString() ; //Time
        @Keep public int Created_By = 0 ; //int
        @Keep public String Change_Date = Common.currentDateString() ; //Date
        @Keep public String Change_Time = Common.currentTimeString() ; //Time
        @Keep public int Changed_By = 0 ; //int
        @Keep public int Coorporate_Offer = 0 ; //int
        @Keep public String Changed_Date = Common.currentDateTimeString() ; //DateTime
    }

}
