/*
 * Shows a report as two pages, details and graph, in a ViewPager with a tab strip above it.
 * onCreate fills in whatever the constructor left unset and reads the "reportType" argument.
 * onCreateView inflates the layout and builds the pager adapter from the id in session.getFsoId().
 * onResume attaches the adapter and strip, then picks the page to open. currentPage is shared
 * between the page listener and the posted page selection, so a page the user picks is the one
 * restored on the next resume.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.evmerio.s244_myfamilymart.R;

import app.adapters.ReportPagerAdapter;
import app.data.LoginPrefs;
import app.data.TransitionPageTransformer;

import java.util.ArrayList;

public class DailySalesOrdersFragment extends Fragment
{
    PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;
    ReportPagerAdapter pagerAdapter;
    ArrayList<String> tabTitles = new ArrayList<>();
    Activity activity;
    LoginPrefs session;
    RelativeLayout progressLayout;
    /**
     * Page index selected at the end of each onResume; starts at 0 and is changed by reportType or
     * by the user's page selections.
     */
    int currentPage=0;
    /**
     * Bound to the main looper, so runnables posted from the page listener run on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Empty when no "reportType" argument was given, which lets the switch in onResume fall to its
     * default case.
     */
    String reportType ="";

    /**
     * Leaves activity null and tabTitles empty; onCreate fills both.
     */
    public DailySalesOrdersFragment() { }

    /**
     * Tab titles are filled by this constructor, or in onCreate when the no-argument constructor
     * left tabTitles empty.
     */
    public DailySalesOrdersFragment(Activity activity)
    {
        this.activity = activity;
        tabTitles.clear();
        tabTitles.add(activity.getResources().getString(R.string.details));
        tabTitles.add(activity.getResources().getString(R.string.graph));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Falls back to the host activity when the no-argument constructor was used.
        if (activity == null) activity = getActivity();
        if (tabTitles.isEmpty())
        {
            tabTitles.add(getResources().getString(R.string.details));
            tabTitles.add(getResources().getString(R.string.graph));
        }
        // Must exist before onCreateView, which reads the id for the adapter from it.
        session = new LoginPrefs(getActivity());
        if (getArguments() != null)
        {
            reportType = getArguments().getString("reportType", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_daily_sales_orders, container, false);
        viewPager = rootView.findViewById(R.id.pager);
        progressLayout = rootView.findViewById(R.id.progrssbarload);
        tabStrip = rootView.findViewById(R.id.tabs);
        // The false flag keeps the pages in their normal drawing order under the zoom transition.
        viewPager.setPageTransformer(false, new TransitionPageTransformer(TransitionPageTransformer.PageTransitionType.ZOOM));
        // The adapter is created here but attached in onResume, each time the fragment is shown.
        pagerAdapter = new ReportPagerAdapter(activity, session.getFsoId(), getChildFragmentManager(), tabTitles);

        return rootView;
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onResume() {
        super.onResume();
        // Hides the loading overlay and shows the tabs once the pager is about to be populated.
        progressLayout.setVisibility(View.GONE);
        tabStrip.setVisibility(View.VISIBLE);
        viewPager.setAdapter(pagerAdapter);
        // The strip reads its titles from the pager's adapter, so the adapter has to be set first.
        tabStrip.setViewPager(viewPager);
        // With a limit of 1 and only two pages, both pages stay created while either is shown.
        viewPager.setOffscreenPageLimit(1);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-Regular.ttf");
        tabStrip.setTypeface(typeface, Typeface.NORMAL);

        // open the tab requested by the caller
        switch (reportType)
        {
            case "Details":
                currentPage = 0;
                break;

            case "Graph":
                currentPage = 1;
                break;

            default:
                break;
        }

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(final int position)
            {
                // Remembers the page so the next onResume reopens it when reportType is empty or
                // unknown.
                currentPage = position;
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run() {
                    }
                }, 600L);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        // Posted so the page is selected after the pager has processed the newly set adapter.
        viewPager.post(new Runnable()
        {
            @Override
            public void run()
            {
                viewPager.setCurrentItem(currentPage);
            }
        });
    }
}
