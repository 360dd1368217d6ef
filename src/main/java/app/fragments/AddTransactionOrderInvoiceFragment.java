/*
 * Fetches the logged-in customer's order and invoice rows each time the fragment resumes, lists
 * them, and passes the rows the user marks on to a payment screen. onResume calls loadInvoices,
 * which shows a wait dialog, builds a fresh ResponseListener through initResponseListener and
 * posts the customer and store numbers. On success the nested "Order_Details" array becomes a new
 * invoices list bound to a new adapter. The select-all box and the Next button both work on that
 * same list by reading or setting each row's selected-for-payment flag, so rows are never copied
 * between them.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.adapters.OrderInvoiceAdapter;
import app.data.ApiService;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.LoginPrefs;
import app.network.ResponseListener;
import app.progress.DialogManager;
import app.progress.LoadingDialog;

import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.OrderInvoice;
import com.evmerio.b2b.Model.OrderInvoiceList;
import com.evmerio.s244_myfamilymart.R;

import com.android.volley.VolleyError;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddTransactionOrderInvoiceFragment extends Fragment implements Serializable {

    private Context context;
    private View rootView;
    private Button nextButton;
    LoginPrefs userPrefs;
    private LoadingDialog loadingDialog;
    String orderStatusFilter = "All", orderYearFilter = "Last 30 Days", nullText = "null";
    ResponseListener responseListener = null;
    ApiService orderInvoiceApi;
    private CheckBox selectAllCheckBox;
    ListView orderInvoiceListView;
    OrderInvoiceAdapter adapter;
    /**
     * Recomputed on every Next click. It is true when at least one row in invoices is flagged for
     * payment.
     */
    boolean hasSelection;
    ArrayList<String> orderNos = new ArrayList<>();
    ArrayList<String> invoiceNos = new ArrayList<>();
    ArrayList<String> amounts = new ArrayList<>();
    ArrayList<String> collectionAmounts = new ArrayList<>();
    /**
     * Shared by the adapter, the select-all listener and the Next button. Each successful load
     * replaces it with a new list and binds a new adapter to that list, so all three keep reading
     * the same row objects.
     */
    ArrayList<OrderInvoice> invoices = new OrderInvoiceList();
    TextView orderNoTv, invoiceNoTv, collectionAmtTv, amountTv;


    public AddTransactionOrderInvoiceFragment() {
        // Required empty public constructor
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_add_transaction_order_invoice, container, false);
        // Later casts of context to MainActivity rely on the fragment being hosted by that
        // activity.
        context = getContext();
        loadingDialog = new LoadingDialog(context);
        userPrefs = new LoginPrefs(context);

        // Needed so that onPrepareOptionsMenu is called, which is where the search action is
        // hidden.
        setHasOptionsMenu(true);

        orderNoTv = rootView.findViewById(R.id.orderNo_tv);
        invoiceNoTv = rootView.findViewById(R.id.invoiceNo_tv);
        amountTv = rootView.findViewById(R.id.amount_tv);
        collectionAmtTv = rootView.findViewById(R.id.collectionAmt_tv);
        // The header labels are built in code so that the currency symbol string resource can be
        // appended to them.
        amountTv.setText("Amount(" + getString(R.string.Rs) + ")");
        collectionAmtTv.setText("Collection\nAmount(" + getString(R.string.Rs) + ")");
        // listView
        orderInvoiceListView = rootView.findViewById(R.id.OrderInvoiceListView);

        selectAllCheckBox = rootView.findViewById(R.id.allOrderInvoice_CB);
        // Both controls start hidden. Next only becomes visible when a load returns status "true".
        selectAllCheckBox.setVisibility(View.GONE);
        nextButton = rootView.findViewById(R.id.orderInvoiceNext_btn);
        nextButton.setVisibility(View.GONE);
        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Copies the checkbox state onto every row's flag and redraws the list. This needs
                // adapter to be set, which first happens after a successful load.
                for(int j = 0; j < invoices.size(); j++) {
                    if(isChecked)
                        invoices.get(j).setSelectedForPayment(true);
                    else
                        invoices.get(j).setSelectedForPayment(false);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset before each scan so that an earlier result is not carried over. One
                // flagged row is enough to proceed.
                hasSelection = false;
                for(int i = 0; i < invoices.size(); i++){
                     if(invoices.get(i).getSelectedForPayment())
                         hasSelection = true;
                }
                if(hasSelection) {
                    Bundle bundle = new Bundle();
                    // The whole list is sent, including rows that are not selected. Each row
                    // carries its own selection flag.
                    bundle.putSerializable("feedItems", invoices);
                    ((MainActivity) context).showFragmentWithArgs(new PaymentDetailsFragment(), bundle);
                }
                else
                    AppUtils.showOkDialog("Error","Nothing selected, please select at least one order/invoice to proceed.",context);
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
        // Hides the toolbar search action while this screen is shown.
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.hideKeyboard(rootView,context);
        // Each resume reloads the rows, and every reloaded row starts unselected, so selections
        // made before leaving the screen are not kept.
        hasSelection = false;
        ((MainActivity) context).setToolbarTitle(getString(R.string.AddTransactionOrderInvoice));
        loadInvoices();
    }
    /**
     * A new listener is built for each load. Its callbacks close the dialog that was current when
     * the listener was built, so each request closes its own dialog.
     */
    void initResponseListener(){
        final LoadingDialog shownDialog = loadingDialog;
        // Listener for the invoice request
        responseListener = new ResponseListener() {

            @Override
            public void onSuccess(String apiTag, JSONObject response) {

                // Closed first so that the dialog goes away on every branch below, including the
                // parse-error path.
                shownDialog.dismiss();

                if (response != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response.toString());
                        // optString returns an empty string when "status" is missing, so a missing
                        // status is handled the same way as a failure.
                        if (jsonObject.optString("status").equals("true")) {

                            nextButton.setVisibility(View.VISIBLE);
                            // "data" is read as text and parsed again. This accepts a value sent
                            // either as a nested object or as a JSON-encoded string.
                            String data = jsonObject.getString("data");
                            JSONObject innerJSONObject = new JSONObject(data); // initiating JSONObject
                            JSONArray orderDetails = innerJSONObject.getJSONArray("Order_Details");
                            // Fresh lists are made on each load so that rows from a previous
                            // response are not kept alongside the new ones.
                            orderNos = new ArrayList<>();
                            invoiceNos = new ArrayList<>();
                            amounts = new ArrayList<>();
                            collectionAmounts = new ArrayList<>();
                            invoices = new ArrayList<>();

                            for (int i = 0; i < orderDetails.length(); i++) {
                                JSONObject orderJson = orderDetails.getJSONObject(i);
                                OrderInvoice orderInvoice = new OrderInvoice();
                                orderInvoice.setOrderNo(orderJson.optString("Order_No"));
                                orderInvoice.setInvoiceNo(orderJson.optString("Invoice_No"));
                                orderInvoice.setAmount(orderJson.optString("Amount"));
                                // The collection amount shown for a row is the server's
                                // "Balance_Amount". Any missing field becomes an empty string
                                // through optString.
                                orderInvoice.setCollectionAmount(orderJson.optString("Balance_Amount"));
                                // Every row starts unselected. The user opts rows in, either one
                                // at a time or with select-all.
                                orderInvoice.setSelectedForPayment(false);
                                invoices.add(orderInvoice);
                            }
                            // A new adapter is bound to the new list so that the list view shows
                            // the same objects that the buttons read.
                            adapter = new OrderInvoiceAdapter(context, invoices);
                            orderInvoiceListView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Uses the server's "message" when it is present, otherwise a generic
                            // retry text. Next is hidden again so nothing stale can be forwarded.
                            AppUtils.showOkDialog("Error",response.optString("message","Please try again later."),context);
                            nextButton.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        // A malformed body is only logged. The dialog has already been closed
                        // above.
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showOkDialog("Error","Sorry Something wrong try later!!!",context);
                }
            }

            @Override
            public void onError(String apiTag, VolleyError error) {
                // The error is passed to MainActivity, which decides how to report it.
                shownDialog.dismiss();// Dismiss loading dialog
                ((MainActivity)context).handleVolleyError(error);
            }
        };
    }

    public void loadInvoices(){
        // Each load opens its own dialog before the listener is built, so the listener captures
        // this dialog and no other.
        loadingDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));
        initResponseListener();
        AppUtils.hideKeyboard(rootView,context);
        // A new ApiService is made for every load, wired to the listener that was just built.
        orderInvoiceApi = new ApiService(responseListener,context);
        String apiUrl = getString(R.string.domain_name) + getString(R.string.Get_Retailer_Invoices);
        JSONObject jsonObject = new JSONObject();

           try {
            // The request body carries the stored customer id and the app-wide store id.
            jsonObject.put("cust_no", userPrefs.getCustomerId());
            jsonObject.put("store_no", AppConstants.storeIdParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        orderInvoiceApi.executeApi("POSTCALL",apiUrl,jsonObject);


    }

}
