/*
 * Filter screen for a performance report with four single-choice lists (seller, order year,
 * quarter, month), each kept as a selected value that starts as "All". The list contents arrive as
 * string lists in the arguments, and each list is sized to its full content height. Tapping a row
 * checks its radio button, unchecks the others, records the choice and shows Apply. Picking a
 * quarter hides the month section and resets the month, and Clear undoes the quarter choice and
 * shows months again. Apply packs the four choices into a bundle and asks MainActivity to show
 * PerformanceReportFragment.
 */
package app.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.s244_myfamilymart.R;

import app.adapters.FilterOrdersAdapter;
import app.adapters.MonthAdapter;
import app.data.LoginPrefs;

import java.util.ArrayList;

public class ReportFilterFragment extends Fragment {
    RadioGroup sellerGroup, orderYearGroup, quarterGroup, monthGroup;
    TextView orderYearLabel, quarterLabel, monthLabel, sellerLabel, toolbarTitle, clearButton;
    Button applyButton;
    LinearLayout monthLayout;
    View dividerView;
    /**
     * Sent unchanged by Apply if the user never taps the matching list.
     */
    String selectedSeller = "All", selectedOrderYear = "All", selectedQuarter = "All", selectedMonth = "All";
    private Context context;
    /**
     * Only the seller and month positions are used to look values up; the year and quarter
     * positions are stored but not read back.
     */
    int selectedSellerPos, selectedYearPos, selectedQuarterPos, selectedMonthPos;
    ListView sellerList, orderYearList, quarterList, monthList;
    LoginPrefs session;
    /**
     * sellerNames is what the seller list shows; sellers holds the values actually sent, matched
     * to names by index.
     */
    ArrayList<String> sellerNames = new ArrayList<>(), years = new ArrayList<>();
    ArrayList<String> quarters = new ArrayList<>(), months = new ArrayList<>();
    private View rootView;
    ArrayList<String> sellers = new ArrayList<>();
    String reportType;

    /**
     * Sets the list's height to the sum of all row heights plus dividers, so the list shows every
     * row without scrolling. Each row is built through adapter.getView, reusing the previous row
     * as convertView, then measured. Example: 3 rows of 48 px with a 2 px divider give 144 + 2 × 2
     * = 148 px.
     */
    public static void setListHeightToContent(ListView list) {
        Adapter adapter = list.getAdapter();
        if (adapter == null) {
            return;
        }
        // Width comes from the list's current width, which is 0 before the list has been laid out;
        // UNSPECIFIED mode does not hold rows to that width.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            view = adapter.getView(i, view, list);
            // Layout params are set only on the first row; later rows reuse that view as
            // convertView.
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(widthMeasureSpec,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            view.measure(widthMeasureSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = list.getLayoutParams();
        params.height = totalHeight + (list.getDividerHeight() * (adapter.getCount() - 1));
        list.setLayoutParams(params);
    }

    public ReportFilterFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // These replace the empty lists declared above; getStringArrayList returns null for a
            // missing key, and the adapters then receive null.
            sellers = getArguments().getStringArrayList("seller");
            sellerNames = getArguments().getStringArrayList("sellerName");
            years = getArguments().getStringArrayList("order_year");
            quarters = getArguments().getStringArrayList("order_quarter");
            months = getArguments().getStringArrayList("order_month");
            reportType = getArguments().getString("ReportType");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_reports_filter, container, false);
        // Kept for the adapters and for Apply, which casts it to MainActivity, so the host must be
        // that activity.
        context = getActivity();
        session = new LoginPrefs(getActivity());
        setHasOptionsMenu(true);
        toolbarTitle = (TextView) getActivity().findViewById(R.id.toolbar_title);
        orderYearLabel = (TextView) rootView.findViewById(R.id.orderYear_tv);
        quarterLabel = (TextView) rootView.findViewById(R.id.quarter_tv);
        monthLabel = (TextView) rootView.findViewById(R.id.month_tv);
        clearButton = (TextView) rootView.findViewById(R.id.clear_tv);
        sellerLabel = (TextView) rootView.findViewById(R.id.seller_tv);

        sellerGroup = (RadioGroup) rootView.findViewById(R.id.seller_rg);
        orderYearGroup = (RadioGroup) rootView.findViewById(R.id.orderYear_rg);
        quarterGroup = (RadioGroup) rootView.findViewById(R.id.quarter_rg);
        monthGroup = (RadioGroup) rootView.findViewById(R.id.month_rg);


        applyButton = (Button) rootView.findViewById(R.id.btn_apply);
        sellerList = (ListView) rootView.findViewById(R.id.sellerList);
        dividerView = rootView.findViewById(R.id.dividerView);
        orderYearList = (ListView) rootView.findViewById(R.id.order_yearList);
        quarterList = (ListView) rootView.findViewById(R.id.quarterList);
        monthList = (ListView) rootView.findViewById(R.id.monthList);
        monthLayout = (LinearLayout) rootView.findViewById(R.id.month_LL);

        // Apply stays hidden until some row is tapped, and Clear until a quarter is picked.
        applyButton.setVisibility(View.GONE);
        monthLayout.setVisibility(View.VISIBLE);
        clearButton.setVisibility(View.GONE);

        FilterOrdersAdapter sellerAdapter = new FilterOrdersAdapter(context, sellerNames);
        sellerList.setAdapter(sellerAdapter);

        FilterOrdersAdapter orderYearAdapter = new FilterOrdersAdapter(context, years);
        orderYearList.setAdapter(orderYearAdapter);

        FilterOrdersAdapter quarterAdapter = new FilterOrdersAdapter(context, quarters);
        quarterList.setAdapter(quarterAdapter);

        MonthAdapter monthAdapter = new MonthAdapter(context, months);
        monthList.setAdapter(monthAdapter);

        // Must run after setAdapter, since setListHeightToContent does nothing when a list has no
        // adapter.
        setListHeightToContent(sellerList);
        setListHeightToContent(orderYearList);
        setListHeightToContent(quarterList);
        setListHeightToContent(monthList);

        sellerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                applyButton.setVisibility(View.VISIBLE);
                // Only the rows currently attached to the list are unchecked; the row layout must
                // contain radio_button or the cast call throws.
                for (int i = 0; i < sellerList.getChildCount(); i++) {
                    RadioButton radioButton = (RadioButton) sellerList.getChildAt(i).findViewById(R.id.radio_button);
                    radioButton.setChecked(false);
                }
                RadioButton radioButton = (RadioButton) view.findViewById(R.id.radio_button);
                radioButton.setChecked(true);
                selectedSellerPos = position;
                // Same result as sellers.get(position) when position is in range; otherwise
                // selectedSeller keeps its previous value.
                for (int i = 0; i < sellers.size(); i++) {
                    if (selectedSellerPos == i) {
                        selectedSeller = sellers.get(i);
                    }
                }
            }
        });
        orderYearList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                applyButton.setVisibility(View.VISIBLE);
                for (int i = 0; i < orderYearList.getChildCount(); i++) {
                    RadioButton radioButton = (RadioButton) orderYearList.getChildAt(i).findViewById(R.id.radio_button);
                    radioButton.setChecked(false);
                }
                RadioButton radioButton = (RadioButton) view.findViewById(R.id.radio_button);
                radioButton.setChecked(true);
                selectedYearPos = position;
                // The year is read from the radio button's text, unlike seller and month, which
                // are looked up by index.
                selectedOrderYear = radioButton.getText().toString();
            }
        });
        quarterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                applyButton.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.VISIBLE);
                // A quarter choice hides the month section and gives the month list a new adapter
                // with no row checked, and resets selectedMonth to "All".
                monthLayout.setVisibility(View.GONE);
                MonthAdapter monthAdapter = new MonthAdapter(context, months);
                monthList.setAdapter(monthAdapter);
                setListHeightToContent(monthList);
                selectedMonth = "All";
                for (int i = 0; i < quarterList.getChildCount(); i++) {
                    RadioButton radioButton = (RadioButton) quarterList.getChildAt(i).findViewById(R.id.radio_button);
                    radioButton.setChecked(false);
                }
                RadioButton radioButton = (RadioButton) view.findViewById(R.id.radio_button);
                radioButton.setChecked(true);
                selectedQuarterPos = position;
                selectedQuarter = radioButton.getText().toString();

            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh adapter clears the quarter check marks; selectedQuarterPos keeps its old
                // value, but only selectedQuarter is sent.
                FilterOrdersAdapter quarterAdapter = new FilterOrdersAdapter(context, quarters);
                quarterList.setAdapter(quarterAdapter);
                setListHeightToContent(quarterList);
                selectedQuarter = "All";
                monthLayout.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.GONE);
            }
        });
        monthList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                applyButton.setVisibility(View.VISIBLE);
                for (int i = 0; i < monthList.getChildCount(); i++) {
                    RadioButton radioButton = (RadioButton) monthList.getChildAt(i).findViewById(R.id.radio_button);
                    radioButton.setChecked(false);
                }
                RadioButton radioButton = (RadioButton) view.findViewById(R.id.radio_button);
                radioButton.setChecked(true);
                selectedMonthPos = position;
                // Same lookup by index as for sellers; an out-of-range position leaves
                // selectedMonth unchanged.
                for (int i = 0; i < months.size(); i++) {
                    if (selectedMonthPos == i) {
                        selectedMonth = months.get(i);
                    }
                }
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Store_No" carries the value from sellers, not the displayed name, and "source"
                // is "filter".
                Bundle bundle = new Bundle();
                bundle.putString("source", "filter");
                bundle.putString("User_No", session.getFsoId());
                bundle.putString("Store_No", selectedSeller);
                bundle.putString("ReportType", reportType);
                bundle.putString("Order_Year", selectedOrderYear);
                bundle.putString("Order_Quarter", selectedQuarter);
                bundle.putString("Order_Month", selectedMonth);
                ((MainActivity) context).showFragmentWithArgs(new PerformanceReportFragment(), bundle);

            }
        });
        orderYearLabel.setTypeface(null, Typeface.BOLD_ITALIC);
        quarterLabel.setTypeface(null, Typeface.BOLD_ITALIC);
        monthLabel.setTypeface(null, Typeface.BOLD_ITALIC);
        sellerLabel.setTypeface(null, Typeface.BOLD_ITALIC);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides search on this screen; findItem returns null if the menu has no action_search
        // item, and the next line would then throw.
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume because the toolbar title belongs to the activity, and other
        // fragments such as BuyerFragment change it.
        toolbarTitle.setText(getString(R.string.Filter_Report));

    }
}
