/*
 * Shows the customer's transaction history. Each onResume resets the views, builds a new list and
 * TransactionAdapter, and calls loadTransactions. loadTransactions POSTs the customer id with
 * Volley to the payment endpoint and turns each element of the reply's "data" array into a
 * CustTransaction appended to that list. A non-success flag shows the empty layout. Network
 * failures are mapped by Volley error type to message dialogs. The submit button opens
 * CategoryFragment for a new order.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.adapters.TransactionAdapter;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.CitySession;
import app.data.LoginPrefs;
import app.data.StorePrefs;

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
import com.android.volley.toolbox.StringRequest;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.CustTransaction;
import com.evmerio.b2b.app.AppController;
import com.evmerio.s244_myfamilymart.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionFragment extends Fragment implements View.OnClickListener {
    LoginPrefs sessionManager;
    TextView titleText,errorText;
    RelativeLayout progressLayout,errorLayout,emptyLayout;
    ListView listView;
    StorePrefs  storePrefs;
    Button submitButton;
    CitySession citySession;
    TransactionAdapter adapter;
    /**
     * Replaced on every resume; the adapter holds the same list, so the response listener appends
     * to it directly.
     */
    List<CustTransaction> transactions;
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        searchMenuItem.setVisible(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_mytransaction, container, false);
        // The toolbar title belongs to the host activity's layout.
        titleText =(TextView)getActivity().findViewById(R.id.toolbar_title);
        setHasOptionsMenu(true);
        progressLayout       = (RelativeLayout) view.findViewById(R.id.progrssbarload);
        submitButton=(Button)view.findViewById(R.id.btnsubmit);
        submitButton.setOnClickListener(this);
        listView = (ListView) view.findViewById(R.id.listpost);
        errorLayout  = (RelativeLayout) view.findViewById(R.id.errorlayout);
        errorText    = (TextView)view.findViewById(R.id.txterrormsg);
        emptyLayout  = (RelativeLayout) view.findViewById(R.id.emptyOrder);
        citySession=new CitySession(getActivity());
        sessionManager  = new LoginPrefs(getActivity());
        storePrefs=new StorePrefs(getActivity());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh list and adapter on every resume keeps rows from a previous visit from being
        // shown twice.
        titleText.setText(getString(R.string.Transaction));
        progressLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        transactions=new ArrayList<>();
        adapter = new TransactionAdapter(getActivity(), transactions);
        listView.setAdapter(adapter);
        loadTransactions(1,10);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    public void loadTransactions(int pageNo,int range) {
        progressLayout.setVisibility(View.VISIBLE);
        String page_no = "page "+pageNo;
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Hidden first, so a reply that fails to parse does not leave the spinner showing.
                progressLayout.setVisibility(View.GONE);
                try {
                    JSONObject result = new JSONObject(response);
                    // optString gives "" for a missing flag, which counts as failure.
                    // contains("1") accepts any flag text with a 1 in it, such as "1" or "10".
                    if(result.optString("flag").contains("1")) {
                        JSONArray data=result.optJSONArray("data");
                        String arrayLength = ""+data.length();
                        if(data.length()==0){
                            progressLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.INVISIBLE);
                        }
                        for(int i=0;i<data.length();i++){
                            // Every field is read with optString, so a missing key becomes ""
                            // rather than an error.
                            JSONObject  jsonObject=data.getJSONObject(i);
                            CustTransaction custTransaction=new CustTransaction();
                            custTransaction.setAmount(jsonObject.optString("Amount"));
                            custTransaction.setCreatedDate(jsonObject.optString("Created_Date"));
                            custTransaction.setCustNo(jsonObject.optString("Cust_No"));
                            custTransaction.setOrderNo(jsonObject.optString("Order_No"));
                            custTransaction.setRefTransactionId(jsonObject.optString("Ref_Transaction_Id"));
                            custTransaction.setRemark(jsonObject.optString("Remark"));
                            custTransaction.setSource(jsonObject.optString("Source"));
                            custTransaction.setStatus(jsonObject.optString("Status"));
                            custTransaction.setStoreNo(jsonObject.optString("Store_No"));
                            custTransaction.setTransactionId(jsonObject.optString("Transaction_Id"));
                            custTransaction.setUpdatedDate(jsonObject.optString("Updated_Date"));
                            custTransaction.setStoreName(jsonObject.optString("Store_Name"));
                            transactions.add(custTransaction);
                        }
                        progressLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                        listView.setVisibility(View.VISIBLE);
                    }else{
                        progressLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.INVISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hidden before the isAdded check, so the spinner stops even if no dialog follows.
                progressLayout.setVisibility(View.GONE);
                // A screen left before the answer came shows no message.
                if (!isAdded()) return;
                String.valueOf("Error: "+error.getMessage());
                // In Volley, NoConnectionError is a subclass of NetworkError, so it is excluded
                // here to reach its own branch below. AuthFailureError shows nothing. ParseError
                // reuses the server message, and TimeoutError reuses the no-connection message.
                if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                    AppUtils.showOkDialog("Error", getString(R.string.NetworkError), getActivity());
                } else if (error instanceof ServerError) {
                    AppUtils.showOkDialog("Error", getString(R.string.ServerError), getActivity());
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                    AppUtils.showOkDialog("Error", getString(R.string.ServerError), getActivity());
                } else if (error instanceof NoConnectionError) {
                    AppUtils.showOkDialog("Error", getString(R.string.NoConnectionError), getActivity());
                } else if (error instanceof TimeoutError) {
                    AppUtils.showOkDialog("Error", getString(R.string.NoConnectionError), getActivity());
                }
            }
        };
        // The URL joins the payment domain string and the history path. Volley form-encodes the
        // getParams map as the POST body, so only the customer id is sent.
        StringRequest request = new StringRequest(Request.Method.POST,getResources().getString(R.string.payment_domain_name)+getResources().getString(R.string.Get_Transaction_History), responseListener, errorListener) {
            public Map<String, String> getHeaders() throws AuthFailureError {
                return AppUtils.getDemoHeaders();
            }
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("cid", sessionManager.getCustomerId());
                return params;
            }
        };
        // 50-second first timeout, one retry, backoff 1.0. The retry's timeout grows by 50000 ×
        // 1.0 to 100000 ms, so a dead server can hold the spinner about 150 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        // Caching is off, so each resume fetches fresh data from the server.
        request.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(request);
    }
    @Override
    public void onClick(View view) {
        if(view==submitButton){
            Bundle args = new Bundle();
            // Opens CategoryFragment with orderTypeKey set to "newOrder".
            args.putString(AppConstants.orderTypeKey, "newOrder");
            CategoryFragment fragment = new CategoryFragment();
            ((MainActivity)getActivity()).showFragmentWithArgs(fragment,args);
        }

    }
}
