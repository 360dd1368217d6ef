/*
 * Hosts the app's screens as fragments in one container, R.id.frame, under a toolbar and a
 * navigation drawer, and routes drawer taps, back presses and launch extras to the next screen. It
 * also talks to the server for the cart, favourites and addresses. Each request first installs a
 * ResponseListener in the shared responseListener field and then builds an ApiService with it, so
 * that order matters. The listeners fill AppUtils.cartItems and AppUtils.selectedItems, which
 * buildCartJson turns back into the JSON that the save calls post. The apply...Menu methods choose
 * which drawer items show for each AppConstants.loginType. In offline mode a sync icon follows
 * PullProcess and PushDataManager through local broadcasts, and a main-thread Handler logs out an
 * idle user after R.integer.autoLogoutTime milliseconds.
 */
package com.evmerio.b2b.Activity;

import callbacks.CartCallback;
import app.network.ResponseListener;

import crash.CrashHandler;

import app.data.ApiService;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.CitySession;
import app.data.ConnectivityHelper;
import app.data.LoginPrefs;
import app.data.PrefsBackup;
import app.data.SessionPrefs;
import app.data.StorePrefs;

import app.fragments.AboutFragment;
import app.fragments.ActivateAccountFragment;
import app.fragments.AddTransactionFragment;
import app.fragments.AddTransactionOrderInvoiceFragment;
import app.fragments.AddressFragment;
import app.fragments.BuyerFragment;
import app.fragments.BuyerProfileFragment;
import app.fragments.CategoryFragment;
import app.fragments.ChangeOutletFragment;
import app.fragments.ChangeOutletFragment2;
import app.fragments.ChangeRoleFragment;
import app.fragments.ChangeSupplierFragment;
import app.fragments.DailySalesOrdersFragment;
import app.fragments.DashboardFragment;
import app.fragments.FavoriteFragment;
import app.fragments.FeedbackFragment;
import app.fragments.FinalOrderFragment;
import app.fragments.FranchiseeTrackingFragment;
import app.fragments.LoginFragment;
import app.fragments.MyCartFragment;
import app.fragments.MyOrderFragment;
import app.fragments.NotificationsFragment;
import app.fragments.OrderFragment;
import app.fragments.OrderPaymentFragment;
import app.fragments.OrderPlacedFragment;
import app.fragments.PdfViewFragment;
import app.fragments.PerformanceReportFragment;
import app.fragments.ProductDetailsFragment;
import app.fragments.ProfileFragment;
import app.fragments.RetryPaymentFragment;
import app.fragments.ReturnDetailsFragment3;
import app.fragments.SearchFragment;
import app.fragments.SearchRetailerFragment;
import app.fragments.SecondCategoryFragment;
import app.fragments.SelectReturnTypeFragment;
import app.fragments.SelectStoreFragment;
import app.fragments.SignUpFragment;
import app.fragments.OrderSummaryFragment;
import app.fragments.TransactionFragment;

import app.permissions.Permission;
import app.permissions.PermissionCallback;
import app.permissions.PermissionInfo;
import app.permissions.PermissionRequest;

import app.progress.DialogManager;
import app.progress.LoadingDialog;

import receivers.NetworkChangeReceiver;

import wrappers.ContextWrapperUtil;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonArray;
import com.evmerio.b2b.Model.CarModel;
import com.evmerio.b2b.Model.MoreImages;
import com.evmerio.b2b.Model.ProductDetail;
import com.evmerio.b2b.Model.ProductListing;
import com.evmerio.b2b.Model.SessionStore;
import com.evmerio.b2b.Model.Slab;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Data_Tbl;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.JsonCallback;
import com.evmerio.b2b.Offline.framework.LocalDbInitializer;
import com.evmerio.b2b.Offline.framework.NegativeRecordCleaner;
import com.evmerio.b2b.Offline.framework.PullProcess;
import com.evmerio.b2b.Offline.framework.PushDataManager;
import com.evmerio.b2b.Util.Permission.CheckPermission;
import com.evmerio.b2b.app.AppController;
import com.evmerio.s244_myfamilymart.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the drawer-header store name, address line and change icon, and
 * for the toolbar sync icon; onCreate registers all four.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private static String[] storagePermissions = {
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    /**
     * Static, and replaced on each tap of a storage menu item. onRequestPermissionsResult forwards
     * only to the checker held at that moment, so only the latest request's result is handled.
     */
    public static CheckPermission
                    permissionChecker;
    public static int unusedStaticCounter = 0;
    String logTag = MainActivity.class.getSimpleName();
    /**
     * Header and toolbar views, all bound in onCreate. minShopText lives in the toolbar, and each
     * apply...Menu method sets its visibility along with the drawer items.
     */
    TextView toolbarTitle, retailerNameText, storeNameText, welcomeText, minShopText;
    /**
     * syncPendingIcon shows the sync state in offline mode and, when tapped, copies the local
     * database to Downloads (see onClick). changeAddressIcon switches between the address and edit
     * drawables depending on whether a default address was found.
     */
    ImageView changeAddressIcon, syncPendingIcon;
    /**
     * Static so fragments can open or close the drawer. onCreate sets it, so it points at the
     * layout of the most recently created instance.
     */
    public static DrawerLayout drawerLayout;
    /**
     * Set from outside through setViewPager. onBackPressed uses it to send a
     * SecondCategoryFragment back to its first tab, so it must be set before that screen handles
     * back.
     */
    public static ViewPager2 viewPager;
    private Toolbar toolbar;
    private NavigationView navigationView;
    /**
     * Each request method replaces this with a new dialog. The response listeners dismiss whatever
     * dialog the field holds when the reply arrives, not necessarily the one their own request
     * opened.
     */
    private LoadingDialog progressDialog;
    /**
     * Rebuilt for each request from the current responseListener. The delayed cart and favourite
     * posts copy it into a local variable so that a later request cannot swap it under them.
     */
    ApiService webService;
    /**
     * The set...Listener methods set this, and the next new ApiService captures it. The listener
     * must therefore be installed before the service is built, or the reply goes to the previous
     * listener.
     */
    ResponseListener responseListener = null;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Static drawer-header line. It shows the default delivery address from the address reply, or
     * else AppController.pickAddress or the NoPickAddress text.
     */
    static TextView addressText;
    /**
     * Ties the toolbar's hamburger icon to the drawer. disableDrawerToggle swaps the icon for an
     * up arrow, and resetDrawerToggle and onBackPressed swap it back.
     */
    ActionBarDrawerToggle drawerToggle;
    String defaultContactName = "Alex Example", defaultContactPhone = "5550100100";
    CitySession citySession;
    /**
     * Preference wrappers created in onCreate. appPrefs holds the connection mode, the cart and
     * favourite snapshots, and the logout and session-ended flags; userSession holds the login
     * state and the customer and FSO ids.
     */
    SessionPrefs appPrefs;
    LoginPrefs userSession;
    StorePrefs storePrefs;
    /**
     * Used only when the OrderConfirmation launch extra opens OrderPlacedFragment, which takes its
     * order number and store name from this object.
     */
    SessionStore orderDetails = new SessionStore();
    boolean isRefreshPending = false;

    /**
     * autoLogoutRunnable is posted on autoLogoutHandler by startAutoLogoutTimer and removed by
     * stopAutoLogoutTimer and onUserLeaveHint. The runnable and the Handler are both created in
     * onCreate.
     */
    Handler autoLogoutHandler;
    Runnable autoLogoutRunnable;

    /**
     * Launch extras read in onCreate. Each starts empty and is reset to empty when its extra is
     * absent, so the contains checks that pick the first screen never see null.
     */
    String loginExtra = "";
    String userName = "";
    String placeholderText = "", retryFragmentName            = "";
    /**
     * The address listener appends each reply's entries to this list.
     */
    ArrayList<ProductDetail> addressList = new ArrayList<>();
    MenuItem refreshMenuItem;
    int pageIndex = 0;
    String selectedAddress;
    /**
     * Holds the last query delivered by an ACTION_SEARCH intent in onNewIntent. Static, so the
     * search screens can read it.
     */
    public static String searchQuery;
    /**
     * Requests the storage permission group for the running SDK level. The download_db and
     * download_allpref drawer items use it, each with its own callback.
     */
    public final PermissionRequest storagePermissionRequest = new PermissionRequest() {
        @Override
        public LinkedHashMap<String, PermissionInfo> getPermissions() {
            return PermissionInfo.create(Permission.group, Build.VERSION.SDK_INT, new ArrayList<Permission.PermissionType>() {
                {
                    add(Permission.PermissionType.storage);
                }
            });
        }
    };
    /**
     * Runs when the storage request made by the download_db item resolves. A grant copies the
     * local database to Downloads, and a denial only shows a toast.
     */
    PermissionCallback downloadDbCallback       = new PermissionCallback() {

        @Override
        public void onPermissionDenied(LinkedHashMap<String, PermissionInfo> permissionsRequested, int[] grantResults, Exception exception) {
            AppUtils.showToast("Storage permission needed please allow storage permission from app permission settings", hostContext);
        }

        @Override
        public void onPermissionGranted(LinkedHashMap<String, PermissionInfo> permissionsRequested, int[] grantResults) {
            // The callback fires for the storage group as a whole. Up to API 29, the last level
            // that asks for it, the copy still needs WRITE_EXTERNAL_STORAGE itself, so it is
            // checked again here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || ContextCompat.checkSelfPermission(hostContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                startDbDownload(MainActivity.this);
            } else {
                AppUtils.showToast("Storage permission needed please allow location permission to proceed", hostContext);
            }
        }
    };
    boolean downloadDb;
    String menuType;
    boolean downloadAllPref;
    private AppCompatActivity hostContext;
    public WebView webView;

    SwitchCompat navSwitch;
    /**
     * Makes the same checks as downloadDbCallback, but a grant exports the shared-preference files
     * through exportDebugFiles instead of the database.
     */
    PermissionCallback exportPrefsCallback = new PermissionCallback() {

        @Override
        public void onPermissionDenied(LinkedHashMap<String, PermissionInfo> permissionsRequested, int[] grantResults, Exception exception) {
            AppUtils.showToast("Storage permission needed please allow storage permission from app permission settings", hostContext);
        }

        @Override
        public void onPermissionGranted(LinkedHashMap<String, PermissionInfo> permissionsRequested, int[] grantResults) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || ContextCompat.checkSelfPermission(hostContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                exportDebugFiles();
            } else {
                AppUtils.showToast("Storage permission needed please allow location permission to proceed", hostContext);
            }
        }
    };
    /**
     * Created at the end of onCreate and registered in onStart, so it already exists the first
     * time it is registered. It only calls updateSyncStatus.
     */
    BroadcastReceiver syncReceiver;

    /**
     * Delegates to LocalDbInitializer to copy the local database to Downloads. The drawer item and
     * the permission callback reach it only after the storage check; the sync-icon click in
     * onClick calls the copy directly.
     */
    private static void startDbDownload(Activity hostActivity) {
        LocalDbInitializer.copyDbToDownloads(hostActivity);
    }

    /**
     * Public form for fragments. It acts on this activity's drawer.
     */
    public void hideNavigationScrollBar() {
        hideNavigationScrollBar(navigationView);
    }

    /**
     * A NavigationView's first child is its NavigationMenuView, and turning off that list's
     * vertical scroll bar is all this does. A null view or a null first child is skipped.
     */
    private void hideNavigationScrollBar(NavigationView navigationView) {
        if (navigationView != null) {
            NavigationMenuView navigationMenuView = (NavigationMenuView) navigationView.getChildAt(0);
            if (navigationMenuView != null) {
                navigationMenuView.setVerticalScrollBarEnabled(false);
            }
        }
    }

    /**
     * Shows a blocking sync dialog, queues a Delta pull of the single entity name "ALL" for
     * AppConstants.loginMobile, and starts the push process. The pull callback closes the dialog
     * and shows success only if negative records were purged.
     */
    private void forceSyncData() {
        JsonCallback pullCallback = new JsonCallback() {
            @Override
            public void onResult(com.google.gson.JsonObject response) {
                // The progress dialog closes either way; success is shown only when
                // purgeNegativeRecords returns true.
                boolean negativeRecordsPurged = NegativeRecordCleaner.purgeNegativeRecords(AppConstants.loginMobile);
                DialogManager.dismissDialog(hostContext);
                if (negativeRecordsPurged) {
                    AppUtils.showOkDialog("Sync", "Sync successfully done.", MainActivity.this);
                }
            }
        };
        // runOnUiThread runs the block at once when already on the main thread and otherwise posts
        // it there. Either way the dialog is shown from the UI thread.
        hostContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.showDialogInActivity(hostContext, Const.forcedSyncMessage, false, hostContext);
            }
        });
        JsonArray entities                   = new JsonArray();
        entities.add("ALL");
        PullProcess entityPuller = new PullProcess();
        entityPuller.queueEntityPull(AppConstants.loginMobile, entities, Const.TriggerType.Delta, pullCallback);
        // The push starts right after the pull is queued and does not wait for pullCallback, so
        // both can run at the same time while the dialog is up.
        PushDataManager.getInstance().startPushProcess();
    }

    /**
     * Returns each store number from proList once. The HashSet pass removes duplicates, so the
     * result follows the set's iteration order, not the order of the list. An empty list gives an
     * empty result.
     */
    private ArrayList<String> collectStoreNumbers(ArrayList<ProductListing> proList) {
        ArrayList<String> storeNoList = new ArrayList<>();
        ArrayList<String> storeNumbers=new ArrayList<>();
        for (ProductListing product:proList) {
            if (!(storeNumbers.equals(product.getStoreNo())))
                storeNumbers.add(product.getStoreNo());
        }

        for (String storeNo:new HashSet<>(storeNumbers)) {
            storeNoList.add(storeNo);
        }
        return storeNoList;
    }

    /**
     * Lets the fragment that owns the tabs register its ViewPager2 for the back handling in
     * onBackPressed.
     */
    public static void setViewPager(ViewPager2 viewPage) {
        viewPager = viewPage;
    }

    /**
     * Copies every file in the app's shared_prefs directory into a Downloads folder named after
     * the current time in the pattern dd_MMMM_yyyy HH_mm_ss. SimpleDateFormat uses the default
     * locale, so the month name follows the device language. Nothing happens, and no toast
     * appears, if that directory does not exist.
     */
    private void exportDebugFiles() {
        Calendar calendar = Calendar.getInstance();
        boolean                  success              = false;
        SimpleDateFormat sdf =new SimpleDateFormat("dd_MMMM_yyyy HH_mm_ss");
        // The folder name is computed once, so every file of one export lands in the same folder
        // even if the copy crosses a second boundary.
        final String folderName = sdf.format(calendar.getTime());
        File    sharedPrefsDir  = new File(getApplicationInfo().dataDir, "shared_prefs");
        String[] fileNames;
        if (sharedPrefsDir.isDirectory()) {
            fileNames = sharedPrefsDir.list();
            new StringBuilder().append("files length: ").append(fileNames.length);
            for (String file : fileNames) {
                success = PrefsBackup.copyPrefsToDownloads(MainActivity.this, file, folderName);
            }
            if (success) {
                Toast.makeText(hostContext, "Debug Files exported to folder Downloads/DebugFiles<Date> ," + "please share all " + "files under" + " the folder with support team", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(hostContext, "Debug Files export failed", Toast.LENGTH_SHORT).show();

            }
        }


    }

    /**
     * Acts only in OFFLINE connection mode, compared ignoring case. One receiver is registered
     * under two filters, PullData and PushData, and each broadcast refreshes the sync icon. onStop
     * unregisters both filters in a single call.
     */
    private void registerSyncReceivers() {
        if ("OFFLINE".equalsIgnoreCase(appPrefs.getConnectionMode())) {
            LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, new IntentFilter("PullData"));
            LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, new IntentFilter("PushData"));
        }


    }

    /**
     * Adds on top of the current screen without a back-stack name; see addFragmentWithTag.
     */
    public void addFragment(Fragment fragment, Bundle arguments) {
        addFragmentWithTag(fragment, arguments, null);
    }

    /**
     * Posts without removing an earlier post, so two calls in a row leave two pending logouts;
     * onUserInteraction calls stopAutoLogoutTimer first for this reason. Handler.postDelayed takes
     * milliseconds, so R.integer.autoLogoutTime is read as milliseconds.
     */
    public void startAutoLogoutTimer() {
        autoLogoutHandler.postDelayed(autoLogoutRunnable, getApplicationContext().getResources().getInteger(R.integer.autoLogoutTime)); // Start the timer
    }

    /**
     * Adds the fragment over whatever R.id.frame already holds and leaves that fragment in place
     * underneath, unlike showFragmentWithTag, which replaces it. The tag names the back-stack
     * entry, not the fragment, and arguments are set only when given.
     */
    public void addFragmentWithTag(Fragment fragment, Bundle arguments, String tag) {
        FragmentTransaction addTransaction = getSupportFragmentManager().beginTransaction();
        addTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);

        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        addTransaction.add(R.id.frame, fragment);
        addTransaction.addToBackStack(tag);
        addTransaction.commit();
    }

    /**
     * removeCallbacks drops every pending post of this runnable, so one call cancels any number of
     * queued logouts.
     */
    public void stopAutoLogoutTimer() {
        autoLogoutHandler.removeCallbacks(autoLogoutRunnable);
    }

    /**
     * Hides eleven drawer items with no condition. onCreate calls it once after the first screen
     * is chosen, so these items start hidden whatever the menu resource declares.
     */
    public void hideOfflineMenuItems() {
        navigationView.getMenu().findItem(R.id.syncOrder).setVisible(false);
        navigationView.getMenu().findItem(R.id.syncData).setVisible(false);
       navigationView.getMenu().findItem(R.id.scan).setVisible(false);
       navigationView.getMenu().findItem(R.id.offer).setVisible(false);
       navigationView.getMenu().findItem(R.id.bulkorder).setVisible(false);
       navigationView.getMenu().findItem(R.id.transaction).setVisible(false);
       navigationView.getMenu().findItem(R.id.DeliveryCharge).setVisible(false);
       navigationView.getMenu().findItem(R.id.success_stories).setVisible(false);
       navigationView.getMenu().findItem(R.id.Retry).setVisible(false);
        navigationView.getMenu().findItem(R.id.inventory).setVisible(false);
        navigationView.getMenu().findItem(R.id.dashboard).setVisible(false);


    }

    /**
     * Shows the about and policy items. It shows download_db, force_sync_data and download_allpref
     * only in OFFLINE mode, compared ignoring case, and keeps api_test, nav_switch and scm_ledger
     * hidden.
     */
    public void showCommonMenuItems() {
        navigationView.getMenu().findItem(R.id.aboutapp).setVisible(true);
        navigationView.getMenu().findItem(R.id.AboutUs).setVisible(true);
        navigationView.getMenu().findItem(R.id.terms_condn).setVisible(true);
        navigationView.getMenu().findItem(R.id.privacy_policy).setVisible(true);
        navigationView.getMenu().findItem(R.id.return_cancel_policy).setVisible(true);
        boolean offlineMode = "OFFLINE".equalsIgnoreCase(appPrefs.getConnectionMode());
        navigationView.getMenu().findItem(R.id.download_db).setVisible(offlineMode);
        navigationView.getMenu().findItem(R.id.force_sync_data).setVisible(offlineMode);
        navigationView.getMenu().findItem(R.id.api_test).setVisible(false);
        navigationView.getMenu().findItem(R.id.nav_switch).setVisible(false);
        navigationView.getMenu().findItem(R.id.download_allpref).setVisible(offlineMode);

        navigationView.getMenu().findItem(R.id.scm_ledger).setVisible(false);

    }

    /**
     * Uses the customer name when loginType contains "Self", else the FSO name, then trims
     * spaces. Splitting on single spaces keeps empty tokens, so "  A  B " becomes "A  B": outer
     * spaces go, inner runs stay. A null name leaves userName null.
     */
    public void updateUserName() {

        // This uses contains, not equals: any loginType containing "Self" picks the customer name,
        // while the menu methods compare loginType with equals.
        if (AppConstants.loginType.contains("Self")) {
            userName = userSession.getCustomerName();
        } else {
            userName = userSession.getFsoName();
        }

        if (userName != null) {
            String[] strings = userName.split(" ");

            for (int i = 0; i < strings.length; i++) {
                strings[i] = strings[i].trim();
            }

            // name starts as a single space, and each token adds one more space before it. The
            // trim below removes those spaces from the front only, along with any trailing ones.
            String name = " ";
            for (int i = 0; i < strings.length; i++) {
                name = name + " " + strings[i];
            }

            userName = name.trim();
        }

    }

    /**
     * Sets the header to its no-store state. INVISIBLE keeps the space of the store name, address
     * line and change icon so the header layout does not shift. It also resets the greeting and
     * hides the inventory and fsoorder items.
     */
    public void hideStoreHeader() {

        storeNameText.setVisibility(View.INVISIBLE);
        changeAddressIcon.setVisibility(View.INVISIBLE);
        addressText.setVisibility(View.INVISIBLE);
        welcomeText.setText("Welcome");
        navigationView.getMenu().findItem(R.id.inventory).setVisible(false);
        navigationView.getMenu().findItem(R.id.fsoorder).setVisible(false);
    }

    /**
     * Overwrites the toolbar title. onCreate first sets it to AppConstants.storeNameParam.
     */
    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    /**
     * Scans AppUtils.selectedItems in order and returns "1" for the first entry that matches both
     * itemNo and the current store, AppConstants.storeIdParam, else "0". The cart listener calls
     * it for each item, so cart flags reflect the favourites list as loaded at that moment.
     */
    public String getFavouriteFlag(String itemNo) {

        String flag = "0";
        for (int i = 0; i < AppUtils.selectedItems.size(); i++) {
            if (AppUtils.selectedItems.get(i).getItemNo().equals(itemNo) && AppUtils.selectedItems.get(i).getStoreNo().equals(AppConstants.storeIdParam)) {
                flag = "1";
                break;
            }
        }

        return flag;
    }

    /**
     * GONE removes the buyer label's space as well; setBuyerLabel shows it again.
     */
    public void clearRetailerName() {
        retailerNameText.setText("");
        retailerNameText.setVisibility(View.GONE);
    }

    /**
     * Full drawer for a logged-in user, driven by AppConstants.loginType ("Self", "FSO",
     * "STADM", "SO"). Outlet needs more than one entry in outletNames, and Supplier needs a
     * supplierCount above 1. Unlike applyStandardMenu, this shows the report item for STADM and
     * SO and the seller-profile switch for STADM with more than one pending item. It also keeps
     * minShopText visible for every type.
     */
    public void applyFullMenu() {

        // Each apply...Menu method sets a full set of drawer items for one state. Call one after
        // any change to loginType, outletNames, supplierCount or sellerNames, because the
        // visibility is not recomputed on its own.
        navigationView.getMenu().findItem(R.id.login).setVisible(false);
        navigationView.getMenu().findItem(R.id.ActiveUser).setVisible(false);
        navigationView.getMenu().findItem(R.id.Logout).setVisible(true);
        navigationView.getMenu().findItem(R.id.addoutlet).setVisible(AppConstants.loginType.equals("Self"));
        navigationView.getMenu().findItem(R.id.Outlet).setVisible(AppConstants.loginType.equals("Self") && AppConstants.outletNames.size() > 1);

        if (AppConstants.loginType.equals("FSO")) {
            navigationView.getMenu().findItem(R.id.Retailer).setVisible(true);
            navigationView.getMenu().findItem(R.id.addtransaction).setVisible(true);

        } else {
            navigationView.getMenu().findItem(R.id.Retailer).setVisible(false);
            navigationView.getMenu().findItem(R.id.addtransaction).setVisible(false);
        }

        navigationView.getMenu().findItem(R.id.profile).setVisible(true);

        // For types other than FSO, retailersignup is not touched here and keeps the state an
        // earlier menu call left.
        if (AppConstants.loginType.equals("FSO")) {
            navigationView.getMenu().findItem(R.id.retailersignup).setVisible(AppConstants.loginType.equals("FSO"));
        }

        if (AppConstants.loginType.equals("FSO") || AppConstants.loginType.equals("Self")) {
            navigationView.getMenu().findItem(R.id.address).setVisible(true);
            navigationView.getMenu().findItem(R.id.home).setVisible(true);
            navigationView.getMenu().findItem(R.id.order).setVisible(true);
            navigationView.getMenu().findItem(R.id.cart).setVisible(true);
            navigationView.getMenu().findItem(R.id.feedback).setVisible(true);
            // returnOrder is hidden for retailer-type sellers. isRetailerType reads
            // AppConstants.sellerType, so this item depends on the seller type as well as on
            // loginType.
            navigationView.getMenu().findItem(R.id.returnOrder).setVisible(!isRetailerType());
        } else {
            navigationView.getMenu().findItem(R.id.address).setVisible(false);
            navigationView.getMenu().findItem(R.id.home).setVisible(false);
            navigationView.getMenu().findItem(R.id.order).setVisible(false);
            navigationView.getMenu().findItem(R.id.cart).setVisible(false);
            navigationView.getMenu().findItem(R.id.feedback).setVisible(false);
            navigationView.getMenu().findItem(R.id.returnOrder).setVisible(false);
        }

        navigationView.getMenu().findItem(R.id.Supplier).setVisible(
                (AppConstants.loginType.equals("FSO") || AppConstants.loginType.equals("Self")) &&
                        (AppConstants.supplierCount > 1));

        navigationView.getMenu().findItem(R.id.ledger).setVisible(false);

        if (AppConstants.loginType.equals("Self")) {
            navigationView.getMenu().findItem(R.id.Favorite).setVisible(true);
        } else {
            navigationView.getMenu().findItem(R.id.Favorite).setVisible(false);
        }


        if (AppConstants.loginType.equals("STADM") || AppConstants.loginType.equals("SO")) {
            navigationView.getMenu().findItem(R.id.report).setVisible(true);
        } else {
            navigationView.getMenu().findItem(R.id.report).setVisible(false);
        }

        if (AppConstants.loginType.equals("STADM") && AppConstants.sellerNames.size() > 1) {
            navigationView.getMenu().findItem(R.id.changeSellerProfile).setVisible(true);
        } else {
            navigationView.getMenu().findItem(R.id.changeSellerProfile).setVisible(false);
        }

        navigationView.getMenu().findItem(R.id.buyerProfile).setVisible(AppConstants.loginType.equals("FSO"));
        navigationView.getMenu().findItem(R.id.notif_menu).setVisible(AppConstants.loginType.equals("Self") || AppConstants.loginType.equals("FSO"));
        navigationView.getMenu().findItem(R.id.selectStore_Menu).setVisible(AppConstants.loginType.equals("Self"));
        navigationView.getMenu().findItem(R.id.dashboard).setVisible(false);
        navigationView.getMenu().findItem(R.id.call_menu).setVisible(AppConstants.loginType.equals("FSO"));
        minShopText.setVisibility(View.VISIBLE);

        // stockUpdate shows for STADM and FSO and is hidden for every other type, including Self
        // and SO.
        if (AppConstants.loginType.equals("STADM")) {
            navigationView.getMenu().findItem(R.id.stockUpdate).setVisible(true);
        } else if (AppConstants.loginType.equals("FSO")) {

            navigationView.getMenu().findItem(R.id.stockUpdate).setVisible(true);
        } else {
            navigationView.getMenu().findItem(R.id.stockUpdate).setVisible(false);
        }

    }

    /**
     * Uses the same rules as applyFullMenu for the login, outlet, retailer, shopping and supplier
     * items, with three differences. retailersignup is set for every type but shows only for FSO.
     * report and changeSellerProfile are always hidden. minShopText shows only for FSO and Self.
     */
    public void applyStandardMenu() {

        navigationView.getMenu().findItem(R.id.login).setVisible(false);
        navigationView.getMenu().findItem(R.id.ActiveUser).setVisible(false);
        navigationView.getMenu().findItem(R.id.Logout).setVisible(true);
        navigationView.getMenu().findItem(R.id.addoutlet).setVisible(AppConstants.loginType.equals("Self"));
        navigationView.getMenu().findItem(R.id.Outlet).setVisible(AppConstants.loginType.equals("Self") && AppConstants.outletNames.size() > 1);

        if (AppConstants.loginType.equals("FSO")) {
            navigationView.getMenu().findItem(R.id.Retailer).setVisible(true);
            navigationView.getMenu().findItem(R.id.addtransaction).setVisible(true);

        } else {
            navigationView.getMenu().findItem(R.id.Retailer).setVisible(false);
            navigationView.getMenu().findItem(R.id.addtransaction).setVisible(false);
        }

        navigationView.getMenu().findItem(R.id.profile).setVisible(true);
        navigationView.getMenu().findItem(R.id.retailersignup).setVisible(AppConstants.loginType.equals("FSO"));

        if (AppConstants.loginType.equals("FSO") || AppConstants.loginType.equals("Self")) {
            navigationView.getMenu().findItem(R.id.address).setVisible(true);
            navigationView.getMenu().findItem(R.id.home).setVisible(true);
            navigationView.getMenu().findItem(R.id.order).setVisible(true);
            navigationView.getMenu().findItem(R.id.cart).setVisible(true);
            navigationView.getMenu().findItem(R.id.feedback).setVisible(true);
            minShopText.setVisibility(View.VISIBLE);
            navigationView.getMenu().findItem(R.id.returnOrder).setVisible(!isRetailerType());
        } else {
            navigationView.getMenu().findItem(R.id.address).setVisible(false);
            navigationView.getMenu().findItem(R.id.home).setVisible(false);
            navigationView.getMenu().findItem(R.id.order).setVisible(false);
            navigationView.getMenu().findItem(R.id.cart).setVisible(false);
            navigationView.getMenu().findItem(R.id.feedback).setVisible(false);
            navigationView.getMenu().findItem(R.id.returnOrder).setVisible(false);
            minShopText.setVisibility(View.GONE);
        }

        navigationView.getMenu().findItem(R.id.Supplier).setVisible(
                (AppConstants.loginType.equals("FSO") || AppConstants.loginType.equals("Self")) &&
                        (AppConstants.supplierCount > 1));

        navigationView.getMenu().findItem(R.id.ledger).setVisible(false);

        navigationView.getMenu().findItem(R.id.Favorite).setVisible(AppConstants.loginType.equals("Self"));
        // Report and seller switching are never offered in this menu, even for STADM or SO.
        navigationView.getMenu().findItem(R.id.report).setVisible(false);
        navigationView.getMenu().findItem(R.id.changeSellerProfile).setVisible(false);
        navigationView.getMenu().findItem(R.id.buyerProfile).setVisible(AppConstants.loginType.equals("FSO"));
        navigationView.getMenu().findItem(R.id.notif_menu).setVisible(AppConstants.loginType.equals("Self") || AppConstants.loginType.equals("FSO"));
        navigationView.getMenu().findItem(R.id.selectStore_Menu).setVisible(AppConstants.loginType.equals("Self"));
        navigationView.getMenu().findItem(R.id.dashboard).setVisible(false);
        navigationView.getMenu().findItem(R.id.call_menu).setVisible(AppConstants.loginType.equals("FSO"));

        if (AppConstants.loginType.equals("STADM")) {
            navigationView.getMenu().findItem(R.id.stockUpdate).setVisible(true);
        } else if (AppConstants.loginType.equals("FSO")) {

            navigationView.getMenu().findItem(R.id.stockUpdate).setVisible(true);
        } else {
            navigationView.getMenu().findItem(R.id.stockUpdate).setVisible(false);
        }


    }

    /**
     * Logged-in menu with shopping hidden; only Outlet, Retailer and retailersignup depend on
     * loginType.
     */
    public void applyLimitedMenu() {

        navigationView.getMenu().findItem(R.id.login).setVisible(false);
        navigationView.getMenu().findItem(R.id.ActiveUser).setVisible(false);
        navigationView.getMenu().findItem(R.id.Logout).setVisible(true);
        navigationView.getMenu().findItem(R.id.addoutlet).setVisible(false);
        // Outlet still follows the rule of Self with more than one outlet. addoutlet,
        // addtransaction and every shopping item are turned off, and the info items are not
        // touched.
        navigationView.getMenu().findItem(R.id.Outlet).setVisible(AppConstants.loginType.equals("Self") && AppConstants.outletNames.size() > 1);
        navigationView.getMenu().findItem(R.id.Retailer).setVisible(AppConstants.loginType.equals("FSO"));
        navigationView.getMenu().findItem(R.id.profile).setVisible(true);
        navigationView.getMenu().findItem(R.id.retailersignup).setVisible(AppConstants.loginType.equals("FSO"));
        navigationView.getMenu().findItem(R.id.address).setVisible(false);
        navigationView.getMenu().findItem(R.id.Supplier).setVisible(false);
        navigationView.getMenu().findItem(R.id.home).setVisible(false);
        navigationView.getMenu().findItem(R.id.order).setVisible(false);
        navigationView.getMenu().findItem(R.id.cart).setVisible(false);
        navigationView.getMenu().findItem(R.id.ledger).setVisible(false);
        navigationView.getMenu().findItem(R.id.addtransaction).setVisible(false);
        navigationView.getMenu().findItem(R.id.Favorite).setVisible(false);
        navigationView.getMenu().findItem(R.id.feedback).setVisible(false);
        navigationView.getMenu().findItem(R.id.report).setVisible(false);
        navigationView.getMenu().findItem(R.id.changeSellerProfile).setVisible(false);
        navigationView.getMenu().findItem(R.id.buyerProfile).setVisible(false);
        navigationView.getMenu().findItem(R.id.returnOrder).setVisible(false);
        navigationView.getMenu().findItem(R.id.notif_menu).setVisible(false);
        navigationView.getMenu().findItem(R.id.selectStore_Menu).setVisible(false);
        navigationView.getMenu().findItem(R.id.dashboard).setVisible(false);
        minShopText.setVisibility(View.GONE);
        navigationView.getMenu().findItem(R.id.stockUpdate).setVisible(false);
        navigationView.getMenu().findItem(R.id.call_menu).setVisible(false);
    }

    /**
     * Admin view: Logout and profile stay, and stockUpdate stays for STADM and FSO. Outlet,
     * retailer, shopping and buyer items are hidden. returnOrder and changeRole are not touched
     * here and keep their earlier state.
     */
    public void applyStoreAdminMenu() {

        navigationView.getMenu().findItem(R.id.login).setVisible(false);
        navigationView.getMenu().findItem(R.id.ActiveUser).setVisible(false);
        navigationView.getMenu().findItem(R.id.Logout).setVisible(true);
        navigationView.getMenu().findItem(R.id.addoutlet).setVisible(false);
        navigationView.getMenu().findItem(R.id.Outlet).setVisible(false);
        navigationView.getMenu().findItem(R.id.Retailer).setVisible(false);
        navigationView.getMenu().findItem(R.id.profile).setVisible(true);
        navigationView.getMenu().findItem(R.id.retailersignup).setVisible(false);
        navigationView.getMenu().findItem(R.id.address).setVisible(false);
        navigationView.getMenu().findItem(R.id.Supplier).setVisible(false);
        navigationView.getMenu().findItem(R.id.home).setVisible(false);
        navigationView.getMenu().findItem(R.id.order).setVisible(false);
        navigationView.getMenu().findItem(R.id.cart).setVisible(false);
        navigationView.getMenu().findItem(R.id.ledger).setVisible(false);
        navigationView.getMenu().findItem(R.id.addtransaction).setVisible(false);
        navigationView.getMenu().findItem(R.id.Favorite).setVisible(false);
        navigationView.getMenu().findItem(R.id.feedback).setVisible(false);
        // report is only switched on, for STADM or SO. For any other type it keeps whatever state
        // an earlier menu call left.
        if (AppConstants.loginType.equals("STADM") || AppConstants.loginType.equals("SO")) {
            navigationView.getMenu().findItem(R.id.report).setVisible(true);
        }

        // The seller switch needs loginType STADM and more than one entry in
        // AppConstants.sellerNames.
        navigationView.getMenu().findItem(R.id.changeSellerProfile).setVisible(AppConstants.loginType.equals("STADM") && AppConstants.sellerNames.size() > 1);
        navigationView.getMenu().findItem(R.id.buyerProfile).setVisible(false);

        navigationView.getMenu().findItem(R.id.notif_menu).setVisible(false);
        navigationView.getMenu().findItem(R.id.selectStore_Menu).setVisible(false);
        navigationView.getMenu().findItem(R.id.call_menu).setVisible(false);
        minShopText.setVisibility(View.GONE);
        navigationView.getMenu().findItem(R.id.dashboard).setVisible(false);

        if (AppConstants.loginType.equals("STADM")) {
            navigationView.getMenu().findItem(R.id.stockUpdate).setVisible(true);
        } else if (AppConstants.loginType.equals("FSO")) {

            navigationView.getMenu().findItem(R.id.stockUpdate).setVisible(true);
        } else {
            navigationView.getMenu().findItem(R.id.stockUpdate).setVisible(false);
        }

    }

    /**
     * Hides everything but Logout, and also Outlet when the user is Self with more than one
     * outlet. Profile is hidden as well. Unlike applyChangeRoleMenu, it leaves changeRole
     * unchanged.
     */
    public void applyMinimalMenu() {

        navigationView.getMenu().findItem(R.id.login).setVisible(false);
        navigationView.getMenu().findItem(R.id.ActiveUser).setVisible(false);
        navigationView.getMenu().findItem(R.id.Logout).setVisible(true);
        navigationView.getMenu().findItem(R.id.addoutlet).setVisible(false);
        navigationView.getMenu().findItem(R.id.Outlet).setVisible(AppConstants.loginType.equals("Self") && AppConstants.outletNames.size() > 1);
        navigationView.getMenu().findItem(R.id.Retailer).setVisible(false);
        navigationView.getMenu().findItem(R.id.profile).setVisible(false);
        navigationView.getMenu().findItem(R.id.retailersignup).setVisible(false);
        navigationView.getMenu().findItem(R.id.address).setVisible(false);
        navigationView.getMenu().findItem(R.id.Supplier).setVisible(false);
        navigationView.getMenu().findItem(R.id.home).setVisible(false);
        navigationView.getMenu().findItem(R.id.order).setVisible(false);
        navigationView.getMenu().findItem(R.id.cart).setVisible(false);
        navigationView.getMenu().findItem(R.id.ledger).setVisible(false);
        navigationView.getMenu().findItem(R.id.addtransaction).setVisible(false);
        navigationView.getMenu().findItem(R.id.Favorite).setVisible(false);
        navigationView.getMenu().findItem(R.id.feedback).setVisible(false);
        navigationView.getMenu().findItem(R.id.report).setVisible(false);
        navigationView.getMenu().findItem(R.id.changeSellerProfile).setVisible(false);
        navigationView.getMenu().findItem(R.id.buyerProfile).setVisible(false);
        navigationView.getMenu().findItem(R.id.returnOrder).setVisible(false);
        navigationView.getMenu().findItem(R.id.notif_menu).setVisible(false);
        navigationView.getMenu().findItem(R.id.selectStore_Menu).setVisible(false);
        navigationView.getMenu().findItem(R.id.dashboard).setVisible(false);
        minShopText.setVisibility(View.GONE);
        navigationView.getMenu().findItem(R.id.stockUpdate).setVisible(false);
        navigationView.getMenu().findItem(R.id.call_menu).setVisible(false);
    }

    /**
     * Role-picker state: changeRole and Logout are the only items this method shows. Every other
     * item it lists is hidden, and the info items keep their state.
     */
    public void applyChangeRoleMenu() {

        navigationView.getMenu().findItem(R.id.login).setVisible(false);
        navigationView.getMenu().findItem(R.id.ActiveUser).setVisible(false);
        navigationView.getMenu().findItem(R.id.changeRole).setVisible(true);
        navigationView.getMenu().findItem(R.id.Logout).setVisible(true);
        navigationView.getMenu().findItem(R.id.addoutlet).setVisible(false);
        navigationView.getMenu().findItem(R.id.Outlet).setVisible(false);
        navigationView.getMenu().findItem(R.id.Retailer).setVisible(false);
        navigationView.getMenu().findItem(R.id.profile).setVisible(false);
        navigationView.getMenu().findItem(R.id.retailersignup).setVisible(false);
        navigationView.getMenu().findItem(R.id.address).setVisible(false);
        navigationView.getMenu().findItem(R.id.Supplier).setVisible(false);
        navigationView.getMenu().findItem(R.id.home).setVisible(false);
        navigationView.getMenu().findItem(R.id.order).setVisible(false);
        navigationView.getMenu().findItem(R.id.cart).setVisible(false);
        navigationView.getMenu().findItem(R.id.ledger).setVisible(false);
        navigationView.getMenu().findItem(R.id.addtransaction).setVisible(false);
        navigationView.getMenu().findItem(R.id.Favorite).setVisible(false);
        navigationView.getMenu().findItem(R.id.feedback).setVisible(false);
        navigationView.getMenu().findItem(R.id.report).setVisible(false);
        navigationView.getMenu().findItem(R.id.changeSellerProfile).setVisible(false);
        navigationView.getMenu().findItem(R.id.buyerProfile).setVisible(false);
        navigationView.getMenu().findItem(R.id.returnOrder).setVisible(false);

        navigationView.getMenu().findItem(R.id.notif_menu).setVisible(false);
        navigationView.getMenu().findItem(R.id.selectStore_Menu).setVisible(false);
        navigationView.getMenu().findItem(R.id.dashboard).setVisible(false);
        minShopText.setVisibility(View.GONE);
        navigationView.getMenu().findItem(R.id.stockUpdate).setVisible(false);
        navigationView.getMenu().findItem(R.id.call_menu).setVisible(false);
    }

    /**
     * Shows Logout, plus changeSellerProfile for STADM with more than one seller, and hides the
     * other items it lists. changeRole and the info items are left as they were.
     */
    public void applySellerProfileMenu() {


        navigationView.getMenu().findItem(R.id.login).setVisible(false);
        navigationView.getMenu().findItem(R.id.ActiveUser).setVisible(false);
        navigationView.getMenu().findItem(R.id.Logout).setVisible(true);
        navigationView.getMenu().findItem(R.id.addoutlet).setVisible(false);
        navigationView.getMenu().findItem(R.id.Outlet).setVisible(false);
        navigationView.getMenu().findItem(R.id.Retailer).setVisible(false);
        navigationView.getMenu().findItem(R.id.profile).setVisible(false);
        navigationView.getMenu().findItem(R.id.retailersignup).setVisible(false);
        navigationView.getMenu().findItem(R.id.address).setVisible(false);
        navigationView.getMenu().findItem(R.id.Supplier).setVisible(false);
        navigationView.getMenu().findItem(R.id.home).setVisible(false);
        navigationView.getMenu().findItem(R.id.order).setVisible(false);
        navigationView.getMenu().findItem(R.id.cart).setVisible(false);
        navigationView.getMenu().findItem(R.id.ledger).setVisible(false);
        navigationView.getMenu().findItem(R.id.addtransaction).setVisible(false);
        navigationView.getMenu().findItem(R.id.Favorite).setVisible(false);
        navigationView.getMenu().findItem(R.id.feedback).setVisible(false);
        navigationView.getMenu().findItem(R.id.report).setVisible(false);


        navigationView.getMenu().findItem(R.id.changeSellerProfile).setVisible(AppConstants.loginType.equals("STADM") && AppConstants.sellerNames.size() > 1);

        navigationView.getMenu().findItem(R.id.buyerProfile).setVisible(false);
        navigationView.getMenu().findItem(R.id.returnOrder).setVisible(false);
        navigationView.getMenu().findItem(R.id.notif_menu).setVisible(false);
        navigationView.getMenu().findItem(R.id.selectStore_Menu).setVisible(false);
        navigationView.getMenu().findItem(R.id.dashboard).setVisible(false);
        minShopText.setVisibility(View.GONE);
        navigationView.getMenu().findItem(R.id.stockUpdate).setVisible(false);
        navigationView.getMenu().findItem(R.id.call_menu).setVisible(false);
    }

    /**
     * FSO working menu: Retailer, retailersignup, buyerProfile and Supplier follow loginType,
     * and shopping items are hidden.
     */
    public void applyFsoMenu() {

        navigationView.getMenu().findItem(R.id.login).setVisible(false);
        navigationView.getMenu().findItem(R.id.ActiveUser).setVisible(false);
        navigationView.getMenu().findItem(R.id.Logout).setVisible(true);
        navigationView.getMenu().findItem(R.id.addoutlet).setVisible(false);
        navigationView.getMenu().findItem(R.id.Outlet).setVisible(AppConstants.loginType.equals("Self") && AppConstants.outletNames.size() > 1);
        navigationView.getMenu().findItem(R.id.Retailer).setVisible(AppConstants.loginType.equals("FSO"));
        navigationView.getMenu().findItem(R.id.profile).setVisible(true);
        navigationView.getMenu().findItem(R.id.retailersignup).setVisible(AppConstants.loginType.equals("FSO"));
        navigationView.getMenu().findItem(R.id.address).setVisible(false);
        navigationView.getMenu().findItem(R.id.Supplier).setVisible((AppConstants.loginType.equals("FSO") || AppConstants.loginType.equals("Self")) && (AppConstants.supplierCount > 1));
        navigationView.getMenu().findItem(R.id.home).setVisible(false);
        navigationView.getMenu().findItem(R.id.order).setVisible(false);
        navigationView.getMenu().findItem(R.id.cart).setVisible(false);
        navigationView.getMenu().findItem(R.id.ledger).setVisible(false);
        navigationView.getMenu().findItem(R.id.addtransaction).setVisible(false);
        navigationView.getMenu().findItem(R.id.Favorite).setVisible(false);
        navigationView.getMenu().findItem(R.id.feedback).setVisible(false);
        navigationView.getMenu().findItem(R.id.report).setVisible(false);
        navigationView.getMenu().findItem(R.id.changeSellerProfile).setVisible(false);
        navigationView.getMenu().findItem(R.id.buyerProfile).setVisible(AppConstants.loginType.equals("FSO"));
        navigationView.getMenu().findItem(R.id.returnOrder).setVisible(false);

        navigationView.getMenu().findItem(R.id.notif_menu).setVisible(false);
        navigationView.getMenu().findItem(R.id.selectStore_Menu).setVisible(false);
        navigationView.getMenu().findItem(R.id.dashboard).setVisible(false);
        minShopText.setVisibility(View.GONE);
        navigationView.getMenu().findItem(R.id.stockUpdate).setVisible(false);
        navigationView.getMenu().findItem(R.id.call_menu).setVisible(false);
    }

    /**
     * Groups items by store into
     * {"cart_data":{"cust_no","Cust_Type","FSO_No","stores":[{"store_no","items":[{"no","quantity"}]}]}}.
     * For items a (store S1), b (S2) and c (S1), S1 holds a and c and S2 holds b, with stores in
     * collectStoreNumbers order. An empty list gives an empty stores array, and a JSONException
     * returns what was built up to that point.
     */
    public JSONObject buildCartJson(ArrayList<ProductListing> listOfItems) {

        JSONObject returnObject = new JSONObject();
        JSONObject cartData = new JSONObject();

        ArrayList<String> storeList = new ArrayList<>();

        try {

            //cart_data
            cartData.put("cust_no", userSession.getCustomerId());
            cartData.put("Cust_Type", AppConstants.loginType);
            cartData.put("FSO_No", AppConstants.fsoUserNo);

            JSONArray storeArray = new JSONArray();
            // saveCart and saveFavourites both build through this method and compare the resulting
            // string with a stored snapshot. Any change to this layout therefore makes the next
            // save post again even if the items did not change.
            storeList = collectStoreNumbers(listOfItems);

            for (int i = 0; i < storeList.size(); i++) {

                JSONObject storeObject = new JSONObject();

                storeObject.put("store_no", storeList.get(i));

                JSONArray itemsArray = new JSONArray();

                // Every item is visited for every store and only the items whose store matches are
                // kept, so the work grows as stores times items.
                for (int j = 0; j < listOfItems.size(); j++) {
                    try {
                        JSONObject itemObject = new JSONObject();
                        itemObject.put("no", listOfItems.get(j).getItemNo());
                        itemObject.put("quantity", listOfItems.get(j).getQuantity());

                        if (storeList.get(i).equals(listOfItems.get(j).getStoreNo()))
                            itemsArray.put(itemObject);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                //cart_data - items
                storeObject.put("items", itemsArray);
                // put(i, ...) fills index i in order here, which is the same as appending.
                storeArray.put(i, storeObject);
            }

            //cart_data - stores
            cartData.put("stores", storeArray);

            //final json put
            returnObject.put("cart_data", cartData);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return returnObject;
    }

    /**
     * Loads the server cart with no completion callback. canProceed still selects the reorder
     * dialogs in the listener.
     */
    public void fetchCart(JSONObject submitObject, Boolean canProceed, String caller) {
        postCartRequest(submitObject, canProceed, caller, null);
    }

    /**
     * Loads the server cart: installs the cart listener, which rebuilds AppUtils.cartItems from
     * the reply, shows the wait dialog and posts submitObject to get_cart_slim after 700 ms.
     * canProceed chooses the reorder handling, and cartCallback runs after a successful reply is
     * parsed.
     */
    public void postCartRequest(JSONObject submitObject, Boolean canProceed, String caller, CartCallback cartCallback) {

        setCartResponseListener(canProceed, caller, cartCallback);
        webService = new ApiService(responseListener, this);
        progressDialog = DialogManager.showDialog(hostContext, false, getString(R.string.PleaseWait));
        final String url = getString(R.string.domain_name) + getString(R.string.get_cart_slim);

        new StringBuilder().append("url in " + caller + ": ").append(url);
        new StringBuilder().append("get_cart_slim ws input object in " + caller + ": ").append(submitObject.toString());

        // The post is delayed 700 ms on the main thread, through the ApiService built here with
        // the cart listener (the webService field may hold another request's service by then).
        final ApiService cartService = webService;
        Handler customHandler = new Handler(Looper.getMainLooper());
        customHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cartService.executeApi("POSTCALL", url, submitObject);
            }
        }, 700);

    }

    /**
     * Loads favourites into AppUtils.selectedItems through the favourite listener. It posts city
     * code, customer id and business id to get_favourite_slim on the main thread after 800 ms,
     * with a wait dialog shown in the meantime.
     */
    public void fetchFavourites(String caller) {

        setFavouriteResponseListener();
        webService = new ApiService(responseListener, this);
        progressDialog = DialogManager.showDialog(hostContext, false, getString(R.string.PleaseWait));

        JSONObject favObject = new JSONObject();
        try {
            favObject.put("City_Code", AppConstants.selectedCityCode);
            favObject.put("Cust_No", userSession.getCustomerId());
            favObject.put("Business_ID", AppConstants.businessIdValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String url = getString(R.string.domain_name) + getString(R.string.get_favourite_slim);
        new StringBuilder().append("url in " + caller + ": ").append(url);
        new StringBuilder().append("get_favourite ws input object in " + caller + ": ").append(favObject.toString());

        // Copied into a local variable for the same reason as in postCartRequest: the webService
        // field may be replaced before the delayed post runs.
        final ApiService favouriteService = webService;
        Handler customHandler = new Handler(Looper.getMainLooper());
        customHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                favouriteService.executeApi("POSTCALL", url, favObject);
            }
        }, 800);

    }

    /**
     * Undoes disableDrawerToggle by bringing back the hamburger and removing the up arrow.
     * syncState redraws the icon to match whether the drawer is open.
     */
    public void resetDrawerToggle() {

        drawerToggle.setDrawerIndicatorEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        drawerToggle.syncState();

    }

    /**
     * Parses address_details replies. On status "true", each data entry becomes a ProductDetail
     * appended to addressList, and one whose def_flag contains "A" goes into the drawer header.
     * Any other status shows the no-default-address text, and a null reply shows an error dialog.
     */
    void setAddressResponseListener() {

        responseListener = new ResponseListener() {

            @Override
            public void onSuccess(String requestType, JSONObject responseObject) {

                // The dialog closes before parsing starts, so a JSONException below still leaves
                // it closed.
                progressDialog.dismiss();

                if (responseObject != null) {

                    try {
                        if (responseObject.getString("status").equals("true")) {

                            JSONArray dataArray = responseObject.getJSONArray("data");
                            ProductDetail entity;

                            for (int j = 0; j < dataArray.length(); j++) {
                                entity = new ProductDetail();
                                entity.setCustNo(dataArray.getJSONObject(j).getString("cust_no"));
                                entity.setAddressId(dataArray.getJSONObject(j).getString("address_id"));
                                entity.setName(dataArray.getJSONObject(j).getString("name"));
                                entity.setFlatNo(dataArray.getJSONObject(j).getString("flat_no"));
                                entity.setPincode(dataArray.getJSONObject(j).getString("pincode"));
                                entity.setLocality(dataArray.getJSONObject(j).getString("locality"));
                                entity.setCityCode(dataArray.getJSONObject(j).getString("city_code"));
                                entity.setCityName(dataArray.getJSONObject(j).getString("city_name"));
                                entity.setStateCode(dataArray.getJSONObject(j).getString("state_code"));
                                entity.setStateName(dataArray.getJSONObject(j).getString("state_name"));
                                entity.setDefFlag(dataArray.getJSONObject(j).getString("def_flag"));
                                entity.setAddress(dataArray.getJSONObject(j).getString("address"));
                                entity.setEmail(dataArray.getJSONObject(j).getString("email"));
                                entity.setLandmark(dataArray.getJSONObject(j).getString("landmark"));
                                entity.setLocLat(dataArray.getJSONObject(j).getString("loc_lat"));
                                entity.setLocLong(dataArray.getJSONObject(j).getString("loc_long"));

                                // The default address is shown in the drawer header
                                if (entity.getDefFlag().contains("A")) {
                                    String  houseNo  = entity.getFlatNo(), locality = entity.getLocality(),
                                            cityName = entity.getCityName(), stateName = entity.getStateName();
                                    // The header line reads flat_no, locality, city_name; the
                                    // state name is read but not part of it. If more than one
                                    // entry carries "A", the last one read stays in the header.
                                    selectedAddress = houseNo + ", " + locality + ", " + cityName;
                                    addressText.setText(selectedAddress);
                                    // The edit icon marks that a default address is set. The
                                    // status-false branch, onResume and the logout paths put the
                                    // plain address icon back.
                                    changeAddressIcon.setImageResource(R.drawable.edit);
                                }
                                addressList.add(entity);


                            }
                        }
                        else {
                            addressText.setText(R.string.NoDefaultAddress);
                            changeAddressIcon.setImageResource(R.drawable.address);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else{
                    AppUtils.showOkDialog("Error","Sorry Something wrong try later!!!",MainActivity.this);
                }
            }

            @Override
            public void onError(String requestType, VolleyError error) {
                progressDialog.dismiss();
                handleVolleyError(error);
            }
        };
    }

    /**
     * Wraps the base context before the activity uses it, so resources and configuration come from
     * the context that ContextWrapperUtil.wrap returns.
     */
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(ContextWrapperUtil.wrap(context));
    }

    /**
     * Rebuilds AppUtils.cartItems from a get_cart_slim reply. The list is replaced by an empty one
     * before parsing, so a reply whose status is not "true" empties the cart. On a JSONException
     * the items read so far stay, and the callback and the dialog dismissal still run afterwards.
     */
    void setCartResponseListener(Boolean canProceed, String caller, CartCallback cartCallback) {

        responseListener = new ResponseListener() {

            @Override
            public void onSuccess(String requestType, JSONObject responseObject) {

                AppUtils.cartItems = new ArrayList<>();
                try {
                    // optString returns an empty string for an absent status, so such a reply is
                    // treated like status "false".
                    if (responseObject.optString("status").equals("true")) {

                        //get_cart_data
                        JSONObject dataObject = responseObject.getJSONObject("data");
                        JSONObject cartObject = dataObject.getJSONObject("cart_data");
                        JSONArray  storeArray = cartObject.getJSONArray("stores");

                        for (int i = 0; i < storeArray.length(); i++) {

                            JSONArray itemsArray = storeArray.getJSONObject(i).getJSONArray("items");

                            //regular cart items
                            for (int j = 0; j < itemsArray.length(); j++) {

                                // An entry already read for the same item number and store is
                                // dropped, so when the reply repeats an item, the later entry
                                // wins.
                                for (int k = 0; k < AppUtils.cartItems.size(); k++) {

                                    ProductListing item = AppUtils.cartItems.get(k);
                                    if (itemsArray.getJSONObject(j).getString("no").equals(item.getItemNo()) &&
                                            storeArray.optJSONObject(i).optString("store_no").equals(item.getStoreNo())) {
                                        AppUtils.cartItems.remove(k);
                                    }
                                }

                                // Lines with quantity 0 or below are left out of the cart and are
                                // not counted for the reorder check.
                                if (itemsArray.getJSONObject(j).getInt("quantity") <= 0) {
                                    //don't load
                                } else {

                                    ProductListing item = new ProductListing();
                                    item.setStoreNo(storeArray.getJSONObject(i).getString("store_no"));
                                    item.setStoreName(storeArray.getJSONObject(i).getString("store_name"));
                                    item.setItemNo(itemsArray.getJSONObject(j).getString("no"));
                                    item.setDescription(itemsArray.getJSONObject(j).getString("descp"));
                                    item.setArticleDesc(itemsArray.getJSONObject(j).getString("descp")); // the cart and favourite rows show the name as getLabel/getArticleDesc
                                    item.setDietaryCode(itemsArray.getJSONObject(j).getString("dietary_code"));
                                    item.setMake(itemsArray.getJSONObject(j).getString("make"));
                                    item.setModel(itemsArray.getJSONObject(j).getString("model"));
                                    item.setYear(itemsArray.getJSONObject(j).getString("year"));
                                    item.setOemNo(itemsArray.getJSONObject(j).getString("oemno"));
                                    item.setBrandName(itemsArray.getJSONObject(j).getString("brandname"));
                                    item.setSplitStoreNo(itemsArray.getJSONObject(j).optString("split_store_no"));
                                    item.setImage(itemsArray.getJSONObject(j).getString("image"));
                                    item.setUnit(itemsArray.getJSONObject(j).getString("unit"));
                                    // The flag is "1" only if AppUtils.selectedItems was loaded,
                                    // through fetchFavourites, before this reply is parsed.
                                    item.setFavourite(getFavouriteFlag(itemsArray.getJSONObject(j).getString("no")));

                                    item.setVolume(itemsArray.getJSONObject(j).getString("volume"));
                                    item.setUnitPrice(itemsArray.getJSONObject(j).getString("unit_price"));
                                    item.setOfferPrice(itemsArray.getJSONObject(j).getString("offer_price"));

                                    item.setSchemeId(itemsArray.getJSONObject(j).getString("scheme_id"));
                                    item.setSchemeName(itemsArray.getJSONObject(j).getString("scheme_name"));
                                    item.setSchemePrice(itemsArray.getJSONObject(j).getString("scheme_price"));
                                    item.setCustType(itemsArray.getJSONObject(j).getString("cust_type"));
                                    item.setCustMargin(itemsArray.getJSONObject(j).getString("cust_margin"));

                                    item.setQuantity(itemsArray.getJSONObject(j).getInt("quantity"));
                                    item.setTechSpec(itemsArray.getJSONObject(j).getString("tech_spec"));
                                    item.setProductPdf(itemsArray.getJSONObject(j).getString("product_pdf"));
                                    item.setUnitRate(itemsArray.getJSONObject(j).getString("unit_rate"));
                                    item.setOfferRate(itemsArray.getJSONObject(j).getString("offer_rate"));
                                    item.setCaseSize(itemsArray.getJSONObject(j).getString("case_size"));
                                    item.setGst(itemsArray.getJSONObject(j).getString("gst"));
                                    item.setOutOfStock(String.valueOf(itemsArray.getJSONObject(j).optInt("out_of_stock")));

                                    // A provisional total from the raw offer price; the text
                                    // "null" marks an absent price and leaves 0.0. It is replaced
                                    // by lineTotal once the slab price is settled.
                                    Double offerTotal = 0.0;
                                    if (!(item.getOfferPrice().equals("null")))
                                        offerTotal = (item.getQuantity()) * (Double.parseDouble(item.getOfferPrice()));

                                    // The store-level min, min_free and charge are copied onto
                                    // each item of that store, so every line carries its store's
                                    // limits.
                                    item.setMinOrder(storeArray.getJSONObject(i).getString("min"));
                                    item.setMinFree(storeArray.getJSONObject(i).getString("min_free"));
                                    item.setCharge(storeArray.getJSONObject(i).getString("charge"));

                                    item.setTotalPrice(offerTotal);
                                    // The discount is 100 minus the offer price as a percent of
                                    // the unit price: offer 90 on unit 100 gives 10.00. A "null"
                                    // price throws NumberFormatException and leaves 0, which the
                                    // "#.00" pattern prints as ".00".
                                    double discountPercent = 0.0;
                                    try {
                                        discountPercent = 100 - ((Double.valueOf(item.getOfferPrice()) * 100) / (Double.valueOf(item.getUnitPrice())));
                                    } catch (NumberFormatException e) {
                                    }
                                    DecimalFormat df = new DecimalFormat("#.00");
                                    item.setDiscount(df.format(discountPercent));
                                    item.setSlabsFlag(itemsArray.getJSONObject(j).getString("slabs_flag"));
                                    //set slabs
                                    JSONArray      slabsArray = itemsArray.getJSONObject(j).optJSONArray("slabs");
                                    ArrayList<Slab> slabList   = new ArrayList<>();
                                    // Min_Qty is read with getString, so a slab without it ends
                                    // the parse with a JSONException. The other slab fields use
                                    // optString and become empty strings when absent.
                                    for (int m = 0; m < slabsArray.length(); m++) {
                                        JSONObject slabsObject = slabsArray.getJSONObject(m);
                                        Slab       slab        = new Slab();
                                        slab.setMinQty(slabsObject.getString("Min_Qty"));
                                        slab.setMaxQty(slabsObject.optString("Max_Qty"));
                                        slab.setSupplierPrice(slabsObject.optString("Supplier_Price"));
                                        slab.setSkOfferPrice(slabsObject.optString("SK_Offer_Price"));
                                        slab.setOfferFrom(slabsObject.optString("Offer_From"));
                                        slab.setOfferTo(slabsObject.optString("Offer_To"));
                                        slabList.add(slab);
                                    }

                                    item.setSlabs(slabList);
                                    //more_images
                                    JSONArray        moreImagesArray = itemsArray.getJSONObject(j).optJSONArray("more_images");
                                    ArrayList<MoreImages> images          = new ArrayList<>();
                                    for (int k = 0; k < moreImagesArray.length(); k++) {
                                        JSONObject   jsonObject = moreImagesArray.getJSONObject(k);
                                        MoreImages moreImages = new MoreImages();
                                        moreImages.setLargeImageUrl(jsonObject.optString("Large_Image_Url"));
                                        images.add(moreImages);
                                        new StringBuilder().append("feedImages in OrderListAdapter").append(images.get(k).toString());
                                    }

                                    item.setMoreImages(images);

                                    //where_use
                                    JSONArray  whereUseArray   = itemsArray.getJSONObject(j).optJSONArray("where_use");
                                    // where_use lists the make, model and year combinations this
                                    // item fits, each read with optString, so absent fields become
                                    // empty strings.
                                    ArrayList<CarModel> whereUseList = new ArrayList<>();
                                    for (int l = 0; l < whereUseArray.length(); l++) {
                                        JSONObject whereUseObject = whereUseArray.getJSONObject(l);

                                        CarModel whereUseModel = new CarModel();

                                        whereUseModel.setMake(whereUseObject.optString("make"));
                                        whereUseModel.setModel(whereUseObject.optString("model"));
                                        whereUseModel.setYear(whereUseObject.optString("year"));

                                        whereUseList.add(whereUseModel);
                                        new StringBuilder().append("whereUse in getCart in LoginFragment").append(whereUseList.get(l).toString());
                                    }

                                    item.setWhereUse(whereUseList);

                                    // Pick the offer price of the slab that matches the quantity
                                    if (item.getSlabsFlag().contains("Y")) {
                                        // For slabs 1–10 at 90, 11–50 at 80 and 51–100 at 70,
                                        // minQty is 1 (price 90) and maxQty is 100 (price 70).
                                        // With no slabs, minQty stays 99999, so any quantity up to
                                        // that takes minPrice "0.0".
                                        int    sizeOfslab = item.getSlabs().size(), minQty    = 99999, maxQty = 0;
                                        String minPrice   = "0.0", maxPrice = "0.0";
                                        for (int l = 0; l < sizeOfslab; l++) {
                                            Slab slab = item.getSlabs().get(l);
                                            if (Integer.parseInt(slab.getMinQty()) < minQty) {
                                                minQty = Integer.parseInt(slab.getMinQty());
                                                minPrice = slab.getSkOfferPrice();
                                            }
                                        }
                                        for (int i1 = 0; i1 < sizeOfslab; i1++) {
                                            Slab slab = item.getSlabs().get(i1);
                                            if (Integer.parseInt(slab.getMaxQty()) > maxQty) {
                                                maxQty = Integer.parseInt(slab.getMaxQty());
                                                maxPrice = slab.getSkOfferPrice();
                                            }
                                        }

                                        // A quantity at or below the smallest Min_Qty takes that
                                        // slab's price, and one at or above the largest Max_Qty
                                        // takes that slab's price. Anything in between takes the
                                        // price of the first slab that contains it: 30 takes 80. A
                                        // quantity inside no slab keeps the offer_price read
                                        // earlier.
                                        if (item.getQuantity() <= minQty) {
                                            item.setOfferPrice(minPrice);
                                        } else if (item.getQuantity() < maxQty) {
                                            for (int i2 = 0; i2 < sizeOfslab; i2++) {
                                                Slab slab = item.getSlabs().get(i2);
                                                if (item.getQuantity() >= Integer.parseInt(slab.getMinQty()) && item.getQuantity() <= Integer.parseInt(slab.getMaxQty())) {
                                                    item.setOfferPrice(slab.getSkOfferPrice());
                                                    break;
                                                }

                                            }
                                        } else
                                            item.setOfferPrice(maxPrice);

                                    } else
                                        item.setOfferPrice(itemsArray.getJSONObject(j).getString("offer_price"));

                                    // If scheme_id is "null", the offer price is used when
                                    // present. A scheme_id of 0 also uses the offer price, and any
                                    // other id uses scheme_price. For example, quantity 3 at an
                                    // offer price of 80 gives 240.0, and a "null" offer price with
                                    // no scheme leaves 0.0.
                                    Double lineTotal = 0.0;

                                    if (!(item.getSchemeId().equals("null"))) {

                                        if (Integer.parseInt(item.getSchemeId()) == 0) {
                                            lineTotal = (item.getQuantity()) * (Double.parseDouble(item.getOfferPrice()));
                                        } else
                                            lineTotal = (item.getQuantity()) * (Double.parseDouble(item.getSchemePrice()));

                                    } else if (!(item.getOfferPrice().equals("null")))
                                        lineTotal = (item.getQuantity()) * (Double.parseDouble(item.getOfferPrice()));

                                    item.setTotalPrice(lineTotal);

                                    AppUtils.cartItems.add(item);

                                    new StringBuilder().append("epage.CartList in sendrequest_Get_Cart of MainActivity:").append(AppUtils.cartItems.toString());
                                }
                            }
                        }


                        // canProceed marks the reorder path. With items loaded it shows the
                        // reorder dialog and opens the cart; with none it reports the articles
                        // as unavailable in AppConstants.city. It runs once, after every store is
                        // read.
                        if (canProceed) {
                            if (AppUtils.cartItems.size() > 0) {

                                AppUtils.showOkDialog("Reorder", "Items from this Order are added to cart. Please proceed to checkout", MainActivity.this);
                                showFragment(new MyCartFragment());
                            } else {

                                AppUtils.showOkDialog("City Error", "These articles are not available in " + AppConstants.city + ".", MainActivity.this);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The callback runs after a successful reply whether or not parsing finished, and
                // before the dialog closes.
                if (cartCallback != null)
                    cartCallback.onComplete();

                progressDialog.dismiss();
            }

            @Override
            public void onError(String requestType, VolleyError error) {
                // On a network error the callback is not called, and AppUtils.cartItems is left as
                // it was; only the dialog closes and the error is reported.
                progressDialog.dismiss();
                handleVolleyError(error);
            }
        };
    }

    /**
     * Reads the same reply shape as the cart (data.cart_data.stores[].items[]). Every item goes
     * into AppUtils.selectedItems as a favourite with flag "1" and quantity 0. The list is
     * replaced before parsing, so a non-"true" status leaves it empty, and unlike the cart no item
     * is dropped as a duplicate or for its quantity.
     */
    void setFavouriteResponseListener() {

        responseListener = new ResponseListener() {

            @Override
            public void onSuccess(String requestType, JSONObject responseObject) {

                AppUtils.selectedItems = new ArrayList<>();
                try {
                    if (responseObject.optString("status").equals("true")) {

                        //get_cart_data
                        JSONObject dataObject = responseObject.getJSONObject("data");
                        JSONObject cartObject = dataObject.getJSONObject("cart_data");
                        JSONArray  storeArray = cartObject.getJSONArray("stores");

                        for (int i = 0; i < storeArray.length(); i++) {

                            JSONArray itemsArray = storeArray.getJSONObject(i).getJSONArray("items");

                            for (int j = 0; j < itemsArray.length(); j++) {


                                ProductListing item = new ProductListing();
                                item.setStoreNo(storeArray.getJSONObject(i).getString("store_no"));
                                item.setStoreName(storeArray.getJSONObject(i).getString("store_name"));
                                item.setItemNo(itemsArray.getJSONObject(j).getString("no"));
                                item.setDescription(itemsArray.getJSONObject(j).getString("descp"));
                                item.setArticleDesc(itemsArray.getJSONObject(j).getString("descp")); // the cart and favourite rows show the name as getLabel/getArticleDesc
                                item.setDietaryCode(itemsArray.getJSONObject(j).getString("dietary_code"));
                                item.setMake(itemsArray.getJSONObject(j).getString("make"));
                                item.setModel(itemsArray.getJSONObject(j).getString("model"));
                                item.setYear(itemsArray.getJSONObject(j).getString("year"));
                                item.setOemNo(itemsArray.getJSONObject(j).getString("oemno"));
                                item.setBrandName(itemsArray.getJSONObject(j).getString("brandname"));
                                item.setSplitStoreNo(itemsArray.getJSONObject(j).optString("split_store_no"));
                                item.setProductPdf(itemsArray.getJSONObject(j).getString("product_pdf"));
                                item.setFavourite("1");
                                item.setImage(itemsArray.getJSONObject(j).getString("image"));
                                item.setUnit(itemsArray.getJSONObject(j).getString("unit"));
                                item.setVolume(itemsArray.getJSONObject(j).getString("volume"));
                                item.setUnitPrice(itemsArray.getJSONObject(j).getString("unit_price"));
                                item.setOfferPrice(itemsArray.getJSONObject(j).getString("offer_price"));

                                item.setSchemeId(itemsArray.getJSONObject(j).getString("scheme_id"));
                                item.setSchemeName(itemsArray.getJSONObject(j).getString("scheme_name"));
                                item.setSchemePrice(itemsArray.getJSONObject(j).getString("scheme_price"));
                                item.setCustType(itemsArray.getJSONObject(j).getString("cust_type"));
                                item.setCustMargin(itemsArray.getJSONObject(j).getString("cust_margin"));

                                item.setTechSpec(itemsArray.getJSONObject(j).getString("tech_spec"));
                                item.setUnitRate(itemsArray.getJSONObject(j).getString("unit_rate"));
                                item.setOfferRate(itemsArray.getJSONObject(j).getString("offer_rate"));
                                item.setCaseSize(itemsArray.getJSONObject(j).getString("case_size"));
                                item.setGst(itemsArray.getJSONObject(j).getString("gst"));

                                // Quantity is fixed at 0, so itemTotal below comes out as 0.0 for
                                // any finite price.
                                item.setQuantity(0);
                                item.setMinOrder(storeArray.getJSONObject(i).getString("min"));
                                item.setMinFree(storeArray.getJSONObject(i).getString("min_free"));
                                item.setCharge(storeArray.getJSONObject(i).getString("charge"));
                                item.setOutOfStock(String.valueOf(itemsArray.getJSONObject(j).optInt("out_of_stock")));
                                new StringBuilder().append("out of stock in get_favourite(int): ").append(itemsArray.getJSONObject(j).optInt("out_of_stock"));
                                new StringBuilder().append("out of stock in get_favourite(string): ").append(itemsArray.getJSONObject(j).optInt("out_of_stock"));

                                item.getSchemeId();
                                double itemTotal;
                                double discountPercent = 0.0;
                                // As in the cart listener, a scheme_id of "null" or 0 means no
                                // scheme. The discount uses scheme_price when a scheme applies:
                                // unit 200 and scheme 160 give 20.00.
                                if (item.getSchemeId().equals("null") || Integer.parseInt(item.getSchemeId()) == 0) {
                                    itemTotal = (item.getQuantity()) * (Double.parseDouble(item.getOfferPrice()));
                                    try {
                                        discountPercent = 100 - ((Double.valueOf(item.getOfferPrice()) * 100) / (Double.valueOf(item.getUnitPrice())));
                                    } catch (NumberFormatException e) {
                                    }
                                } else {
                                    itemTotal = (item.getQuantity()) * (Double.parseDouble(item.getSchemePrice()));
                                    try {
                                        discountPercent = 100 - ((Double.valueOf(item.getSchemePrice()) * 100) / (Double.valueOf(item.getUnitPrice())));
                                    } catch (NumberFormatException e) {
                                    }
                                }
                                // Same formatting as in the cart: scheme 160 on a unit price of
                                // 200 gives "20.00", and a zero discount prints as ".00".
                                DecimalFormat df = new DecimalFormat("#.00");
                                item.setDiscount(df.format(discountPercent));
                                item.setTotalPrice(itemTotal);
                                item.setSlabsFlag(itemsArray.getJSONObject(j).getString("slabs_flag"));
                                //set slabs
                                JSONArray      slabsArray = itemsArray.getJSONObject(j).optJSONArray("slabs");
                                ArrayList<Slab> slabList   = new ArrayList<>();
                                for (int m = 0; m < slabsArray.length(); m++) {
                                    JSONObject slabsObject = slabsArray.getJSONObject(m);
                                    Slab       slab        = new Slab();
                                    slab.setMinQty(slabsObject.getString("Min_Qty"));
                                    slab.setMaxQty(slabsObject.optString("Max_Qty"));
                                    slab.setSkOfferPrice(slabsObject.optString("SK_Offer_Price"));
                                    slab.setOfferFrom(slabsObject.optString("Offer_From"));
                                    slab.setOfferTo(slabsObject.optString("Offer_To"));
                                    slabList.add(slab);
                                }

                                item.setSlabs(slabList);

                                //more_images
                                JSONArray        moreImagesArray = itemsArray.getJSONObject(j).optJSONArray("more_images");
                                ArrayList<MoreImages> images          = new ArrayList<>();
                                for (int k = 0; k < moreImagesArray.length(); k++) {
                                    JSONObject   jsonObject = moreImagesArray.getJSONObject(k);
                                    MoreImages moreImages = new MoreImages();
                                    moreImages.setLargeImageUrl(jsonObject.optString("Large_Image_Url"));
                                    images.add(moreImages);
                                    new StringBuilder().append("feedImages in OrderListAdapter").append(images.get(k).toString());
                                }

                                item.setMoreImages(images);

                                //where_use
                                JSONArray  whereUseArray   = itemsArray.getJSONObject(j).optJSONArray("where_use");
                                ArrayList<CarModel> whereUseList = new ArrayList<>();
                                for (int l = 0; l < whereUseArray.length(); l++) {
                                    JSONObject whereUseObject = whereUseArray.getJSONObject(l);

                                    CarModel whereUseModel = new CarModel();

                                    whereUseModel.setMake(whereUseObject.optString("make"));
                                    whereUseModel.setModel(whereUseObject.optString("model"));
                                    whereUseModel.setYear(whereUseObject.optString("year"));

                                    whereUseList.add(whereUseModel);
                                    new StringBuilder().append("whereUse in getLove in LoginFragment").append(whereUseList.get(l).toString());
                                }

                                item.setWhereUse(whereUseList);

                                // Pick the offer price of the slab that matches the quantity
                                if (item.getSlabsFlag().contains("Y")) {
                                    // With quantity 0, the first branch below is taken whenever
                                    // the smallest Min_Qty is not negative. So the slab with the
                                    // smallest Min_Qty sets the price: slabs from 1 at 90 and from
                                    // 11 at 80 give 90.
                                    int    sizeOfslab = item.getSlabs().size(), minQty    = 99999, maxQty = 0;
                                    String minPrice   = "0.0", maxPrice = "0.0";
                                    for (int l = 0; l < sizeOfslab; l++) {
                                        Slab slab = item.getSlabs().get(l);
                                        if (Integer.parseInt(slab.getMinQty()) < minQty) {
                                            minQty = Integer.parseInt(slab.getMinQty());
                                            minPrice = slab.getSkOfferPrice();
                                        }
                                    }
                                    for (int i1 = 0; i1 < sizeOfslab; i1++) {
                                        Slab slab = item.getSlabs().get(i1);
                                        if (Integer.parseInt(slab.getMaxQty()) > maxQty) {
                                            maxQty = Integer.parseInt(slab.getMaxQty());
                                            maxPrice = slab.getSkOfferPrice();
                                        }
                                    }

                                    if (item.getQuantity() <= minQty) {
                                        item.setOfferPrice(minPrice);
                                    } else if (item.getQuantity() < maxQty) {
                                        for (int i2 = 0; i2 < sizeOfslab; i2++) {
                                            Slab slab = item.getSlabs().get(i2);
                                            if (item.getQuantity() >= Integer.parseInt(slab.getMinQty()) && item.getQuantity() <= Integer.parseInt(slab.getMaxQty())) {
                                                item.setOfferPrice(slab.getSkOfferPrice());
                                                break;
                                            }

                                        }
                                    } else
                                        item.setOfferPrice(maxPrice);

                                } else
                                    item.setOfferPrice(itemsArray.getJSONObject(j).getString("offer_price"));

                                AppUtils.selectedItems.add(item);

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // No callback exists here; on success, only the dialog is closed after parsing.
                progressDialog.dismiss();

            }

            @Override
            public void onError(String requestType, VolleyError error) {
                progressDialog.dismiss();
                handleVolleyError(error);
            }
        };
    }

    /**
     * On success it runs the callback, stores cartJson as the customer's cart snapshot so an
     * unchanged cart is not posted again, and completes a pending logout through resetToLogin. On
     * error the snapshot stays, the callback is skipped, and a pending logout still completes.
     */
    void setSaveCartListener(String cartJson, CartCallback cartCallback) {

        responseListener = new ResponseListener() {

            @Override
            public void onSuccess(String requestType, JSONObject responseObject) {

                if (cartCallback != null)
                    cartCallback.onComplete();


                if (userSession.getCustomerId() != null)
                    appPrefs.putCartValue(userSession.getCustomerId(), cartJson);

                if (appPrefs.isLoggedOut())
                    resetToLogin();
                progressDialog.dismiss();
            }

            @Override
            public void onError(String requestType, VolleyError error) {
                new StringBuilder().append("Volley JSON postsave_cart_slim didn't work in MainActivity!").append((error.networkResponse == null ? error.getMessage() : error.networkResponse.statusCode + ""));
                progressDialog.dismiss();
                handleVolleyError(error);
                if (appPrefs.isLoggedOut())
                    resetToLogin();
            }
        };

    }

    /**
     * Stores the posted favourites as the snapshot only on success, so after a failed save the
     * next saveFavourites call sees a difference and posts again.
     */
    void setSaveFavouriteListener(String favouritesJson) {

        responseListener = new ResponseListener() {

            @Override
            public void onSuccess(String requestType, JSONObject responseObject) {

                if (userSession.getCustomerId() != null)
                    appPrefs.putFavValue(userSession.getCustomerId(), favouritesJson);


                progressDialog.dismiss();
            }

            @Override
            public void onError(String requestType, VolleyError error) {

                progressDialog.dismiss();
                handleVolleyError(error);

            }
        };

    }

    /**
     * Posts at once, unlike the delayed cart and favourite loads. It sends the customer id with
     * Login_Type "Buyer", Address_ID 0 and Store_No "0", and the reply fills addressList and the
     * header through the address listener.
     */
    public void fetchAddressDetails() {

        setAddressResponseListener();
        webService = new ApiService(responseListener, this);
        progressDialog = DialogManager.showDialog(hostContext, false, getString(R.string.PleaseWait));

        final String url = getString(R.string.domain_name) + getString(R.string.address_details);

        JSONObject input = new JSONObject();

        try {
            input.put("User_No", userSession.getCustomerId());
            input.put("Login_Type", "Buyer");
            input.put("Address_ID", 0);
            input.put("Store_No", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webService.executeApi("POSTCALL", url, input);

    }

    /**
     * Retailer-type is read from AppConstants.sellerType, not loginType. Such users get no
     * return-order item and are never auto-logged-out.
     */
    public boolean isRetailerType() {

        return AppConstants.sellerType.equals("COCO") || AppConstants.sellerType.equals("COFO")
                || AppConstants.sellerType.equals("FOCO") || AppConstants.sellerType.equals("FOFO")
                || AppConstants.sellerType.equals("Retailer");
    }

    /**
     * Shows login and ActiveUser, and hides changeRole, Logout and every account, shopping and
     * admin item it lists. The info items are left alone.
     */
    public void applyLoggedOutMenu() {

        navigationView.getMenu().findItem(R.id.login).setVisible(true);
        navigationView.getMenu().findItem(R.id.ActiveUser).setVisible(true);
        navigationView.getMenu().findItem(R.id.changeRole).setVisible(false);

        navigationView.getMenu().findItem(R.id.Logout).setVisible(false);
        navigationView.getMenu().findItem(R.id.addoutlet).setVisible(false);
        navigationView.getMenu().findItem(R.id.Outlet).setVisible(false);

        navigationView.getMenu().findItem(R.id.Retailer).setVisible(false);
        navigationView.getMenu().findItem(R.id.profile).setVisible(false);
        navigationView.getMenu().findItem(R.id.retailersignup).setVisible(false);
        navigationView.getMenu().findItem(R.id.address).setVisible(false);
        navigationView.getMenu().findItem(R.id.Supplier).setVisible(false);
        navigationView.getMenu().findItem(R.id.home).setVisible(false);
        navigationView.getMenu().findItem(R.id.order).setVisible(false);
        navigationView.getMenu().findItem(R.id.cart).setVisible(false);
        navigationView.getMenu().findItem(R.id.ledger).setVisible(false);

        navigationView.getMenu().findItem(R.id.addtransaction).setVisible(false);
        navigationView.getMenu().findItem(R.id.Favorite).setVisible(false);
        navigationView.getMenu().findItem(R.id.feedback).setVisible(false);
        navigationView.getMenu().findItem(R.id.report).setVisible(false);
        navigationView.getMenu().findItem(R.id.changeSellerProfile).setVisible(false);
        navigationView.getMenu().findItem(R.id.buyerProfile).setVisible(false);
        navigationView.getMenu().findItem(R.id.returnOrder).setVisible(false);
        navigationView.getMenu().findItem(R.id.notif_menu).setVisible(false);
        navigationView.getMenu().findItem(R.id.selectStore_Menu).setVisible(false);
        navigationView.getMenu().findItem(R.id.dashboard).setVisible(false);
        minShopText.setVisibility(View.GONE);
        navigationView.getMenu().findItem(R.id.stockUpdate).setVisible(false);
        navigationView.getMenu().findItem(R.id.call_menu).setVisible(false);
    }

    /**
     * Volley's NoConnectionError extends NetworkError, so the first test excludes it and lets the
     * NoConnectionError branch show its own text. Timeouts reuse the no-connection message, and
     * authentication and parse errors show nothing. An exception thrown in here is only printed.
     */
    public void handleVolleyError(VolleyError error) {
        try {
            VolleyLog.e("TAG", "Error: " + error.getMessage());
            if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                AppUtils.showToast(getString(R.string.NetworkError), this);

            } else if (error instanceof ServerError) {
                AppUtils.showToast(getString(R.string.ServerError), this);

            } else if (error instanceof AuthFailureError) {

            } else if (error instanceof ParseError) {

            } else if (error instanceof NoConnectionError) {
                AppUtils.showToast(getString(R.string.NoConnectionError), this);

            } else if (error instanceof TimeoutError) {
                AppUtils.showToast(getString(R.string.NoConnectionError), this);
            } else if ("No Internet. Please try again with Active Internet.".equalsIgnoreCase(error.getMessage())) {
                // Show the no-internet message at most once every two seconds
                if (Common.getCalendar().getTimeInMillis() - AppConstants.lastNoInternetToastTime > 2000) {
                    AppUtils.showToast(getString(R.string.NetworkError), this);
                    AppConstants.lastNoInternetToastTime = Common.getCalendar().getTimeInMillis();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the current screen with no arguments and no back-stack name.
     */
    public void showFragment (Fragment fragment) {
        showFragmentWithArgs(fragment, null);
    }

    public void showFragmentWithArgs(Fragment fragment, Bundle arguments) {
        showFragmentWithTag(fragment, arguments, null);
    }

    /**
     * Replaces whatever R.id.frame holds and records the step on the back stack, so popping it
     * brings back the previous screen. Arguments are set only when given, which keeps any the
     * fragment already has.
     */
    public void showFragmentWithTag(Fragment fragment, Bundle arguments, String tag) {
        FragmentTransaction addTransaction = getSupportFragmentManager().beginTransaction();
        addTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        addTransaction.replace(R.id.frame, fragment);
        addTransaction.addToBackStack(tag);
        addTransaction.commit();
    }

    /**
     * Posts AppUtils.selectedItems as cart-shaped JSON to Save_Favorite_slim, only when the string
     * differs, ignoring case, from this customer's saved snapshot. Unlike saveCartWithCallback, it
     * shows a wait dialog and does not complete a pending logout.
     */
    public void saveFavourites() {

        new StringBuilder().append("favourite cart stack trace").append(Arrays.toString(Thread.currentThread().getStackTrace()));
        JSONObject favouritesObject = buildCartJson(AppUtils.selectedItems);

        String oldFav = appPrefs.getFav(userSession.getCustomerId());
        String newFav = String.valueOf(favouritesObject);

        if (oldFav.equalsIgnoreCase(newFav)) {
        } else {

            setSaveFavouriteListener(newFav);
            webService = new ApiService(responseListener, this);
            progressDialog = DialogManager.showDialog(hostContext, false, getString(R.string.PleaseWait));

            final String url = getString(R.string.domain_name) + getString(R.string.Save_Favorite_slim);

            webService.executeApi("POSTCALL", url, favouritesObject);
        }
    }

    /**
     * clearAnimation stops the spin that showSyncingIcon starts before the icon is hidden.
     */
    public void hideSyncIcon() {
        syncPendingIcon.clearAnimation();
        syncPendingIcon.setVisibility(View.GONE);
    }

    /**
     * In ONLINE mode, compared ignoring case, the icon is hidden. Offline with no network, pending
     * pushes and no pull running, it shows the done icon. Otherwise a pending push or running pull
     * shows the spinning icon, an errored push or pull entity shows the error icon, and if neither
     * applies the icon is hidden.
     */
    public void updateSyncStatus() {

        if ("ONLINE".equalsIgnoreCase(appPrefs.getConnectionMode())) {
            hideSyncIcon();
        } else {
            Push_Data_Tbl push_data_tbl = new Push_Data_Tbl();
            push_data_tbl.findPending();
            if (!ConnectivityHelper.isNetworkAvailable(this) && PushDataManager.hasPendingPushData() && !PullProcess.isProcessing()) {
                showSyncDoneIcon();
            } else if (PushDataManager.hasPendingPushData() || PullProcess.isProcessing()) {
                showSyncingIcon();
            } else {
                if (PushDataManager.hasErroredPushData() || PullProcess.hasErroredEntity()) {
                    showSyncErrorIcon();
                } else {
                    hideSyncDoneIcon();
                }
            }
        }
    }

    /**
     * Rotates from 359° to 0°, which is counter-clockwise, about the icon's centre, one turn every
     * 1.8 s. It repeats until one of the other icon methods calls clearAnimation.
     */
    public void showSyncingIcon() {
        Animation animation = new RotateAnimation(359f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1800L);
        animation.setRepeatCount(Animation.INFINITE);
        syncPendingIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_syncing_24));
        syncPendingIcon.setVisibility(View.VISIBLE);
        syncPendingIcon.startAnimation(animation);
    }

    /**
     * Back first restores the hamburger icon, then closes an open drawer. Otherwise it acts on the
     * screen in R.id.frame: many screens open a fixed next screen with showFragmentWithArgs, which
     * adds a back-stack entry rather than popping one. Some screens ask to exit and the rest pop
     * the stack, and with an empty back stack it asks to exit.
     */
    @Override
    public void onBackPressed() {

        drawerToggle.setDrawerIndicatorEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            String fragmentTag = "login";
            fragmentManager.findFragmentByTag(fragmentTag);

            if (fragmentManager.getBackStackEntryCount() >= 1) {

                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame);

                if (currentFragment instanceof LoginFragment) {
                    // As the only entry, the login screen asks to exit only when
                    // LoginPrefs.defaultFlag is already "Yes". After a logout sets it to "No", the
                    // first back press only sets it to "Yes" and the second press shows the
                    // dialog.
                    if (fragmentManager.getBackStackEntryCount() == 1) {

                        if (LoginPrefs.defaultFlag.equals("Yes")) {
                            showExitDialog();
                        }
                        LoginPrefs.defaultFlag = "Yes";

                    } else {
                        // Deeper in the stack, the login screen pops back only while a login or
                        // store session exists; otherwise the same two-press rule applies.
                        if (!userSession.hasLoginSession() && !storePrefs.isLoggedIn()) {

                            if (LoginPrefs.defaultFlag.equals("Yes")) {
                                showExitDialog();
                            }
                            LoginPrefs.defaultFlag = "Yes";

                        } else {
                            fragmentManager.popBackStack();

                        }
                    }
                } else if (currentFragment instanceof OrderPlacedFragment) {
                    // After an order is placed, back opens a new-order category screen instead of
                    // popping back to the earlier steps.
                    Bundle arguments = new Bundle();
                    arguments.putString(AppConstants.orderTypeKey, "newOrder");
                    showFragmentWithArgs(new CategoryFragment(), arguments);
                } else if (currentFragment instanceof CategoryFragment) {

                    // When AppConstants.currentOrderType is "stockUpdate", back leads to the salesman
                    // performance report. FSO users instead return to a new-order category screen.
                    if (!AppConstants.currentOrderType.equals("stockUpdate")) {

                        // At the top category level, with no brand chosen, back asks to exit.
                        // Inside a brand, it clears the brand and reopens the category screen at
                        // the top level.
                        if (AppConstants.selectedBrandNo == null) {

                            showExitDialog();
                        } else {
                            AppConstants.selectedBrandNo = null;
                            Bundle arguments = new Bundle();
                            arguments.putString("orderType", "newOrder");
                            showFragmentWithArgs(new CategoryFragment(), arguments);

                        }

                    } else {

                        if (!AppConstants.loginType.equals("FSO")) {

                            Bundle bundle = new Bundle();
                            bundle.putString("source", "menu");
                            bundle.putString("User_No", userSession.getFsoId());
                            bundle.putString("Store_No", "All");
                            bundle.putString("ReportType", "Salesman");
                            bundle.putString("Order_Year", "All");
                            bundle.putString("Order_Quarter", "All");
                            bundle.putString("Order_Month", "All");
                            showFragmentWithArgs(new PerformanceReportFragment(), bundle);

                        } else {

                            AppConstants.selectedBrandNo = null;
                            Bundle arguments = new Bundle();
                            arguments.putString(AppConstants.orderTypeKey, "newOrder");
                            showFragmentWithArgs(new CategoryFragment(), arguments);

                        }

                    }

                } else if ((currentFragment instanceof AddressFragment) || (currentFragment instanceof FavoriteFragment)) {
                    // Both branches open the new-order category screen and mark home as checked in
                    // the drawer.
                    if (storePrefs.isLoggedIn()) {
                        String.valueOf(storePrefs.isLoggedIn());
                        Bundle arguments = new Bundle();
                        arguments.putString(AppConstants.orderTypeKey, "newOrder");
                        showFragmentWithArgs(new CategoryFragment(), arguments);
                        navigationView.setCheckedItem(R.id.home);
                    } else {
                        String.valueOf(storePrefs.isLoggedIn());
                        Bundle arguments = new Bundle();
                        arguments.putString(AppConstants.orderTypeKey, "newOrder");
                        showFragmentWithArgs(new CategoryFragment(), arguments);
                        navigationView.setCheckedItem(R.id.home);
                    }

                } else if (currentFragment instanceof FinalOrderFragment) {
                    // The order and retry-payment screens go back to the customer's order list,
                    // filtered to all statuses over the last 30 days.
                    Bundle arguments = new Bundle();
                        arguments.putString("source", "MainActivity");
                        arguments.putString("OrderStatus","All");
                        arguments.putString("OrderYear","Last 30 Days");
                        arguments.putString(AppConstants.orderTypeKey, "newOrder");
                        showFragmentWithArgs(new MyOrderFragment(), arguments);

                } else if (currentFragment instanceof RetryPaymentFragment) {
                    Bundle arguments = new Bundle();
                        arguments.putString("source", "MainActivity");
                        arguments.putString("OrderStatus","All");
                        arguments.putString("OrderYear","Last 30 Days");
                        arguments.putString(AppConstants.orderTypeKey, "newOrder");
                        showFragmentWithArgs(new MyOrderFragment(), arguments);

                } else if (currentFragment instanceof ChangeOutletFragment) {

                        // The outlet, supplier, role, store and seller pickers offer to exit
                        // rather than return to an earlier screen.
                        showExitDialog();

                } else if (currentFragment instanceof ChangeSupplierFragment) {
                    showExitDialog();
                } else if  (currentFragment instanceof ChangeRoleFragment) {
                    showExitDialog();
                } else if  (currentFragment instanceof SelectStoreFragment) {
                    showExitDialog();
                } else if  (currentFragment instanceof ChangeOutletFragment2) {
                    showExitDialog();
                } else if (currentFragment instanceof MyOrderFragment) {

                    // For loginType "DO" this screen offers exit; other types go to a new-order
                    // category screen.
                    if (AppConstants.loginType.equals("DO")) {
                        showExitDialog();

                    } else {
                        Bundle arguments = new Bundle();
                        arguments.putString(AppConstants.orderTypeKey, "newOrder");
                        showFragmentWithArgs(new CategoryFragment(), arguments);

                    }
                } else if (currentFragment instanceof OrderFragment) {

                    // Uses the same rule as MyOrderFragment: DO users are offered exit, and other
                    // types go to a new-order category screen.
                    if (AppConstants.loginType.equals("DO")) {
                        showExitDialog();
                    } else {
                        Bundle arguments = new Bundle();
                        arguments.putString(AppConstants.orderTypeKey, "newOrder");
                        showFragmentWithArgs(new CategoryFragment(), arguments);

                    }

                } else if (currentFragment instanceof PerformanceReportFragment) {
                    showExitDialog();
                } else if (currentFragment instanceof ReturnDetailsFragment3) {

                    // Return details go back to the order list for DO and to a new-order category
                    // screen for every other type.
                    if (AppConstants.loginType.equals("DO")) {
                        Bundle arguments = new Bundle();
                        arguments.putString("source", "MainActivity");
                        arguments.putString("OrderStatus","All");
                        arguments.putString("OrderYear","Last 30 Days");
                        arguments.putString(AppConstants.orderTypeKey, "newOrder");
                        showFragmentWithArgs(new MyOrderFragment(), arguments);

                    } else {
                        Bundle arguments = new Bundle();
                        arguments.putString(AppConstants.orderTypeKey, "newOrder");
                        showFragmentWithArgs(new CategoryFragment(), arguments);

                    }

                } else if ((currentFragment instanceof AddTransactionFragment) || (currentFragment instanceof AddTransactionOrderInvoiceFragment)) {

                    // The transaction screens go to the DO order list, with source "DOfrag", for
                    // DO, and to a new-order category screen otherwise.
                    if (AppConstants.loginType.equals("DO")) {

                        Bundle arguments = new Bundle();
                        arguments.putString("source", "DOfrag");
                        arguments.putString("OrderStatus","All");
                        arguments.putString("OrderYear","Last 30 Days");
                        showFragmentWithArgs(new OrderFragment(), arguments);
                    } else {
                        Bundle arguments = new Bundle();
                        arguments.putString(AppConstants.orderTypeKey, "newOrder");
                        showFragmentWithArgs(new CategoryFragment(), arguments);
                    }
                } else if (currentFragment instanceof MyCartFragment) {

                    Bundle arguments = new Bundle();
                    arguments.putString(AppConstants.orderTypeKey, "newOrder");
                    showFragmentWithArgs(new CategoryFragment(), arguments);
                } else if (currentFragment instanceof BuyerFragment) {

                    showExitDialog();

                } else if (currentFragment instanceof FranchiseeTrackingFragment) {

                    // Inside franchisee tracking, back first steps through the WebView's history
                    // and asks to exit only at its first page. The public webView field must be
                    // set before this screen handles back.
                    if (webView.canGoBack())
                        webView.goBack();
                    else
                        showExitDialog();
                } else if (currentFragment instanceof SecondCategoryFragment) {

                    // On tab 0, the default back handling runs. Any other tab switches viewPager
                    // to tab 0 and stays on the screen.
                    if (SecondCategoryFragment.selectedTabPosition == 0) {
                        super.onBackPressed();

                    } else {
                        viewPager.setCurrentItem(0);

                    }


                } else if (currentFragment instanceof ProductDetailsFragment) {
                    fragmentManager.popBackStack();
                } else if (currentFragment instanceof OrderSummaryFragment) {
                    super.onBackPressed();
                } else {
                    fragmentManager.popBackStack();
                }

            } else {

                showExitDialog();
            }
        }
        // Redraws the toggle icon after the indicator changes made at the top of this method.
        drawerToggle.syncState();

    }

    /**
     * The store name opens a new-order category screen. The address line or its icon opens
     * AddressFragment only with a login session and otherwise just closes the drawer. The sync
     * icon copies the local database to Downloads.
     */
    @Override
    public void onClick(View view) {


        if (view == storeNameText) {

            drawerLayout.closeDrawer(Gravity.START);

            Bundle arguments = new Bundle();
            arguments.putString(AppConstants.orderTypeKey, "newOrder");
            showFragmentWithArgs(new CategoryFragment(), arguments);

        } else if (view == addressText || view == changeAddressIcon) {

            if (userSession.hasLoginSession()) {
                drawerLayout.closeDrawer(Gravity.START);
                showFragment(new AddressFragment());
            } else {

                drawerLayout.closeDrawer(Gravity.START);
            }
        } else if (view == syncPendingIcon) {
            LocalDbInitializer.copyDbToDownloads(this);
        }

    }

    /**
     * Sets the activity up in order: preferences, crash handler, network receiver, the auto-logout
     * runnable, toolbar, FCM, drawer header and menu listener, and drawer toggle. Then it picks
     * the first screen from the launch extras and sets the initial sync icon state. The first
     * screen is added only when savedInstanceState is null, because on recreation the
     * FragmentManager restores the previous one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Replaces the process-wide default handler for uncaught exceptions with one bound to this
        // activity instance.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(MainActivity.this));
        hostContext = MainActivity.this;
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        userSession = new LoginPrefs(hostContext);
        appPrefs = new SessionPrefs(hostContext);
        citySession = new CitySession(hostContext);
        storePrefs = new StorePrefs(hostContext);
        // Starts with this context's dialog from DialogManager; each request method replaces it
        // later.
        progressDialog = DialogManager.getDialog(hostContext);

        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered on the activity context for connectivity-change broadcasts;
        // NetworkChangeReceiver handles them.
        registerReceiver(new NetworkChangeReceiver(), filter);
        autoLogoutHandler = new Handler(Looper.getMainLooper());
        // Runs on the main thread once autoLogoutTime milliseconds pass with no user interaction.
        // Retailer-type sellers and users without a login are left as they are, and the runnable
        // does nothing for them.
        autoLogoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Log out an inactive user and restart this activity
                if ((userSession.hasLoginSession() || userSession.isLoggedIn()) && !isRetailerType()) {
                    userSession.resetLogin();
                    Toast.makeText(MainActivity.this,"Logging Out due to inactivity.", Toast.LENGTH_LONG).show();

                    appPrefs.setSessionEnded(true);
                    LoginPrefs.defaultFlag = "No";
                    changeAddressIcon.setImageResource(R.drawable.address);
                    if (AppController.pickAddress.isEmpty()) {
                        addressText.setText(R.string.NoPickAddress);
                    } else {
                        addressText.setText(AppController.pickAddress);
                    }
                    storePrefs.clear();
                    updateGreeting();
                    retailerNameText.setText("");
                    retailerNameText.setVisibility(View.GONE);

                    navigationView.getMenu().findItem(R.id.fsoorder).setVisible(false);
                    // The timer is restarted before the activity finishes and relaunches itself
                    // with its own intent, so the same extras choose the new instance's first
                    // screen.
                    startAutoLogoutTimer();
                    Intent restartIntent = getIntent();

                    finish();
                    startActivity(restartIntent);
                }
            }
        };

        // Every creation starts in new-order mode, which onBackPressed checks on the category
        // screen.
        AppConstants.currentOrderType = "newOrder";

        // A missing openNotifications extra is stored as "false". Without any extras, openNotificationsFlag
        // keeps its previous value.
        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            String notiFlag = extras.getString("openNotifications");

            AppConstants.openNotificationsFlag = notiFlag;

            if (AppConstants.openNotificationsFlag == null)
                AppConstants.openNotificationsFlag = "false";

            new StringBuilder().append("GlobalClass.openNotifications in MainActivity: ").append(AppConstants.openNotificationsFlag);
        }
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);

        minShopText = toolbar.findViewById(R.id.txtmin_shop1);
        // setSelected(true) is what lets a TextView with marquee ellipsizing scroll its text, so
        // the promotional message can scroll if the layout asks for a marquee.
        minShopText.setSelected(true);
        minShopText.setText(AppConstants.promotionalMessage);

        syncPendingIcon = (findViewById(R.id.imageView_syncPending_activity));
        syncPendingIcon.setOnClickListener(this);
        ((GradientDrawable) syncPendingIcon.getBackground()).setStroke(1, ContextCompat.getColor(this, R.color.colorPrimary));
        toolbar.invalidate();

        // Fetches the FCM token asynchronously. Success stores it; a failure shows an OK dialog
        // with the exception message.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {

                        if (!task.isSuccessful()) {
                            task.getException();
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();

                        // The FCM token is kept in AppConstants.fcmToken; a failed task leaves it
                        // unchanged.
                        AppConstants.fcmToken = token;
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                AppUtils.showOkDialog("Firebase Token", "Failed to get token " + e.getMessage(), hostContext);
            }
        });
        // Subscribes this install to an FCM topic named after the package, so messages sent to
        // that topic reach every install of this package.
        FirebaseMessaging.getInstance().subscribeToTopic(getPackageName());
        new StringBuilder().append("Package Name   : ").append(getPackageName());
        navigationView = findViewById(R.id.navigation_view);
        // A negative top padding pulls the drawer's menu list 10 px up.
        navigationView.getChildAt(0).setPadding(0, -10, 0, 0);
        navigationView.getMenu().findItem(R.id.franchiseeTracking).setVisible(false);
        AppConstants.customerName = userSession.getCustomerName();
        addressText = findViewById(R.id.mobile);
        storeNameText = findViewById(R.id.storename);
        changeAddressIcon = findViewById(R.id.imchange);
        welcomeText = findViewById(R.id.tvname);
        retailerNameText = findViewById(R.id.retName);
        storeNameText.setOnClickListener(this);
        addressText.setOnClickListener(this);
        changeAddressIcon.setOnClickListener(this);

        // The next lines show the store name whether or not a store is logged in; all of them are
        // overridden further down in onCreate.
        if (storePrefs.isLoggedIn()) {

            storeNameText.setVisibility(View.VISIBLE);
            storeNameText.setText(AppConstants.storeNameParam);
        }

        storeNameText.setVisibility(View.VISIBLE);
        storeNameText.setText(AppConstants.storeNameParam);

        MenuItem       changeOutlet = navigationView.getMenu().findItem(R.id.Outlet);
        MenuItem       addOutlet    = navigationView.getMenu().findItem(R.id.addoutlet);
        MenuItem       regBuyer     = navigationView.getMenu().findItem(R.id.retailersignup);
        changeOutlet.setTitleCondensed("Change Profile");
        addOutlet.setTitleCondensed("Add New Profile");
        regBuyer.setTitleCondensed("@string/RetailerSignUp");
        toolbarTitle.setText(AppConstants.storeNameParam);

        // Fills userName for later greetings. The header itself still reads Welcome at this point.
        updateUserName();
        navigationView.getMenu().findItem(R.id.fsoorder).setVisible(false);
        welcomeText.setText("Welcome");

        addressText.setVisibility(View.VISIBLE);
        changeAddressIcon.setImageResource(R.drawable.address);
        // Shows AppController.pickAddress when it is set and the NoPickAddress text otherwise. The
        // same check appears in onResume, the logout paths and the auto-logout runnable.
        if (AppController.pickAddress.isEmpty()) {
            addressText.setText(R.string.NoPickAddress);
        } else {
            addressText.setText(AppController.pickAddress);
        }

        storeNameText.setVisibility(View.VISIBLE);
        storeNameText.setText(AppConstants.storeNameParam);

        hideNavigationScrollBar(navigationView);

        // Each tap flips the item's checked state, closes the drawer and picks a screen. Most
        // cases set fragment, which showFragment opens after the switch. home, feedback and
        // stockUpdate open their screen directly, and Logout only saves favourites and the cart.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                item.setChecked(!item.isChecked());

                drawerLayout.closeDrawers();
                Fragment fragment = null;

                Bundle bundle = new Bundle();

                int id = item.getItemId();

                switch (id) {

                    case R.id.login:
                        fragment = new LoginFragment();
                        break;

                    case R.id.profile:
                        fragment = new ProfileFragment();

                        break;
                    case R.id.ActiveUser:
                        fragment = new ActivateAccountFragment();
                        break;

                    case R.id.address:
                        fragment = new AddressFragment();
                        break;

                    case R.id.home:
                        // Clearing the chosen brand makes the category screen open at its top
                        // level.
                        fragment = null;
                        AppConstants.selectedBrandNo = null;
                        bundle.putString(AppConstants.orderTypeKey, "newOrder");
                        showFragmentWithArgs(new CategoryFragment(), bundle);
                        break;

                    case R.id.aboutapp:
                        menuType = "About";
                        bundle.putString("menu_type", menuType);
                        fragment = new AboutFragment();

                        final FragmentTransaction fragmentTransaction1 =
                                getSupportFragmentManager().beginTransaction();
                        fragmentTransaction1.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                        fragment.setArguments(bundle);
                        fragmentTransaction1.replace(R.id.frame, fragment).addToBackStack
                                (null).commit();

                        break;

                    case R.id.AboutUs:
                        menuType = "Contact";
                        bundle.putString("menu_type", menuType);
                        fragment = new AboutFragment();

                        final FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                                .beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                        fragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.frame, fragment).addToBackStack
                                (null).commit();


                        break;
                    case R.id.Outlet:
                        fragment = new ChangeOutletFragment();
                        break;

                    case R.id.Retailer:
                        fragment = new BuyerFragment();
                        break;

                    case R.id.Supplier:
                        fragment = new ChangeSupplierFragment();
                        break;

                    case R.id.addoutlet:
                        bundle.putString("cust_type", "B");
                        fragment = new SignUpFragment();

                        final FragmentTransaction fragmentTransaction5 = getSupportFragmentManager()
                                .beginTransaction();
                        fragmentTransaction5.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                        fragment.setArguments(bundle);
                        fragmentTransaction5.replace(R.id.frame, fragment).addToBackStack
                                (null).commit();
                        break;

                    case R.id.addtransaction:

                        fragment = new AddTransactionOrderInvoiceFragment();

                        final FragmentTransaction fragmentTransaction6 = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction6.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);

                        fragmentTransaction6.replace(R.id.frame, fragment).addToBackStack(null).commit();
                        break;

                    case R.id.retailersignup:
                        // Clears the shared sort order so the retailer search starts unsorted.
                        AppConstants.sortOrder = "";
                        fragment = new SearchRetailerFragment();
                        break;

                    case R.id.Favorite:
                        fragment = new FavoriteFragment();
                        break;

                    case R.id.order:
                        bundle.putString("source", "MainActivity");
                        bundle.putString("OrderStatus","All");
                        bundle.putString("OrderYear","Last 30 Days");
                        bundle.putString(AppConstants.orderTypeKey, "newOrder");
                        fragment = new MyOrderFragment();

                        final FragmentTransaction fragmentTransactionMyOrders = getSupportFragmentManager().beginTransaction();
                        fragmentTransactionMyOrders.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                        fragment.setArguments(bundle);
                        fragmentTransactionMyOrders.replace(R.id.frame, fragment).addToBackStack
                                (null).commit();
                        break;

                    case R.id.ledger:
                        fragment = new OrderPaymentFragment();
                        final FragmentTransaction ledgerTransaction = getSupportFragmentManager().beginTransaction();
                        ledgerTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);

                        ledgerTransaction.replace(R.id.frame, fragment).addToBackStack
                                (null).commit();
                        break;

                    // Marks the session as logging out before both saves. saveCartWithCallback
                    // then calls resetToLogin at once if the cart is unchanged, or from the save
                    // listener after the server replies, on success or error.
                    case R.id.Logout:
                        appPrefs.setLoggedOut(true);

                        saveFavourites();
                        saveCart();

                        break;
                    case R.id.cart:

                        fragment = new MyCartFragment();
                        break;

                    case R.id.changeSellerProfile:
                        fragment = new ChangeOutletFragment2();
                        break;

                    case R.id.changeRole:
                        fragment = new ChangeRoleFragment();
                        break;

                    case R.id.buyerProfile:
                        fragment = new BuyerProfileFragment();
                        break;

                    case R.id.notif_menu:
                        fragment = new NotificationsFragment();
                        break;

                    case R.id.fsoorder:
                        // Any loginType containing "FSO" gets the daily sales graph, and others
                        // get the order list. onCreate hides this item, so it shows only if other
                        // code enables it.
                        if (AppConstants.loginType.contains("FSO")) {
                            Bundle args = new Bundle();
                            args.putString("reportType", "Daily Sales Graph");
                            fragment = new DailySalesOrdersFragment(MainActivity.this);
                            fragment.setArguments(args);
                        } else
                            fragment = new OrderFragment();
                        break;

                    case R.id.feedback:
                        bundle.putString("source", "menu");
                        bundle.putString("Order_No","");
                        bundle.putString("Feedback", "null");
                        showFragmentWithArgs(new FeedbackFragment(), bundle);
                        break;

                    case R.id.call_menu:
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call. The number is the call_menu item's title, which
                        // setCallMenuTitle sets.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        callIntent.setData(Uri
                                .parse("tel:" + navigationView.getMenu().findItem(R.id.call_menu).getTitle().toString()));
                        hostContext.startActivity(callIntent);
                        break;

                    case R.id.report:
                        bundle.putString("source", "menu");
                        bundle.putString("User_No", userSession.getFsoId());
                        bundle.putString("Store_No", "All");
                        bundle.putString("ReportType", "Salesman");
                        bundle.putString("Order_Year", "All");
                        bundle.putString("Order_Quarter", "All");
                        bundle.putString("Order_Month", "All");

                        fragment = new PerformanceReportFragment();

                        final FragmentTransaction fragmentTransaction4 =
                                getSupportFragmentManager().beginTransaction();
                        fragmentTransaction4.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                        fragment.setArguments(bundle);
                        fragmentTransaction4.replace(R.id.frame, fragment).addToBackStack
                                (null).commit();

                        break;

                    case R.id.Retry:

                        fragment = new RetryPaymentFragment();

                        break;

                    case R.id.selectStore_Menu:
                        fragment = new SelectStoreFragment();
                        break;

                    case R.id.nav_switch:
                        // Tapping this item only attaches the listener that maps the switch state
                        // to Const.setTesting. showCommonMenuItems keeps the item hidden.
                        navSwitch = findViewById(R.id.switch_id);

                        navSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                if (isChecked) {
                                    Const.setTesting(true);
                                } else {
                                    Const.setTesting(false);
                                }
                            }
                        });
                        break;

                    case R.id.scm_ledger:

                        Intent webIntent = new Intent(MainActivity.this, showOnWebView_Activity.class);
                        webIntent.putExtra("url", "https://google.com/");
                        startActivity(webIntent);
                        break;

                    case R.id.force_sync_data:
                        forceSyncData();
                        break;
                    case R.id.download_allpref:
                        downloadDb = false;
                        downloadAllPref = true;
                        // A true result from checkPermissions runs the export at once. Otherwise
                        // onRequestPermissionsResult passes the prompt's result to this
                        // permissionChecker, which was built with exportPrefsCallback.
                        permissionChecker = new CheckPermission(MainActivity.this);
                        if (permissionChecker.checkPermissions(storagePermissionRequest, exportPrefsCallback))
                            exportDebugFiles();
                        break;
                    case R.id.download_db:
                        // Follows the same pattern as download_allpref, with downloadDbCallback
                        // copying the database once permission is granted.
                        permissionChecker = new CheckPermission(MainActivity.this);

                        downloadDb = true;
                        downloadAllPref = false;
                        if (permissionChecker.checkPermissions(storagePermissionRequest, downloadDbCallback))
                            startDbDownload(MainActivity.this);
                        break;
                    case R.id.api_test:
                        Intent apiTestIntent = new Intent(MainActivity.this, Activity_local_api_test.class);
                        startActivity(apiTestIntent);
                        break;
                    case R.id.returnOrder:
                        fragment = new SelectReturnTypeFragment();
                        break;

                    case R.id.dashboard:
                        bundle.putString("CustomerType", AppConstants.customerType);
                        bundle.putString("CustomerId", AppConstants.customerId);
                        fragment = new DashboardFragment();

                        final FragmentTransaction fragmentTransaction3 =
                                getSupportFragmentManager().beginTransaction();
                        fragmentTransaction3.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                        fragment.setArguments(bundle);
                        fragmentTransaction3.replace(R.id.frame, fragment).addToBackStack
                                (null).commit();
                        break;

                    case R.id.franchiseeTracking:
                        bundle.putString("CustomerType", AppConstants.customerType);
                        bundle.putString("CustomerId", AppConstants.customerId);
                        showFragmentWithArgs(new FranchiseeTrackingFragment(), bundle);
                        break;

                    case R.id.stockUpdate:

                        // Opens the category screen in stockUpdate mode; back from there follows
                        // the stockUpdate branch of onBackPressed.
                        bundle.putString(AppConstants.orderTypeKey, "stockUpdate");

                        fragment = null;

                        showFragmentWithArgs(new CategoryFragment(), bundle);
                        break;

                    case R.id.terms_condn:
                        bundle.putString("param_pdf", "terms");
                        fragment = new PdfViewFragment();

                        final FragmentTransaction fragmentTransaction9 =
                                getSupportFragmentManager().beginTransaction();
                        fragmentTransaction9.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                        fragment.setArguments(bundle);
                        fragmentTransaction9.replace(R.id.frame, fragment).addToBackStack
                                (null).commit();
                        break;
                    case R.id.privacy_policy:
                        bundle.putString("param_pdf", "privacy");
                        fragment = new PdfViewFragment();

                        final FragmentTransaction fragmentTransaction7 =
                                getSupportFragmentManager().beginTransaction();
                        fragmentTransaction7.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                        fragment.setArguments(bundle);
                        fragmentTransaction7.replace(R.id.frame, fragment).addToBackStack
                                (null).commit();
                        break;
                    case R.id.transaction:
                        fragment = new TransactionFragment();
                        break;
                    case R.id.return_cancel_policy:
                        bundle.putString("param_pdf", "return_cancel");
                        fragment = new PdfViewFragment();

                        final FragmentTransaction fragmentTransaction8 =
                                getSupportFragmentManager().beginTransaction();
                        fragmentTransaction8.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                        fragment.setArguments(bundle);
                        fragmentTransaction8.replace(R.id.frame, fragment).addToBackStack
                                (null).commit();
                        break;
                    // Unknown items show a toast and return true without opening any screen.
                    default:

                        Toast.makeText(getApplicationContext(), "Somethings Wrong", Toast.LENGTH_SHORT).show();
                        return true;


                }

                if (fragment != null) {

                    showFragment(fragment);
                }

                // Returning true marks the selection as handled, so the tapped item is displayed
                // as selected.
                return true;

            }

        });

        drawerLayout = findViewById(R.id.drawer);

        // Opening or closing the drawer hides the soft keyboard, whichever direction the drawer
        // moves.
        drawerToggle = new ActionBarDrawerToggle(this,
                drawerLayout,
                toolbar,
                R.string.app_name,
                R.string.app_name) {

            @Override
            public void onDrawerClosed(View view) {

                AppUtils.hideKeyboard(view, MainActivity.this);
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View view) {

                super.onDrawerOpened(view);
                AppUtils.hideKeyboard(view, MainActivity.this);
            }
        };

        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Handles taps once disableDrawerToggle has swapped the hamburger for an up arrow; tapping
        // it then behaves like the back button.
        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        // The header store name, address line and change icon end onCreate invisible, whatever was
        // set above.
        storeNameText.setVisibility(View.INVISIBLE);
        addressText.setVisibility(View.INVISIBLE);
        changeAddressIcon.setVisibility(View.INVISIBLE);
        // The login and retryfragment extras choose the first screen; an absent one becomes an
        // empty string.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            loginExtra = extras.getString("login");
            if (loginExtra == null)
                loginExtra = "";

            retryFragmentName = extras.getString("retryfragment");
            if (retryFragmentName == null)
                retryFragmentName = "";

        }


        if (savedInstanceState == null) {

            // The checks run in this order and use contains, so a retryfragment value wins over
            // the login extra. For example, "retry" opens RetryPaymentFragment with the whole
            // launch bundle as its arguments.
            if (retryFragmentName.contains("retry")) {

                Fragment fragment = new RetryPaymentFragment();

                final FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                fragment.setArguments(extras);
                fragmentTransaction.replace(R.id.frame, fragment).addToBackStack
                        (null)
                        .commit();
            } else if (retryFragmentName.contains("orderhistory")) {

                Bundle arguments = new Bundle();
                arguments.putString("source", "MainActivity");
                arguments.putString("OrderStatus","All");
                arguments.putString("OrderYear","Last 30 Days");
                arguments.putString(AppConstants.orderTypeKey, "newOrder");
                Fragment fragment = new MyOrderFragment();

                final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                fragment.setArguments(arguments);
                // This screen is tagged "order" in the FragmentManager, unlike the other start
                // screens.
                fragmentTransaction.replace(R.id.frame, fragment, "order").addToBackStack(null).commit();

            } else if (retryFragmentName.contains("OrderConfirmation")) {

                Bundle arguments = new Bundle();
                // The order number and store name come from orderDetails through its getUserName
                // and getUserRole.
                arguments.putString("Order_No", orderDetails.getUserName());
                arguments.putString("store_name", orderDetails.getUserRole());
                arguments.putString("OnlineOrder", "true");

                showFragmentWithArgs(new OrderPlacedFragment(), arguments);

            } else if (loginExtra.contains("login")) {

                LoginFragment fragment = new LoginFragment();

                final FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                // Tagged "login" so the screen can be found with findFragmentByTag.
                fragmentTransaction.replace(R.id.frame, fragment, "login").addToBackStack(null).commit();
            } else if (loginExtra.contains("signup")) {

                showFragment(new SignUpFragment());
            } else {

                // With no usable extra, the app starts on the login screen.
                showFragment(new LoginFragment());
            }
        }
        // Runs after the first screen is chosen; updateSyncStatus then sets the icon for the
        // current connection mode.
        hideOfflineMenuItems();
        updateSyncStatus();
        syncReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateSyncStatus();
            }
        };
    }


    /**
     * The refresh action is inflated but hidden. refreshMenuItem keeps a reference to it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        refreshMenuItem = menu.findItem(R.id.action_refresh);
        refreshMenuItem.setVisible(false);

        return true;
    }

    /**
     * Search intents delivered to the running activity go to the open search screen's static
     * instance. That is SearchFragment when AppConstants.searchProductMethod equals
     * "searchProduct" ignoring case, and SearchRetailerFragment otherwise. The instance must exist
     * when the query arrives.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            searchQuery = intent.getStringExtra(SearchManager.QUERY);

            new StringBuilder().append(searchQuery).append(AppConstants.searchProductMethod);

            if ("searchProduct".equalsIgnoreCase(AppConstants.searchProductMethod))
                SearchFragment.instance.search(searchQuery, false);
            else
                SearchRetailerFragment.instance.search(searchQuery, false);
        }



    }

    /**
     * The toolbar home button pops one back-stack entry directly and skips onBackPressed's
     * per-screen rules. Returning false for action_search leaves that item to default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (item.getItemId() == android.R.id.home) {
            getSupportFragmentManager().popBackStack();
            return true;
        }

        if (id == R.id.action_search) {

            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only the checker from the latest storage request gets the result. Before any such
        // request it is null, and the result goes only to the superclass.
        if (permissionChecker != null)
            permissionChecker.handleResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs on every return to the foreground and refreshes the sync icon and the header address.
     * The icon is reset to the plain address drawable either way, replacing any edit icon the
     * address listener set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateSyncStatus();
        if (AppController.pickAddress.isEmpty()) {
            addressText.setText(R.string.NoPickAddress);
            changeAddressIcon.setImageResource(R.drawable.address);
        } else {
            addressText.setText(AppController.pickAddress);
            changeAddressIcon.setImageResource(R.drawable.address);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregistration in onStop, so each start holds one registration of the
        // sync receiver.
        registerSyncReceivers();
    }

    @Override
    protected void onStop() {
        // Registered again by the next onStart, so each start holds one registration.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // DialogManager keeps one loading dialog per context; this activity's goes with it.
        DialogManager.dialogs.remove(this);
        super.onDestroy();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Reset the auto-logout timer when user interacts with the app
        stopAutoLogoutTimer();
        startAutoLogoutTimer();
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Stop the auto-logout timer when the app goes into the background
        autoLogoutHandler.removeCallbacks(autoLogoutRunnable);
    }

    /**
     * Stops any spin before showing the error drawable, so the error state never rotates.
     */
    public void showSyncErrorIcon() {
        syncPendingIcon.clearAnimation();
        syncPendingIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_syncing_error));
        syncPendingIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Logs out in place: clears the login and store data and the saved password, resets the
     * header, hides account items and opens the login screen. Unlike resetToLogin, it leaves the
     * drawer, LoginPrefs.defaultFlag and the chosen brand untouched, and it edits the menu itself.
     */
    public void performLogout() {
        userSession.resetLogin();
        changeAddressIcon.setImageResource(R.drawable.address);
        if (AppController.pickAddress.isEmpty()) {
            addressText.setText(R.string.NoPickAddress);
        } else {
            addressText.setText(AppController.pickAddress);
        }
        storePrefs.clear();
        updateGreeting();
        retailerNameText.setText("");
        retailerNameText.setVisibility(View.GONE);
        navigationView.getMenu().findItem(R.id.Logout).setVisible(false);
        navigationView.getMenu().findItem(R.id.address).setVisible(false);
        navigationView.getMenu().findItem(R.id.login).setVisible(true);
        navigationView.getMenu().findItem(R.id.profile).setVisible(false);
        navigationView.getMenu().findItem(R.id.order).setVisible(false);
        navigationView.getMenu().findItem(R.id.fsoorder).setVisible(false);
        navigationView.getMenu().findItem(R.id.transaction).setVisible(false);
        navigationView.getMenu().findItem(R.id.Favorite).setVisible(false);
        navigationView.getMenu().findItem(R.id.bulkorder).setVisible(false);
        navigationView.getMenu().findItem(R.id.cart).setVisible(false);
        navigationView.getMenu().findItem(R.id.feedback).setVisible(false);
        navigationView.getMenu().findItem(R.id.Retailer).setVisible(false);
        navigationView.getMenu().findItem(R.id.Supplier).setVisible(false);
        navigationView.getMenu().findItem(R.id.syncOrder).setVisible(false);
        navigationView.getMenu().findItem(R.id.syncData).setVisible(false);
        navigationView.getMenu().findItem(R.id.addtransaction).setVisible(false);
        appPrefs.setSavedPassword("");
        showFragment(new LoginFragment());
    }

    /**
     * The drawable is set before the animation is cleared, so the icon stops on the done image
     * rather than a rotated frame.
     */
    public void showSyncDoneIcon() {
        syncPendingIcon.setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.ic_syncing_done));
        syncPendingIcon.clearAnimation();
        syncPendingIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the done drawable before hiding the icon, so a later call that only makes it visible
     * shows the done image.
     */
    public void hideSyncDoneIcon() {
        syncPendingIcon.setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.ic_syncing_done));
        syncPendingIcon.clearAnimation();
        syncPendingIcon.setVisibility(View.GONE);
    }

    /**
     * Saves the cart with no callback; a pending logout still completes.
     */
    public void saveCart() {

        saveCartWithCallback(null);
    }

    /**
     * Fetches the addresses again; the reply is appended to addressList.
     */
    public void reloadAddressDetails() {

        fetchAddressDetails();
    }

    /**
     * Posts AppUtils.cartItems to Save_Cart_slim only when its JSON differs, ignoring case, from
     * this customer's stored snapshot. When nothing changed, a pending logout completes right away
     * and the callback is not called.
     */
    public void saveCartWithCallback(CartCallback cartCallback) {

        new StringBuilder().append("save cart stack trace").append(Arrays.toString(Thread.currentThread().getStackTrace()));
        JSONObject cartObject = buildCartJson(AppUtils.cartItems);

        String oldCart = appPrefs.getCart(userSession.getCustomerId());
        String newCart = String.valueOf(cartObject);

        if (oldCart.equalsIgnoreCase(newCart)) {
            if (appPrefs.isLoggedOut())
                resetToLogin();
        } else {
            setSaveCartListener(newCart, cartCallback);
            webService = new ApiService(responseListener, this);
            final String url = getString(R.string.domain_name) + getString(R.string.Save_Cart_slim);

            webService.executeApi("POSTCALL", url, cartObject);

        }
    }

    /**
     * Refreshes userName and greets the user by name only while a login session exists, for
     * example "Hello X!"; otherwise the header reads Welcome.
     */
    public void updateGreeting() {

        updateUserName();
        if (userSession.hasLoginSession()) {
            welcomeText.setText("Hello " + userName + "!");
        } else {
            welcomeText.setText("Welcome");
        }
    }

    /**
     * A null title becomes an empty title. The item shows only while a login session exists,
     * whatever loginType is.
     */
    public void setCallMenuTitle(String title) {

        navigationView.getMenu().findItem(R.id.call_menu).setTitle(title == null ? "" : title);
        navigationView.getMenu().findItem(R.id.call_menu).setVisible(userSession.hasLoginSession());

    }

    /**
     * Shows "Buyer-X!" for buyer X while logged in. Without a session, the label is cleared and
     * hidden.
     */
    @SuppressLint("SetTextI18n")
    public void setBuyerLabel(String buyerName) {

        if (userSession.hasLoginSession()) {
            retailerNameText.setVisibility(View.VISIBLE);
            retailerNameText.setText(("Buyer" + "-" + buyerName + "!"));
        } else {
            clearRetailerName();
        }
    }

    /**
     * Swaps the hamburger for an up arrow. The toolbar navigation listener set in onCreate then
     * sends taps to onBackPressed, and resetDrawerToggle or the next back press undoes the swap.
     */
    public void disableDrawerToggle() {

        drawerToggle.setDrawerIndicatorEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


    }

    /**
     * Yes stops the auto-logout timer and finishes the activity, so no logout fires after the
     * exit. No only closes the dialog.
     */
    public void showExitDialog() {
        drawerLayout.closeDrawer(Gravity.START);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(R.string.ExitMsg);

        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                stopAutoLogoutTimer();
                if (!appPrefs.isSessionEnded()) {
                    appPrefs.setSessionEnded(false);
                }
                finish();
            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = alertDialogBuilder.create();

        dialog.show();
    }

    /**
     * Has the same Yes action as showExitDialog, but No opens FranchiseeTrackingFragment with the
     * customer type and id.
     */
    public void showExitDialogAlt() {

        drawerLayout.closeDrawer(Gravity.START);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(R.string.ExitMsg);

        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                stopAutoLogoutTimer();
                if (!appPrefs.isSessionEnded()) {
                    appPrefs.setSessionEnded(false);
                }
                finish();

            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

                Bundle bundle = new Bundle();
                bundle.putString("CustomerType", AppConstants.customerType);
                bundle.putString("CustomerId", AppConstants.customerId);
                showFragmentWithArgs(new FranchiseeTrackingFragment(), bundle);

            }
        });

        AlertDialog dialog = alertDialogBuilder.create();

        dialog.show();
    }

    /**
     * Ends a session: clears the chosen brand, the login and the store data, and sets
     * LoginPrefs.defaultFlag to "No" for the two-press exit rule in onBackPressed. Then it resets
     * the header and opens the login screen. The saved password and the menu items other than
     * fsoorder are left as they are; the cart-save paths call it when a logout is pending.
     */
    public void resetToLogin() {

        AppConstants.selectedBrandNo = null;
        drawerLayout.closeDrawer(Gravity.START);
        userSession.resetLogin();
        LoginPrefs.defaultFlag = "No";
        changeAddressIcon.setImageResource(R.drawable.address);
        if (AppController.pickAddress.isEmpty()) {
            addressText.setText(R.string.NoPickAddress);
        } else {
            addressText.setText(AppController.pickAddress);
        }
        storePrefs.clear();
        updateGreeting();
        retailerNameText.setText("");
        retailerNameText.setVisibility(View.GONE);
        navigationView.getMenu().findItem(R.id.fsoorder).setVisible(false);
        showFragment(new LoginFragment());
    }
}
