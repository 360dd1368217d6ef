/*
 * Shows performance reports in a three-tab pager, Salesman, Article and Buyer, built over
 * OrderReportPagerAdapter with filters taken from the arguments. onCreate copies the report type,
 * source, store number and the year, quarter and month filters. onCreateView binds the views and,
 * while AppConstants.isSyncing is set, hides the report and either shows MainActivity's exit
 * dialog or opens FranchiseeTrackingFragment. onResume builds a new adapter for
 * userSession.getFsoId() and then opens the tab named by reportType once the pager has processed
 * the change.
 */
package app.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.material.navigation.NavigationView;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.s244_myfamilymart.R;

import app.adapters.OrderReportPagerAdapter;
import app.data.AppConstants;
import app.data.LoginPrefs;
import app.data.TransitionPageTransformer;

import java.util.ArrayList;

public class PerformanceReportFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Argument keys read in onCreate; Store_No falls back to All when it is absent.
     */
    private static final String ARG_REPORT_TYPE = "ReportType";
    private static final String ARG_SOURCE = "source";
    private static final String ARG_STORE_NO = "Store_No";
    private static final String ARG_ORDER_YEAR = "Order_Year";
    private static final String ARG_ORDER_QUARTER = "Order_Quarter";
    private static final String ARG_ORDER_MONTH = "Order_Month";

    /**
     * orderStatus falls back to All when its argument is missing.
     */
    private String  param1, param2, orderStatus;

    String reportType, source, storeNo;

    String orderYear, orderQuarter, orderMonth;
    ListView listView;
    RelativeLayout errorLayout, progressLayout;
    TextView errorMessage;
    LoginPrefs userSession;
    String fragmentName, storeId, storeName, minOrderAmount,
            maxOrderAmount, deliveryFee, greetingText, defaultStock;
    MenuItem searchItem;
    public String cartTitle = "My Cart";
    NavigationView navigationView;
    /**
     * The activity is kept as a Context in onCreateView and cast to MainActivity when navigating.
     */
    Context activity;
    RelativeLayout reportLayout;


    @Override
    public void onClick(View view) {


    }


    /**
     * The order of these titles defines the tab indices that onResume maps reportType to: Salesman
     * 0, Article 1, Buyer 2.
     */
    public PerformanceReportFragment() {
        tabTitles.add("Salesman");
        tabTitles.add("Article");
        tabTitles.add("Buyer");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing is copied without arguments, which leaves reportType null for onResume.
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
            orderStatus = getArguments().getString("OrderStatus", "All");
            fragmentName = getArguments().getString("fragment_name", "");
            storeId = AppConstants.storeIdParam;
            storeName = AppConstants.storeNameParam;
            minOrderAmount = AppConstants.minOrderAmount;
            maxOrderAmount = AppConstants.minOrderAmountWithoutCharge;
            deliveryFee = AppConstants.deliveryFee;
            greetingText = AppConstants.greetingText;
            defaultStock = AppConstants.defaultStock;
            // reportType picks the starting tab in onResume and must be supplied, since a switch
            // on a null String throws NullPointerException.
            reportType = getArguments().getString(ARG_REPORT_TYPE);
            source = getArguments().getString(ARG_SOURCE);
            storeNo = getArguments().getString(ARG_STORE_NO, "All");
            orderYear = getArguments().getString(ARG_ORDER_YEAR);
            orderQuarter = getArguments().getString(ARG_ORDER_QUARTER);
            orderMonth = getArguments().getString(ARG_ORDER_MONTH);

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(false);
    }

    TextView toolbarTitle;


    ViewPager pager;
    OrderReportPagerAdapter performanceAdapter;
    ArrayList<String> tabTitles = new ArrayList<>();
    PagerSlidingTabStrip tabStrip;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_retailer, container, false);
        activity = getActivity();
        toolbarTitle = (TextView) getActivity().findViewById(R.id.toolbar_title);
        pager = (ViewPager) view.findViewById(R.id.pager);
        navigationView = (NavigationView) getActivity().findViewById(R.id.navigation_view);
        pager.setPageTransformer(false, new TransitionPageTransformer(TransitionPageTransformer.PageTransitionType.ZOOM));
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        tabStrip.setVisibility(View.GONE);
        setHasOptionsMenu(true);
        // The instance is kept across configuration changes, so the constructor does not run again
        // and tabTitles keeps exactly three entries.
        setRetainInstance(true);
        progressLayout = (RelativeLayout) view.findViewById(R.id.progrssbarload);
        errorLayout = (RelativeLayout) view.findViewById(R.id.errorlayout);
        errorMessage = (TextView) view.findViewById(R.id.txterrormsg);
        errorLayout = (RelativeLayout) view.findViewById(R.id.errorlayout);
        errorMessage = (TextView) view.findViewById(R.id.txterrormsg);
        listView = (ListView) view.findViewById(R.id.listpost);
        // Focus in touch mode makes the root view the key target while this screen is shown.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        userSession = new LoginPrefs(getActivity());
        toolbarTitle.setText("Performance Reports");
        reportLayout = view.findViewById(R.id.retailerFragment_RL);
        reportLayout.setVisibility(View.VISIBLE);
        // While syncing, the report is hidden: if isLoading is also set MainActivity shows its
        // exit dialog, otherwise the screen moves on to FranchiseeTrackingFragment with the
        // customer type and id.
        if (AppConstants.isSyncing) {
            reportLayout.setVisibility(View.GONE);
            if (AppConstants.isLoading) {
                ((MainActivity) activity).showExitDialogAlt();
            } else {

                Bundle bundle = new Bundle();
                bundle.putString("CustomerType", AppConstants.customerType);
                bundle.putString("CustomerId", AppConstants.customerId);
                ((MainActivity) activity).showFragmentWithArgs(new FranchiseeTrackingFragment(), bundle);

            }
        }
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Index of the tab to show; swipes update it, and every resume sets it again from reportType.
     */
    int selectedPage = 0;

    @Override
    public void onResume() {

        super.onResume();
        // The fragment is shown with its loading state hidden from the start.
        progressLayout.setVisibility(View.GONE);

        ((MainActivity) getActivity()).showCommonMenuItems();
        ((MainActivity) getActivity()).applyStoreAdminMenu();

        // A new adapter on every resume passes the FSO id and the source, store, year, quarter and
        // month filters on to the tab pages.
        performanceAdapter = new OrderReportPagerAdapter(userSession.getFsoId(), getChildFragmentManager(), tabTitles, source, storeNo, orderYear, orderQuarter, orderMonth);



         new StringBuilder().append("resume Performance Report Fragment").append(userSession.getFsoId());
        tabStrip.setVisibility(View.VISIBLE);
        pager.setAdapter(performanceAdapter);
        tabStrip.setViewPager(pager);
        // A limit of 3 covers all three tabs, so none is destroyed while switching.
        pager.setOffscreenPageLimit(3);
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-Regular.ttf");
        tabStrip.setTypeface(typeFace, Typeface.NORMAL);
        // Maps reportType to the tab index set by the constructor order; an unlisted value keeps
        // the previous selectedPage, which is 0 on the first resume.
        switch (reportType){
            case "Buyer":
                selectedPage = 2;
                break;
            case "Salesman":
                selectedPage = 0;
                break;
            case "Article":
                selectedPage = 1;
                break;
        }
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Records the swiped tab, although the next resume replaces it whenever reportType
                // matches a case above.
                selectedPage = position;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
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
        // Posted to the pager's queue so the tab switch runs after the adapter setup above has
        // been processed on the UI thread.
        pager.post(new Runnable() {
            @Override
            public void run() {
                pager.setCurrentItem(selectedPage);
            }
        });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
