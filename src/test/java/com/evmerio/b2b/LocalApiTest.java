/*
 * Drives the data layer's local handlers through ApiService and checks the JSON they answer with.
 * Each test seeds tables with put(), calls an api through answers() or call(), which block in
 * AppRun.waitUntil until the listener gets a reply, and then asserts on the fields. Setup runs in
 * a fixed order: OFFLINE mode, the app's offline store, the local database, a bare host activity,
 * then the login mobile. MOBILE is shared state: it is the login mobile under which pushes are
 * queued, the mobile queued() filters on, and the mobile that both a seller admin and buyer 901
 * use in the login test.
 */
package com.evmerio.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.android.volley.VolleyError;
import com.evmerio.b2b.Offline.Tbls_Models.Article_Category_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Article_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Article_Offers_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.BBC_Addresses_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.BBC_Org_Users_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Brand_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Cust_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.FSO_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Nested_Category_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Data_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Cust_Article_Price_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Listing_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Transaction_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.User_Cart_Tbl;
import com.evmerio.b2b.Offline.framework.AbstractSyncBase;
import com.evmerio.b2b.Offline.framework.ApiRegistry;
import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.framework.LocalDbInitializer;
import com.evmerio.b2b.Offline.framework.SyncOptions;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.s244_myfamilymart.R;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.ApiService;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.SessionPrefs;
import app.network.ResponseListener;

/**
 * The data layer's local handlers, reached the way the screens reach them: ApiService in OFFLINE
 * mode, the local database set up as the launcher sets it up, rows put in through the *_Tbl
 * classes.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalApiTest {

    static final String MOBILE = "8100000001";
    /**
     * A plain Activity under Robolectric; it resolves the string resources that make up each url
     * and is the context handed to ApiService.
     */
    Activity host;

    @Before
    public void offlineModeAndLocalDb() throws Exception {
        new SessionPrefs(RuntimeEnvironment.getApplication()).setDbMode("OFFLINE");
        AppRun.offlineStoreOfThisApp();
        LocalDbInitializer.initialize(false);
        // The host must exist before any answers() call, because every url and ApiService itself
        // depend on it.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // LoginFragment keeps the mobile number that logged in here; pushes are queued under it.
        AppConstants.loginMobile = MOBILE;
    }

    /** Calls api through ApiService as the screens do; returns the answers (an error fails). */
    List<JSONObject> answers(int api, JSONObject body) {
        List<Object> answers = new ArrayList<>();
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onSuccess(String tag, JSONObject response) {
                answers.add(response);
            }

            @Override
            public void onError(String tag, VolleyError error) {
                answers.add(error);
            }
        };
        // The url is the domain_name string followed by the api's string, e.g. domain_name plus
        // the User_Login string.
        new ApiService(listener, host).executeApi("POSTCALL", host.getString(R.string.domain_name) + host.getString(api), body);
        // Returns once the first answer is in, so answers that arrive later are not seen here;
        // loginNotFoundLocallyAsksTheServerAndAnswersOnce waits longer to catch them.
        AppRun.waitUntil("the answer of " + host.getString(api), () -> !answers.isEmpty());
        for (Object answer : answers) if (answer instanceof VolleyError) throw new AssertionError(answer);
        return answers.stream().map(a -> (JSONObject) a).collect(Collectors.toList());
    }

    JSONObject call(int api, JSONObject body) {
        // Only the first answer counts; any extra answer is dropped without a check.
        return answers(api, body).get(0);
    }

    static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    /** Puts rows (JSON, a model's fields) into table through its bulkUpsert; text left out is "". */
    @SafeVarargs
    static <T extends BaseModel> void put(TableDbHelper<T> table, String... rows) throws Exception {
        ArrayList<T> models = new ArrayList<>();
        for (String row : rows) {
            // Gson's JsonParser reads leniently, so rows can use single quotes and unquoted keys
            // such as {Cust_No:901}.
            T model = table.jsonToClass(JsonParser.parseString(row).getAsJsonObject());
            // Only the model class's own declared fields are visited, so inherited String fields
            // stay as jsonToClass left them.
            for (Field field : model.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                // A String field the row leaves out is null after parsing and is stored as ""
                // instead.
                if (field.getType() == String.class && field.get(model) == null) field.set(model, "");
            }
            models.add(model);
        }
        // The whole batch is expected to report 1, whatever the row count; the 101 articles below
        // still give 1.
        assertEquals(1, table.bulkUpsert(models));
    }

    static void networkOff() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the shadow reports no connection for the rest of the test:
        // logins are refused by the local rules and pushes stay queued.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    static String md5(String pin) {
        return AppUtils.md5(pin);
    }

    /**
     * The stored Password is md5(pin), which is the same hash the login request carries, so a
     * matching PIN compares equal.
     */
    static void buyer(int no, String mobile, String pin, String status, int otpCount) throws Exception {
        put(new Cust_Master_Tbl(), "{Cust_No:" + no + ", Cust_Name:'Buyer " + no + "', Outlet_Name:'Outlet " + no + "', Mobile_No:'" + mobile
                + "', Password:'" + md5(pin) + "', Status:'" + status + "', OTP_Count:" + otpCount + ", Login_Type:'Self'}");
    }

    /**
     * Supplier_Store_No is "S" plus the store number, e.g. "S1" for store 1, which the ledger test
     * reads back.
     */
    static void store(int no, String sellerType) throws Exception {
        put(new Store_Master_Tbl(), "{Store_No:" + no + ", Store_Name:'Store " + no + "', Supplier_Store_No:'S" + no + "', Seller_Type:'" + sellerType + "', Billing_System:'INT', delay_time:'0', Status:'A'}");
    }

    @Test
    public void registryResolvesEveryNameToItsHandler() {
        // Without this check, an empty registry would pass because the loop would assert nothing.
        assertFalse(ApiRegistry.apiHandlers.isEmpty());
        for (Map.Entry<String, SyncOptions<?>> entry : ApiRegistry.apiHandlers.entrySet()) {
            AbstractSyncBase<?> handler = ApiRegistry.getHandlerInstance(entry.getKey());
            assertNotNull(entry.getKey(), handler);
            // The class must match exactly, so a handler that is a subclass of the registered
            // class fails.
            assertEquals(entry.getKey(), entry.getValue().handlerClass, handler.getClass());
        }
    }

    @Test
    public void loginAnswersFromTheUserTablesByMd5Pin() throws Exception {
        // One mobile: a seller admin (joined to its store) and a buyer outlet
        store(1, "Distributor");
        put(new FSO_Master_Tbl(), "{FSO_No:601, FSO_Name:'Admin 601', Login_Type:'STADM', Mobile_No:'" + MOBILE + "', Password:'" + md5("4321")
                + "', Status:'A', Excluded:'N'}");
        // This row links admin 601 to store 1 and is where the answer's Store_No "1" comes from.
        put(new BBC_Org_Users_Tbl(), "{ID:1, FSO_No:601, Store_No:1, Status:'A'}");
        buyer(901, MOBILE, "4321", "A", 0);
        // Status 'I' gives the "not been activated" refusal checked later.
        buyer(902, "8100000002", "1111", "I", 0);
        // An OTP_Count of 6 is what the "exceeded otp limit" refusal depends on.
        buyer(903, "8100000003", "2222", "A", 6);

        JSONObject ok = call(R.string.User_Login, json("{mobile:'" + MOBILE + "', password:'" + md5("4321") + "'}"));
        assertTrue(ok.toString(), ok.getBoolean("status"));
        JSONObject data = ok.getJSONObject("data");
        // MOBILE matches both the seller admin and buyer 901, so two roles and two users come
        // back.
        assertEquals(2, data.getJSONArray("Roles").length());
        JSONArray users = data.getJSONArray("user");
        assertEquals(2, users.length());
        // The order of the users is not assumed; each is recognised by LoginType.
        for (int i = 0; i < 2; i++) {
            JSONObject user = users.getJSONObject(i);
            if ("STADM".equals(user.getString("LoginType"))) {
                assertEquals(601, user.getInt("UserNo"));
                assertEquals("1", user.getString("Store_No"));
                // Seller_Type 'Distributor' on store 1 comes back as "Distributors".
                assertEquals("Distributors", user.getString("CustomerType"));
            } else {
                assertEquals("Self", user.getString("LoginType"));
                assertEquals(901, user.getInt("UserNo"));
                assertEquals("Outlet 901", user.getString("OutletName"));
            }
        }

        // Without a network the local rules answer: not activated, too many OTPs, wrong PIN. (With one, GetLocalApi
        // hands a local refusal to the server: the login screen's refusals in AccountJobsTest are the stand-in's.)
        networkOff();
        JSONObject inactive = call(R.string.User_Login, json("{mobile:'8100000002', password:'" + md5("1111") + "'}"));
        assertFalse(inactive.getBoolean("status"));
        assertTrue(inactive.getString("message"), inactive.getString("message").contains("not been activated"));
        JSONObject otps = call(R.string.User_Login, json("{mobile:'8100000003', password:'" + md5("2222") + "'}"));
        assertFalse(otps.getBoolean("status"));
        assertTrue(otps.getString("message"), otps.getString("message").contains("exceeded otp limit"));
        // The stored hash is md5("4321"), so md5("4322") is refused.
        JSONObject wrongPin = call(R.string.User_Login, json("{mobile:'" + MOBILE + "', password:'" + md5("4322") + "'}"));
        assertFalse(wrongPin.getBoolean("status"));
        assertEquals("Please insert valid credentials", wrongPin.getString("message"));
    }

    @Test
    public void loginNotFoundLocallyAsksTheServerAndAnswersOnce() throws Exception {
        AppRun.server().reset();
        // No local table has 8100000099, so the handler goes to the server.
        List<JSONObject> answers = answers(R.string.User_Login, json("{mobile:'8100000099', password:'" + md5("4321") + "'}"));
        long end = System.currentTimeMillis() + 1500;
        AppRun.waitUntil("any late answer", () -> System.currentTimeMillis() > end);
        assertFalse(AppRun.server().requests("User_Login").isEmpty());
        assertFalse(answers.get(0).getBoolean("status"));
        assertEquals(1, answers.size());
    }

    @Test
    public void catalogueGivesPricesSlabsAndPagesOfACategory() throws Exception {
        store(1, "Distributor");
        buyer(901, MOBILE, "4321", "A", 0);
        // Nested-set bounds: All (1..4) encloses Grocery (2..3).
        put(new Nested_Category_Tbl(), "{Category_ID:0, Business_ID:3, Cat_Desc:'All', lft:1, rgt:4, Status:'A'}",
                "{Category_ID:10, Business_ID:3, Cat_Desc:'Grocery', lft:2, rgt:3, Status:'A'}");
        put(new Brand_Master_Tbl(), "{Brand_ID:1, Brand_Desc:'Brand 1', Brand_Owner:'Owner', Status:'Y'}");
        // 101 articles of category 10 in store 1: two pages of 100
        int count = 101;
        // prices has one extra slot for the buyer-specific row filled after the loop.
        String[] articles = new String[count], listings = new String[count], categories = new String[count], prices = new String[count + 1];
        for (int i = 0; i < count; i++) {
            int no = 5001 + i;
            articles[i] = "{Article_No:" + no + ", Merch_Cat_L1:10, Brand_ID:1, Article_Desc:'Article " + no + "', Product_Type:'Product', Status:'A', Display_Seq_No:" + i + "}";
            listings[i] = "{ID:" + (i + 1) + ", Store_No:1, Article_No:" + no + ", Status:'A'}";
            categories[i] = "{ID:" + (i + 1) + ", Business_ID:3, Article_No:" + no + ", Category_ID:10, Status:'A', Level_1:10}";
            // These Cust_No 0 rows price every article at 90; 5002 keeps that offer.
            prices[i] = "{ID:" + (i + 1) + ", Store_No:1, Cust_No:0, Article_No:" + no + ", Cust_Type:'Retailer', Offer_Price:90, Offer_Rate:90, Unit_Price:100, Unit_Rate:100}";
        }
        // this buyer's own price of 5001
        prices[count] = "{ID:500, Store_No:1, Cust_No:901, Article_No:5001, Cust_Type:'Retailer', Offer_Price:80, Offer_Rate:80, Unit_Price:100, Unit_Rate:100}";
        put(new Article_Master_Tbl(), articles);
        put(new Store_Listing_Tbl(), listings);
        put(new Article_Category_Tbl(), categories);
        put(new Store_Cust_Article_Price_Tbl(), prices);
        // Two slabs for 5001, 5-9 at 85 and 10-9999 at 82; the answer adds a leading 1-4 slab
        // below the first Min_Qty, giving three.
        put(new Article_Offers_Tbl(),
                "{Offer_Id:1, Article_No:5001, Supplier_No:1, Min_Qty:5, Max_Qty:9, SK_Offer_Price:85, Offer_From:'2020-01-01', Offer_To:'2099-12-31', Status:'A'}",
                "{Offer_Id:2, Article_No:5001, Supplier_No:1, Min_Qty:10, Max_Qty:9999, SK_Offer_Price:82, Offer_From:'2020-01-01', Offer_To:'2099-12-31', Status:'A'}");

        // Left open so that only the Page value is appended: 0 for the first page, 1 for the
        // second.
        String request = "{Cust_No:901, Store_No:1, Merch_Cat:10, Business_ID:3, City_Code:0, Brand_No:'', Page:";
        JSONObject first = call(R.string.get_articles_for_cat_level, json(request + "0}"));
        assertTrue(first.toString(), first.getBoolean("status"));
        JSONObject data = first.getJSONObject("data");
        assertEquals(101, data.getInt("product_count"));
        // 101 products at 100 per page is 2 pages, with 100 on the first.
        assertEquals(2, data.getInt("pages"));
        JSONArray products = data.getJSONArray("products");
        assertEquals(100, products.length());

        JSONObject own = products.getJSONObject(0);
        assertEquals(5001, own.getInt("no"));
        assertEquals(80, own.getDouble("offer"), 0);
        assertEquals(100, own.getDouble("price"), 0);
        assertEquals("Y", own.getString("slabs_flag"));
        JSONArray slabs = own.getJSONArray("slabs");
        assertEquals(3, slabs.length());
        assertEquals("1-4", slabs.getJSONObject(0).getInt("Min_Qty") + "-" + slabs.getJSONObject(0).getInt("Max_Qty"));
        assertEquals(85, slabs.getJSONObject(1).getDouble("SK_Offer_Price"), 0);
        assertEquals(10, slabs.getJSONObject(2).getInt("Min_Qty"));

        // 5002 has no offer rows: slabs_flag "N" and one slab running up to 9999.
        JSONObject plain = products.getJSONObject(1);
        assertEquals(5002, plain.getInt("no"));
        assertEquals(90, plain.getDouble("offer"), 0);
        assertEquals("N", plain.getString("slabs_flag"));
        assertEquals(1, plain.getJSONArray("slabs").length());
        assertEquals(9999, plain.getJSONArray("slabs").getJSONObject(0).getInt("Max_Qty"));

        JSONArray second = call(R.string.get_articles_for_cat_level, json(request + "1}")).getJSONObject("data").getJSONArray("products");
        // The second page holds only the 101st article, 5001 + 100 = 5101.
        assertEquals(1, second.length());
        assertEquals(5101, second.getJSONObject(0).getInt("no"));
    }

    @Test
    public void retailerLedgerListsTheBuyersTransactionsAtTheStoreLatestFirst() throws Exception {
        store(1, "Distributor");
        // Two rows for buyer 901 at store 1 and one for buyer 902, which must not show up.
        put(new Store_Transaction_Tbl(),
                "{Transaction_ID:11, Transaction_Type:'2', Store_No:1, Cust_No:901, Order_No:'100', Withdraw_Amt:500, Balance_Amt:-500, Changed_Date:'2024-01-01 10:00:00', Remark:'Order'}",
                "{Transaction_ID:12, Transaction_Type:'1', Store_No:1, Cust_No:901, Deposit_Amt:200, Balance_Amt:-300, Changed_Date:'2024-02-01 10:00:00', Remark:'Paid'}",
                "{Transaction_ID:13, Transaction_Type:'2', Store_No:1, Cust_No:902, Withdraw_Amt:70, Balance_Amt:-70, Changed_Date:'2024-03-01 10:00:00', Remark:'Order'}");

        JSONObject ledger = call(R.string.Get_Retailer_Ledger, json("{store_No:'1', cust_No:'901'}"));
        assertTrue(ledger.toString(), ledger.getBoolean("status"));
        JSONArray rows = ledger.getJSONArray("data");
        assertEquals(2, rows.length());
        // Transaction 12 (February) comes before 11 (January): newest first.
        assertEquals(12, rows.getJSONObject(0).getInt("Transaction_ID"));
        assertEquals(11, rows.getJSONObject(1).getInt("Transaction_ID"));
        // Supplier_Store_No is not in the transaction rows; it comes from store 1's row.
        assertEquals("S1", rows.getJSONObject(0).getString("Supplier_Store_No"));

        // Buyer 903 has no transactions, which gives status false and a message rather than an
        // empty list.
        JSONObject none = call(R.string.Get_Retailer_Ledger, json("{store_No:'1', cust_No:'903'}"));
        assertFalse(none.getBoolean("status"));
        assertEquals("Result not found", none.getString("message"));
    }

    /** The Push_Data rows queued for api (pushes wait while there is no network). */
    List<Push_Data_Tbl.Push_Data> queued(int api) {
        String url = host.getString(R.string.domain_name) + host.getString(api);
        // Rows are matched on the full url and on CellNo equal to MOBILE, the login mobile set in
        // setup.
        return new Push_Data_Tbl().readAll().stream().filter(p -> url.equals(p.URL) && MOBILE.equals(p.CellNo)).collect(Collectors.toList());
    }

    /** Only one cart push waits per buyer: a second save replaces the queued one, since each carries the whole cart. */
    @Test
    public void aSecondCartSaveReplacesTheQueuedPush() throws Exception {
        // With the network off, each cart save stays in Push_Data instead of being sent.
        networkOff();
        buyer(901, MOBILE, "4321", "A", 0);
        // %d takes the quantity of article 5001, so the two saves differ only in quantity.
        String cart = "{cart_data:{cust_no:901, stores:[{store_no:1, items:[{no:5001, quantity:%d}]}]}}";
        int cartId = call(R.string.Save_Cart_slim, json(String.format(cart, 3))).getJSONObject("data").getInt("Cart_Id");
        call(R.string.Save_Cart_slim, json(String.format(cart, 4)));
        List<Push_Data_Tbl.Push_Data> pushes = queued(R.string.Save_Cart_slim);
        assertEquals(1, pushes.size());
        // The remaining push carries quantity 4, which means it comes from the second save.
        assertTrue(pushes.get(0).SendObj, pushes.get(0).SendObj.contains("\"quantity\":4"));
        // The remaining push still carries the cart id of the first save, so the cart was replaced
        // rather than added again.
        assertEquals(cartId + "", pushes.get(0).getIdValueMap().get(User_Cart_Tbl.cartIdColumn));
    }

    @Test
    public void anOrderWhoseBillingAddressIsNotTheBuyersIsRefusedAndNotQueued() throws Exception {
        networkOff();
        buyer(901, MOBILE, "4321", "A", 0);
        // Address 7001 belongs to buyer 901; billaddress 7999 has no row at all.
        put(new BBC_Addresses_Tbl(), "{Address_ID:7001, Address_Type:'Delivery', User_No:901, Login_Type:'Buyer', Name:'Home', Status:'A', Default_Flag:'A'}");
        JSONObject refused = call(R.string.Order_Placed, json("{Order_Details:[{cust_no:901, store_no:1, default_store:'1', address:7001,"
                + " billaddress:7999, payment_type:'cash', delivery_type:'home_delivery', Business_ID:3, stores:[{store_no:1, custType:'Self',"
                + " fsoNo:0, delivery_charge:40, time_slot:'10:00 - 12:00', items:[{articleId:5001, quantity:2, offer_price:90, unit_price:100}]}]}]}"));
        assertFalse(refused.getBoolean("status"));
        assertEquals("Invalid Billing address.", refused.getString("message"));
        // The refusal also leaves no order push waiting.
        assertTrue(queued(R.string.Order_Placed).isEmpty());
    }
}
