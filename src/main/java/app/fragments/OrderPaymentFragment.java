/*
 * Hosts a two-tab pager, Credit Limit and Outstanding, under the Order/Payment Details toolbar
 * title. onCreateView binds the views and keeps the tab strip hidden; onResume then builds a fresh
 * TabPagerAdapter from tabTitles, wires it to the pager and strip, and shows the strip. The root
 * view takes focus so the key listener set in onViewCreated can handle Back. Each page selection
 * refreshes the adapter 600 ms later through a main-thread Handler.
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

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.material.navigation.NavigationView;
import com.evmerio.s244_myfamilymart.R;

import app.adapters.TabPagerAdapter;
import app.data.AppConstants;
import app.data.LoginPrefs;
import app.data.TransitionPageTransformer;

import java.util.ArrayList;

public class OrderPaymentFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument keys read in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String param1;
    private String param2;
    ListView listView;
    RelativeLayout errorLayout, progressLayout, cartLayout;
    TextView errorMessage;
    LoginPrefs userSession;
    /**
     * Copied from AppConstants in onCreate, but only when arguments were supplied; without
     * arguments these stay null.
     */
    String fragmentName, storeId, storeName, minOrderAmount,
            maxOrderAmount, deliveryFee, greetingText, defaultStock;
    MenuItem searchItem;
    public String cartTitle = "My Cart";
    NavigationView navigationView;

    @Override
    public void onClick(View view) {


    }


    /**
     * tabTitles is initialised at its declaration, which runs before this body, so the two titles
     * are added to a ready list in this order.
     */
    public OrderPaymentFragment() {
        tabTitles.add(" Credit Limit ");
        tabTitles.add(" Outstanding ");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every copy happens only when arguments exist; fragment_name falls back to an empty
        // string.
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
            fragmentName = getArguments().getString("fragment_name", "");
            storeId = AppConstants.storeIdParam;
            storeName = AppConstants.storeNameParam;
            minOrderAmount = AppConstants.minOrderAmount;
            maxOrderAmount = AppConstants.minOrderAmountWithoutCharge;
            deliveryFee = AppConstants.deliveryFee;
            greetingText = AppConstants.greetingText;
            defaultStock = AppConstants.defaultStock;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the search action on this screen; this assumes the menu holds action_search, since
        // findItem gives null otherwise.
        searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(false);
    }

    TextView toolbarTitle;


    ViewPager pager;
    TabPagerAdapter pagerAdapter;
    ArrayList<String> tabTitles = new ArrayList<>();
    PagerSlidingTabStrip tabStrip;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_retailer, container, false);
        // toolbar_title and navigation_view belong to the activity layout, so they are found
        // through getActivity().
        toolbarTitle = (TextView) getActivity().findViewById(R.id.toolbar_title);
        pager = (ViewPager) view.findViewById(R.id.pager);
        navigationView = (NavigationView) getActivity().findViewById(R.id.navigation_view);
        // The false argument keeps the normal drawing order of pages while the ZOOM transformer
        // animates them.
        pager.setPageTransformer(false, new TransitionPageTransformer(TransitionPageTransformer.PageTransitionType.ZOOM));
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        // The strip stays hidden until onResume has given the pager an adapter.
        tabStrip.setVisibility(View.GONE);
        setHasOptionsMenu(true);
        // The instance is kept across configuration changes, so the constructor does not run again
        // and tabTitles keeps exactly its two entries.
        setRetainInstance(true);
        progressLayout = (RelativeLayout) view.findViewById(R.id.progrssbarload);
        errorLayout = (RelativeLayout) view.findViewById(R.id.errorlayout);
        errorMessage = (TextView) view.findViewById(R.id.txterrormsg);
        errorLayout = (RelativeLayout) view.findViewById(R.id.errorlayout);
        errorMessage = (TextView) view.findViewById(R.id.txterrormsg);
        listView = (ListView) view.findViewById(R.id.listpost);
        // Focus in touch mode lets the key listener from onViewCreated receive Back presses.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        userSession = new LoginPrefs(getActivity());
        toolbarTitle.setText("Order/Payment Details");
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Bound to the main looper, so delayed work posted here runs on the UI thread, where adapter
     * updates must happen.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onResume() {

        super.onResume();
        progressLayout.setVisibility(View.GONE);

        // A new adapter on every resume, built on the child fragment manager so the tab pages are
        // nested in this fragment.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), tabTitles);
        tabStrip.setVisibility(View.VISIBLE);
        pager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(pager);
        // A limit of 3 is more than the two tabs need, so both pages stay alive while switching.
        pager.setOffscreenPageLimit(3);
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-Regular.ttf");
        tabStrip.setTypeface(typeFace, Typeface.NORMAL);
        // Registered on the strip, which passes the pager's page events on to this listener.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The refresh runs 600 ms after a page is selected; selecting again inside that
                // window queues another refresh.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pagerAdapter.notifyDataSetChanged();

                    }
                }, 600);
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled; the matching key-up falls through and returns
                // false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:

                            // Back is consumed only while a cart layout is set and the toolbar
                            // title contains "My Cart". Returning false leaves Back to the activity.
                            if (cartLayout != null && toolbarTitle.getText().toString().contains("My Cart")) {

                                cartLayout.setAnimation(
                                        AnimationUtils.loadAnimation(getActivity(), R.anim.toptobottom));


                                cartLayout.setVisibility(View.GONE);
                                pagerAdapter.notifyDataSetChanged();


                                return true;
                            }
                            return false;
                        default:
                            return false;

                    }

                }

                return false;

            }
        });

    }
}
