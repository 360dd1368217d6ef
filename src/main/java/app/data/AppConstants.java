/*
 * Holds app-wide mutable state as public static fields that every screen reads and writes
 * directly, with no locking and no persistence, so values last only while the process lives and
 * are gone after Android kills it. One screen sets a value and a later screen reads it, so the
 * order the screens run in decides what a reader sees. Most strings start as empty text, so equals
 * checks work at once; a few start as null and need a null check before use. Every list and JSON
 * array starts empty rather than null.
 */
package app.data;

import com.evmerio.b2b.Model.Credentials;
import com.evmerio.b2b.Model.MoreImages;
import com.evmerio.b2b.Model.Slab;
import com.google.gson.Gson;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Process-wide state shared by the screens: the logged-in role, the selected supplier/store,
 * the lists the last responses filled, and the one Gson instance. Static only; never instantiated.
 */
public class AppConstants {

    /**
     * The private constructor keeps anyone from creating an instance; every member is static.
     */
    private AppConstants() {
    }

    /** How one date relates to another, for AppUtils.formatDateComparedTo. */
    public enum DateRelation {
        /**
         * The five constants name the comparison that formatDateComparedTo checks; the two
         * EQUAL_OR values also accept an equal date.
         */
        AFTER, BEFORE, EQUAL, EQUAL_OR_AFTER, EQUAL_OR_BEFORE
    }

    /**
     * Created once when the class loads and shared by every caller that parses or writes JSON with
     * it.
     */
    public static Gson gson = new Gson();

    /** Bundle key under which screens pass the order type ("newOrder", "returnOrder", "stockUpdate"). */
    public static String orderTypeKey = "orderType";

    // Role and session
    public static String loginType = "";
    public static String loginUserNo = "";
    public static String loginUserName = "";
    public static String customerId = "";
    public static String customerType = "";
    public static String fsoUserNo = "0"; // the FSO_No the cart/favourite bodies send: 0 for a buyer until an FSO/seller login sets it
    public static String businessIdValue = "3"; // the Business_ID the bodies send: business 3, as AppUtils' BusinessId header and the pull's business_id
    /**
     * These four start as null, not empty text, so calling a method on them before a login or
     * token step sets them would throw.
     */
    public static String openNotificationsFlag = null;
    public static String fcmToken = null;
    public static String loginMobile = null;
    public static String outletName = null;
    public static String sellerName = "";
    public static String staticAuthToken = "";
    public static ArrayList<String> staticAuthList = new ArrayList<>();
    /**
     * These flags all start false on each new process; nothing here resets them, so whoever sets
     * one must also clear it.
     */
    public static boolean isLoggedIn = false;
    public static boolean onDeliveredTab = false;
    public static boolean isLoading = false;
    public static boolean isSyncing = false;
    public static boolean citiesLoaded = false;
    public static boolean myOrdersOpened = false;
    public static boolean isRetrying = false;
    public static boolean returnDisabled = false;
    public static int supplierCount = 0;
    /**
     * Starts at 0, so the first comparison against it always finds a long gap.
     */
    public static long lastNoInternetToastTime = 0L;
    public static String syncMode = "";
    /**
     * The four sync mode names in a fixed order; code reading them by index depends on that order.
     */
    public static ArrayList<String> syncModes = new ArrayList<>(Arrays.asList("Baseline", "UserBaseline", "Delta", "UserDelta"));

    // Selected supplier / store
    public static String storeIdParam = "";
    /**
     * Store values are kept as text, including amounts and flags, so readers parse them where they
     * need numbers.
     */
    public static String storeNameParam = "";
    public static String retailerName = "";
    public static String customerName = "";
    public static String storeLongitude = "";
    public static String minOrderAmount = "";
    public static String minOrderAmountWithoutCharge = "";
    public static String deliveryFee = "";
    public static String discountAmount = "";
    public static String placeholderImage = "";
    public static String address1 = "";
    public static String address2 = "";
    public static String cartCoupon = "";
    public static String promotionalMessage = "";
    public static String yesNoFlag = "";
    public static String splitRule = "";
    public static String orderEdit = "";
    public static String orderEditMaxPercent = "";
    public static String offerEdit = "";
    public static String offerEditMaxPercent = "";
    public static String sellerType = "";
    public static String businessId = "";
    public static String storeQueryUrl = "";
    public static String onlineMode = "";
    public static String defaultStock = "";
    public static String greetingText = "";
    public static String orderPrefix = "";

    // Order, search and catalogue
    public static String currentOrderType = null;
    /**
     * Empty text, not null, means no city is chosen yet.
     */
    public static String selectedCityCode = "";
    public static String city = "";
    public static String customerCityCode = "";
    public static String selectedBrandNo = null;
    public static String md5Password = "";
    public static String searchProductMethod = "";
    public static String sortOrder = "";
    public static String productSearchQuery = "";
    public static String addressCityCode = "";
    public static String addressCityName = "";
    public static String defaultQuantity = "";
    public static String rootParentCat = "0"; // Parent_Cat of the top-level categories: the root category 0
    public static String retailerLogoId = "";
    /**
     * The one amount held as a number; it is 0.0 until a response sets it.
     */
    public static double walletBalance = 0.0;

    // Screen arguments read as field initialisers
    public static String cityCodeParam = "";
    /**
     * Screens read these when their fields are first set up, so a value must be in place before
     * that screen is created.
     */
    public static String businessIdParam = "";
    public static String brandNoParam = "";
    public static String orderTypeParam = "";
    public static String showMessageParam = "";

    // Lists filled from the last responses
    public static ArrayList<Slab> slabs = new ArrayList<>();
    /**
     * These lists are shared objects; clearing one affects every screen holding a reference, while
     * assigning a new list leaves old references on the old contents.
     */
    public static ArrayList<MoreImages> moreImages = new ArrayList<>();
    public static ArrayList<String> marketPriceBrands = new ArrayList<>();
    public static ArrayList<String> cityNames = new ArrayList<>();
    public static ArrayList<String> cityCodes = new ArrayList<>();
    public static ArrayList<String> sellerNames = new ArrayList<>();
    public static ArrayList<String> returnReasons = new ArrayList<>();
    public static ArrayList<String> outletNames = new ArrayList<>();
    public static ArrayList<String> sellerStoreNos = new ArrayList<>();
    public static ArrayList<Integer> fcmTokenFrequencies = new ArrayList<>();
    public static ArrayList<Credentials> cities = new ArrayList<>();

    /**
     * Each array starts empty, so length() is 0 before the matching response arrives.
     */
    public static JSONArray selfUsersJson = new JSONArray();
    public static JSONArray stadmUsersJson = new JSONArray();
    public static JSONArray soUsersJson = new JSONArray();
    public static JSONArray rolesJson = new JSONArray();
    public static JSONArray usersJson = new JSONArray();
    public static JSONArray doUsersJson = new JSONArray();
    public static JSONArray fsoUsersJson = new JSONArray();
    public static JSONArray adminUsersJson = new JSONArray();
}
