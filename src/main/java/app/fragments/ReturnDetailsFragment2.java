/*
 * Shows the return batches of one product received in the fragment arguments under "item".
 * onCreate reads the product, and onCreateView flattens its options into parallel lists and hands
 * them to ReturnDetailsAdapter for a ListView. Two header lines show the batch count and the item
 * text. Nothing is fetched from the network, and all three menu items are hidden.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.ItemSpecification;
import com.evmerio.b2b.Model.ProductDetail2;
import com.evmerio.s244_myfamilymart.R;

import app.adapters.ReturnDetailsAdapter;
import app.data.AppUtils;
import app.data.LoginPrefs;

import java.util.ArrayList;
import java.util.Date;

/**
 * A simple {@link Fragment} subclass.
 */
public class ReturnDetailsFragment2 extends Fragment {


    private View rootView;
    private Context context;

    LoginPrefs session;

    MenuItem refreshItem;
    MenuItem searchItem;
    MenuItem cartItem;

    /**
     * Set only when arguments exist; onCreateView dereferences it, so an "item" argument is
     * required before the view is built.
     */
    ProductDetail2 returnItem;
    ListView returnDetailsList;

    TextView returningItemTv, batchCountTv;

    ArrayList<String> batchIds, batchLabels;
    ArrayList<String> batchList, batchDates, batchQuantities, batchReasons;
    ArrayList<Date> dateList = new ArrayList<Date>();

    public ReturnDetailsFragment2() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null) {
            // On API 33 and later the typed getSerializable overload is used; older versions use
            // the untyped call with a cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                returnItem = getArguments().getSerializable("item", ProductDetail2.class);
            } else {
                returnItem = (ProductDetail2) getArguments().getSerializable("item");
            }
        }
    }


    /**
     * Hides refresh, search and cart, since this screen only displays the passed item.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        refreshItem = menu.findItem(R.id.action_refresh);
        searchItem = menu.findItem(R.id.action_search);
        cartItem = menu.findItem(R.id.action_cart);

        refreshItem.setVisible(false);
        searchItem.setVisible(false);
        cartItem.setVisible(false);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_view_return_details, container, false);

        context = getActivity();
        session = new LoginPrefs(getActivity());
        // Needed so onCreateOptionsMenu runs and can hide the menu items.
        setHasOptionsMenu(true);
        AppUtils.hideKeyboard(rootView, context);

        returnDetailsList = rootView.findViewById(R.id.returnDetailsListView);
        batchCountTv = rootView.findViewById(R.id.no_of_batches_tv);
        returningItemTv = rootView.findViewById(R.id.returning_item);


        batchIds = new ArrayList<>();
        batchLabels = new ArrayList<>();
        batchDates = new ArrayList<>();
        batchList = new ArrayList<>();
        batchQuantities = new ArrayList<>();
        batchReasons = new ArrayList<>();

        // One pass fills all five lists, keeping them parallel: position i in each list describes
        // the same option. Dates are converted from the ISO format to day-month-year for display.
        for (ItemSpecification batch : returnItem.getOptions()) {
            batchIds.add( batch.getBatchId() );
            batchLabels.add( batch.getBatchLabel() );
            batchDates.add( AppUtils.reformatDate( batch.getBatchDate(), AppUtils.isoDateFormat, AppUtils.dayMonthYearFormat ) );
            batchQuantities.add( batch.getQuantity() );
            batchReasons.add( batch.getReturnReasonType() );
        }

        // The count comes from the options list size, so three options display "Number of Batches
        // = 3".
        batchCountTv.setText("Number of Batches = "+returnItem.getOptions().size());
        batchCountTv.setTypeface(Typeface.DEFAULT_BOLD);
        // Joins warranty and width with a space, then appends height with no separator between
        // width and height.
        returningItemTv.setText(returnItem.getWarranty() + " "+returnItem.getWidth()+returnItem.getHeight());
        returningItemTv.setTypeface(Typeface.DEFAULT_BOLD);

        // The adapter receives ids, labels, dates and reasons; all were filled in one loop, so
        // they have equal lengths.
        BaseAdapter adapter = new ReturnDetailsAdapter(context, batchIds, batchLabels, batchDates, batchReasons );
        returnDetailsList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        return rootView;
    }



    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        // Sets the toolbar title on every resume; the host activity must be a MainActivity.
        super.onResume();

        ((MainActivity)getActivity()).setToolbarTitle( getString( R.string.ReturnDetails_title) );
    }
}
