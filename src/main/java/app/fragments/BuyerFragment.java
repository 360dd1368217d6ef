/*
 * Shows a pager of eight day tabs ("All", then Mon to Sun), each page built by
 * CategoryPagerAdapter, and opens on the tab for today's day of the week. onCreateView wires views
 * from this fragment's layout and also from the host activity (toolbar title, navigation drawer),
 * so the host must provide both. Each onResume rebuilds the adapter and reselects today's tab.
 * When a login session exists, onResume also clears the shared cart list and asks MainActivity to
 * fetch the cart. A back-key listener hides the cart layout when the toolbar title contains "My
 * Cart" and otherwise lets the key pass on.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.material.navigation.NavigationView;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.s244_myfamilymart.R;

import app.adapters.CategoryPagerAdapter;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.LoginPrefs;
import app.data.TransitionPageTransformer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyerFragment extends Fragment implements View.OnClickListener {
    String fragmentName;
    LoginPrefs session;
    NavigationView navigationView;
    private String firstArg;
    private String secondArg;
    PagerSlidingTabStrip tabStrip;
    ViewPager pager;
    TextView toolbarTitle;
    ListView postList;
    MenuItem searchItem;
    /**
     * Store settings copied from AppConstants in onCreate, and only when arguments were supplied;
     * without arguments they stay null. maxOrderAmount takes
     * AppConstants.minOrderAmountWithoutCharge.
     */
    String storeId, storeName, minOrderAmount, maxOrderAmount, deliveryFee, greetingText, defaultStock;
    RelativeLayout progressLayout, errorLayout, cartLayout;
    TextView errorMessage;
    public String cartLabel = "My Cart";
    CategoryPagerAdapter dayAdapter;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Index into days chosen in onResume from today's label; starts at 0, the "All" tab.
     */
    int selectedPage = 0;

    /**
     * The order of these labels fixes the page positions, and the switch in onResume maps day
     * names to these same indexes.
     */
    ArrayList<String> days = new ArrayList<>();

    /**
     * Filled here so every instance has the eight labels, including one recreated through this
     * empty constructor.
     */
    public BuyerFragment() {
        days.add("All");
        days.add("Mon");
        days.add("Tue");
        days.add("Wed");
        days.add("Thu");
        days.add("Fri");
        days.add("Sat");
        days.add("Sun");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstArg = getArguments().getString("param1");
            secondArg = getArguments().getString("param2");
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
        // findItem returns null when the host's menu has no action_search item, and the next line
        // would then throw.
        searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_retailer, container, false);
        // Looked up on the activity rather than on view, so these calls require an attached
        // activity whose layout has these ids.
        toolbarTitle = (TextView) getActivity().findViewById(R.id.toolbar_title);
        pager = (ViewPager) view.findViewById(R.id.pager);
        navigationView = (NavigationView) getActivity().findViewById(R.id.navigation_view);
        // The first argument false keeps the normal drawing order of pages while ZOOM animates the
        // swipe.
        pager.setPageTransformer(false, new TransitionPageTransformer(TransitionPageTransformer.PageTransitionType.ZOOM));
        tabStrip = (com.astuetz.PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        // Hidden until onResume has attached an adapter and shows the strip again.
        tabStrip.setVisibility(View.GONE);
        setHasOptionsMenu(true);
        // With instance retention the fields, days included, survive configuration changes, while
        // the views are rebuilt here.
        setRetainInstance(true);
        progressLayout = view.findViewById(R.id.progrssbarload);
        errorLayout = (RelativeLayout) view.findViewById(R.id.errorlayout);
        errorMessage = (TextView) view.findViewById(R.id.txterrormsg);
        errorLayout = (RelativeLayout) view.findViewById(R.id.errorlayout);
        errorMessage = (TextView) view.findViewById(R.id.txterrormsg);
        postList = view.findViewById(R.id.listpost);
        // Focus is needed so the OnKeyListener set in onViewCreated receives the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        session = new LoginPrefs(getActivity());
        toolbarTitle.setText("Select Buyer");
        navigationView.getMenu().findItem(R.id.fsoorder).setTitle(getString(R.string.FSOOrder));
        navigationView.getMenu().findItem(R.id.fsoorder).setVisible(true);
        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Cart fetch runs only for a logged-in session; the shared cart list is emptied before the
        // request is made.
        if (session.hasLoginSession()) {
            AppUtils.cartItems.clear();

            final JSONObject jsonObject = new JSONObject();
            // A JSONException is only printed, and the request is still sent with whichever keys
            // were put.
            try {
                jsonObject.put("City_Code", AppConstants.selectedCityCode);
                jsonObject.put("Cust_No", session.getCustomerId());
                jsonObject.put("Business_ID", AppConstants.businessIdValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ((MainActivity) requireActivity()).fetchCart(jsonObject, false, getClass().getSimpleName());
        }
        progressLayout.setVisibility(View.GONE);
        // A new adapter on every resume, using the child fragment manager so the day pages belong
        // to this fragment.
        dayAdapter = new CategoryPagerAdapter(getChildFragmentManager(), days);
        tabStrip.setVisibility(View.VISIBLE);
        pager.setAdapter(dayAdapter);
        // Example: "Wed" gives selectedPage 3. A value matching no case leaves selectedPage as it
        // was, 0 on first use.
        String day = AppUtils.getDayOfWeek();
        switch (day) {
            case "All":
                selectedPage = 0;
                break;
            case "Mon":
                selectedPage = 1;
                break;
            case "Tue":
                selectedPage = 2;
                break;
            case "Wed":
                selectedPage = 3;
                break;
            case "Thu":
                selectedPage = 4;
                break;
            case "Fri":
                selectedPage = 5;
                break;
            case "Sat":
                selectedPage = 6;
                break;
            case "Sun":
                selectedPage = 7;
        }

        // Called after setAdapter so the strip can read the pager's pages and build its tabs.
        tabStrip.setViewPager(pager);
        Typeface openSans = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-Regular.ttf");
        tabStrip.setTypeface(openSans, Typeface.NORMAL);
        AppUtils.getDayOfWeek();
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Posted so the page change runs after the pager has processed the adapter just set,
        // rather than during this call.
        pager.post(new Runnable() {
            @Override
            public void run() {
                pager.setCurrentItem(selectedPage);
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Consumes only ACTION_DOWN of the back key while cartLayout exists and the title contains
        // "My Cart"; returning false otherwise lets the activity handle back as usual.
        getView().setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                if (cartLayout != null && toolbarTitle.getText().toString().contains("My Cart")) {
                    cartLayout.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.toptobottom));
                    cartLayout.setVisibility(View.GONE);
                    // Refreshes the day pages after the cart panel is hidden.
                    dayAdapter.notifyDataSetChanged();
                    return true;
                }
            }
            return false;
        });
    }

}
