/*
 * Shows an order screen made of status tabs: a ViewPager fed by OrderPagerAdapter, with a
 * PagerSlidingTabStrip bound to it. onCreate copies the arguments and several shared AppConstants
 * values into fields. onCreateView wires the views and sets the toolbar title and the drawer's
 * order item from the login type. Each onResume then runs a location-settings check, builds a new
 * adapter and reselects the tab saved in currentPage. While the tabs change, the page listener
 * writes the shared AppConstants.onDeliveredTab flag, which is true only when the third tab is in
 * view.
 */
package app.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapters.OrderPagerAdapter;
import app.data.AppConstants;
import app.data.LocationHelper;
import app.data.LoginPrefs;
import app.data.TransitionPageTransformer;
import app.listeners.ConfirmListener;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.material.navigation.NavigationView;
import com.evmerio.b2b.app.AppController;
import com.evmerio.s244_myfamilymart.R;

import java.util.ArrayList;

public class OrderFragment extends Fragment implements View.OnClickListener {
    LoginPrefs sessionManager;
    TextView toolbarTitle, errorText;
    RelativeLayout progressLayout, errorLayout;
    ViewPager viewPager;
    ListView listView;
    RelativeLayout cartLayout;
    String fragmentName;
    OrderPagerAdapter pagerAdapter;
    NavigationView navigationView;
    PagerSlidingTabStrip tabStrip;
    MenuItem searchMenuItem;
    private String param1;
    private String param2;
    private String orderStatus;
    String storeQueryUrl;
    String storeIdParam;
    String storeNameParam;
    String maxOrderAmount;
    String defaultStock;
    String deliveryFee;
    String greetingText;
    ConfirmListener pendingCallback=null;
    /**
     * Tab labels in display order, filled by the constructor and handed to OrderPagerAdapter;
     * index 2 is "Delivered/Pick Return", the index the page listener checks.
     */
    ArrayList<String> statusFilters = new ArrayList<String>();
    public String cartTitle= "My Cart";
    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Index of the last selected tab, starting at 0. setRetainInstance(true) keeps this instance
     * across activity recreation, so the value survives and onResume can restore the tab.
     */
    int currentPage = 0;

    /**
     * The order of these add calls fixes the tab order and the index test against 2 in the page
     * listener.
     */
    public OrderFragment() {
        statusFilters.add("Ready To Deliver");
        statusFilters.add("Return Request");
        statusFilters.add("Delivered/Pick Return");
        statusFilters.add("Goods Collected");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments every field below stays null, and the null orderStatus is passed to
        // the adapter in onResume. If only a key is missing, orderStatus falls back to "All" and
        // fragmentName to an empty string.
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
            orderStatus = getArguments().getString("OrderStatus", "All");
            fragmentName = getArguments().getString("fragment_name", "");
            // These copy the current AppConstants references once, at creation. A later
            // reassignment of those statics is not seen here.
            storeIdParam = AppConstants.storeIdParam;
            storeNameParam = AppConstants.storeNameParam;
            storeQueryUrl = AppConstants.storeQueryUrl;
            maxOrderAmount = AppConstants.minOrderAmountWithoutCharge;
            deliveryFee = AppConstants.deliveryFee;
            greetingText = AppConstants.greetingText;
            defaultStock = AppConstants.defaultStock;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // The search action is hidden while this screen owns the options menu.
        searchMenuItem = menu.findItem(R.id.action_search);
        searchMenuItem.setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_retailer, container, false);

        // The toolbar title and the navigation drawer belong to the host activity's layout, so
        // they are looked up through getActivity() and not through the inflated view.
        toolbarTitle = (TextView) getActivity().findViewById(R.id.toolbar_title);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        navigationView = (NavigationView) getActivity().findViewById(R.id.navigation_view);
        viewPager.setPageTransformer(false, new TransitionPageTransformer(TransitionPageTransformer.PageTransitionType.ZOOM));
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        // The strip stays hidden until onResume attaches an adapter and shows it.
        tabStrip.setVisibility(View.GONE);
        setHasOptionsMenu(true);
        setRetainInstance(true);
        progressLayout = (RelativeLayout) view.findViewById(R.id.progrssbarload);
        errorLayout = (RelativeLayout) view.findViewById(R.id.errorlayout);
        errorText = (TextView) view.findViewById(R.id.txterrormsg);
        errorLayout = (RelativeLayout) view.findViewById(R.id.errorlayout);
        errorText = (TextView) view.findViewById(R.id.txterrormsg);
        listView = (ListView) view.findViewById(R.id.listpost);
        // The root view must be focusable and focused to receive key events; the back-key listener
        // set in onViewCreated depends on this.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        sessionManager = new LoginPrefs(getActivity());
        toolbarTitle.setText("Process Order");
        // "FSO" and "DO" each show the fsoorder drawer item under their own string title. Any
        // other login type hides it.
        if (AppConstants.loginType.equals("FSO")) {
            navigationView.getMenu().findItem(R.id.fsoorder).setTitle(getString(R.string.FSOOrder));
            navigationView.getMenu().findItem(R.id.fsoorder).setVisible(true);
        } else if (AppConstants.loginType.equals("DO")) {
            navigationView.getMenu().findItem(R.id.fsoorder).setTitle(getString(R.string.DOOrder));
            navigationView.getMenu().findItem(R.id.fsoorder).setVisible(true);
        } else
            navigationView.getMenu().findItem(R.id.fsoorder).setVisible(false);
        return view;
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        progressLayout.setVisibility(View.GONE);
        pendingCallback = new ConfirmListener() {
            @Override
            public void onConfirm() {
                String.valueOf(AppController.latitude + " " + AppController.longitude);
            }

            @Override
            public void onCancel() {
            }
        };
        // The location-settings check runs again on every resume, with the callback above.
        new LocationHelper(pendingCallback, getActivity(), "").checkLocationSettings();
        // A new adapter is built on each resume from the user number, order status and status
        // labels. It uses the child fragment manager, so the tab pages are nested in this
        // fragment.
        pagerAdapter = new OrderPagerAdapter(sessionManager.getUserNo(), orderStatus, getChildFragmentManager(), statusFilters);
        tabStrip.setVisibility(View.VISIBLE);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // Keeps two pages on each side of the current one alive, so switching between nearby tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-Regular.ttf");
        tabStrip.setTypeface(type, Typeface.NORMAL);
        // The listener is registered on the strip rather than the pager; the bound strip passes
        // the pager's page events on to it.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a swipe, position is the leftmost visible page. Swiping from tab 2 toward
                // tab 3 keeps position at 2, so the flag stays true until tab 3 settles. Swiping
                // from tab 1 toward tab 2 reports 1, so the flag stays false until tab 2 settles.
                if (position == 2) {
                    AppConstants.onDeliveredTab = true;
                } else {
                    AppConstants.onDeliveredTab = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Saved so the next onResume can reselect this tab after the adapter is rebuilt.
                currentPage = position;
                if (position == 2) {
                    AppConstants.onDeliveredTab = true;
                } else {
                    AppConstants.onDeliveredTab = false;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 600);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Posted so the tab is reselected after the new adapter is attached. On the first resume
        // currentPage is 0, the first tab.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(currentPage);
            }
        });
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN of the back key is considered, and it is consumed only when the
                // cart layout is set and the toolbar title contains "My Cart": the cart is hidden
                // and the pager refreshed.
                // Every other key or action returns false and falls to the default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                    {
                        if(cartLayout != null && toolbarTitle.getText().toString().contains("My Cart")){
                            cartLayout.setAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.toptobottom));
                            cartLayout.setVisibility(View.GONE);
                            pagerAdapter.notifyDataSetChanged();
                            return true;
                        }else{
                            return false;
                        }
                    }else{
                        return false;
                    }
                }else{
                    return false;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

    }
}
