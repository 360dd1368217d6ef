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
 * Several names do not tell what they hold (e.g. pincode holds a City_Code, pageCount the
 * Business_ID); they are kept as the callers name them.
 */
public class AppConstants {

    private AppConstants() {
    }

    /** How one date relates to another, for AppUtils.formatDateComparedTo. */
    public enum DateRelation {
        AFTER, BEFORE, EQUAL, EQUAL_OR_AFTER, EQUAL_OR_BEFORE
    }

    public static Gson gson = new Gson();

    /** Bundle key under which screens pass the order type ("newOrder", "returnOrder", "stockUpdate"). */
    public static String orderTypeKey = "orderType";

    // Role and session
    public static String deliveryType = "";
    public static String latitudeText = "";
    public static String paymentMode = "";
    public static String fromDate = "";
    public static String toDate = "";
    public static String pageStart = "0"; // the FSO_No the cart/favourite bodies send: 0 for a buyer until an FSO/seller login sets it
    public static String pageCount = "3"; // the Business_ID the bodies send: business 3, as AppUtils' BusinessId header and the pull's business_id
    public static String loginFlag = null;
    public static String deepLink = null;
    public static String searchKeyword = null;
    public static String lastError = null;
    public static String lastResponse = "";
    public static String staticAuthToken = "";
    public static ArrayList<String> staticAuthList = new ArrayList<>();
    public static boolean isLoggedIn = false;
    public static boolean isOnline = false;
    public static boolean isLoading = false;
    public static boolean isSyncing = false;
    public static boolean isTestMode = false;
    public static boolean isSynced = false;
    public static boolean isRetrying = false;
    public static boolean returnDisabled = false;
    public static int requestCounter = 0;
    public static long lastSyncTime = 0L;
    public static String syncMode = "";
    public static ArrayList<String> syncModes = new ArrayList<>(Arrays.asList("Baseline", "UserBaseline", "Delta", "UserDelta"));

    // Selected supplier / store
    public static String storeIdParam = "";
    public static String storeNameParam = "";
    public static String storeId = "";
    public static String storeName = "";
    public static String storeLongitude = "";
    public static String minOrderAmount = "";
    public static String maxOrderAmount = "";
    public static String deliveryFee = "";
    public static String discountAmount = "";
    public static String placeholderImage = "";
    public static String address1 = "";
    public static String address2 = "";
    public static String cartCoupon = "";
    public static String cartTotal = "";
    public static String yesNoFlag = "";
    public static String orderStatus = "";
    public static String landmark = "";
    public static String zipCode = "";
    public static String district = "";
    public static String orderId = "";
    public static String orderDate = "";
    public static String businessId = "";
    public static String storeQueryUrl = "";
    public static String onlineMode = "";
    public static String defaultStock = "";
    public static String greetingText = "";
    public static String orderPrefix = "";

    // Order, search and catalogue
    public static String newOrderKey = null;
    public static String pincode = "";
    public static String city = "";
    public static String addressText = "";
    public static String pendingAddress = null;
    public static String searchCategory = "";
    public static String searchProductMethod = "";
    public static String sortOrder = "";
    public static String imageUrl = "";
    public static String state = "";
    public static String mobile = "";
    public static String defaultQuantity = "";
    public static String maxDistance = "0"; // Parent_Cat of the top-level categories: the root category 0
    public static String retailerLogoId = "";
    public static double walletBalance = 0.0;

    // Screen arguments read as field initialisers
    public static String cityCodeParam = "";
    public static String businessIdParam = "";
    public static String brandNoParam = "";
    public static String orderTypeParam = "";
    public static String showMessageParam = "";

    // Lists filled from the last responses
    public static ArrayList<Slab> slabs = new ArrayList<>();
    public static ArrayList<MoreImages> moreImages = new ArrayList<>();
    public static ArrayList<String> removedProducts = new ArrayList<>();
    public static ArrayList<String> searchSuggestions = new ArrayList<>();
    public static ArrayList<String> cityCodes = new ArrayList<>();
    public static ArrayList<String> pendingItems = new ArrayList<>();
    public static ArrayList<String> selectedProducts = new ArrayList<>();
    public static ArrayList<String> selectedSlabs = new ArrayList<>();
    public static ArrayList<String> completedItems = new ArrayList<>();
    public static ArrayList<Integer> selectedIndexes = new ArrayList<>();
    public static ArrayList<Credentials> categories = new ArrayList<>();

    public static JSONArray slabsJson = new JSONArray();
    public static JSONArray offersJson = new JSONArray();
    public static JSONArray categoriesJson = new JSONArray();
    public static JSONArray cartJson = new JSONArray();
    public static JSONArray wishlistJson = new JSONArray();
    public static JSONArray ordersJson = new JSONArray();
    public static JSONArray addressesJson = new JSONArray();
    public static JSONArray productsJson = new JSONArray();
}
