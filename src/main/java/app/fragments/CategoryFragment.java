/*
 * Shows the top level of a store's product categories as a grid, above a horizontal strip of
 * offered products that advances itself every two seconds, and lets the user switch city.
 * onViewCreated loads the city list, or reuses the cached one, and picks the user's city or
 * "Pune". onResume then rebuilds the category adapter and, together with loadOfferedProducts,
 * sends the category and offer requests. Each request first installs its response listener in the
 * shared callback field, because ApiService is built with whatever that field holds at that
 * moment. Responses fill the static categories and products lists that the two adapters read. Cart
 * counts come from AppUtils.cartItems, which is reloaded through MainActivity.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.melnykov.fab.FloatingActionButton;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.CarModel;
import com.evmerio.b2b.Model.Category;
import com.evmerio.b2b.Model.Credentials;
import com.evmerio.b2b.Model.MoreImages;
import com.evmerio.b2b.Model.Product;
import com.evmerio.b2b.Model.Slab;
import com.evmerio.b2b.Util.ExpandableHeightGridView;
import com.evmerio.s244_myfamilymart.R;

import app.adapters.CategoryGridAdapter;
import app.adapters.OffersAdapter;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ApiService;
import app.data.CitySession;
import app.data.ConnectivityHelper;
import app.data.LoginPrefs;
import app.data.SessionPrefs;
import app.data.StorePrefs;
import app.progress.DialogManager;
import app.progress.LoadingDialog;

import callbacks.CartCallback;
import app.network.ResponseListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import com.android.volley.VolleyError;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Displays product categories in a grid, with an auto-scrolling strip of offered products
 */

@SuppressLint("UseRequireInsteadOfGet")
public class CategoryFragment extends Fragment implements View.OnClickListener {
    /**
     * Store and delivery values that go to the category adapter and into each category screen's
     * arguments. onCreate copies them from AppConstants only when arguments exist, and
     * onCreateView copies them again; brandNo and showMessage are set only in onCreate.
     */
    String storeId = AppConstants.storeIdParam, storeName, minAmount, freeAmount, deliveryCharges, message,brandNo,showMessage;
    LoginPrefs userSession;
    SessionPrefs networkInfo;

    RelativeLayout progressLayout, errorLayout;
    ExpandableHeightGridView categoryGrid;
    NavigationView navigationView;
    TextView errorMessage, toolbarTitle, toolbarAddress, cartCountText, minShopText;
    StorePrefs accessHelper;
    CitySession sessionStore;
    private View rootView;
    Spinner citySpinner;
    FloatingActionButton fab;
    LinearLayout viewPagerLayout;
    /**
     * Static, so every instance shares one list. onResume swaps in a fresh list before building
     * the adapter over it, and the category response clears and fills that same list.
     */
    public static ArrayList<Category> categories = new ArrayList<>();
    CategoryGridAdapter categoryAdapter;
    TextInputLayout cityInputLayout;
    ApiService apiClient;
    /**
     * Listener for the next request to be sent. Each init...Callback method overwrites it, and
     * ApiService receives its current value when constructed, so the init call must come before
     * new ApiService. A request already sent keeps the listener it was built with.
     */
    ResponseListener callback = null;
    /**
     * Static list of offered products that OffersAdapter is given in onCreateView. The offers
     * response clears and refills it in place rather than assigning a new list, then calls
     * notifyDataSetChanged.
     */
    public static ArrayList<Product> products = new ArrayList<>();
    ArrayList<String> cityCodes, cityNames;
    ArrayList<Slab> slabs;
    ArrayList<CarModel> whereUseList;
    private Activity activity;
    ImageView cartImage, searchImage;
    MenuItem cartMenuItem;
    private LoadingDialog loadingDialog;
    FrameLayout frameLayout;
    private Context context;
    public int pageIndex = 0;
    public int productCount = 0;

    private RecyclerView offerRecyclerView;
    private OffersAdapter offerAdapter;
    Timer autoScrollTimer;
    TimerTask autoScrollTask;
    LinearLayoutManager layoutManager;
    Date lastUpdated = new Date();
    /**
     * Adapter position the next automatic step aims at. It is reset to the first visible card when
     * the user stops dragging or the timer is stopped.
     */
    int scrollIndex = 0;

    /**
     * Starts the two-second auto-advance only when both timer fields are null, so repeated calls
     * from the idle-scroll listener and from each offers response never stack a second timer.
     */
    private void startAutoScroll() {
        if(autoScrollTimer==null&&autoScrollTask==null){
            autoScrollTimer = new Timer(); //At this line a new Thread will be created
            autoScrollTask = new TimerTask() {
                @Override
                public void run() {
                    // The step itself runs on the main thread, where the list and its adapter live.
                    offerRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            int listSize = (offerAdapter.getItemCount()) ;
                            // Once scrollIndex has reached the item count, the strip jumps without
                            // animation to the middle item and nudges 2 pixels; otherwise it
                            // smooth-scrolls one item on. With 10 offers the steps go 1, 2, up to
                            // 10, then the next step lands on 5 and counting resumes from there.
                            // An empty adapter gives 0 == 0 and just scrolls to position 0.
                            if (scrollIndex == listSize) {
                                scrollIndex  = listSize/2;
                                offerRecyclerView.scrollToPosition(scrollIndex);
                                offerRecyclerView.smoothScrollBy(2, 0);
                            } else {
                                scrollIndex++;
                                offerRecyclerView.smoothScrollToPosition(scrollIndex);
                            }
                        }
                    });
                }
            };
            // The first step runs after 2000 ms and then every 2000 ms; the timer's own thread
            // only hands each step to the main thread.
            autoScrollTimer.schedule(autoScrollTask, 2000, 2000);
        }
    }
    /**
     * Cancels the task and the timer and clears both fields, because a cancelled java.util.Timer
     * cannot schedule again and startAutoScroll only creates new ones when the fields are null. It
     * also saves the first visible position so the next start resumes from what the user sees.
     * LinearLayoutManager returns -1 (NO_POSITION) when nothing is visible, and the next step then
     * turns that into 0.
     */
    private void stopAutoScroll() {

        if(autoScrollTimer!=null && autoScrollTask!=null) {
            autoScrollTask.cancel();
            autoScrollTimer.cancel();
            autoScrollTimer = null;
            autoScrollTask = null;
            scrollIndex = layoutManager.findFirstVisibleItemPosition();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the adapters, dialogs and response callbacks, which cast it to MainActivity or
        // FragmentActivity, so a host of another type would fail with ClassCastException.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userSession = new LoginPrefs(getContext());
        networkInfo = new SessionPrefs(getContext());

        // Without arguments these copies are skipped: onCreateView still sets storeName, but the
        // amounts are set there only when StorePrefs reports a login.
        if (getArguments() != null) {
            storeId = AppConstants.storeIdParam;
            storeName = AppConstants.storeNameParam;
            minAmount = AppConstants.minOrderAmount;
            freeAmount = AppConstants.minOrderAmountWithoutCharge;
            deliveryCharges = AppConstants.deliveryFee;
            message = AppConstants.greetingText;
            showMessage = AppConstants.defaultStock;
            // brandNo stays null when getArguments() returns null or has no "brand_no". A null brandNo is
            // what adds the "Shop by Brand" tile in the category response.
            brandNo = getArguments().getString("brand_no");
            // Overwrites the app-wide order type with this fragment's "orderType" argument, which
            // may be null. onResume reads it to hide the offers strip for "stockUpdate", and
            // updateCartCount reads it to show the cart icon only for "newOrder".
            AppConstants.currentOrderType = getArguments().getString("orderType");
        }



    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        // The cart item uses a custom action view, so its badge text and image are wired to this
        // fragment's onClick, which opens the cart; the search item is also made visible.
        cartMenuItem = menu.findItem(R.id.action_cart);
        cartMenuItem.setVisible(true);
        menu.findItem(R.id.action_search).setVisible(true);
        RelativeLayout relativeLayout = (RelativeLayout)androidx.core.view.MenuItemCompat.getActionView(cartMenuItem);

        cartCountText = (TextView) relativeLayout.findViewById(R.id.actionbar_notifcation_textview);
        cartCountText.setText("");
        cartImage = (ImageView) relativeLayout.findViewById(R.id.actionbar_notifcation_imgview);
        cartImage.setOnClickListener(this);
        cartCountText.setOnClickListener(this);

        // Counts cart entries before loadCart replaces the cart list with an empty one.
        updateCartCount();

        loadCart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_grid_category2, container, false);
        AppConstants.customerCityCode = "";

        // Title, address, search icon and marquee text are looked up in the host activity, not in
        // this fragment's layout, so they outlive this view; onDestroyView hides or unhooks them
        // again.
        toolbarTitle = (TextView) Objects.requireNonNull(activity).findViewById(R.id.toolbar_title);
        toolbarAddress = (TextView) activity.findViewById(R.id.toolbar_address);
        searchImage = (ImageView) activity.findViewById(R.id.imgsearch);
        minShopText = (TextView) (activity.findViewById(R.id.txtmin_shop1));
        minShopText.setSelected(true);
        minShopText.setText(AppConstants.promotionalMessage);

        progressLayout = (RelativeLayout) rootView.findViewById(R.id.progrssbarload);
        setHasOptionsMenu(true); // this fragment contributes to the options menu
        cityInputLayout = (TextInputLayout) rootView.findViewById(R.id.float_label_addcity);
        citySpinner = (Spinner) rootView.findViewById(R.id.etcity);

        loadingDialog = DialogManager.getDialog(activity);
        categoryGrid = (ExpandableHeightGridView) rootView.findViewById(R.id.gridpost);

        errorLayout = (RelativeLayout) rootView.findViewById(R.id.errorlayout);
        errorMessage = (TextView) rootView.findViewById(R.id.txterrormsg);
        navigationView = (NavigationView) activity.findViewById(R.id.navigation_view);
        frameLayout = (FrameLayout) rootView.findViewById(R.id.frame_layout);
        frameLayout.setVisibility(View.GONE);

        viewPagerLayout = (LinearLayout) rootView.findViewById(R.id.LinearLayout_ViewPager);
        offerRecyclerView = rootView.findViewById(R.id.rv_OfferAndPromotions);
        // Horizontal list with a PagerSnapHelper, so each swipe or automatic scroll settles on one
        // whole offer card.
        layoutManager= new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        offerRecyclerView.setLayoutManager(layoutManager);
        androidx.recyclerview.widget.PagerSnapHelper snapHelper = new androidx.recyclerview.widget.PagerSnapHelper();
        snapHelper.attachToRecyclerView(offerRecyclerView);

        // The adapter is built over the static products list and its size at this moment.
        // cartChangeListener lets a change made on an offer card refresh the cart badge and redraw
        // the strip.
        offerAdapter = new OffersAdapter(activity,products, products.size(),cartChangeListener);
        offerRecyclerView.setAdapter(offerAdapter);
        scrollIndex = 0;
        // A user drag pauses auto-scroll. When the list comes to rest, after a drag or after an
        // automatic step, it resumes from the first visible card; the idle events that follow
        // automatic steps add no timers because startAutoScroll ignores calls while one exists.
        offerRecyclerView.addOnScrollListener(new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(androidx.recyclerview.widget.RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    stopAutoScroll();
                }
                else if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    scrollIndex = layoutManager.findFirstVisibleItemPosition();
                    startAutoScroll();
                }
            }
        });

        cityInputLayout.setVisibility(View.VISIBLE);
        new StringBuilder().append("GlobalClass.selectedCity_flag in onCreate of Dynamic_GridCategoryFragment: ").append(AppConstants.citiesLoaded);


        // Handles a city pick. If the cart has items and a different city is chosen, the user must
        // confirm, since confirming clears the cart; with an empty cart the choice applies at
        // once. Applying a city stores its name and code in AppConstants, calls onResume to reload
        // categories and offers for it, and reloads the cart.
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(final AdapterView<?> parent, final View selectedView, final int position, long id) {
                // Whichever branch runs, the first spinner child is then relabelled in bold as
                // "<city>'s Catalogue", for example "Pune's Catalogue". A NullPointerException
                // anywhere in this handler, such as from a missing child view, is caught and
                // ignored.
                try {
                    AppUtils.hideKeyboard(selectedView, Objects.requireNonNull(activity));
                    new StringBuilder().append("GlobalClass.selectedCity_Code OnItemSelectedListener: ").append(AppConstants.selectedCityCode);
                    new StringBuilder().append("etcity.getSelectedItem() OnItemSelectedListener: ").append(citySpinner.getSelectedItem());
                    new StringBuilder().append("((TextView) parent.getChildAt(0)).getText().toString() OnItemSelectedListener: ").append(((TextView) parent.getChildAt(0)).getText().toString());

                    if(AppUtils.cartItems.size()>0){
                        // Choosing the city already stored in AppConstants.city, with a non-empty
                        // cart, changes nothing beyond the header label.
                        if (!AppConstants.city.equals(citySpinner.getSelectedItem().toString())) {
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                            builder.setMessage("If you change city, some of the items in your cart will be deleted if they are not available in " + citySpinner.getSelectedItem().toString() + ".\nDo you want to continue?");
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // The cart is emptied before onResume and loadCart
                                            // run, so the badge and offer quantities are computed
                                            // against an empty cart until the new city's cart
                                            // arrives.
                                            citySpinner.setSelection(position);
                                            AppConstants.city = citySpinner.getSelectedItem().toString();
                                            AppConstants.selectedCityCode = AppConstants.cityCodes.get(position);

                                            AppUtils.cartItems.clear();
                                            onResume();
                                            loadCart();
                                        }
                                    });
                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            // Puts the spinner back on the city whose code is
                                            // still in selectedCityCode and restores that city's
                                            // name, leaving the cart and the loaded lists
                                            // untouched.
                                            for (int i = 0; i < AppConstants.cityCodes.size(); i++) {
                                                if (AppConstants.selectedCityCode.equals(AppConstants.cityCodes.get(i))) {
                                                    citySpinner.setSelection(i);
                                                    AppConstants.city= AppConstants.cityNames.get(i);
                                                }
                                            }
                                        }
                                    });
                            builder.create().show();
                        }

                        new StringBuilder().append("GlobalClass.selectedCity_Code in Else of OnItemSelectedListener: ").append(AppConstants.selectedCityCode);
                    }else {
                        // position indexes AppConstants.cityCodes, which relies on the spinner
                        // adapter having been built from cityNames in the same order.
                        citySpinner.setSelection(position);
                        AppConstants.city = citySpinner.getSelectedItem().toString();
                        AppConstants.selectedCityCode = AppConstants.cityCodes.get(position);
                        new StringBuilder().append("GlobalClass.selectedCity_Code in IF of OnItemSelectedListener: ").append(AppConstants.selectedCityCode);
                        onResume();
                        loadCart();
                    }

                    ((TextView) parent.getChildAt(0)).setText(citySpinner.getSelectedItem().toString() + "'s Catalogue");
                    ((TextView) parent.getChildAt(0)).setTypeface(Typeface.DEFAULT_BOLD);
                }
                catch (NullPointerException e) {
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        new StringBuilder().append("orderType in Dynamic_GridCategoryFragment: ").append(AppConstants.currentOrderType);
        // "Self" logins get the ledger entry and lose the add-transaction entry here;
        // onViewCreated sets these menu entries again for every login type.
        if(AppConstants.loginType.equals("Self")){

            navigationView.getMenu().findItem(R.id.addtransaction).setVisible(false);
            navigationView.getMenu().findItem(R.id.ledger).setVisible(true);
        }

        navigationView.getMenu().findItem(R.id.inventory).setVisible(false);
        navigationView.getMenu().findItem(R.id.home).setVisible(true);
        navigationView.getMenu().findItem(R.id.feedback).setVisible(true);


        toolbarTitle.setMaxLines(1);
        sessionStore = new CitySession(activity);
        accessHelper = new StorePrefs(activity);
        String.valueOf(sessionStore.isLoggedIn());
        fab = rootView.findViewById(R.id.fab);
        fab.setOnClickListener(this);
        // The floating button is hidden but still routed to onClick, which sends any view other
        // than the toolbar and cart views to ChangeSupplierFragment.
        fab.setVisibility(View.INVISIBLE);
        toolbarTitle.setClickable(true);
        toolbarTitle.setOnClickListener(this);
        toolbarAddress.setOnClickListener(this);

        // The search icon is hidden for "Self" logins and shown for all others; its taps also
        // reach onClick and open ChangeSupplierFragment.
        if(AppConstants.loginType.equals("Self")){
            searchImage.setVisibility(View.GONE);
        }else {
            searchImage.setVisibility(View.VISIBLE);
        }

        searchImage.setOnClickListener(this);
        // Offers are requested here and again from onResume; each call replaces both the callback
        // field and loadingDialog.
        loadOfferedProducts();

        // With a StorePrefs login the amounts are refreshed and the toolbar address shows
        // AppConstants.defaultQuantity. Otherwise only the store id and name are set, so the
        // amounts keep what onCreate copied or stay null.
        if(accessHelper.isLoggedIn()){
            storeId = AppConstants.storeIdParam;
            storeName = AppConstants.storeNameParam;
            minAmount = AppConstants.minOrderAmount;
            freeAmount = AppConstants.minOrderAmountWithoutCharge;
            deliveryCharges = AppConstants.deliveryFee;
            toolbarAddress.setVisibility(View.VISIBLE);
            toolbarAddress.setText(AppConstants.defaultQuantity);
        }else {
            storeId = AppConstants.storeIdParam;
            storeName = AppConstants.storeNameParam;
        }

        // The title is the order prefix plus the store name. For "STADM" it is replaced by the
        // prefix plus sellerName.
        toolbarTitle.setText(AppConstants.orderPrefix + storeName);

        if(AppConstants.loginType.equals("STADM")){
            toolbarTitle.setText(AppConstants.orderPrefix + AppConstants.sellerName);
        }



        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These toolbar views belong to the activity, so the address and search icon are hidden
        // and the title's click listener is removed when this fragment's view goes away.
        toolbarAddress.setVisibility(View.GONE);
        toolbarTitle.setClickable(false);
        toolbarTitle.setOnClickListener(null);
        searchImage.setVisibility(View.GONE);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The cart item opens MyCartFragment and then still falls through to the superclass
        // result, while search returns true to mark the event handled.
        if (item.getItemId() == R.id.action_cart) {
            ((MainActivity) Objects.requireNonNull(activity)).showFragment(new MyCartFragment());
        }
        if (item.getItemId() == R.id.action_search) {
            ((MainActivity) Objects.requireNonNull(activity)).showFragment(new SearchFragment());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the timer thread so it stops posting scroll steps while the fragment is not in
        // front; the next offers response or idle scroll starts it again.
        stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) Objects.requireNonNull(activity)).applyFullMenu();
        ((MainActivity) activity).showCommonMenuItems();

        if(AppConstants.currentOrderType != null && AppConstants.currentOrderType.equals("stockUpdate")){
            viewPagerLayout.setVisibility(View.GONE);
        }

        // When openNotificationsFlag is "true", this immediately opens NotificationsFragment.
        if (AppConstants.openNotificationsFlag.equals("true")) {
            ((MainActivity) activity).showFragment(new NotificationsFragment());
        }

        fab.setVisibility(View.INVISIBLE);
        progressLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        frameLayout.setVisibility(View.GONE);
        // Each resume builds a new categories list and adapter, so categories from an earlier city
        // never linger. The adapter must exist before loadCategories, because the category
        // response rebinds and notifies categoryAdapter.
        categories = new ArrayList<>();
        categoryAdapter = new CategoryGridAdapter(context, categories, storeId, storeName, minAmount, freeAmount, deliveryCharges, message,showMessage);
        navigationView.getMenu().findItem(R.id.profile).setVisible(true);
        navigationView.getMenu().findItem(R.id.ActiveUser).setVisible(false);

        loadCategories();

        categoryGrid.setAdapter(categoryAdapter);
        categoryGrid.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new StringBuilder()
                        .append(categories.get(position).getDepth())
                        .append(categories.get(position).getName())
                        .append(categories.get(position).isLeafNode());

                // A tap opens the next level with a bundle holding the tapped category and the
                // store values. cat_level is the category's depth parsed as an int, so a
                // non-numeric depth throws NumberFormatException here. The second level starts
                // with id "0" and name "ALL".
                Bundle viewBundle = new Bundle();
                viewBundle.putString("first_cat_id", categories.get(position).getId());
                viewBundle.putString("first_cat_name", categories.get(position).getName());
                viewBundle.putInt("cat_level", Integer.parseInt(categories.get(position).getDepth()));
                viewBundle.putString("second_cat_id", "0");
                viewBundle.putString("second_cat_name", "ALL");
                viewBundle.putString("store_id",storeId);
                viewBundle.putString("store_name", storeName);
                viewBundle.putString("minamount", minAmount);
                viewBundle.putString("freeamount", freeAmount);
                viewBundle.putString("delivery_charges", deliveryCharges);
                viewBundle.putString("show_message", showMessage);
                viewBundle.putString("message", message);
                viewBundle.putInt("position", position);
                viewBundle.putInt("prod_count", productCount);
                viewBundle.putString("fragment_name", "new");

                // Id "0" is the Shop by Brand tile added by the category response and opens
                // BrandListFragment; any other id opens SecondCategoryFragment for that category.
                // Both replace R.id.frame with slide animations and join the back stack, so Back
                // returns to this grid.
                if (categories.get(position).getId().equals("0")) {
                    Fragment categoryFragment = new BrandListFragment();
                    androidx.fragment.app.FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                    categoryFragment.setArguments(viewBundle);
                    fragmentTransaction.replace(R.id.frame, categoryFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                } else {
                    Fragment categoryFragment = new SecondCategoryFragment(categories.get(position));
                    androidx.fragment.app.FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                    categoryFragment.setArguments(viewBundle);
                    fragmentTransaction.replace(R.id.frame, categoryFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        });

        // Offers are reloaded on every resume, including the onResume calls made after a city
        // change.
        loadOfferedProducts();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The add-transaction and add-outlet entries are swapped by login type: "Self" sees add
        // outlet, every other type sees add transaction.
        if(AppConstants.loginType.equals("Self")){

            navigationView.getMenu().findItem(R.id.addtransaction).setVisible(false);
            navigationView.getMenu().findItem(R.id.addoutlet).setVisible(true);
        }else {

            navigationView.getMenu().findItem(R.id.addtransaction).setVisible(true);
            navigationView.getMenu().findItem(R.id.addoutlet).setVisible(false);
        }
        navigationView.getMenu().findItem(R.id.ledger).setVisible(true);
        navigationView.getMenu().findItem(R.id.ActiveUser).setVisible(false);

        new StringBuilder().append("GlobalClass.selectedCity_flag in onViewCreated of Dynamic_GridCategoryFragment: ").append(AppConstants.citiesLoaded);
        // Cities are fetched only while AppConstants.citiesLoaded is false. The city response sets
        // it to true, and later views take the else branch and rebuild the spinner from the cached
        // lists.
        if (!AppConstants.citiesLoaded) {
            initCityCallback();

            boolean networkReady = true;
            // the connectivity check only applies in ONLINE mode
            if (networkInfo.getConnectionMode().equals("ONLINE")) {
                if (!networkInfo.getConnectionMode().equals("ONLINE")) {

                    AppUtils.showOkDialog("Network Error", "No internet connection. Please connect to internet and try again." , activity);
                    networkReady = false;
                }
                else if (!ConnectivityHelper.isNetworkAvailable(Objects.requireNonNull(activity))) {

                    AppUtils.showOkDialog("Network Error", "No internet connection. Please connect to internet and try again." , activity);
                    networkReady = false;
                }
            }
            if (networkReady) {

                // The request asks for cities with an empty State_Code and shows a please-wait
                // dialog that the city response handler dismisses.
                apiClient = new ApiService(callback,context);
                loadingDialog = DialogManager.showDialog(activity, false, getString(R.string.PleaseWait));
                String city_url = getString(R.string.domain_name) + getString(R.string.get_all_cities);
                JSONObject jobj_city = new JSONObject();
                try {
                    jobj_city.put("State_Code", "");
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                new StringBuilder().append("get_all_cities input obj in Dynamic_GridCategoryFragment: ").append(jobj_city.toString());
                apiClient.executeApi("POSTCALL", city_url, jobj_city);
            }
        }
        else {
            // The spinner is rebuilt from the cached AppConstants.cityNames, so its positions line
            // up with AppConstants.cityCodes for the selection loop and the item listener.
            ArrayAdapter<String> adapter = new ArrayAdapter(Objects.requireNonNull(activity), android.R.layout.simple_spinner_dropdown_item, AppConstants.cityNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            citySpinner.setAdapter(adapter);
            // Re-selects the city whose code equals the stored pincode (the user's City_Code, kept
            // at login or outlet choice, or the city picked here). With none, it falls back to
            // "Pune" and loads it.
            for (int i = 0; i < AppConstants.cityCodes.size(); i++) {
                if (AppConstants.selectedCityCode.equals(AppConstants.cityCodes.get(i))) {
                    citySpinner.setSelection(i);
                    AppConstants.city= AppConstants.cityNames.get(i);
                }
                else if (AppConstants.selectedCityCode.equals("")) {
                    if (AppConstants.cityNames.get(i).equals("Pune")) {
                        citySpinner.setSelection(i);
                        AppConstants.selectedCityCode= AppConstants.cityCodes.get(i);
                        AppConstants.city = AppConstants.cityNames.get(i);
                        new StringBuilder().append("GlobalClass.selectedCity_Code in get_all_cities if user's default city isn't available: ").append(AppConstants.selectedCityCode);
                        onResume();
                    }
                }
            }
            new StringBuilder().append("GlobalClass.selectedCity_Code in Else: ").append(AppConstants.selectedCityCode);
        }
        categoryGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }


            public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
            }
        });

    }

    /**
     * Sends the category request for the current city, business and store, starting from parent
     * AppConstants.rootParentCat. The response handler installed first fills categories and may
     * add the Shop by Brand tile. City_Code is sent exactly as stored, so an empty code goes as an
     * empty string.
     */
    public void loadCategories() {
        initCategoryCallback();
        AppUtils.hideKeyboard(rootView, context);
        loadingDialog = DialogManager.showDialog(activity, false, getString(R.string.PleaseWait));
        // Any earlier error panel is hidden before the new request, so a stale message is not
        // shown over fresh results.
        errorLayout.setVisibility(View.GONE);

        apiClient = new ApiService(callback,context);
        String fetchURL = getString(R.string.domain_name) + getString(R.string.get_all_categories_for_level);
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("City_Code", AppConstants.selectedCityCode);
            jobj.put("Business_ID", AppConstants.businessIdValue);
            jobj.put("Parent_Cat", AppConstants.rootParentCat);

            // loginType containing "Self" sends FSO_No 0. Any other type sends the logged-in
            // FSO id.
            if (AppConstants.loginType.contains("Self") ) {
                jobj.put("FSO_No",0);
            }
            else {
                jobj.put("FSO_No", userSession.getFsoId());
            }

            jobj.put("Cust_No",userSession.getCustomerId());
            jobj.put("Store_No", AppConstants.storeIdParam);
            // Brand_No comes from the app-wide AppConstants.selectedBrandNo, not from this
            // fragment's brandNo argument, which only decides whether the brand tile is added.
            jobj.put("Brand_No", AppConstants.selectedBrandNo);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        apiClient.executeApi("POSTCALL", fetchURL, jobj);

    }

    /**
     * Requests the offered products for the current city and store; the response handler installed
     * first refills products, shows the strip and starts auto-scroll.
     */
    public void loadOfferedProducts() {
        initProductCallback();
        AppUtils.hideKeyboard(rootView, context);
        apiClient = new ApiService(callback, context);

        loadingDialog = DialogManager.showDialog(activity, false, getString(R.string.PleaseWait));
        String fetchURL = getString(R.string.domain_name) + getString(R.string.get_offered_products);
        JSONObject jobj = new JSONObject();
        try {
            // An empty city code, as before any city is chosen, is sent as the number 0; any other
            // code is sent as its string.
            jobj.put("City_Code", AppConstants.selectedCityCode.equals("")?0:AppConstants.selectedCityCode);
            jobj.put("Store_No", AppConstants.storeIdParam);
            // "Self" logins are sent as "Buyer" with FSO_No 0. Other types send loginType
            // itself and the FSO id.
            if (AppConstants.loginType.contains("Self")) {
                jobj.put("Login_Type", "Buyer");
                jobj.put("FSO_No",0);
            }
            else {
                jobj.put("Login_Type", AppConstants.loginType);
                jobj.put("FSO_No", userSession.getFsoId());
            }

            jobj.put("Cust_No",userSession.getCustomerId());
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        apiClient.executeApi("POSTCALL", fetchURL, jobj);

    }

    /**
     * Shows the error panel with the message fading in; it stays until loadCategories, onResume or
     * a successful category response hides errorLayout.
     */
    public void showErrorMessage(String message) {
        errorLayout.setVisibility(View.VISIBLE);
        errorMessage.setVisibility(View.VISIBLE);
        Animation errorAnim = AnimationUtils.loadAnimation(activity, R.anim.fadein);
        errorMessage.setFocusable(true);
        errorMessage.setAnimation(errorAnim);
        errorMessage.setText(message);
    }

    @Override
    public void onClick(View view) {
        // Toolbar title or address opens BuyerFragment only for "FSO" logins and is ignored for
        // others. The cart badge or image opens the cart. Every other view sent here, which in
        // this class is the floating button or the search icon, opens ChangeSupplierFragment.
        if (view == toolbarTitle || view == toolbarAddress) {
            if(AppConstants.loginType.equals("FSO")) {
                ((MainActivity) Objects.requireNonNull(activity)).showFragment(new BuyerFragment());
            }
        } else if(view == cartCountText || view == cartImage) {
            ((MainActivity) Objects.requireNonNull(activity)).showFragment(new MyCartFragment());
        } else {
            ((MainActivity) Objects.requireNonNull(activity)).showFragment(new ChangeSupplierFragment());
        }
    }

    /**
     * Installs the category response handler. It dismisses the dialog and empties categories
     * before anything else, so a failed or null response leaves an empty grid.
     */
    void initCategoryCallback() {
        callback = new ResponseListener() {
            @Override
            public void onSuccess(String tag, JSONObject object) {
                loadingDialog.dismiss();
                categories.clear();
                if (object != null) {
                    try {
                        if (object.getString("status").equals("true")) {
                            // Each data entry becomes a Category: "cat" is its id, "desc" its
                            // name, "depth" its level and "Is_Leaf_Node" its leaf flag. optString
                            // returns "" for a missing key instead of throwing.
                            for (int i = 0; i < (object.optJSONArray("data").length()); i++) {
                                JSONObject obj = object.optJSONArray("data").getJSONObject(i);
                                Category category = new Category();
                                category.setId(obj.optString("cat"));
                                category.setName(obj.optString("desc"));
                                category.setImageUrl(obj.optString("Image_Url"));
                                category.setDepth(obj.optString("depth"));
                                category.setLeafNode(obj.optString("Is_Leaf_Node"));
                                categories.add(category);
                                Integer.parseInt(obj.optString("depth"));
                            }
                        } else {
                            // A status other than "true" keeps the grid empty and shows "No
                            // Category Found!!!" in the error panel.
                            categoryGrid.setAdapter(categoryAdapter);
                            categoryAdapter.notifyDataSetChanged();
                            categoryGrid.setVisibility(View.VISIBLE);
                            showErrorMessage("No Category Found!!!");
                        }

                        if (categories.size() > 0) {

                            // When at least one category arrived and the order type is not
                            // "stockUpdate", a tile with id "0", depth "1" and leaf "N" is
                            // appended, unless a brand_no argument was given. The grid's click
                            // handler sends id "0" to BrandListFragment.
                            if (!AppConstants.currentOrderType.equals("stockUpdate")) {

                                if (brandNo == null) {
                                    Category category = new Category();
                                    category.setId("0");
                                    category.setName("Shop by Brand");
                                    category.setImageUrl("");
                                    category.setDepth("1");
                                    category.setLeafNode("N");
                                    categories.add(category);
                                }

                            }
                            if (products.size() > 0) {
                                Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                                Point size = new Point();
                                display.getSize(size);
                                int height = size.y;
                                int width = size.x;

                                AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height / 4);
                            }

                            categoryGrid.setAdapter(categoryAdapter);
                            categoryAdapter.notifyDataSetChanged();
                            categoryGrid.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.GONE);

                        }
                        // The frame is shown after any parsed response, including one whose status
                        // is not "true".
                        frameLayout.setVisibility(View.VISIBLE);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", context);
                }
            }

            @Override
            public void onError(String tag, VolleyError error) {
                // Network failures close the dialog and go to MainActivity.handleVolleyError.
                loadingDialog.dismiss();
                ((MainActivity) context).handleVolleyError(error);
            }
        };

    }

    void initCityCallback() {
        callback = new ResponseListener() {
            @Override
            public void onSuccess(String tag, JSONObject object) {
                loadingDialog.dismiss();
                if (object != null) {
                    try {
                        if (object.getString("status").equals("true")) {
                            // Rebuilds the shared city lists in a single loop, so cityCodes and
                            // cityNames line up index by index. The spinner position is
                            // later used as an index into cityCodes.
                            cityCodes= new ArrayList<>();
                            cityNames= new ArrayList<>();
                            AppConstants.cityCodes = new ArrayList<>();
                            AppConstants.cityNames= new ArrayList<>();
                            AppConstants.cities = new ArrayList<>();
                            // Each city is stored as a Credentials with its name in password and
                            // its code in username, and also in this fragment's lists and the
                            // AppConstants lists. A missing "name" or "code" throws JSONException,
                            // which ends the loop before the spinner is built, so citiesLoaded
                            // stays false and a later view requests cities again.
                            for (int i = 0; i < (object.getJSONArray("data").length()); i++) {
                                Credentials city = new Credentials();
                                city.setPassword(object.getJSONArray("data").getJSONObject(i).getString("name"));
                                city.setUsername(object.getJSONArray("data").getJSONObject(i).getString("code"));
                                AppConstants.cities.add(city);
                                cityCodes.add(object.getJSONArray("data").getJSONObject(i).getString("code"));
                                cityNames.add(object.getJSONArray("data").getJSONObject(i).getString("name"));
                                AppConstants.cityCodes.add(object.getJSONArray("data").getJSONObject(i).getString("code"));
                                AppConstants.cityNames.add(object.getJSONArray("data").getJSONObject(i).getString("name"));
                            }

                            new StringBuilder().append("city code: ").append(cityCodes.toString());
                            new StringBuilder().append("city name: ").append(cityNames.toString());

                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(Objects.requireNonNull(activity),
                                    android.R.layout.simple_spinner_dropdown_item,AppConstants.cityNames);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            citySpinner.setAdapter(adapter);
                            // citiesLoaded is set only after the spinner adapter is in place, so
                            // the cached path in onViewCreated always finds complete lists.
                            AppConstants.citiesLoaded = true;

                            // The city matching the user's City_Code (pincode) is selected and
                            // loaded. If pincode is empty, "Pune" is selected instead, and each
                            // match calls onResume, which reloads categories and offers.
                            for (int i = 0; i < AppConstants.cityCodes.size(); i++) {
                                if (AppConstants.selectedCityCode.equals(cityCodes.get(i))) {
                                    citySpinner.setSelection(i);
                                    AppConstants.city= AppConstants.cityNames.get(i);
                                    new StringBuilder().append("GlobalClass.selectedCity_Code in get_all_cities: ").append(AppConstants.selectedCityCode);
                                    onResume();
                                }

                                if(AppConstants.selectedCityCode.equals("")){
                                    if(AppConstants.cityNames.get(i).equals("Pune")) {
                                        citySpinner.setSelection(i);
                                        AppConstants.selectedCityCode = AppConstants.cityCodes.get(i);
                                        AppConstants.city = AppConstants.cityNames.get(i);
                                        new StringBuilder().append("GlobalClass.selectedCity_Code in get_all_cities if user's default city isn't available: ").append(AppConstants.selectedCityCode);
                                        onResume();
                                    }
                                }

                            }

                        }
                        else {
                            // A status other than "true" shows the server's own "message" text in
                            // a City Error dialog.
                            AppUtils.showOkDialog("City Error",object.getString("message"),context);
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    AppUtils.showOkDialog("Error","Sorry Something wrong try later!!!",context);
                }
            }
            @Override
            public void onError(String tag, VolleyError error) {
                loadingDialog.dismiss();
                ((MainActivity)context).handleVolleyError(error);
            }
        };

    }

    /**
     * Returns the quantity of the first cart entry with this article number in the current store,
     * or 0 if there is none; Objects.equals lets a null store number fail to match without
     * throwing. Example: the cart holds article A in stores 7 and 9 with quantities 2 and 5, and
     * the current store is 9, so the result is 5.
     */
    public Integer findCartItemQty(String articleNo) {

        int qty = 0;
        for (int i = 0; i < AppUtils.cartItems.size(); i++) {

            if (AppUtils.cartItems.get(i).getArticleNo().equals(articleNo) && Objects.equals(AppUtils.cartItems.get(i).getStoreNo(), AppConstants.storeIdParam)) {
                qty =  AppUtils.cartItems.get(i).getQuantity();
                break;
            }
        }
        return qty;
    }

    /**
     * Returns the string "1" when AppUtils.selectedItems holds this article for the current store
     * and "0" otherwise; the result becomes the product's listed flag.
     */
    public String isItemListed(String articleNo) {

        for (int i = 0; i < AppUtils.selectedItems.size(); i++) {

            if (AppUtils.selectedItems.get(i).getArticleNo().equals(articleNo) && AppUtils.selectedItems.get(i).getStoreNo().equals(AppConstants.storeIdParam)) {

                return "1";
            }

        }

        return "0";
    }

    /**
     * Installs the offers response handler. It empties products before parsing, so a failed or
     * null response leaves the strip's list empty.
     */
    void initProductCallback() {
        callback = new ResponseListener() {

            @Override
            public void onSuccess(String tag, JSONObject object) {
                loadingDialog.dismiss();
                products.clear();
                if (object != null) {
                    try {
                        if (object.getString("status").equals("true")) {

                            if(object.optJSONArray("data").length()>0) {
                                for (int i = 0; i < (object.optJSONArray("data").length()); i++) {
                                    JSONObject obj = object.optJSONArray("data").getJSONObject(i);
                                    Product product = new Product();
                                    // Fields read with getString are required: a missing one
                                    // throws JSONException, which ends parsing at that product.
                                    // Products added before it stay in the list, but the strip is
                                    // neither shown nor refreshed. Fields read with optString
                                    // default to "".
                                    product.setArticleNo(obj.getString("article_no"));
                                    product.setDesc(obj.getString("desc"));
                                    product.setDietaryCode(obj.optString("dietary_code"));
                                    product.setMake(obj.getString("make"));
                                    product.setModel(obj.getString("model"));
                                    product.setYear(obj.getString("year"));
                                    product.setOemNo(obj.getString("oemno"));
                                    product.setBrandName(obj.getString("brandname"));
                                    product.setSplitStoreNo(obj.optString("split_store_no"));
                                    product.setImg(obj.getString("img"));
                                    product.setUnit(obj.getString("unit"));
                                    product.setVolume(obj.getString("volume"));
                                    product.setUnitPrice(obj.getString("unit_price"));
                                    product.setOfferPrice(obj.getString("offer_price"));
                                    product.setSchemeId(obj.getString("scheme_id"));
                                    product.setSchemePrice(obj.getString("scheme_price"));
                                    product.setSchemeName(obj.getString("scheme_name"));
                                    product.setCustType(obj.getString("cust_type"));
                                    product.setCustMargin(obj.getString("cust_margin"));
                                    product.setUnitRate(obj.getString("unit_rate"));
                                    product.setOfferRate(obj.getString("offer_rate"));
                                    // Cart quantity and listed flag are looked up in the current
                                    // cart and selected items, so offer cards reflect what is
                                    // already ordered in this store.
                                    product.setCartQty(findCartItemQty(obj.optString("article_no")));
                                    product.setListed(isItemListed(obj.getString("article_no")));
                                    product.setCaseSize(obj.getString("case_size"));
                                    product.setTechSpec(obj.getString("tech_spec"));
                                    product.setProductPdf(obj.getString("product_pdf"));
                                    product.setGst(obj.getString("gst"));
                                    product.setOutOfStock(obj.getString("out_of_stock"));

                                    // discount in percent against the unit price
                                    Double disc;
                                    // Scheme id 0 uses the offer price, any other id uses the
                                    // scheme price, each against the unit price: an offer of 80 on
                                    // a unit price of 100 gives 100 - 8000/100 = 20. A price that
                                    // does not parse gives 0. A scheme id that is not an integer
                                    // throws NumberFormatException, which the JSONException
                                    // handler does not catch.
                                    if (Integer.parseInt(product.getSchemeId()) == 0) {

                                        try {
                                            disc = ((100 - (((Double.parseDouble(product.getOfferPrice()) * 100) / Double.parseDouble(product.getUnitPrice())))));
                                        }
                                        catch (NumberFormatException e) {
                                            disc = 0.0;
                                        }

                                    }
                                    else {
                                        try {
                                            disc = ((100 - (((Double.parseDouble(product.getSchemePrice()) * 100) / Double.parseDouble(product.getUnitPrice())))));
                                        }
                                        catch (NumberFormatException e) {
                                            disc = 0.0;
                                        }
                                    }

                                    // Pattern "#" drops the decimals with half-even rounding, so
                                    // 20.4 shows as "20" and 12.5 as "12".
                                    DecimalFormat df = new DecimalFormat("#");
                                    product.setDiscount(df.format(disc));
                                    product.setSlabsFlag(obj.getString("slabs_flag"));
                                    // "slabs" is optional: without it the product gets an empty
                                    // slab list. Each slab present must have Min_Qty, and its
                                    // other fields default to "".
                                    JSONArray slabsArray = obj.optJSONArray("slabs");
                                    slabs = new ArrayList<Slab>();
                                    for (int j = 0; slabsArray != null && j < (slabsArray.length()); j++) {
                                        JSONObject slabObj = slabsArray.getJSONObject(j);
                                        Slab slab = new Slab();
                                        slab.setMinQty(slabObj.getString("Min_Qty"));
                                        slab.setMaxQty(slabObj.optString("Max_Qty"));
                                        slab.setOfferPrice(slabObj.optString("SK_Offer_Price"));
                                        slab.setOfferFrom(slabObj.optString("Offer_From"));
                                        slab.setOfferTo(slabObj.optString("Offer_To"));
                                        slabs.add(slab);
                                    }
                                    product.setSlabs(slabs);
                                    // "more_images" is optional and gives an empty list when
                                    // absent; each entry keeps only its Large_Image_Url.
                                    JSONArray moreImages = obj.optJSONArray("more_images");
                                    ArrayList<MoreImages> moreImagesList = new ArrayList<>();
                                    for (int j = 0; moreImages != null && j < moreImages.length(); j++) {
                                        JSONObject imageObj = moreImages.getJSONObject(j);
                                        MoreImages moreImage = new MoreImages();
                                        moreImage.setLargeImageUrl(imageObj.optString("Large_Image_Url"));
                                        moreImagesList.add(moreImage);
                                    }
                                    product.setMoreImages(moreImagesList);

                                    // "where_use" is required, unlike slabs and more_images, so a
                                    // product without it throws JSONException.
                                    JSONArray whereUse = obj.getJSONArray("where_use");
                                    whereUseList = new ArrayList<CarModel>();
                                    for (int j = 0; j < (whereUse.length()); j++) {
                                        JSONObject whereUseObj = whereUse.getJSONObject(j);
                                        CarModel carModel = new CarModel();
                                        carModel.setMake(whereUseObj.optString("make"));
                                        carModel.setModel(whereUseObj.optString("model"));
                                        carModel.setYear(whereUseObj.optString("year"));
                                        whereUseList.add(carModel);
                                    }
                                    product.setWhereUse(whereUseList);
                                    products.add(product);
                                }

                            }else {

                                // An empty data array hides the strip, and a status other than
                                // "true" hides it too.
                                viewPagerLayout.setVisibility(View.GONE);
                            }

                            // With products, the strip is shown and redrawn, nudged by one pixel,
                            // and auto-scroll is started. startAutoScroll does nothing if a timer
                            // from an earlier response is still running.
                            if (products.size() > 0) {
                                viewPagerLayout.setVisibility(View.VISIBLE);
                                if(offerAdapter != null){

                                    offerAdapter.notifyDataSetChanged();
                                }

                                offerRecyclerView.smoothScrollBy(1, 0);
                                startAutoScroll();

                            }

                            String.valueOf(products.size());
                        }

                        else {
                            viewPagerLayout.setVisibility(View.GONE);
                        }

                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", context);
                }
            }

            @Override
            public void onError(String tag, VolleyError error) {
                loadingDialog.dismiss();
                ((MainActivity) context).handleVolleyError(error);
            }
        };
    }

    /**
     * Counts the cart entries whose store number equals the current store, shows that count on the
     * badge and returns it. Example: three cart entries, two of them for the current store, give
     * "2". The cart icon shows only when the count is above 0 and the order type is "newOrder". It
     * needs cartCountText and cartMenuItem from onCreateOptionsMenu, so it cannot run before the
     * menu is created.
     */
    public int updateCartCount() {
        int cartCount = 0;

        for (int i = 0; i < AppUtils.cartItems.size(); i++) {

            if (AppUtils.cartItems.get(i).getStoreNo().equals(AppConstants.storeIdParam))
                cartCount += 1;
        }
        String.valueOf(AppUtils.cartItems.size());
        cartCountText.setText(String.valueOf(cartCount));
        cartMenuItem.setVisible(cartCount > 0 && AppConstants.currentOrderType.equals("newOrder")?true:false);

        return cartCount;

    }

    /**
     * Recounts the cart badge, and redraws the offers strip's counts against the cart, whenever a
     * cart request or an offer-card change completes.
     */
    private final CartCallback cartChangeListener = new CartCallback() {
        @Override
        public void onComplete() {
            updateCartCount();
            // Redrawing the offers lets each card pick up its changed cart quantity along with the
            // badge.
            offerAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Replaces the shared cart with an empty list, then has MainActivity post a cart request for
     * the current city, customer and business. It passes cartChangeListener so the badge and
     * offers strip can be refreshed; any count taken before the cart is filled again sees an empty
     * cart.
     */
    private void loadCart() {
        AppUtils.cartItems = new ArrayList<>();
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("City_Code", AppConstants.selectedCityCode);
            jobj.put("Cust_No", userSession.getCustomerId());
            jobj.put("Business_ID", AppConstants.businessIdValue);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        ((MainActivity) this.context).postCartRequest(jobj, false, "Retailer_Fragment", cartChangeListener);
    }

}
