/*
 * Fetches and shows the shipment tracking for one order, identified by the CatalogEntry passed
 * under order_details_obj. onCreate reads that entry, and onCreateView binds the labels and list
 * and then calls fetchTrackingData. That method posts two of the entry's values to the tracking
 * URL through the app-wide Volley queue. The response listener fills the detail labels and the
 * five parallel status lists and attaches an OrderTrackingAdapter; the error listener maps Volley
 * error types to messages. A loading dialog is shown before the request and dismissed in the
 * callbacks.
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.CatalogEntry;
import com.evmerio.b2b.app.AppController;
import com.evmerio.s244_myfamilymart.R;

import app.adapters.OrderTrackingAdapter;
import app.data.AppUtils;
import app.data.LoginPrefs;
import app.network.ResponseListener;
import app.progress.DialogManager;
import app.progress.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

public class OrderTrackingFragment extends Fragment {
    private Context context;
    private View rootView;
    LoginPrefs session;
    ResponseListener pendingTask= null;
    /**
     * Holds the most recently parsed ConStatusHistory array. It is replaced on each successful
     * response.
     */
    JSONArray statusHistory;
    /**
     * These five lists are parallel, with one entry per status history record at the same index.
     * They are cleared and refilled each time a response is parsed.
     */
    ArrayList<String> statusDates = new ArrayList<>(), statusLocations = new ArrayList<>(),
            statuses = new ArrayList<>(), statusRemarks = new ArrayList<>(), statusMessages = new ArrayList<>();
    ListView trackingList;
    TextView pickupDateText, pickupDateValueText, deliveryDateText, deliveryDateValueText;
    TextView deliveryDueDateText, deliveryDueDateValueText, vehicleNoText,
            vehicleNoValueText, piecesText, piecesValueText;
    /**
     * Must be non-null before fetchTrackingData runs, since its values form the request body.
     */
    CatalogEntry orderDetails;
    private String firstParam;
    private String secondParam;

    public OrderTrackingFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private LoadingDialog loadingDialog;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
            // On Android 13 and later, the typed getSerializable overload checks the class.
            // Earlier versions use the untyped call with a cast, which throws ClassCastException
            // if another type is stored under the key.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                orderDetails= getArguments().getSerializable("order_details_obj", CatalogEntry.class);}
            else {
                orderDetails = (CatalogEntry) getArguments().getSerializable("order_details_obj");}
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_order_tracking, container, false);

        context = getActivity();
        // fetchTrackingData replaces this handle with the dialog it shows for the request, and
        // that dialog is the one the callbacks dismiss.
        loadingDialog = DialogManager.getDialog(context);

        session = new LoginPrefs(getActivity());
        setHasOptionsMenu(true);

        piecesText= rootView.findViewById(R.id.noOfPieces_tv);
        piecesValueText= rootView.findViewById(R.id.noOfPiecesValue_tv);
        vehicleNoText= rootView.findViewById(R.id.vehiclno_tv);
        vehicleNoValueText= rootView.findViewById(R.id.vehiclnoValue_tv);
        pickupDateText= rootView.findViewById(R.id.PickupDate_tv);
        pickupDateValueText= rootView.findViewById(R.id.PickupDateValue_tv);
        deliveryDateText= rootView.findViewById(R.id.DeliveryDate_tv);
        deliveryDateValueText= rootView.findViewById(R.id.DeliveryDateValue_tv);
        deliveryDueDateText= rootView.findViewById(R.id.DeliveryDueDate_tv);
        deliveryDueDateValueText= rootView.findViewById(R.id.DeliveryDueDateValue_tv);
        trackingList= rootView.findViewById(R.id.trackingList);

        AppUtils.hideKeyboard(rootView, getActivity());

        // The request is started only after every view is found, because the response callback
        // writes into these fields. Volley delivers that callback later on the main thread, so the
        // bold typefaces set below are in place by then.
        fetchTrackingData();

        piecesText.setTypeface(Typeface.DEFAULT_BOLD);
        vehicleNoText.setTypeface(Typeface.DEFAULT_BOLD);
        pickupDateText.setTypeface(Typeface.DEFAULT_BOLD);
        deliveryDateText.setTypeface(Typeface.DEFAULT_BOLD);
        deliveryDueDateText.setTypeface(Typeface.DEFAULT_BOLD);

        return rootView;
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }
    //Set menu options
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity)requireActivity()).setToolbarTitle(getString(R.string.trackOrder_txt));
    }

    public void fetchTrackingData(){
        // Shows the wait dialog and keeps its handle so both listeners can dismiss it.
        loadingDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));
        JSONObject jsonObject = new JSONObject();
        try {
            // ConNo is taken from getUpdatedAt and CustomerCode from getCreatedAt. A JSONException
            // here is only printed, so the request is still sent, possibly without those keys.
            jsonObject.put("ConNo", orderDetails.getUpdatedAt());
            jsonObject.put("CustomerCode", orderDetails.getCreatedAt());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request<JSONObject> jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                getString(R.string.tracking_url), jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        if(response!= null){
                            loadingDialog.dismiss();
                            try{
                                String status= response.getString("Status");
                                // Only a Status of Y or y counts as success. Any other value shows
                                // the error dialog and leaves the labels unchanged.
                                if(!status.equals("Y") && !status.equals("y"))
                                    AppUtils.showOkDialog("Error", "Tracking data is not available", context);
                                else{
                                    // Each get call throws JSONException when its key is missing.
                                    // The catch below then stops filling at that point, so fields
                                    // already set stay set, no adapter is attached and a dialog
                                    // says the tracking data is not available.
                                    piecesValueText.setText(String.valueOf(response.getInt("NumberOfPieces")));
                                    vehicleNoValueText.setText(response.getString("VehicleNo"));
                                    pickupDateValueText.setText(response.getString("PickupDate"));
                                    deliveryDateValueText.setText(response.getString("DeliveryDate"));
                                    deliveryDueDateValueText.setText(response.getString("DeliveryDueDate"));

                                    statusHistory= response.getJSONArray("ConStatusHistory");
                                    // The lists are cleared before refilling, so a second response
                                    // does not append to the rows of the first.
                                    statusDates.clear();
                                    statusLocations.clear();
                                    statuses.clear();
                                    statusRemarks.clear();
                                    statusMessages.clear();
                                    // For example, a history of three records yields three entries
                                    // in each list, with index i in every list describing record
                                    // i.
                                    for(int i=0; i<statusHistory.length(); i++){
                                        JSONObject object= statusHistory.getJSONObject(i);
                                        statusDates.add(object.getString("StatusDate"));
                                        statusLocations.add(object.getString("StatusLocation"));
                                        statuses.add(object.getString("Status"));
                                        statusRemarks.add(object.getString("StatusRemarks"));
                                        statusMessages.add(object.getString("StatusMsg"));
                                    }
                                    // The adapter receives the lists themselves, in the same order
                                    // they are filled.
                                    OrderTrackingAdapter adapter= new OrderTrackingAdapter(context, statusDates,statusLocations, statuses, statusRemarks, statusMessages);
                                    trackingList.setAdapter(adapter);

                                    // An empty history still attaches an adapter with no rows,
                                    // then shows a message that data is not available yet.
                                    if(statusHistory.length()<=0)
                                        AppUtils.showOkDialog("","Tracking data is not available yet." , getContext());
                                }
                            }
                            catch(JSONException ex){
                                ex.printStackTrace();
                                AppUtils.showOkDialog("Error", "Tracking data is not available", context);
                            }
                        }else{
                            AppUtils.showOkDialog("Error", "Tracking data is not available", context);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The dialog is dismissed before anything else, so it closes even if
                        // building the message throws.
                        loadingDialog.dismiss();

                        // getString throws IllegalStateException once the fragment is detached.
                        // The catch keeps that from escaping the callback.
                        try {
                            // In Volley, NoConnectionError is a subclass of NetworkError, so the first
                            // branch leaves it to its own. An AuthFailureError shows no dialog.
                            if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                                // The same message resources are reused across types. ParseError
                                // shows the server message, and TimeoutError shows the
                                // no-connection message.
                                AppUtils.showOkDialog("Error", getString(R.string.NetworkError), getActivity());
                            } else if (error instanceof ServerError) {
                                AppUtils.showOkDialog("Error",getString(R.string.ServerError), getActivity());
                            } else if (error instanceof AuthFailureError) {

                            } else if (error instanceof ParseError) {
                                AppUtils.showOkDialog("Error",getString(R.string.ServerError), getActivity());
                            } else if (error instanceof NoConnectionError) {
                                AppUtils.showOkDialog("Error",getString(R.string.NoConnectionError), getActivity());
                            } else if (error instanceof TimeoutError) {
                                AppUtils.showOkDialog("Error",getString(R.string.NoConnectionError), getActivity());
                            }
                        }catch(Exception ex){
                            ex.printStackTrace();
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The headers returned by AppUtils.getLoginHeaders are sent with this request.
                return AppUtils.getLoginHeaders();
            }
        };
        // This sets a 50000 ms timeout with Volley's default retry count and backoff multiplier.
        // Each retry grows the timeout by the current value times the multiplier, so with a
        // multiplier of 1 a retry waits 100000 ms.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Turns off Volley's response cache for this request, so each call goes to the server.
        jsonObjReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }
}
