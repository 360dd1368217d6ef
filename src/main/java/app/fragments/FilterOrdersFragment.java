/*
 * Lets the user pick one order status and one time range from option lists passed in as arguments,
 * then opens an order list with those choices. Both lists are sized to their full content height
 * by setListViewHeightBasedOnChildren, so every row exists as a child view. Each item click
 * unchecks every child row's radio button, checks the tapped one and stores its label. Apply sends
 * the two labels and the order type onward. A list the user never touches keeps its default label
 * ("All" or "Last 30 Days").
 */
package app.fragments;

import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.adapters.FilterOrdersAdapter;
import app.data.AppConstants;
import app.data.LoginPrefs;

import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.s244_myfamilymart.R;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class FilterOrdersFragment extends Fragment {
    private View rootView;
    TextView tvTimeFilter, tvOrderType;
    RadioGroup rgOrderType, rgTimeFilter;
    private Context context;
    Button applyButton;
    ListView orderTypeList, timeFilterList;
    int selectedOrderTypeIndex, selectedTimeFilterIndex;
    TextView toolbarTitle;
    LoginPrefs userPrefs;

    private String orderType;
    LinearLayout timeFilterLayout;
    View dividerView;

    /**
     * Sets the list's height to the sum of all measured row heights plus its dividers, so that it
     * shows every row without scrolling itself. For example, three rows of 48 px with 1 px
     * dividers give 3*48 + 2*1 = 146 px. It returns early when no adapter is set.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;


        // Only the list's current width is used here, and with UNSPECIFIED mode it serves as a
        // hint rather than a limit.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is passed back as the convertView, so the adapter may reuse a
            // single view to measure every position.
            view = listAdapter.getView(i, view, listView);
            // Layout params are set only on the first row, so that measure has params to work
            // with. If the adapter reuses the view, later rows keep the same params.
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // Get total height of all items.
        int totalItemsHeight = totalHeight;
        // Get total height of all item divider.
        int totalDividersHeight = listView.getDividerHeight() *
                (listAdapter.getCount() - 1);

        // Set list height.
        params.height = totalItemsHeight + totalDividersHeight;
        listView.setLayoutParams(params);
    }

    /**
     * These defaults are sent when Apply is pressed before anything is picked in that list.
     */
    String selectedOrderStatus = "All", selectedOrderYear = "Last 30 Days";
    /**
     * When arguments are present, onCreate replaces both lists with the ones stored under the
     * "order_status_array" and "order_year_array" keys.
     */
    ArrayList<String> orderStatusOptions = new ArrayList<>(), orderYearOptions = new ArrayList<>();

    public FilterOrdersFragment() {
        // Required empty public constructor
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderStatusOptions = getArguments().getStringArrayList("order_status_array");
            orderYearOptions = getArguments().getStringArrayList("order_year_array");
            orderType = getArguments().getString(AppConstants.orderTypeKey);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_filter_orders, container, false);
        context = getContext();
        userPrefs = new LoginPrefs(getContext());
        setHasOptionsMenu(true);
        // The title view belongs to the host activity's layout, not to this fragment's layout.
        toolbarTitle = requireActivity().findViewById(R.id.toolbar_title);
        tvTimeFilter = rootView.findViewById(R.id.tv_timeFilter);
        tvOrderType = rootView.findViewById(R.id.tv_order_type);
        rgOrderType = rootView.findViewById(R.id.rg_orderType);
        rgTimeFilter = rootView.findViewById(R.id.rg_time_filter);
        timeFilterLayout = rootView.findViewById(R.id.LL_time_filter);
        applyButton = rootView.findViewById(R.id.btn_apply);
        orderTypeList = rootView.findViewById(R.id.order_typeList);
        dividerView = rootView.findViewById(R.id.dividerView);
        timeFilterList = rootView.findViewById(R.id.time_filterList);
        // Hidden until the first pick in either list, so Apply cannot be pressed with neither list
        // touched.
        applyButton.setVisibility(View.GONE);

        FilterOrdersAdapter orderStatusAdapter = new FilterOrdersAdapter(context, orderStatusOptions);
        orderTypeList.setAdapter(orderStatusAdapter);
        FilterOrdersAdapter orderYearAdapter = new FilterOrdersAdapter(context, orderYearOptions);
        timeFilterList.setAdapter(orderYearAdapter);
        // Heights are fixed right after the adapters are set, so that the lists lay out at full
        // length.
        setListViewHeightBasedOnChildren(orderTypeList);
        setListViewHeightBasedOnChildren(timeFilterList);

        orderTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                applyButton.setVisibility(View.VISIBLE);
                // getChildCount only covers row views that exist. Sizing the list to its full
                // height above is what makes every row one of them.
                for(int i = 0; i < orderTypeList.getChildCount(); i++) {
                    RadioButton rb = orderTypeList.getChildAt(i).findViewById(R.id.radio_button);
                   rb.setChecked(false);
                }
                RadioButton rb = view.findViewById(R.id.radio_button);
                rb.setChecked(true);
                selectedOrderTypeIndex = position;

                // The text label of the radio button is what gets sent onward, not the row
                // position.
                selectedOrderStatus = rb.getText().toString();
            }
        });
        timeFilterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                applyButton.setVisibility(View.VISIBLE);
                for(int i = 0; i < timeFilterList.getChildCount(); i++) {
                    RadioButton rb = timeFilterList.getChildAt(i).findViewById(R.id.radio_button);
                    rb.setChecked(false);
                }
                RadioButton rb = view.findViewById(R.id.radio_button);
                rb.setChecked(true);
                selectedTimeFilterIndex = position;

                // Same single-choice logic as the status list, applied to the time range list.
                selectedOrderYear = rb.getText().toString();
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("source","FOFrag");
                bundle.putString("OrderStatus",selectedOrderStatus);
                bundle.putString("OrderYear",selectedOrderYear);
                bundle.putString(AppConstants.orderTypeKey,orderType);

                // When loginType is "DO", OrderFragment is opened without the bundle, so the
                // chosen filters are not passed in that case.
                if(AppConstants.loginType.equals("DO"))
                    ((MainActivity) getContext()).showFragment(new OrderFragment());

                else
                    ((MainActivity) context).showFragmentWithArgs(new MyOrderFragment(),bundle);
            }
        });

        return rootView;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The shared toolbar title is set again on each resume, because other screens change it.
        toolbarTitle.setText(getString(R.string.Filter_Order));
    }

}
