/*
 * STAND-IN (backend replacement, see StandInServer): the per-API handlers of the stand-in server
 * that are not pushed writes — version check, login and tokens, the pull, OTPs, PINs, sign-up,
 * beat routes, retailer search, the performance report, the payment host (billing: it answers
 * unpaid), consignment tracking and the sales officer's franchisee tracking page (HTML). Pushed
 * writes are in Writes. The API calls answer the envelope the app reads: {status, status_code,
 * message, data}.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import static stubs.server.Store.blank;
import static stubs.server.Store.dbl;
import static stubs.server.Store.lng;
import static stubs.server.Store.num;
import static stubs.server.Store.obj;
import static stubs.server.Store.str;

/**
 * Routes each named API call to its handler and keeps the state shared across calls: the latest
 * OTP per mobile, the last OTP and PIN issued, the error reports sent by the app and the payment
 * attempts. Reads and row changes go through Store, and a row changed in place is passed to
 * db.touch. Calls that call() does not name go to Writes, which is built with a reference back to
 * this object.
 */
final class Api {

    /**
     * The call names that payment() answers. Its default branch treats any name not matched above
     * it as Update_Payment, so only these names should reach it.
     */
    static final Set<String> PAYMENT_APIS = new HashSet<>(Arrays.asList("Get_Transaction_ID",
            "sodexo_Get_Transaction_ID", "sodexo_Get_Source", "Get_Transaction_History", "Update_Payment"));

    private final StandInServer server;
    private final Store db;
    private final Writes writes;
    /**
     * Used for the four-digit OTPs and PINs. It is created without a seed, so the codes differ
     * from run to run.
     */
    private final Random random = new Random();
    /**
     * Each new OTP or PIN overwrites these, so they always hold the most recent codes.
     */
    String lastOtp, lastPin;
    /**
     * Maps a mobile number to its latest OTP. This matters for numbers with no user row, because
     * checkOtp falls back to this map and removes the entry once it matches.
     */
    final Map<String, String> otps = new HashMap<>();
    /**
     * Payloads of offline_error reports, appended in arrival order. Nothing in this class trims
     * the list.
     */
    final List<String> offlineErrors = new ArrayList<>();
    /**
     * Payment attempts in creation order. The list size also numbers the next transaction id, so
     * removing entries would let ids repeat.
     */
    final List<JsonObject> attempts = new ArrayList<>();

    Api(StandInServer server, Store db) {
        this.server = server;
        this.db = db;
        // Writes receives this object so it can use the shared helpers and state. It is built
        // last, after db is set.
        this.writes = new Writes(this, db);
    }

    /**
     * Dispatches on the exact, case-sensitive name, and signedIn only matters for resend_otp.
     * Writes handles any other name. A null from it means the call is unknown, which turns into a
     * failure envelope that still carries status_code 200.
     */
    JsonObject call(String name, JsonObject b, boolean signedIn) {
        switch (name) {
            case "GetAppVersion": return appVersion(b);
            case "User_Login": return login(b);
            case "api_get_authtoken": return renewToken(b);
            // The pull reads its parameters from a nested meta object when the body has one, and
            // from the body itself otherwise.
            case "api_get_data": return ok("Success", db.pull(b.has("meta") ? b.getAsJsonObject("meta") : b));
            case "offline_error":
                offlineErrors.add(str(b, "ProblemPayload"));
                return ok("Error report received", new JsonObject());
            case "Forgot_Password": return forgotPassword(b);
            case "resend_otp": return resendOtp(b, signedIn);
            case "CheckOTP": return checkOtp(b);
            case "Change_PWD": return changePassword(b);
            case "fso_retailer_signup": return signUp(b, false);
            case "fso_offline_signup": return signUp(b, true);
            case "get_all_cities": return cities(b);
            case "get_all_area": return areas(b);
            case "get_society_name": return societies(b);
            case "Get_Beatroutes": return beatRoutes(b);
            case "search_retailer": return searchRetailer(b);
            case "get_performance_report": return performanceReport(b);
            case "get_reportfilters": return reportFilters(b);
            case "returnorder": return rejectReturn(b);
            default:
                JsonObject written = writes.call(name, b);
                return written != null ? written : fail(name + " is not served by the stand-in server", new JsonObject());
        }
    }

    // ---- envelope and small helpers ------------------------------------------------------------

    static JsonObject ok(String message, JsonElement data) {
        // A null data becomes JSON null here, while fail() substitutes an empty object. Both
        // envelopes report status_code 200, so only the status field separates success from
        // failure.
        return obj("status", true, "status_code", 200, "message", message, "data", data == null ? JsonNull.INSTANCE : data);
    }

    static JsonObject fail(String message, JsonElement data) {
        return obj("status", false, "status_code", 200, "message", message, "data", data == null ? new JsonObject() : data);
    }

    /**
     * Each call builds a new SimpleDateFormat, since that class is not thread-safe. Dates and
     * times follow the JVM's default time zone.
     */
    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String nowTime() {
        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }

    static String nowDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * A blank login type counts as a buyer, as do Self and Buyer in any letter case. Any other
     * value is treated as a staff role and matched against FSO_Master rows.
     */
    static boolean isSelf(String loginType) {
        return blank(loginType) || "Self".equalsIgnoreCase(loginType) || "Buyer".equalsIgnoreCase(loginType);
    }

    String newOtp(String mobile) {
        // 1000 + nextInt(9000) always falls in 1000..9999, so the %04d padding never adds a
        // leading zero. For example, nextInt returning 234 yields "1234".
        String otp = String.format("%04d", 1000 + random.nextInt(9000));
        // A new OTP replaces the previous one for the number, so checkOtp's fallback accepts only
        // the latest.
        otps.put(mobile, otp);
        lastOtp = otp;
        System.out.println("[stand-in] OTP for " + mobile + ": " + otp + " (sent here in place of an SMS)");
        return otp;
    }

    /** Active or inactive (not deleted) user rows of a mobile number: buyers or staff of one role. */
    private List<JsonObject> usersOf(String mobile, String loginType) {
        // Buyer rows are found by number alone. Staff rows must also match the role, compared
        // ignoring case. Rows with status D are skipped in both branches.
        if (isSelf(loginType))
            return db.find("Cust_Master", c -> mobile.equals(str(c, "Mobile_No")) && !"D".equals(str(c, "Status")));
        return db.find("FSO_Master", f -> mobile.equals(str(f, "Mobile_No")) && !"D".equals(str(f, "Status"))
                && loginType.equalsIgnoreCase(str(f, "Login_Type")));
    }

    /**
     * Returns buyer rows first, then staff rows of every role. forgotPassword tells the two kinds
     * apart by whether a row has Cust_No.
     */
    private List<JsonObject> allUsersOf(String mobile) {
        List<JsonObject> rows = db.find("Cust_Master", c -> mobile.equals(str(c, "Mobile_No")) && !"D".equals(str(c, "Status")));
        rows.addAll(db.find("FSO_Master", f -> mobile.equals(str(f, "Mobile_No")) && !"D".equals(str(f, "Status"))));
        return rows;
    }

    /**
     * When several rows match, the first one found wins. It returns null when the buyer has no
     * such address, and callers then fill the city and area fields with empty strings.
     */
    JsonObject defaultAddress(long custNo) {
        return db.first("BBC_Addresses", a -> lng(a, "User_No") == custNo && "Buyer".equals(str(a, "Login_Type"))
                && "A".equals(str(a, "Default_Flag")) && "A".equals(str(a, "Status")) && "Delivery".equals(str(a, "Address_Type")));
    }

    /**
     * Compares the key as text, so a long 12 matches a stored "12". It returns an empty string
     * when no row matches.
     */
    String nameOf(String table, String keyColumn, Object key, String column) {
        JsonObject r = db.first(table, x -> str(x, keyColumn).equals(String.valueOf(key)));
        return r == null ? "" : str(r, column);
    }

    // ---- version, login, tokens ------------------------------------------------------------

    private JsonObject appVersion(JsonObject b) {
        // A blank package id and an unknown one fail with different messages. vNo and mvNo are
        // copied from Build_No and Min_Build_No of the matching Config_Master row.
        String packageId = str(b, "packageid");
        if (blank(packageId)) return fail("Invalid Package ID", new JsonObject());
        JsonObject c = db.first("Config_Master", r -> packageId.equals(str(r, "Package_ID")));
        if (c == null) return fail("Package Name not Found", new JsonObject());
        return ok("Get Package Version No Successful", obj("vNo", num(c, "Build_No"), "mvNo", num(c, "Min_Build_No"),
                "applink", str(c, "App_Link"), "dbMode", str(c, "DB_Mode"), "oldPackageName", str(c, "Old_Package_Name"),
                "oldPackageIcon", str(c, "Old_Package_Icon")));
    }

    /**
     * The rows the app's local login reads (RS/login.java): staff rows, then buyer outlets. A seller
     * admin's rows name the seller outlet (the store) in UserName: the app lists them as its outlets
     * and titles that outlet's catalogue with it (ChangeOutletFragment2, CategoryFragment).
     */
    private JsonObject login(JsonObject b) {
        // Both values are trimmed and then compared exactly with the stored Mobile_No and
        // Password. The app must therefore send the same form that is stored; forgotPassword
        // stores the result of Store.md5.
        String mobile = str(b, "mobile").trim(), password = str(b, "password").trim();
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject f : db.find("FSO_Master", f -> mobile.equals(str(f, "Mobile_No")) && password.equals(str(f, "Password"))
                && !"D".equals(str(f, "Status")))) {
            // Only STADM and SO staff are expanded into one row per active store link. Every other
            // staff member gets a single row with empty store fields.
            List<JsonObject> stores = "STADM".equals(str(f, "Login_Type")) || "SO".equals(str(f, "Login_Type"))
                    ? db.find("BBC_Org_Users", u -> lng(u, "FSO_No") == lng(f, "FSO_No") && "A".equals(str(u, "Status")))
                    : new ArrayList<>();
            // The null placeholder keeps staff who have no store links in the loop, so they still
            // produce exactly one row.
            if (stores.isEmpty()) stores.add(null);
            for (JsonObject u : stores) {
                JsonObject store = u == null ? null : db.first("Store_Master", s -> lng(s, "Store_No") == lng(u, "Store_No"));
                String sellerType = store == null ? "" : str(store, "Seller_Type");
                // The seller types Distributor and Superstockiest are renamed Distributors and
                // SuperStockiest, and any other type passes through unchanged. For an STADM with a
                // store, UserName carries the store name instead of the staff name.
                users.add(obj("Store_No", u == null ? "" : str(u, "Store_No"),
                        "CustomerId", store == null ? "" : str(store, "Supplier_Store_No"),
                        "CustomerType", "Distributor".equals(sellerType) ? "Distributors" : "Superstockiest".equals(sellerType) ? "SuperStockiest" : sellerType,
                        "UserNo", lng(f, "FSO_No"), "UserName", "STADM".equals(str(f, "Login_Type")) && store != null ? str(store, "Store_Name") : str(f, "FSO_Name"),
                        "OutletName", "", "LoginType", str(f, "Login_Type"),
                        "Mobile_No", str(f, "Mobile_No"), "OTP", num(f, "OTP"), "OTP_Count", num(f, "OTP_Count"),
                        "Excluded", str(f, "Excluded"), "Status", str(f, "Status"), "City_Code", "", "License_No", "",
                        "License_Expiry_Date", "0000-00-00", "Speciality_Id", ""));
            }
        }
        for (JsonObject c : db.find("Cust_Master", c -> mobile.equals(str(c, "Mobile_No")) && password.equals(str(c, "Password"))
                && !"D".equals(str(c, "Status")))) {
            JsonObject address = defaultAddress(lng(c, "Cust_No"));
            // Only the date part of the expiry is kept, and any value shorter than 10 characters
            // becomes 0000-00-00.
            String expiry = str(c, "License_Expiry_Date");
            users.add(obj("Store_No", "", "CustomerId", "", "CustomerType", "", "UserNo", lng(c, "Cust_No"),
                    "UserName", str(c, "Cust_Name"), "OutletName", str(c, "Outlet_Name"), "LoginType", "Self",
                    "Mobile_No", str(c, "Mobile_No"), "OTP", num(c, "OTP"), "OTP_Count", num(c, "OTP_Count"),
                    "Excluded", str(c, "Excluded"), "Status", str(c, "Status"), "City_Code", address == null ? "" : str(address, "City_Code"),
                    "License_No", str(c, "License_No"), "License_Expiry_Date", expiry.length() >= 10 ? expiry.substring(0, 10) : "0000-00-00",
                    "Speciality_Id", str(c, "Speciality_Id")));
        }
        users.sort(Comparator.comparing(u -> str(u, "Status")));
        if (users.isEmpty()) return fail("Please insert valid credentials", new JsonObject());
        JsonObject first = users.get(0);
        if ("I".equals(str(first, "Status")) || "Y".equals(str(first, "Status")))
            return fail("You are a registered user but your account has not been activated yet.", new JsonObject());
        // The resend count is read from that first row only, and a value above 5 blocks the login.
        if (num(first, "OTP_Count") > 5)
            return fail("You have exceeded otp limit. Please contact Customer care to activate your account.", new JsonObject());
        // Only A rows fill the lists. outlets, sellers and user stay index-aligned, and roles
        // keeps first-seen order without duplicates.
        Set<String> roles = new LinkedHashSet<>();
        JsonArray outlets = new JsonArray(), sellers = new JsonArray(), active = new JsonArray();
        for (JsonObject u : users) {
            if (!"A".equals(str(u, "Status"))) continue;
            outlets.add(str(u, "OutletName"));
            sellers.add(str(u, "UserName"));
            roles.add(str(u, "LoginType"));
            active.add(u);
        }
        JsonObject data = obj("LoginType", str(first, "LoginType"), "Roles", Store.array(roles), "outlets", outlets,
                "sellers", sellers, "user", active);
        // The tokens are bound to the trimmed mobile number, which renewToken later reads back
        // from the refresh token.
        addTokens(data, mobile);
        return ok("Login Successful", data);
    }

    private void addTokens(JsonObject data, String mobile) {
        // The access and auth tokens share the server's lifetime, while the refresh token lasts 30
        // days (2,592,000 seconds). expiry_time reports the shorter lifetime only.
        data.addProperty("atoken", server.issueToken(mobile, "access", server.tokenSeconds));
        data.addProperty("auth_token", server.issueToken(mobile, "auth", server.tokenSeconds));
        data.addProperty("refresh_token", server.issueToken(mobile, "refresh", 30L * 24 * 3600));
        data.addProperty("expiry_time", StandInServer.expiry(server.tokenSeconds));
    }

    /** {mobile, refresh_token} -> a new auth token (the app's JWT_Auth.api_get_authtoken). */
    private JsonObject renewToken(JsonObject b) {
        // A null from tokenMobile is treated as an invalid token. If the body carries a mobile, it
        // must equal the token's number; a blank mobile is accepted.
        String mobile = server.tokenMobile(str(b, "refresh_token"), "refresh");
        if (mobile == null || (!blank(str(b, "mobile")) && !mobile.equals(str(b, "mobile"))))
            return obj("status", false, "status_code", 401, "message", "Refresh token not valid, please login again", "data", new JsonObject());
        JsonObject data = new JsonObject();
        addTokens(data, mobile);
        return ok("Token renewed", data);
    }

    // ---- OTP, PIN, sign-up --------------------------------------------------------------------

    private JsonObject resendOtp(JsonObject b, boolean signedIn) {
        String mobile = str(b, "Mobile_No").trim();
        List<JsonObject> users = usersOf(mobile, str(b, "Login_Type").trim());
        if (users.isEmpty()) {
            // When the number has no row, a signed-in caller with a 10-character number still gets
            // an OTP, kept only in otps, so a new number can be verified. Any other caller gets a
            // failure with flag 1.
            if (signedIn && mobile.length() == 10) {
                newOtp(mobile);
                return ok("OTP has been sent to " + mobile + ".", new JsonObject());
            }
            return fail("This mobile number is not registered with us.", obj("flag", "1"));
        }
        // If any one row of the number has reached 5 resends, no new OTP is issued for any of its
        // rows.
        for (JsonObject u : users)
            if (num(u, "OTP_Count") >= 5)
                return fail("You have exceeded otp limit. Please contact Customer care to activate your account.", new JsonObject());
        // One OTP is shared by every row of the number, and each row's count goes up by one. It is
        // stored as a number; with four digits and no leading zero, the text comparison in
        // checkOtp still matches.
        String otp = newOtp(mobile);
        for (JsonObject u : users) {
            u.addProperty("OTP", Integer.parseInt(otp));
            u.addProperty("OTP_Count", num(u, "OTP_Count") + 1);
            db.touch(u);
        }
        return ok("OTP has been sent to your mobile number.", new JsonObject());
    }

    /** The right OTP activates every inactive row of the number, or verifies a new number. */
    private JsonObject checkOtp(JsonObject b) {
        String mobile = str(b, "Mobile_No").trim(), otp = str(b, "otp").trim();
        // 0 is refused because a verified row has its OTP reset to 0, so sending 0 would otherwise
        // match every such row.
        if (blank(otp) || "0".equals(otp)) return fail("Please enter the OTP.", new JsonObject());
        List<JsonObject> users = new ArrayList<>();
        // The OTP is matched against every buyer and staff row of the number, whatever the role.
        for (JsonObject u : allUsersOf(mobile)) if (otp.equals(str(u, "OTP"))) users.add(u);
        if (!users.isEmpty()) {
            for (JsonObject u : users) {
                if ("I".equals(str(u, "Status"))) u.addProperty("Status", "A");
                u.addProperty("OTP", 0);
                u.addProperty("OTP_Count", 0);
                db.touch(u);
            }
            otps.remove(mobile);
            return ok("Your account has been activated successfully.", new JsonObject());
        }
        // Fallback for a number with no matching row, such as an OTP that resend_otp issued to a
        // signed-in caller for a new number.
        if (otp.equals(otps.get(mobile))) {
            otps.remove(mobile);
            return ok("Mobile number verified successfully.", new JsonObject());
        }
        return fail("Invalid OTP, please try again.", new JsonObject());
    }

    /** Changes the PIN on every row of the number that has the old PIN (all roles and outlets). */
    private JsonObject changePassword(JsonObject b) {
        // Without a mobile, the number is looked up from Cust_No in the table that isSelf chooses.
        // An unknown number gives an empty string, which then matches no rows.
        String mobile = str(b, "mobile").trim();
        if (blank(mobile)) {
            long no = lng(b, "Cust_No");
            mobile = isSelf(str(b, "Login_Type")) ? nameOf("Cust_Master", "Cust_No", no, "Mobile_No") : nameOf("FSO_Master", "FSO_No", no, "Mobile_No");
        }
        String old = str(b, "Old_Password"), next = str(b, "Password");
        if (blank(next)) return fail("Please enter the new PIN.", new JsonObject());
        List<JsonObject> rows = new ArrayList<>();
        // Every row of the number whose password equals Old_Password is changed, across all roles
        // and outlets. Rows holding a different password keep it.
        for (JsonObject u : allUsersOf(mobile)) if (old.equals(str(u, "Password"))) rows.add(u);
        if (rows.isEmpty()) return fail("Old PIN is not correct.", new JsonObject());
        for (JsonObject u : rows) {
            u.addProperty("Password", next);
            u.addProperty("Change_Date", today());
            u.addProperty("Change_Time", nowTime());
            db.touch(u);
        }
        return ok("PIN changed successfully.", new JsonObject());
    }

    /** {mobile} -> the roles of the number; {mobile, Login_Type} -> a new PIN for that role. */
    private JsonObject forgotPassword(JsonObject b) {
        String mobile = str(b, "mobile").trim();
        if (blank(str(b, "Login_Type"))) {
            Set<String> roles = new LinkedHashSet<>();
            // Buyer rows are reported as Self and staff rows by their Login_Type, without
            // duplicates and in first-seen order.
            for (JsonObject u : allUsersOf(mobile)) roles.add(u.has("Cust_No") ? "Self" : str(u, "Login_Type"));
            if (roles.isEmpty()) return fail("This mobile number is not registered with us.", new JsonObject());
            return ok("Roles found", obj("Roles", Store.array(roles)));
        }
        List<JsonObject> rows = usersOf(mobile, str(b, "Login_Type").trim());
        if (rows.isEmpty()) return fail("This mobile number is not registered with us for this role.", new JsonObject());
        // Uses the same 1000..9999 range as newOtp. The plain PIN is only printed and kept in
        // lastPin, while the rows store Store.md5(pin), so login must receive that same form.
        String pin = String.format("%04d", 1000 + random.nextInt(9000));
        lastPin = pin;
        System.out.println("[stand-in] new PIN for " + mobile + " (" + str(b, "Login_Type") + "): " + pin + " (sent here in place of an SMS)");
        for (JsonObject u : rows) {
            u.addProperty("Password", Store.md5(pin));
            db.touch(u);
        }
        return ok("A new PIN has been sent to your registered mobile number.", new JsonObject());
    }

    /**
     * fso_retailer_signup: a buyer signing up (login_type Self: a new inactive customer and an OTP)
     * or an FSO adding / mapping a retailer (active at once). fso_offline_signup is the FSO's
     * pushed form of the same call and answers the new ids {custNo, address_Id}.
     */
    private JsonObject signUp(JsonObject b, boolean offline) {
        // A missing cust_details, or one that is not an object, is read as an empty object.
        JsonObject cd = b.has("cust_details") && b.get("cust_details").isJsonObject() ? b.getAsJsonObject("cust_details") : new JsonObject();
        String mobile = str(cd, "mobile").trim(), outlet = str(cd, "outlet_name").trim();
        // A mapping of a known retailer (custno) sends no mobile.
        if (mobile.length() != 10 && lng(cd, "custno") <= 0) return fail("Please provide a valid 10 digit mobile number.", new JsonObject());
        // Any login_type other than Self, in any letter case, is passed whole to
        // Writes.retailerByFso, for both the online call and the pushed call.
        if (!"Self".equalsIgnoreCase(str(cd, "login_type"))) return writes.retailerByFso(cd);
        // The pushed call accepts only sign-ups made by an FSO, so a Self buyer has to sign up
        // online.
        if (offline) return fail("Incorrect login_type passed for New Retailer in Offline mode.", new JsonObject());
        List<JsonObject> existing = usersOf(mobile, "Self");
        // cust_type B adds another outlet to a number that already exists. Without it, an existing
        // number is refused, with a separate message when one of its rows is still waiting for
        // activation.
        boolean addOutlet = "B".equalsIgnoreCase(str(cd, "cust_type"));
        if (!addOutlet && !existing.isEmpty()) {
            for (JsonObject c : existing)
                if ("I".equals(str(c, "Status")))
                    return fail("This mobile number is registered as a customer but not activated yet, please activate your account.", new JsonObject());
            return fail("This mobile number is already registered, please login with your PIN.", new JsonObject());
        }
        // Outlet names must be unique per number, compared ignoring case.
        for (JsonObject c : existing)
            if (outlet.equalsIgnoreCase(str(c, "Outlet_Name")))
                return fail("This name is already registered with this mobile number.", new JsonObject());
        // A new outlet reuses the first existing row's password, so one PIN keeps working for all
        // outlets. A first sign-up takes the password from the request.
        String password = addOutlet && !existing.isEmpty() ? str(existing.get(0), "Password") : str(cd, "password");
        JsonObject c = writes.newCustomer(cd, "I", "M", password);
        c.addProperty("OTP", Integer.parseInt(newOtp(mobile)));
        c.addProperty("OTP_Count", 1);
        // The store mapping is written only for a positive store_no, and the address only when
        // both city and locality are positive.
        if (num(cd, "store_no") > 0) writes.mapToStore(lng(c, "Cust_No"), num(cd, "store_no"), 0, 0);
        if (num(cd, "city") > 0 && num(cd, "locality") > 0) writes.signupAddress(c, cd);
        return ok("OTP has been sent to your mobile number, please verify it to complete the registration.",
                obj("custNo", lng(c, "Cust_No")));
    }

    // ---- reads the app asks the server for ---------------------------------------------------

    private JsonObject cities(JsonObject b) {
        // A blank State_Code lists every city with status Y, sorted by name. An empty list is
        // still returned as data inside the failure envelope.
        String state = str(b, "State_Code");
        JsonArray out = new JsonArray();
        List<JsonObject> rows = db.find("City_Master", c -> "Y".equals(str(c, "Status")) && (blank(state) || state.equals(str(c, "State_Code"))));
        rows.sort(Comparator.comparing(c -> str(c, "City_Name")));
        for (JsonObject c : rows) out.add(obj("code", lng(c, "City_Code"), "name", str(c, "City_Name")));
        return out.size() > 0 ? ok("Success", out) : fail("No cities found", out);
    }

    private JsonObject areas(JsonObject b) {
        String city = str(b, "City_Code");
        JsonArray out = new JsonArray();
        // Areas count as active with status A, whereas cities use Y. Results are sorted by area
        // name.
        List<JsonObject> rows = db.find("Area_Master", a -> "A".equals(str(a, "Status")) && city.equals(str(a, "City_Code")));
        rows.sort(Comparator.comparing(a -> str(a, "Area_Name")));
        for (JsonObject a : rows)
            out.add(obj("code", lng(a, "Area_Code"), "name", str(a, "Area_Name"), "Pincode", str(a, "Pincode"),
                    "Latitude", dbl(a, "Latitude"), "Longitude", dbl(a, "Longitude")));
        return out.size() > 0 ? ok("Success", out) : fail("No areas found for this city", out);
    }

    private JsonObject societies(JsonObject b) {
        String area = str(b, "Area_Code");
        Set<String> names = new TreeSet<>();
        // Society names are the distinct non-blank Landmark texts of active addresses in the area,
        // sorted by the TreeSet. A blank area yields none.
        if (!blank(area))
            for (JsonObject a : db.find("BBC_Addresses", a -> area.equals(str(a, "Locality")) && "A".equals(str(a, "Status"))))
                if (!blank(str(a, "Landmark"))) names.add(str(a, "Landmark"));
        JsonArray out = new JsonArray();
        for (String n : names) out.add(obj("SocietyName", n));
        return out.size() > 0 ? ok("Success", out) : fail("Data not available", out);
    }

    /** The stores of the user's route groups (less those the buyer already buys from), each with its routes. */
    private JsonObject beatRoutes(JsonObject b) {
        String loginType = str(b, "Login_Type");
        long user = lng(b, "User_No"), cust = lng(b, "Cust_No");
        List<JsonObject> memberships = db.find("BBC_Org_Group_Users", u -> lng(u, "User_No") == user
                && loginType.equals(str(u, "Login_Type")) && "A".equals(str(u, "Status")));
        // cust is optional. When it is non-zero, every store the buyer is already linked to is
        // left out, whatever the link's status.
        Set<Long> buyerStores = new HashSet<>();
        if (cust != 0)
            for (JsonObject u : db.find("BBC_Org_Group_Users", u -> lng(u, "User_No") == cust && "Buyer".equals(str(u, "Login_Type"))))
                buyerStores.add(lng(u, "Store_No"));
        // Stores keep the order of the first group that names them, and groups are visited by
        // ascending ID.
        Map<Long, JsonObject> stores = new LinkedHashMap<>();
        List<JsonObject> groups = db.find("BBC_Org_User_Groups", g -> "A".equals(str(g, "Status")));
        groups.sort(Comparator.comparingLong(g -> lng(g, "ID")));
        for (JsonObject g : groups) {
            long storeNo = lng(g, "Store_No");
            // A group is skipped when its store is one the buyer already has, or when the user
            // belongs to no group of that store.
            if (buyerStores.contains(storeNo) || memberships.stream().noneMatch(u -> lng(u, "Store_No") == storeNo)) continue;
            JsonObject store = db.first("Store_Master", s -> lng(s, "Store_No") == storeNo);
            if (store == null) continue;
            // The store entry is created as soon as the user belongs to any group of that store,
            // so a store can appear with empty route lists.
            JsonObject row = stores.computeIfAbsent(storeNo, k -> obj("Store_No", storeNo, "Store_Name", str(store, "Store_Name"),
                    "Beat_Routes", new JsonArray(), "beatroute_no", new JsonArray()));
            // Routes are added only for groups the user is a member of.
            if (memberships.stream().noneMatch(u -> lng(u, "Org_Group_ID") == lng(g, "ID"))) continue;
            List<Long> days = new ArrayList<>();
            for (JsonObject d : db.find("BBC_Org_Group_Days", d -> lng(d, "Org_Group_ID") == lng(g, "ID") && lng(d, "Store_No") == storeNo
                    && "Order".equals(str(d, "Days_For")) && "A".equals(str(d, "Status"))))
                days.add(lng(d, "Day_Num"));
            // A group with no active Order days adds no route.
            if (days.isEmpty()) continue;
            days.sort(null);
            List<String> names = new ArrayList<>();
            String[] dayNames = {"No Days", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
            // Day numbers 1..7 map to Mon..Sun, and any other number prints No Days. For example,
            // a group named Alpha with days 3 and 1 becomes Alpha(Mon,Wed) once the days are
            // sorted.
            for (long d : days) names.add(d >= 1 && d <= 7 ? dayNames[(int) d] : "No Days");
            row.getAsJsonArray("Beat_Routes").add(str(g, "User_Group_Name") + "(" + String.join(",", names) + ")");
            // beatroute_no stays index-aligned with Beat_Routes, one group ID per route label.
            row.getAsJsonArray("beatroute_no").add(lng(g, "ID"));
        }
        if (stores.isEmpty()) return fail("No Suppliers, Beatroutes found", new JsonObject());
        return ok("Success", obj("beatroutes", Store.array(stores.values())));
    }

    /** With a mobile (or name): every buyer matching it; without: the buyers on the user's routes. */
    private JsonObject searchRetailer(JsonObject b) {
        String text = str(b, "mobile").trim();
        List<JsonObject> found = new ArrayList<>();
        if (blank(text)) {
            long user = lng(b, "user_no");
            String loginType = str(b, "login_type");
            Set<Long> groups = new HashSet<>();
            // Only the user's active groups that have at least one active Order day are counted.
            for (JsonObject u : db.find("BBC_Org_Group_Users", u -> lng(u, "User_No") == user && loginType.equals(str(u, "Login_Type")) && "A".equals(str(u, "Status"))))
                if (db.first("BBC_Org_Group_Days", d -> lng(d, "Org_Group_ID") == lng(u, "Org_Group_ID") && "Order".equals(str(d, "Days_For"))
                        && "A".equals(str(d, "Status"))) != null) groups.add(lng(u, "Org_Group_ID"));
            Set<Long> custs = new HashSet<>();
            for (JsonObject u : db.find("BBC_Org_Group_Users", u -> groups.contains(lng(u, "Org_Group_ID")) && "Buyer".equals(str(u, "Login_Type")) && "A".equals(str(u, "Status"))))
                custs.add(lng(u, "User_No"));
            // Route mode returns active buyers only, while text mode below does not filter by
            // status.
            found = db.find("Cust_Master", c -> custs.contains(lng(c, "Cust_No")) && "A".equals(str(c, "Status")));
        } else {
            // digits drops the spaces for the mobile match. The words must occur in the outlet
            // name in the given order; for example, "green mart" finds "Green Super Mart".
            String digits = text.replace(" ", "").toLowerCase();
            String[] words = text.toLowerCase().split("\\s+");
            found = db.find("Cust_Master", c -> str(c, "Mobile_No").toLowerCase().contains(digits) || inOrder(str(c, "Outlet_Name").toLowerCase(), words));
        }
        found.sort(Comparator.comparing(c -> str(c, "Outlet_Name")));
        JsonArray out = new JsonArray();
        for (JsonObject c : found) {
            JsonObject a = defaultAddress(lng(c, "Cust_No"));
            String expiry = str(c, "License_Expiry_Date");
            out.add(obj("Cust_No", lng(c, "Cust_No"), "Mobile_No", str(c, "Mobile_No"), "Outlet_Name", str(c, "Outlet_Name"),
                    "Status", str(c, "Status"), "Area_Name", a == null ? "" : nameOf("Area_Master", "Area_Code", str(a, "Locality"), "Area_Name"),
                    "City_Name", a == null ? "" : nameOf("City_Master", "City_Code", str(a, "City_Code"), "City_Name"),
                    "City_Code", a == null ? "" : str(a, "City_Code"), "License_No", str(c, "License_No"),
                    "License_Expiry_Date", expiry.length() >= 10 ? expiry.substring(0, 10) : "0000-00-00"));
        }
        // The failure carries an empty object here, not the empty list.
        return out.size() > 0 ? ok("Success", obj("retailers", out)) : fail("No Retailers found for searched Mobile No", new JsonObject());
    }

    /**
     * Each word is searched for from just after the previous match, so gaps are allowed but
     * overlaps and reversed order are not. For example, "mart green" fails on "green super mart",
     * since no "green" follows "mart".
     */
    private static boolean inOrder(String text, String[] words) {
        int at = 0;
        for (String w : words) {
            int i = text.indexOf(w, at);
            if (i < 0) return false;
            at = i + w.length();
        }
        return true;
    }

    // ---- performance report, computed from the orders -------------------------------------------

    private Set<Long> reportStores(long user, String storeNo) {
        // A specific Store_No (neither blank nor All) is used on its own, and it must parse as a
        // long or a NumberFormatException is thrown. Otherwise the user's active store links are
        // used, and if there are none, every store.
        Set<Long> stores = new LinkedHashSet<>();
        if (!blank(storeNo) && !"All".equalsIgnoreCase(storeNo)) {
            stores.add(Long.parseLong(storeNo.trim()));
            return stores;
        }
        for (JsonObject u : db.find("BBC_Org_Users", u -> lng(u, "FSO_No") == user && "A".equals(str(u, "Status"))))
            stores.add(lng(u, "Store_No"));
        if (stores.isEmpty()) for (JsonObject s : db.all("Store_Master")) stores.add(lng(s, "Store_No"));
        return stores;
    }

    /** Sales orders (not returns, not cancelled) of the stores, in the period asked for. */
    private List<JsonObject> reportOrders(Set<Long> stores, String year, String quarter, String month) {
        // Orders with a Return_Order_No, cancelled orders and dates shorter than 7 characters are
        // left out. The year and month are read from the yyyy-MM prefix, and the quarter is (m -
        // 1) / 3 + 1, so month 5 gives 2 and month 12 gives 4.
        return db.find("Order_Hdr", o -> {
            String date = str(o, "Order_Date");
            if (!stores.contains(lng(o, "Store_No")) || !blank(str(o, "Return_Order_No")) || "Cancelled".equals(str(o, "Order_Status"))
                    || date.length() < 7) return false;
            int y = Integer.parseInt(date.substring(0, 4)), m = Integer.parseInt(date.substring(5, 7));
            return matches(year, y) && matches(quarter, (m - 1) / 3 + 1) && matches(month, m);
        });
    }

    /**
     * Blank or All accepts any value. Otherwise the trimmed filter must equal the number's decimal
     * text, so "05" does not match month 5.
     */
    private static boolean matches(String filter, int value) {
        return blank(filter) || "All".equalsIgnoreCase(filter) || filter.trim().equals(String.valueOf(value));
    }

    /**
     * ReportType Article groups order lines by article and store, Buyer groups orders by customer
     * and store, and any other type groups orders by FSO and store.
     */
    private JsonObject performanceReport(JsonObject b) {
        String type = str(b, "ReportType");
        List<JsonObject> orders = reportOrders(reportStores(lng(b, "User_No"), str(b, "Store_No")),
                str(b, "Order_Year"), str(b, "Order_Quarter"), str(b, "Order_Month"));
        Map<String, double[]> totals = new LinkedHashMap<>();
        Map<String, String[]> labels = new HashMap<>();
        for (JsonObject o : orders) {
            boolean delivered = "Delivered".equals(str(o, "Order_Status"));
            String store = nameOf("Store_Master", "Store_No", lng(o, "Store_No"), "Store_Name");
            if ("Article".equalsIgnoreCase(type)) {
                for (JsonObject i : db.find("Order_Itm", i -> str(i, "Order_No").equals(str(o, "Order_No")))) {
                    String key = str(i, "Article_No") + "|" + store;
                    labels.put(key, new String[]{nameOf("Article_Master", "Article_No", str(i, "Article_No"), "Article_Desc"), store});
                    // t[0] holds the quantity for articles, t[1] the ordered amount, and t[2] the
                    // part of that amount on Delivered orders.
                    double[] t = totals.computeIfAbsent(key, k -> new double[3]);
                    t[0] += num(i, "Order_Quantity");
                    t[1] += dbl(i, "Order_Amount");
                    if (delivered) t[2] += dbl(i, "Order_Amount");
                }
                continue;
            }
            String name;
            String key;
            if ("Buyer".equalsIgnoreCase(type)) {
                key = str(o, "Cust_No");
                name = nameOf("Cust_Master", "Cust_No", key, "Outlet_Name");
            } else {
                key = str(o, "FSO_No");
                // Orders with FSO_No 0 are grouped under the label Placed by buyers.
                name = lng(o, "FSO_No") == 0 ? "Placed by buyers" : nameOf("FSO_Master", "FSO_No", key, "FSO_Name");
            }
            key += "|" + store;
            labels.put(key, new String[]{name, store});
            double[] t = totals.computeIfAbsent(key, k -> new double[3]);
            // For buyer and FSO reports the count is of orders, and the totals use Net_Amount. For
            // example, two orders of 100 and 50, where only the first is Delivered, give Count 2,
            // OrderAmount 150.00 and SaleAmount 100.00.
            t[0] += 1;
            t[1] += dbl(o, "Net_Amount");
            if (delivered) t[2] += dbl(o, "Net_Amount");
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, double[]> e : totals.entrySet()) {
            double[] t = e.getValue();
            // Count is cut to a whole number, and amounts are formatted with two decimals in the
            // default locale.
            out.add(obj("Count", String.valueOf((long) t[0]), "Name", labels.get(e.getKey())[0], "Store_Name", labels.get(e.getKey())[1],
                    "SaleAmount", String.format("%.2f", t[2]), "OrderAmount", String.format("%.2f", t[1])));
        }
        // An empty report still succeeds; only the message changes.
        return ok(out.size() > 0 ? "Success" : "No records found", out);
    }

    private JsonObject reportFilters(JsonObject b) {
        // The filters cover every store the user can see. Years run newest first, quarters and
        // months run ascending, and each list starts with All.
        Set<Long> stores = reportStores(lng(b, "FSONo"), "All");
        JsonArray storeNos = new JsonArray(), storeNames = new JsonArray();
        for (long s : stores) {
            storeNos.add(String.valueOf(s));
            storeNames.add(nameOf("Store_Master", "Store_No", s, "Store_Name"));
        }
        TreeSet<Integer> years = new TreeSet<>(), quarters = new TreeSet<>(), months = new TreeSet<>();
        for (JsonObject o : reportOrders(stores, "All", "All", "All")) {
            String date = str(o, "Order_Date");
            // reportOrders keeps only dates of 7 or more characters, so both substrings are in
            // range.
            int m = Integer.parseInt(date.substring(5, 7));
            years.add(Integer.parseInt(date.substring(0, 4)));
            quarters.add((m - 1) / 3 + 1);
            months.add(m);
        }
        return ok("Success", obj("store_no", storeNos, "store_name", storeNames, "order_year", withAll(years.descendingSet()),
                "order_quarter", withAll(quarters), "order_month", withAll(months)));
    }

    private static JsonArray withAll(Set<Integer> values) {
        JsonArray a = new JsonArray();
        a.add("All");
        for (int v : values) a.add(String.valueOf(v));
        return a;
    }

    /** returnorder: the seller rejects a whole return request. */
    private JsonObject rejectReturn(JsonObject b) {
        // Fields come from order_info when it is present, otherwise from the body. The whole order
        // is marked Reject Return, and a history entry is added through Writes.history.
        JsonObject info = b.has("order_info") ? b.getAsJsonObject("order_info") : b;
        JsonObject order = db.first("Order_Hdr", o -> str(o, "Order_No").equals(str(info, "Order_No")));
        if (order == null) return fail("Order not found", new JsonObject());
        order.addProperty("Order_Status", "Reject Return");
        order.addProperty("Change_Date", today());
        order.addProperty("Change_Time", nowTime());
        order.addProperty("Changed_By", num(info, "FSO_No"));
        db.touch(order);
        writes.history(str(order, "Order_No"), "Return Rejected", str(info, "Cust_Type"), num(info, "FSO_No"));
        return ok("Return request rejected", new JsonObject());
    }

    // ---- payment host: billing, so nothing is ever paid -------------------------------------------

    JsonObject payment(String name, JsonObject p, String baseUrl) {
        switch (name) {
            case "Get_Transaction_ID": {
                // Records an unpaid attempt, then answers flag 1 with token failed and a
                // pipe-separated message carrying the transaction id, amount, order and customer.
                JsonObject a = attempt(str(p, "oid"), str(p, "cid"), str(p, "sid"), str(p, "amt"), "billdesk");
                String txn = str(a, "Transaction_Id");
                String msg = "STANDIN|" + txn + "|NA|" + str(p, "amt") + "|NA|NA|NA|INR|NA|R|standin|NA|NA|F|" + str(p, "oid") + "|" + str(p, "cid") + "|NA|NA|NA|NA|NA";
                return obj("flag", "1", "data", obj("token", "failed", "checksum", "standin-checksum-key",
                        "msgwithoutchecksum", msg, "transactionId", txn), "error", "");
            }
            case "sodexo_Get_Transaction_ID": {
                JsonObject a = attempt(str(p, "order_no"), "", "", str(p, "amount"), "sodexo");
                String txn = str(a, "Transaction_Id");
                // The status is URL-encoded as UTF-8 so the pipe and spaces survive in the query
                // string. baseUrl must end with a slash, because the path is appended directly.
                String status = URLEncoder.encode("2|Payment not completed (payment stand-in: nothing was paid)", StandardCharsets.UTF_8);
                return ok("Transaction created", obj("transactionId", txn,
                        "redirectUserTo", baseUrl + "pay/sodexo_status?transactionId=" + txn + "&status=" + status));
            }
            // Always answers one card with a zero balance, with a source id built from cust_no.
            case "sodexo_Get_Source":
                return ok("Card found", obj("sourceId", "SRC-" + str(p, "cust_no"), "sourceType", "CARD",
                        "cardSourceDetails", obj("maskedPan", "XXXX XXXX XXXX 0000", "ownerName", "", "cardIssuer", "Stand-in"),
                        "accountBalances", Store.array(List.of(obj("account", "MEAL-0000", "productType", "Meal", "currency", "INR",
                                "balance", "0.00", "ifi", "standin")))));
            case "Get_Transaction_History": {
                JsonArray list = new JsonArray();
                // Matches cid against Cust_No as text and returns copies, so the recorded attempts
                // are not changed through the answer.
                for (JsonObject a : attempts) if (str(a, "Cust_No").equals(str(p, "cid"))) list.add(a.deepCopy());
                return list.size() > 0 ? obj("flag", "1", "data", list) : obj("flag", "0", "data", list, "message", "No transactions found");
            }
            default: { // Update_Payment: the order's payment mode changes; it stays unpaid
                // Only the payment type changes: the lowercased value is stored, with one value
                // renamed to its online_ form. The order's other fields stay as they were.
                JsonObject order = db.first("Order_Hdr", o -> str(o, "Order_No").equals(str(p, "order_no")));
                if (order == null) return obj("flag", "0", "message", "Order not found");
                String type = str(p, "payment_type").toLowerCase();
                order.addProperty("Payment_Type", "billdesk".equals(type) ? "online_billdesk" : type);
                order.addProperty("Change_Date", today());
                order.addProperty("Change_Time", nowTime());
                db.touch(order);
                return obj("flag", "1", "message", "Payment mode updated");
            }
        }
    }

    /**
     * A missing customer or store is filled in from the order when the order exists.
     */
    private JsonObject attempt(String orderNo, String custNo, String storeNo, String amount, String source) {
        JsonObject order = db.first("Order_Hdr", o -> str(o, "Order_No").equals(orderNo));
        if (order != null) {
            if (blank(custNo)) custNo = str(order, "Cust_No");
            if (blank(storeNo)) storeNo = str(order, "Store_No");
        }
        // Ids count up from TXN100001, so the third attempt gets TXN100003. Every attempt is
        // recorded as Unpaid.
        JsonObject a = obj("Transaction_Id", "TXN" + (100001 + attempts.size()), "Order_No", orderNo, "Cust_No", custNo,
                "Store_No", storeNo, "Store_Name", nameOf("Store_Master", "Store_No", storeNo, "Store_Name"), "Amount", amount,
                "Source", source, "Status", "Unpaid", "Remark", "Payment not completed (payment stand-in: nothing was paid)",
                "Ref_Transaction_Id", "", "Created_Date", nowDateTime(), "Updated_Date", nowDateTime());
        attempts.add(a);
        return a;
    }

    // ---- franchisee tracking form (the sales officer's web page) ---------------------------------

    /** {user_no, mobile_no, password (md5)}: the officer's franchisees, the buyers of the officer's stores, with their orders. */
    String franchiseeTracking(JsonObject p) {
        // The password is compared exactly with the stored value, and the officer must be active.
        JsonObject officer = db.first("FSO_Master", f -> str(f, "FSO_No").equals(str(p, "user_no")) && str(f, "Mobile_No").equals(str(p, "mobile_no"))
                && str(f, "Password").equals(str(p, "password")) && "A".equals(str(f, "Status")));
        // A failed check still returns a page, not an error envelope.
        if (officer == null) return "<html><body><h3>Franchisee tracking</h3><p>Please log in again.</p></body></html>";
        StringBuilder html = new StringBuilder("<html><body><h3>Franchisees of " + html(str(officer, "FSO_Name"))
                + "</h3><table border=\"1\"><tr><th>Store</th><th>Outlet</th><th>Owner</th><th>Mobile</th><th>Orders</th><th>Amount</th></tr>");
        // Builds one table row per active buyer link of each of the officer's active stores, so a
        // buyer linked to two stores appears twice.
        for (JsonObject u : db.find("BBC_Org_Users", u -> lng(u, "FSO_No") == lng(officer, "FSO_No") && "A".equals(str(u, "Status"))))
            for (JsonObject cs : db.find("Cust_Store_Master", c -> lng(c, "Store_No") == lng(u, "Store_No") && "A".equals(str(c, "Status")))) {
                JsonObject c = db.first("Cust_Master", x -> lng(x, "Cust_No") == lng(cs, "Cust_No"));
                // Counts and sums only that buyer's sales orders at that store, leaving out
                // returns and cancelled orders.
                List<JsonObject> orders = db.find("Order_Hdr", o -> lng(o, "Cust_No") == lng(cs, "Cust_No") && lng(o, "Store_No") == lng(u, "Store_No")
                        && blank(str(o, "Return_Order_No")) && !"Cancelled".equals(str(o, "Order_Status")));
                double amount = 0;
                for (JsonObject o : orders) amount += dbl(o, "Net_Amount");
                html.append("<tr><td>").append(html(nameOf("Store_Master", "Store_No", lng(u, "Store_No"), "Store_Name")))
                        .append("</td><td>").append(html(str(c, "Outlet_Name"))).append("</td><td>").append(html(str(c, "Cust_Name")))
                        .append("</td><td>").append(str(c, "Mobile_No")).append("</td><td>").append(orders.size())
                        .append("</td><td>").append(String.format("%.2f", amount)).append("</td></tr>");
            }
        return html.append("</table></body></html>").toString();
    }

    /**
     * & is replaced first so that the entities added after it are not escaped a second time; for
     * example, "A<B" becomes "A&lt;B".
     */
    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- consignment tracking ------------------------------------------------------------------

    JsonObject track(JsonObject b) {
        // Looks up the active consignment, then its booking form, the order and the order's
        // history. The history is sorted by date and then time, compared as text.
        String conNo = str(b, "ConNo").trim();
        JsonObject con = db.first("Order_Consignment", c -> conNo.equals(str(c, "Con_No")) && "A".equals(str(c, "Status")));
        if (con == null) return obj("Status", "N", "Message", "Consignment " + conNo + " not found");
        JsonObject form = db.first("Order_Con_Book_Form", f -> str(f, "ID").equals(str(con, "Book_Form_ID")));
        String orderNo = form == null ? "" : str(form, "Order_No");
        JsonObject order = db.first("Order_Hdr", o -> str(o, "Order_No").equals(orderNo));
        // The location is the city of the order's store, and the same location is used for every
        // status entry.
        String place = order == null ? "" : nameOf("City_Master", "City_Code", nameOf("Store_Master", "Store_No", str(order, "Store_No"), "City_Code"), "City_Name");
        List<JsonObject> history = db.find("Order_History", h -> str(h, "Order_ID").equals(orderNo));
        history.sort(Comparator.comparing(h -> str(h, "History_Date") + " " + str(h, "History_Time")));
        JsonArray statuses = new JsonArray();
        for (JsonObject h : history)
            statuses.add(obj("StatusDate", str(h, "History_Date") + " " + str(h, "History_Time"), "StatusLocation", place,
                    "Status", str(h, "Memo"), "StatusRemarks", "", "StatusMsg", str(h, "Memo")));
        String created = str(con, "Creation_Date");
        // PickupDate keeps the first 10 characters of Creation_Date, and shorter values pass
        // through unchanged.
        return obj("Status", "Y", "NumberOfPieces", num(con, "Tot_No_Pkg"), "VehicleNo", str(con, "Ref_No"),
                "PickupDate", created.length() >= 10 ? created.substring(0, 10) : created,
                "DeliveryDate", order == null ? "" : str(order, "Actual_Del_Date"),
                "DeliveryDueDate", order == null ? "" : str(order, "Pref_Del_Date"), "ConStatusHistory", statuses);
    }
}
