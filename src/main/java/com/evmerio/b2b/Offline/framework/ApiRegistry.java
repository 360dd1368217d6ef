/*
 * Maps API names to a sync strategy plus an offline handler class, and maps row-model class names
 * to table helper classes, then builds instances of either by reflection. Both maps are filled
 * once, while the class initializes. The first is keyed by strings read from Android string
 * resources, and the second by getSimpleName of each table's nested row class. getHandlerInstance
 * looks an API name up and calls the handler's public no-argument constructor, returning null when
 * nothing is registered or construction fails. getTblInstance and createTblInstance look a row
 * class name up and build its helper through the no-argument or boolean constructor, throwing when
 * the name is unknown.
 */
package com.evmerio.b2b.Offline.framework;

import com.evmerio.b2b.Offline.Responses.add_feedback;
import com.evmerio.b2b.Offline.Responses.add_new_address;
import com.evmerio.b2b.Offline.Responses.add_store_transaction;
import com.evmerio.b2b.Offline.Responses.address_details;
import com.evmerio.b2b.Offline.Responses.BankIfscList;
import com.evmerio.b2b.Offline.Responses.cancel_order;
import com.evmerio.b2b.Offline.Responses.checkout_page;
import com.evmerio.b2b.Offline.Responses.CustomerDeltaSync;
import com.evmerio.b2b.Offline.Responses.customer_order_deliver;
import com.evmerio.b2b.Offline.Responses.customer_store_inventory;
import com.evmerio.b2b.Offline.Responses.delete_address;
import com.evmerio.b2b.Offline.Responses.GetOpenSourceLicenses;
import com.evmerio.b2b.Offline.Responses.GetStateList;
import com.evmerio.b2b.Offline.Responses.fso_offline_signup;
import com.evmerio.b2b.Offline.Responses.getPackageVersion;
import com.evmerio.b2b.Offline.Responses.get_Business_Config_Data;
import com.evmerio.b2b.Offline.Responses.get_all_area;
import com.evmerio.b2b.Offline.Responses.get_all_categories_for_level;
import com.evmerio.b2b.Offline.Responses.get_all_cities;
import com.evmerio.b2b.Offline.Responses.get_all_store_brands;
import com.evmerio.b2b.Offline.Responses.get_articles_for_cat_level;
import com.evmerio.b2b.Offline.Responses.get_beatroutes;
import com.evmerio.b2b.Offline.Responses.get_cart_data;
import com.evmerio.b2b.Offline.Responses.get_daywise_retailers;
import com.evmerio.b2b.Offline.Responses.get_favourite;
import com.evmerio.b2b.Offline.Responses.get_offered_products;
import com.evmerio.b2b.Offline.Responses.get_order_summary;
import com.evmerio.b2b.Offline.Responses.get_orderdetails;
import com.evmerio.b2b.Offline.Responses.get_orderfilters;
import com.evmerio.b2b.Offline.Responses.get_orderlist;
import com.evmerio.b2b.Offline.Responses.get_profile;
import com.evmerio.b2b.Offline.Responses.get_retailer_invoices;
import com.evmerio.b2b.Offline.Responses.get_retailer_ledger;
import com.evmerio.b2b.Offline.Responses.get_retailer_outstanding_bal;
import com.evmerio.b2b.Offline.Responses.get_retailer_suppliers;
import com.evmerio.b2b.Offline.Responses.get_scheme_articles;
import com.evmerio.b2b.Offline.Responses.get_society_name;
import com.evmerio.b2b.Offline.Responses.login;
import com.evmerio.b2b.Offline.Responses.notification_history;
import com.evmerio.b2b.Offline.Responses.place_order;
import com.evmerio.b2b.Offline.Responses.recreate_order;
import com.evmerio.b2b.Offline.Responses.returnorder_withbatch;
import com.evmerio.b2b.Offline.Responses.save_cart;
import com.evmerio.b2b.Offline.Responses.save_favourite;
import com.evmerio.b2b.Offline.Responses.search_article_in_store;
import com.evmerio.b2b.Offline.Responses.search_retailer;
import com.evmerio.b2b.Offline.Responses.set_address_default;
import com.evmerio.b2b.Offline.Responses.store_details;
import com.evmerio.b2b.Offline.Responses.update_address;
import com.evmerio.b2b.Offline.Responses.update_profile;
import com.evmerio.b2b.Offline.Responses.UserDeltaSync;
import com.evmerio.b2b.Offline.Responses.UserDeltaSync2;
import com.evmerio.b2b.Offline.Tbls_Models.App_Project_Licenses_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Area_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Article_Category_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Article_Margins_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Article_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Article_More_Images_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Article_Offers_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Article_Where_Use_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.BBC_Addresses_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.BBC_Notification_History_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.BBC_Org_Group_Areas_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.BBC_Org_Group_Days_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.BBC_Org_Group_Users_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.BBC_Org_Serving_Areas_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.BBC_Org_User_Filters_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.BBC_Org_User_Groups_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.BBC_Org_User_Privs_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.BBC_Org_Users_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Bank_IFSC_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Brand_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Business_Config_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Business_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.CRNote_Hdr_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.City_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Config_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Country_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Cust_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Cust_Store_Inventory_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Cust_Store_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Customer_Feedback_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.District_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.FSO_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Invoice_Hdr_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Nested_Category_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Order_Addresses_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Order_Con_Book_Form_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Order_Consignment_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Order_Hdr_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Order_History_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Order_Itm_Batch_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Order_Itm_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Payment_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Payment_Types_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Promo_Order_Level_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Pull_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Data_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Region_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Scheme_Article_Rules_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Scheme_Filters_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Scheme_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.State_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Catalog_Filters_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Catalog_Listing_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Catalog_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_City_Article_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Cust_Article_Price_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Delivery_Time_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Listing_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Monthly_Off_Date_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Monthly_Off_Details_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Payment_Types_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Promo_Messages_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Transaction_Detail_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Transaction_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Vendor_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Weekly_Off_Details_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.User_Cart_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.User_Love_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Vendor_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Zone_Master_Tbl;
import com.evmerio.b2b.app.AppController;
import com.evmerio.s244_myfamilymart.R;

import java.util.LinkedHashMap;

import static com.evmerio.b2b.Offline.framework.Common.ReadServerElseLocalStrategy.IfNetworkThenReadFromServerElseLocal;
import static com.evmerio.b2b.Offline.framework.Common.ReadLocalElseServerStrategy.ReadLocalElseReadServer;
import static com.evmerio.b2b.Offline.framework.Common.ReadLocalOnlyStrategy.ReadLocalOnly;
import static com.evmerio.b2b.Offline.framework.Common.ServerOnlyStrategy.ServerOnly;
import static com.evmerio.b2b.Offline.framework.Common.WriteLocalThenPushStrategy.WriteLocalThenPushToServer;
import static com.evmerio.b2b.Offline.framework.Common.WriteServerThenPullStrategy.WriteToServerThenPullToLocal;

/**
 * All members are static, and Java runs the two static blocks in textual order, so apiHandlers is
 * filled before tblClasses. If the first block throws, class initialization fails as a whole and
 * tblClasses is never filled either. The map fields are final only as references: their contents
 * stay mutable and are reachable by any caller through the public fields.
 */
public class ApiRegistry {

    // API name -> sync mode and offline handler class
    final static public LinkedHashMap<String, SyncOptions<?>> apiHandlers;
    static {
        // Keys are read from string resources while the class initializes, so AppController.appContext must
        // already be set when ApiRegistry is first touched. If it is not, the static block throws
        // and the class stays unusable for the rest of the process. The double-brace form builds
        // an anonymous LinkedHashMap subclass, so iteration follows the order of the put calls
        // below.
        apiHandlers = new LinkedHashMap<String, SyncOptions<?>>(){{
            // These first three entries pair ServerOnly with EmptyLocalApi rather than with no
            // class. The handlerClass check in getHandlerInstance therefore passes for them, and a
            // lookup yields an EmptyLocalApi instance instead of null.
            put(AppController.appContext.getString(R.string.api_get_data), new SyncOptions<>(ServerOnly, EmptyLocalApi.class));
            // Each key is whatever text the named string resource holds, not the resource
            // identifier. If two resources ever held the same text, the later put would replace
            // the earlier entry's SyncOptions while keeping the earlier position in iteration
            // order.
            put(AppController.appContext.getString(R.string.err500), new SyncOptions<>(ServerOnly, EmptyLocalApi.class));
            put(AppController.appContext.getString(R.string.Forgot_Password), new SyncOptions<>(ServerOnly, EmptyLocalApi.class));
            // ReadLocalElseReadServer is used here and for the city list and User_Login. Most
            // other read-style entries in this block use ReadLocalOnly.
            put(AppController.appContext.getString(R.string.get_all_area), new SyncOptions<>(ReadLocalElseReadServer, get_all_area.class));
            put(AppController.appContext.getString(R.string.Get_Order_Summary), new SyncOptions<>(ReadLocalOnly, get_order_summary.class));
            put(AppController.appContext.getString(R.string.get_all_cities), new SyncOptions<>(ReadLocalElseReadServer, get_all_cities.class));
            // Every handler class registered here must have a public no-argument constructor.
            // Class.getConstructor finds only public constructors, and a missing one surfaces in
            // getHandlerInstance only as a printed stack trace and a null result.
            put(AppController.appContext.getString(R.string.get_all_states), new SyncOptions<>(ReadLocalOnly, GetStateList.class));
            put(AppController.appContext.getString(R.string.get_profile), new SyncOptions<>(ReadLocalOnly, get_profile.class));
            put(AppController.appContext.getString(R.string.get_all_banks), new SyncOptions<>(ReadLocalOnly, BankIfscList.class));
            put(AppController.appContext.getString(R.string.Get_Retailer_Invoices), new SyncOptions<>(ReadLocalOnly, get_retailer_invoices.class));
            // IfNetworkThenReadFromServerElseLocal is used for four APIs: the app version, society
            // names, beat routes and retailer search.
            put(AppController.appContext.getString(R.string.GetAppVersion), new SyncOptions<>(IfNetworkThenReadFromServerElseLocal, getPackageVersion.class));
            put(AppController.appContext.getString(R.string.User_Login), new SyncOptions<>(ReadLocalElseReadServer, login.class));
            put(AppController.appContext.getString(R.string.get_daywise_retailers), new SyncOptions<>(ReadLocalOnly, get_daywise_retailers.class));
            put(AppController.appContext.getString(R.string.get_retailer_suppliers), new SyncOptions<>(ReadLocalOnly, get_retailer_suppliers.class));
            put(AppController.appContext.getString(R.string.address_details), new SyncOptions<>(ReadLocalOnly, address_details.class));
            put(AppController.appContext.getString(R.string.get_app_projects), new SyncOptions<>(ReadLocalOnly, GetOpenSourceLicenses.class));
            put(AppController.appContext.getString(R.string.get_cart_slim), new SyncOptions<>(ReadLocalOnly, get_cart_data.class));
            put(AppController.appContext.getString(R.string.get_favourite_slim), new SyncOptions<>(ReadLocalOnly, get_favourite.class));
            put(AppController.appContext.getString(R.string.store_details), new SyncOptions<>(ReadLocalOnly, store_details.class));
            put(AppController.appContext.getString(R.string.get_all_store_brands), new SyncOptions<>(ReadLocalOnly, get_all_store_brands.class));
            put(AppController.appContext.getString(R.string.get_Business_Config_Data), new SyncOptions<>(ReadLocalOnly, get_Business_Config_Data.class));
            put(AppController.appContext.getString(R.string.notification_history), new SyncOptions<>(ReadLocalOnly, notification_history.class));
            put(AppController.appContext.getString(R.string.get_orderfilters), new SyncOptions<>(ReadLocalOnly, get_orderfilters.class));
            // The handler class is chosen per entry and need not match the key's wording. Changing
            // the class for a key changes which handler every caller of that API name gets.
            put(AppController.appContext.getString(R.string.My_Order_List), new SyncOptions<>(ReadLocalOnly, get_orderdetails.class));
            put(AppController.appContext.getString(R.string.get_all_categories_for_level), new SyncOptions<>(ReadLocalOnly, get_all_categories_for_level.class));
            put(AppController.appContext.getString(R.string.Get_Retailer_Ledger), new SyncOptions<>(ReadLocalOnly, get_retailer_ledger.class));
            put(AppController.appContext.getString(R.string.Get_Retailer_Outstanding_Bal), new SyncOptions<>(ReadLocalOnly, get_retailer_outstanding_bal.class));
            put(AppController.appContext.getString(R.string.search_article_in_store), new SyncOptions<>(ReadLocalOnly, search_article_in_store.class));
            put(AppController.appContext.getString(R.string.get_offered_products), new SyncOptions<>(ReadLocalOnly, get_offered_products.class));
            // WriteLocalThenPushToServer is the strategy given to every add, update, delete, save,
            // place, cancel, recreate, return, deliver and offline signup entry in this block.
            put(AppController.appContext.getString(R.string.add_feedback), new SyncOptions<>(WriteLocalThenPushToServer, add_feedback.class));
            put(AppController.appContext.getString(R.string.customer_store_inventory), new SyncOptions<>(WriteLocalThenPushToServer, customer_store_inventory.class));
            put(AppController.appContext.getString(R.string.checkout_page), new SyncOptions<>(ReadLocalOnly, checkout_page.class));
            put(AppController.appContext.getString(R.string.My_Order), new SyncOptions<>( ReadLocalOnly, get_orderlist.class));
            put(AppController.appContext.getString(R.string.delete_address), new SyncOptions<>( WriteLocalThenPushToServer, delete_address.class));
            put(AppController.appContext.getString(R.string.get_articles_for_cat_level), new SyncOptions<>(ReadLocalOnly, get_articles_for_cat_level.class));
            put(AppController.appContext.getString(R.string.Save_Cart_slim), new SyncOptions<>(WriteLocalThenPushToServer, save_cart.class));
            put(AppController.appContext.getString(R.string.Save_Favorite_slim), new SyncOptions<>(WriteLocalThenPushToServer, save_favourite.class));
            put(AppController.appContext.getString(R.string.set_address_default), new SyncOptions<>(WriteLocalThenPushToServer, set_address_default.class));
            put(AppController.appContext.getString(R.string.add_new_address), new SyncOptions<>(WriteLocalThenPushToServer, add_new_address.class));
            put(AppController.appContext.getString(R.string.update_address), new SyncOptions<>(WriteLocalThenPushToServer, update_address.class));
            put(AppController.appContext.getString(R.string.Order_Placed), new SyncOptions<>(WriteLocalThenPushToServer, place_order.class));
            put(AppController.appContext.getString(R.string.get_society_name), new SyncOptions<>(IfNetworkThenReadFromServerElseLocal, get_society_name.class));
            // CheckOTP, Change_PWD and fso_retailer_signup are the only entries using
            // WriteToServerThenPullToLocal. They are paired with delta-sync handler classes rather
            // than with a class named after the API.
            put(AppController.appContext.getString(R.string.CheckOTP), new SyncOptions<>(WriteToServerThenPullToLocal, UserDeltaSync.class));
            put(AppController.appContext.getString(R.string.Change_PWD), new SyncOptions<>(WriteToServerThenPullToLocal, UserDeltaSync2.class));
            put(AppController.appContext.getString(R.string.get_scheme_articles), new SyncOptions<>(ReadLocalOnly, get_scheme_articles.class));
            put(AppController.appContext.getString(R.string.add_store_transaction), new SyncOptions<>(WriteLocalThenPushToServer, add_store_transaction.class));
            put(AppController.appContext.getString(R.string.update_profile), new SyncOptions<>(WriteLocalThenPushToServer, update_profile.class));
            put(AppController.appContext.getString(R.string.Cust_Order_Deliver), new SyncOptions<>(WriteLocalThenPushToServer, customer_order_deliver.class));
            put(AppController.appContext.getString(R.string.Get_Beatroutes), new SyncOptions<>(IfNetworkThenReadFromServerElseLocal, get_beatroutes.class));
            put(AppController.appContext.getString(R.string.cancel_order), new SyncOptions<>(WriteLocalThenPushToServer, cancel_order.class));
            put(AppController.appContext.getString(R.string.recreate_order), new SyncOptions<>(WriteLocalThenPushToServer, recreate_order.class));
            put(AppController.appContext.getString(R.string.returnorder_withbatch), new SyncOptions<>(WriteLocalThenPushToServer, returnorder_withbatch.class));
            put(AppController.appContext.getString(R.string.fso_retailer_signup), new SyncOptions<>(WriteToServerThenPullToLocal, CustomerDeltaSync.class));
            put(AppController.appContext.getString(R.string.search_retailer), new SyncOptions<>(IfNetworkThenReadFromServerElseLocal, search_retailer.class));
            // This is the only registration using the three-argument SyncOptions constructor. The
            // extra value 9 is interpreted by SyncOptions, and every other entry takes the
            // two-argument form.
            put(AppController.appContext.getString(R.string.fso_offline_signup), new SyncOptions<>(WriteLocalThenPushToServer, fso_offline_signup.class,9));
        }};
    }

    /**
     * Each call builds a new handler through reflection, with no caching, so callers should not
     * expect two calls to share handler state. The result is null in three cases: an unknown API
     * name, a registration whose handlerClass is null, or any failure while constructing the
     * handler.
     */
    public static AbstractSyncBase<?> getHandlerInstance(String apiName) {
        // The whole lookup and construction sits inside one try. Any exception, including one
        // thrown by the handler's own constructor, ends up at the same catch.
        try {
            // This returns null for a name that was never put in the map. It also returns null for
            // a null apiName, because LinkedHashMap accepts null keys and none was stored.
            SyncOptions<?> syncOptions = ApiRegistry.apiHandlers.get(apiName);
            // Both conditions are needed. The map lookup can miss, and a found SyncOptions can
            // still carry no handler class. Either case falls to the else branch and returns null
            // without an exception.
            if (syncOptions != null && syncOptions.handlerClass != null)
                return syncOptions.handlerClass.getConstructor().newInstance();
            else {
                // no offline handler class registered for this api
                return null;
            }
        } catch (Exception e) {
            // Reflective failures are swallowed here: no public no-argument constructor, an
            // abstract handler class, or an exception inside the constructor. The caller then gets
            // the same null as for an unregistered name and cannot tell the two apart.
            e.printStackTrace();
        }
        // This line is reached only after an exception, since both branches of the if return
        // directly.
        return null;
    }

    // table model simple class name -> table helper class
    final static public LinkedHashMap<String, Class<? extends TableDbHelper<?>>> tblClasses;
    static {
        // Each key is the simple name of the row class nested inside a table helper. For example,
        // Area_Master_Tbl.Area_Master.class.getSimpleName() gives "Area_Master", which maps to
        // Area_Master_Tbl.class. A caller holding a row object's class name can therefore reach
        // its helper without importing it.
        tblClasses = new LinkedHashMap<String, Class<? extends TableDbHelper<?>>> (){{
            // Pull_Master and Push_Data are put first, so they lead this map's iteration order.
            // The remaining tables follow in the order written here.
            put(Pull_Master_Tbl.Pull_Master.class.getSimpleName(), Pull_Master_Tbl.class);
            put(Push_Data_Tbl.Push_Data.class.getSimpleName(), Push_Data_Tbl.class);
            put(App_Project_Licenses_Tbl.App_Project_Licenses.class.getSimpleName(), App_Project_Licenses_Tbl.class);
            put(Area_Master_Tbl.Area_Master.class.getSimpleName(), Area_Master_Tbl.class);
            put(Article_Category_Tbl.Article_Category.class.getSimpleName(), Article_Category_Tbl.class);
            put(Article_Margins_Tbl.Article_Margins.class.getSimpleName(), Article_Margins_Tbl.class);
            put(Article_Master_Tbl.Article_Master.class.getSimpleName(), Article_Master_Tbl.class);
            put(Article_More_Images_Tbl.Article_More_Images.class.getSimpleName(), Article_More_Images_Tbl.class);
            put(Bank_IFSC_Master_Tbl.Bank_IFSC_Master.class.getSimpleName(), Bank_IFSC_Master_Tbl.class);
            put(BBC_Addresses_Tbl.BBC_Addresses.class.getSimpleName(), BBC_Addresses_Tbl.class);
            put(BBC_Notification_History_Tbl.BBC_Notification_History.class.getSimpleName(), BBC_Notification_History_Tbl.class);
            put(BBC_Org_Group_Days_Tbl.BBC_Org_Group_Days.class.getSimpleName(), BBC_Org_Group_Days_Tbl.class);
            put(BBC_Org_Group_Areas_Tbl.BBC_Org_Group_Areas.class.getSimpleName(), BBC_Org_Group_Areas_Tbl.class);
            put(BBC_Org_Group_Users_Tbl.BBC_Org_Group_Users.class.getSimpleName(), BBC_Org_Group_Users_Tbl.class);
            put(BBC_Org_Serving_Areas_Tbl.BBC_Org_Serving_Areas.class.getSimpleName(), BBC_Org_Serving_Areas_Tbl.class);
            put(BBC_Org_Users_Tbl.BBC_Org_Users.class.getSimpleName(), BBC_Org_Users_Tbl.class);
            put(BBC_Org_User_Filters_Tbl.BBC_Org_User_Filters.class.getSimpleName(), BBC_Org_User_Filters_Tbl.class);
            put(BBC_Org_User_Groups_Tbl.BBC_Org_User_Groups.class.getSimpleName(), BBC_Org_User_Groups_Tbl.class);
            put(BBC_Org_User_Privs_Tbl.BBC_Org_User_Privs.class.getSimpleName(), BBC_Org_User_Privs_Tbl.class);
            put(Brand_Master_Tbl.Brand_Master.class.getSimpleName(), Brand_Master_Tbl.class);
            put(Business_Config_Master_Tbl.Business_Config_Master.class.getSimpleName(), Business_Config_Master_Tbl.class);
            put(Business_Master_Tbl.Business_Master.class.getSimpleName(), Business_Master_Tbl.class);
            put(City_Master_Tbl.City_Master.class.getSimpleName(), City_Master_Tbl.class);
            put(Config_Master_Tbl.Config_Master.class.getSimpleName(), Config_Master_Tbl.class);
            put(Country_Master_Tbl.Country_Master.class.getSimpleName(), Country_Master_Tbl.class);
            put(CRNote_Hdr_Tbl.CRNote_Hdr.class.getSimpleName(), CRNote_Hdr_Tbl.class);
            put(Cust_Master_Tbl.Cust_Master.class.getSimpleName(), Cust_Master_Tbl.class);
            put(Cust_Store_Inventory_Tbl.Cust_Store_Inventory.class.getSimpleName(), Cust_Store_Inventory_Tbl.class);
            put(Cust_Store_Master_Tbl.Cust_Store_Master.class.getSimpleName(), Cust_Store_Master_Tbl.class);
            put(District_Master_Tbl.District_Master.class.getSimpleName(), District_Master_Tbl.class);
            put(FSO_Master_Tbl.FSO_Master.class.getSimpleName(), FSO_Master_Tbl.class);
            put(Invoice_Hdr_Tbl.Invoice_Hdr.class.getSimpleName(), Invoice_Hdr_Tbl.class);
            put(Nested_Category_Tbl.Nested_Category.class.getSimpleName(), Nested_Category_Tbl.class);
            put(Order_Addresses_Tbl.Order_Addresses.class.getSimpleName(), Order_Addresses_Tbl.class);
            put(Order_Consignment_Tbl.Order_Consignment.class.getSimpleName(), Order_Consignment_Tbl.class);
            put(Order_Hdr_Tbl.Order_Hdr.class.getSimpleName(), Order_Hdr_Tbl.class);
            put(Order_History_Tbl.Order_History.class.getSimpleName(), Order_History_Tbl.class);
            put(Order_Itm_Batch_Tbl.Order_Itm_Batch.class.getSimpleName(), Order_Itm_Batch_Tbl.class);
            put(Order_Itm_Tbl.Order_Itm.class.getSimpleName(), Order_Itm_Tbl.class);
            put(Payment_Types_Tbl.Payment_Types.class.getSimpleName(), Payment_Types_Tbl.class);
            put(Region_Master_Tbl.Region_Master.class.getSimpleName(), Region_Master_Tbl.class);
            put(Scheme_Article_Rules_Tbl.Scheme_Article_Rules.class.getSimpleName(), Scheme_Article_Rules_Tbl.class);
            put(Scheme_Filters_Tbl.Scheme_Filters.class.getSimpleName(), Scheme_Filters_Tbl.class);
            put(Scheme_Master_Tbl.Scheme_Master.class.getSimpleName(), Scheme_Master_Tbl.class);
            put(State_Master_Tbl.State_Master.class.getSimpleName(), State_Master_Tbl.class);
            put(Store_Catalog_Filters_Tbl.Store_Catalog_Filters.class.getSimpleName(), Store_Catalog_Filters_Tbl.class);
            put(Store_Catalog_Listing_Tbl.Store_Catalog_Listing.class.getSimpleName(), Store_Catalog_Listing_Tbl.class);
            put(Store_Catalog_Master_Tbl.Store_Catalog_Master.class.getSimpleName(), Store_Catalog_Master_Tbl.class);
            put(Store_City_Article_Tbl.Store_City_Article.class.getSimpleName(), Store_City_Article_Tbl.class);
            put(Store_Listing_Tbl.Store_Listing.class.getSimpleName(), Store_Listing_Tbl.class);
            put(Store_Master_Tbl.Store_Master.class.getSimpleName(), Store_Master_Tbl.class);
            put(Store_Payment_Types_Tbl.Store_Payment_Types.class.getSimpleName(), Store_Payment_Types_Tbl.class);
            put(Store_Promo_Messages_Tbl.Store_Promo_Messages.class.getSimpleName(), Store_Promo_Messages_Tbl.class);
            put(Store_Transaction_Tbl.Store_Transaction.class.getSimpleName(), Store_Transaction_Tbl.class);
            put(Store_Vendor_Master_Tbl.Store_Vendor_Master.class.getSimpleName(), Store_Vendor_Master_Tbl.class);
            put(Store_Transaction_Detail_Tbl.Store_Transaction_Detail.class.getSimpleName(), Store_Transaction_Detail_Tbl.class);
            put(User_Cart_Tbl.User_Cart.class.getSimpleName(), User_Cart_Tbl.class);
            put(User_Love_Tbl.User_Love.class.getSimpleName(), User_Love_Tbl.class);
            put(Vendor_Master_Tbl.Vendor_Master.class.getSimpleName(), Vendor_Master_Tbl.class);
            put(Zone_Master_Tbl.Zone_Master.class.getSimpleName(), Zone_Master_Tbl.class);
            put(Store_Cust_Article_Price_Tbl.Store_Cust_Article_Price.class.getSimpleName(), Store_Cust_Article_Price_Tbl.class);
            // Invoice_Hdr already has an entry above with the same helper class. Putting an
            // existing key again replaces the value with an identical one and leaves the key in
            // its original position, so the map still holds a single entry per name.
            put(Invoice_Hdr_Tbl.Invoice_Hdr.class.getSimpleName(), Invoice_Hdr_Tbl.class);
            // Store_Promo_Messages likewise was already put earlier with the same value. This put
            // changes neither the value nor the iteration order.
            put(Store_Promo_Messages_Tbl.Store_Promo_Messages.class.getSimpleName(), Store_Promo_Messages_Tbl.class);
            put(Promo_Order_Level_Tbl.Promo_Order_Level.class.getSimpleName(), Promo_Order_Level_Tbl.class);
            put(Order_Con_Book_Form_Tbl.Order_Con_Book_Form.class.getSimpleName(), Order_Con_Book_Form_Tbl.class);
            put(Customer_Feedback_Tbl.Customer_Feedback.class.getSimpleName(), Customer_Feedback_Tbl.class);
            put(Store_Delivery_Time_Tbl.Store_Delivery_Time.class.getSimpleName(), Store_Delivery_Time_Tbl.class);
            put(Store_Weekly_Off_Details_Tbl.Store_Weekly_Off_Details.class.getSimpleName(), Store_Weekly_Off_Details_Tbl.class);
            put(Store_Monthly_Off_Details_Tbl.Store_Monthly_Off_Details.class.getSimpleName(), Store_Monthly_Off_Details_Tbl.class);
            put(Store_Monthly_Off_Date_Tbl.Store_Monthly_Off_Date.class.getSimpleName(), Store_Monthly_Off_Date_Tbl.class);
            put(Article_Where_Use_Tbl.Article_Where_Use.class.getSimpleName(), Article_Where_Use_Tbl.class);
            put(Article_Offers_Tbl.Article_Offers.class.getSimpleName(), Article_Offers_Tbl.class);
            put(Push_Id_Map_Tbl.Push_Id_Map.class.getSimpleName(), Push_Id_Map_Tbl.class);
            put(Payment_Tbl.Payment.class.getSimpleName(), Payment_Tbl.class);
        }};
    }

    /**
     * The helper is returned as Object, so callers must cast it to the helper type they expect.
     * Unlike getHandlerInstance, nothing is caught here: an unknown name and every reflective
     * failure reach the caller as exceptions.
     */
    public static Object getTblInstance(String className) throws Exception
    {
        // The lookup key must be the exact simple name of the nested row class. Passing the
        // helper's own name, such as "Area_Master_Tbl", finds nothing and leads to the exception
        // below.
        Class<? extends TableDbHelper<?>> tblClass = tblClasses.get(className);
        // A null className also lands on the throw path, because LinkedHashMap returns null for a
        // key that was never stored.
        if (tblClass != null)
            return tblClass.getConstructor().newInstance();
        // A plain Exception is thrown instead of returning null. Callers must handle the checked
        // exception, and a missing registration fails loudly rather than passing a null helper
        // onward. The message text does not include the className that was looked up.
        throw new Exception("getTblInstance: TblHelperMap.get(className) returned null Object");
    }

    // uses the helper's boolean constructor, passing true
    public static Object createTblInstance(String className) throws Exception {
        // The registry lookup is the same as in getTblInstance; only the constructor used differs.
        Class<? extends TableDbHelper<?>> tblClass = tblClasses.get(className);
        if (tblClass != null) {
            // getConstructor(boolean.class) matches only a public constructor whose parameter is
            // the primitive boolean, not Boolean. The literal true is boxed for newInstance and
            // unboxed by reflection when the constructor is invoked. A helper lacking that
            // constructor causes a NoSuchMethodException, which propagates to the caller.
            return tblClass.getConstructor(boolean.class).newInstance(true);
        }
        // Apart from the message text, this matches the unknown-name failure of getTblInstance.
        // Any name that getTblInstance cannot resolve fails here too.
        throw new Exception("createTblInstance: TblHelperMap.get(className) returned null Object");
    }
}
