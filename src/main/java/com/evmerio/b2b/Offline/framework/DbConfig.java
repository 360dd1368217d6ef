/*
 * Holds static database settings; dbPath is resolved from AppController.appContext when the class
 * loads, so that context must exist first.
 */
package com.evmerio.b2b.Offline.framework;

import com.evmerio.b2b.app.AppController;

public class DbConfig {
    // Database Info
    public static boolean enabled;
    protected static final String dbPath = AppController.appContext.getDatabasePath("MYFAMILYMART.DB").getPath();
    protected static String dbCode = "9361";
}
