/*
 * Fetches a daily order summary for the session's FSO id and draws it as a bar chart, with order
 * amount and order count shown for each date. fetchOrderSummary builds a fresh listener, shows a
 * wait dialog and posts the request. On success the listener refills three parallel string lists
 * from the "data" array, then buildChartData and copyOrderDates turn them into bar data sets and x
 * labels for the chart. The refresh menu item and each view creation repeat the fetch.
 */
package app.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.s244_myfamilymart.R;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;

import app.network.ResponseListener;

import app.data.ApiService;
import app.data.AppUtils;
import app.data.LoginPrefs;

import app.progress.DialogManager;
import app.progress.LoadingDialog;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderGraphFragment extends Fragment {

    private Context context;
    private View rootView;

    private LoadingDialog progressDialog;
    ApiService apiRequest;
    ResponseListener listener = null;

    LoginPrefs session;

    TextView toolbarTitle;

    MenuItem searchItem;
    MenuItem refreshItem;



    BarChart chart;
    /**
     * The three lists are parallel: index i in each describes the same row of the response, and
     * the response handler replaces all three on every successful fetch.
     */
    public ArrayList<String> orderDates = new ArrayList<>();
    ArrayList<String> orderTotals = new ArrayList<>();
    ArrayList<String> orderCounts = new ArrayList<>();




    /**
     * Builds two data sets whose entry x index i matches label i from copyOrderDates. For example,
     * a row with total "250.5" and count "3" at index 0 becomes entries (250.5, 0) and (3.0, 0).
     */
    private ArrayList<BarDataSet> buildChartData() {


        ArrayList<BarEntry> amountEntryList = new ArrayList<>();
        for (int i = 0; i < orderTotals.size(); i++) {
            // optString yields "" when "Order_Total" is absent. An empty or non-numeric total
            // throws NumberFormatException here, and the response handler catches that exception.
            float value = Float.parseFloat(orderTotals.get(i));
            amountEntryList.add(new BarEntry(value, i));
            String t = orderTotals.get(i);
        }
        // Declared as DataSet but constructed as BarDataSet, which is why it is cast back when
        // added to the list.
        DataSet<BarEntry> amounts = new BarDataSet( amountEntryList, "Order Amount" );
        amounts.setColor( ContextCompat.getColor(context, R.color.colorPrimaryDark));



        ArrayList<BarEntry> countEntryList = new ArrayList<>();
        for (int i = 0; i < orderCounts.size(); i++) {
            // Counts must be plain integers; "3.0" or an empty string throws
            // NumberFormatException, which the response handler catches.
            int count = Integer.parseInt(orderCounts.get(i));
            countEntryList.add(new BarEntry( (float) count, i) );
            String t2 = orderCounts.get(i);
        }
        DataSet<BarEntry> chartDataSet  = new BarDataSet( countEntryList, "Order Count" );

        amounts.setValueTextSize(14f);
        amounts.setValueTypeface(Typeface.DEFAULT_BOLD);
        amounts.setValueTextColor( ContextCompat.getColor(context, R.color.colorPrimary) );
        chartDataSet.setColor( Color.DKGRAY );
        chartDataSet.setValueTypeface(Typeface.DEFAULT_BOLD);
        chartDataSet.setValueTextColor( Color.DKGRAY );
        chartDataSet.setValueTextSize(14f);

        // Amounts are added first and counts second, which is the order the chart receives them.
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add((BarDataSet) amounts);
        dataSets.add((BarDataSet) chartDataSet);
        return dataSets;
    }
    /**
     * Returns a new list with the same date strings in the same order, used as the chart's x
     * labels.
     */
    private ArrayList<String> copyOrderDates() {
        ArrayList<String> dates = new ArrayList<>();
        for (int i = 0; i < orderDates.size(); i++) {
            dates.add(orderDates.get(i));
        }
        return dates;
    }




    /**
     * The menu comes from the host; this screen only hides search and shows refresh.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(false);
        refreshItem = menu.findItem(R.id.action_refresh);
        refreshItem.setVisible(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_graph, container, false);

        context = getActivity();
        // Without this, onCreateOptionsMenu and onOptionsItemSelected would not be called for this
        // fragment.
        setHasOptionsMenu(true);

        session = new LoginPrefs(getActivity());
        // fetchOrderSummary, called below, immediately replaces this dialog with a shown one.
        progressDialog = DialogManager.getDialog(context);
        chart = rootView.findViewById(R.id.chart);
        // The toolbar title view belongs to the activity layout; requireActivity throws if the
        // fragment is not attached.
        toolbarTitle = requireActivity().findViewById(R.id.toolbar_title);

        fetchOrderSummary();


        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Refresh reloads from the server; the super call's result is returned, so the selection
        // is not marked handled here.
        if (id == R.id.action_refresh) {

            fetchOrderSummary();
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onResume() {
        super.onResume();

        toolbarTitle.setText("Daily Sales Order");

    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    void createResponseListener() {
        listener = new ResponseListener() {
            @Override
            public void onSuccess(String TAG, JSONObject response) {

                // Dismissed first so the wait dialog closes on every path, including null and
                // malformed responses.
                progressDialog.dismiss();

                if (response != null) {
                    try {

                        // getString throws when "status" is missing, and the catch below logs it
                        // and shows an error dialog. Only the exact string "true" counts as
                        // success.
                        if (response.getString("status").equals("true")) {

                            // getJSONArray throws when "data" is missing or not an array, which
                            // leads to the generic error dialog below.
                            JSONArray jData = response.getJSONArray("data");

                            // Fresh lists replace the previous ones, so rows from an earlier fetch
                            // never mix with new rows.
                            orderDates = new ArrayList<String>();
                            orderTotals = new ArrayList<String>();
                            orderCounts = new ArrayList<String>();

                            for (int i=0; i<jData.length(); i++) {
                                JSONObject order = jData.getJSONObject(i);
                                order.optString("Order_Date");

                                // A missing key yields an empty string here, and the later number
                                // parsing throws on it.
                                orderDates.add(order.optString("Order_Date"));
                                orderTotals.add(order.optString("Order_Total"));
                                orderCounts.add(order.optString("Order_Count"));
                                String d = orderDates.get(i);
                                String t = orderTotals.get(i);
                            }

                            // Labels and data sets are built from the lists just filled, so their
                            // lengths match the response row count.
                            BarData chartData = new BarData( copyOrderDates(), buildChartData() );
                            // set data on chart

                            chart.setData(chartData);

                            chart.setDrawBarShadow(true);
                            // The chart description is the current year from AppUtils.
                            chart.setDescription(AppUtils.getCurrentYear());

                            chart.getXAxis().setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                            // Animates both axes over 1000 ms each before the refresh.
                            chart.animateXY(1000, 1000);
                            chart.invalidate(); // refresh


                        } else {
                            AppUtils.hideKeyboard(rootView, context);
                            // The fallback text is shown only when the response has no "message"
                            // key.
                            AppUtils.showOkDialog("Error", response.optString("message", "Order summary not found."), context);
                        }
                    } catch (JSONException | NumberFormatException e) {
                        // A parse failure is thrown before setData, so the chart keeps showing the
                        // previous data while the lists already hold the new rows.
                        e.printStackTrace();
                        AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", context);
                    }

                } else {
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", context);
                }

            }

            @Override
            public void onError(String TAG, VolleyError apiError) {
                progressDialog.dismiss();

                ((MainActivity) context).handleVolleyError(apiError);
            }
        };
    }

    /**
     * The listener is built before the ApiService because the service captures it at construction.
     */
    public void fetchOrderSummary() {

        createResponseListener();
        AppUtils.hideKeyboard(rootView, context);


        apiRequest = new ApiService(listener, context);
        progressDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));

        String url = getString(R.string.domain_name) + getString(R.string.Get_Order_Summary);

        JSONObject params = new JSONObject();
        try {
            // The only parameter sent is the FSO id stored in the session.
            params.put("fsono", session.getFsoId());

            new StringBuilder().append("fsono :").append(session.getFsoId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Tagged "POSTCALL"; the result arrives on the listener created above.
        apiRequest.executeApi("POSTCALL", url, params);
    }
}
