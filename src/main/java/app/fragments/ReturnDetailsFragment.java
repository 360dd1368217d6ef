/*
 * Shows the return history of one product, received as the serializable "item" argument in
 * onCreate. onCreateView writes a header with the batch count and the product name and pack. It
 * copies the product's return dates, parses them and re-formats them as dd-MM-yyyy. It then binds
 * quantities, batch numbers, the formatted dates and reasons to a ReturnDetailsAdapter as parallel
 * lists. The refresh, search and cart menu items are hidden while the page shows.
 */
package app.fragments;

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
import com.evmerio.b2b.Model.ProductDetails;
import com.evmerio.s244_myfamilymart.R;

import app.data.AppUtils;
import app.data.LoginPrefs;
import app.adapters.ReturnDetailsAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

// displays the return details page
public class ReturnDetailsFragment extends Fragment {

    ArrayList<String> returnDates;
    ArrayList<String> formattedDates;

    /**
     * Created once per fragment and cleared in onCreateView, so rebuilding the view does not
     * append to earlier parse results. The other two lists get new instances there instead.
     */
    ArrayList<Date> dates = new ArrayList<Date>();
    LoginPrefs session;
    MenuItem refreshItem, searchItem, cartItem;
    private String param1;
    private String param2;
    private View rootView;
    private Context context;
    TextView batchesLabel, itemLabel;
    ListView returnDetailsList;
    ProductDetails returnItem;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");


            // On API 33 and later the typed getSerializable overload is used; older versions cast
            // the result of the untyped call. returnItem stays null when there are no arguments,
            // and onCreateView reads it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                returnItem = getArguments().getSerializable("item", ProductDetails.class);
            } else {
                returnItem = (ProductDetails) getArguments().getSerializable("item");
            }
        }
    }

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_view_return_details,
                container, false);
        context = getActivity();
        session = new LoginPrefs(getActivity());
        // This lets onCreateOptionsMenu run, which hides the three menu items.
        setHasOptionsMenu(true);
        AppUtils.hideKeyboard(rootView, context);
        formattedDates = new ArrayList<String>();
        returnDates = new ArrayList<String>();
        dates.clear();

        returnDetailsList = (ListView) rootView.findViewById(R.id.returnDetailsListView);
        batchesLabel = (TextView) rootView.findViewById(R.id.no_of_batches_tv);

        itemLabel = (TextView) rootView.findViewById(R.id.returning_item);

        // The count is the size of the batch-number list; three batches give "Number of Batches =
        // 3".
        batchesLabel.setText("Number of Batches = " + returnItem.getBatchNumbers().size());
        batchesLabel.setTypeface(Typeface.DEFAULT_BOLD);

        // Size and unit are joined with no space, so size "500" and unit "g" read "500g".
        itemLabel.setText(returnItem.getProductName() + " " + returnItem.getPackSize() + returnItem.getPackUnit());
        itemLabel.setTypeface(Typeface.DEFAULT_BOLD);

        for (int returnInd = 0; returnInd < returnItem.getReturnDates().size(); returnInd++) {
            returnDates.add(returnItem.getReturnDates().get(returnInd));
        }

        // Both formatters share one pattern. Parsing and formatting again normalises the text, so
        // a one-digit day such as "5" comes back as "05".
        DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        DateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        for (int returnInd = 0; returnInd < returnDates.size(); returnInd++) {
            try {
                dates.add(formatter.parse(returnDates.get(returnInd)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        for (int dateIndex = 0; dateIndex < dates.size(); dateIndex++) {
            formattedDates.add(format.format(dates.get(dateIndex)));
        }

        // The adapter pairs entries by index across the four lists.
        BaseAdapter adapter = new ReturnDetailsAdapter(context, returnItem.getReturnQuantities(), returnItem.getBatchNumbers(), formattedDates, returnItem.getReturnReasons());
        returnDetailsList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * sets the toolbar title
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.ReturnDetails_title));
    }
}
