/*
 * Lets the user pick a default supplier store from an autocomplete list filled by a POST request,
 * then copies that supplier's details into static AppConstants fields and moves to the next
 * screen. onCreateView builds the adapter over storeNames and calls loadSuppliers. Its callback
 * refills the shared AppUtils.suppliers list and appends each name to storeNames. A pick is
 * resolved by matching the field's text, ignoring case, against AppUtils.suppliers.
 * AppConstants.loginType decides which user number is sent, which menu items and links show, and
 * which fragment opens after submit.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.Supplier;
import com.evmerio.s244_myfamilymart.R;

import app.data.AppConstants;
import app.data.ApiService;
import app.data.AppUtils;
import app.data.CitySession;
import app.data.LoginPrefs;
import app.data.StorePrefs;

import app.network.ResponseListener;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for both the submit button and the other-stores link in one onClick, telling them
 * apart by comparing the clicked view's identity.
 */
public class ChangeSupplierFragment extends Fragment implements View.OnClickListener{


    /**
     * This view belongs to the host activity's toolbar, not to this fragment's layout, so it is
     * looked up on the activity.
     */
    TextView toolbarTitle;

    //Used for picking a supplier from the suggestions.
    AutoCompleteTextView supplierInput;

    Button submitButton;
    NavigationView navigationView;

    TextInputLayout supplierInputLayout;

    /**
     * Visible only for the "Self" login type; a click opens SelectStoreFragment.
     */
    TextView viewOtherStores;

    //Used to get shared prefs
    LoginPrefs userInfo; StorePrefs settingsHelper;
    CitySession localDb;

    //Fragment arguments
    private String paramOne, paramTwo;
    /**
     * Backed directly by storeNames, so adding to that list and then calling notifyDataSetChanged
     * updates the suggestions.
     */
    private ArrayAdapter<String> suppliersAdapter;


    ApiService apiCall;
    /**
     * Replaced with a new listener each time loadSuppliers runs.
     */
    ResponseListener supplierCallback = null;
    /**
     * Suggestion texts; the response callback appends one name per result entry, in response
     * order.
     */
    public ArrayList<String> storeNames;

    /**
     * Index into AppUtils.suppliers of the matched supplier, or -1 when the typed text matches no
     * store name.
     */
    int selectedIndex = -1;

    /**
     * Read from the "retailer_no" argument and trimmed; stays null when the fragment has no
     * arguments.
     */
    String retailerNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            paramOne = getArguments().getString("param1");
            paramTwo = getArguments().getString("param2");
            Bundle bundle = getArguments();
            retailerNo = bundle.getString("retailer_no");
            // Trimming keeps stray spaces out of the User_No value sent by loadSuppliers.
            retailerNo = retailerNo.trim();
        }
    }

    //Hide search option
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Relies on the activity's menu containing action_search; this screen only hides it.
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
    }

    //Inflate layout and bind components
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstance) {
        View view = layoutInflater.inflate(R.layout.fragment_change_supplier__, viewGroup, false);
        // Found through the activity because the toolbar lives there; onResume later sets its
        // text.
        toolbarTitle = (TextView) getActivity().findViewById(R.id.toolbar_title);
        submitButton = view.findViewById(R.id.btnsubmit);
        submitButton.setOnClickListener(this);
        supplierInput = (AutoCompleteTextView) view.findViewById(R.id.etcity);

        viewOtherStores = view.findViewById(R.id.view_other_stores_tv);
        viewOtherStores.setOnClickListener(this);

        if(AppConstants.loginType.equals("Self"))
        {
            viewOtherStores.setVisibility(View.VISIBLE);
        }
        else
        {
            viewOtherStores.setVisibility(View.GONE);
        }

        supplierInputLayout = (TextInputLayout) view.findViewById(R.id.float_label_entercity);
        storeNames = new ArrayList<String>();

        // A fresh empty list is installed each time the view is created, so matching only sees
        // suppliers loaded for this view.
        AppUtils.suppliers = new ArrayList<>();

        //Initializing helpers
        userInfo = new LoginPrefs(getActivity());
        localDb = new CitySession(getActivity());
        settingsHelper = new StorePrefs(getActivity());

        //Initializing autocomplete list with available suppliers
        suppliersAdapter = new ArrayAdapter<String>(getActivity(), R.layout.autocomplete_textview, storeNames);
        // Picks the user number to send. "Self" always uses the logged-in customer id. Other
        // logins use retailerNo when it was passed and the customer id otherwise. For example, an
        // FSO opened with retailer_no " 1234 " sends "1234".
        if(AppConstants.loginType.equals("Self"))
        {
            loadSuppliers(userInfo.getCustomerId());
        }
        else
        {
            if(retailerNo == null)
            {
                //Getting the list of available suppliers
                loadSuppliers(userInfo.getCustomerId());
            }
            else
            {
                loadSuppliers(retailerNo);
            }
        }

        //Show typed matches to user from available suppliers
        supplierInput.setThreshold(1);

        navigationView = (NavigationView) getActivity().findViewById(R.id.navigation_view);
        // The inventory entry is hidden on this screen whatever the login type.
        navigationView.getMenu().findItem(R.id.inventory).setVisible(false);

        // FSO logins get the fsoorder entry retitled and shown; every other login type hides it.
        if(AppConstants.loginType.equals("FSO"))
        {
            navigationView.getMenu().findItem(R.id.fsoorder).setTitle(getString(R.string.FSOOrder));
            navigationView.getMenu().findItem(R.id.fsoorder).setVisible(true);
        }
        else
        {
            navigationView.getMenu().findItem(R.id.fsoorder).setVisible(false);
        }

                //Assign supplier names adapter to the input...
        supplierInput.setAdapter(suppliersAdapter);
        // Options are enabled after the view is set up, so onCreateOptionsMenu then runs and hides
        // the search item.
        supplierInput.setDropDownVerticalOffset(0);
        //Enable options menu
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume rather than once, so coming back to this fragment restores the
        // title.
        toolbarTitle.setText("Select Default Store");
        ((MainActivity)requireActivity()).applyFsoMenu();
        ((MainActivity)getActivity()).showCommonMenuItems();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Refreshes the suggestions in case storeNames already changed before the view existed.
        suppliersAdapter.notifyDataSetChanged();

        supplierInput.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //Remember the index of the picked supplier
                String typedName = supplierInput.getText().toString().trim();
                // Looks up the supplier by the text now in the field rather than by position.
                // ArrayAdapter filtering renumbers the visible rows, so position would not index
                // AppUtils.suppliers. With duplicate names, the first match wins.
                int size = AppUtils.suppliers.size();
                selectedIndex = -1;
                for (int i = 0; i < size; i++)
                {
                    if(AppUtils.suppliers.get(i).getStoreName().equalsIgnoreCase(typedName))
                    {
                        selectedIndex = i;
                        break;
                    }
                }
            }
        });

        supplierInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Opens the suggestion list on any touch. Returning false lets the normal touch
                // handling, such as focus and cursor placement, still run.
                supplierInput.showDropDown();
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {

       // The match is redone here instead of trusting selectedIndex. A full name typed without
       // tapping a suggestion is accepted, so "abc store" matches "ABC Store". Text edited after a
       // pick only passes if it still equals some store name.
       if(v == submitButton) {
            AppUtils.hideKeyboard(v, getActivity());
           String typedName = supplierInput.getText().toString().trim();
           int size = AppUtils.suppliers.size();
           boolean storeFound = false;
           selectedIndex = -1;
           for (int i = 0; i < size; i++)
           {
               if(AppUtils.suppliers.get(i).getStoreName().equalsIgnoreCase(typedName))
               {
                   selectedIndex = i;
                   storeFound = true;
                   break;
               }
           }
           if(storeFound)
           {
               // Copies the matched supplier's values into static AppConstants fields, which
               // outlive this fragment. Each getter is paired with the field exactly as written in
               // these lines.
               AppConstants.storeIdParam = AppUtils.suppliers.get(selectedIndex).getStoreNo();
               AppConstants.storeNameParam = AppUtils.suppliers.get(selectedIndex).getStoreName();
               AppConstants.minOrderAmount = AppUtils.suppliers.get(selectedIndex).getMinOrderAmt();
               AppConstants.minOrderAmountWithoutCharge = AppUtils.suppliers.get(selectedIndex).getMinOrderAmtWithoutChrg();
               AppConstants.deliveryFee = AppUtils.suppliers.get(selectedIndex).getDeliveryCharge();
               AppConstants.discountAmount = AppUtils.suppliers.get(selectedIndex).getDeliveryLimit();
               AppConstants.placeholderImage = AppUtils.suppliers.get(selectedIndex).getRatings();
               AppConstants.address2 = AppUtils.suppliers.get(selectedIndex).getAddress();
               AppConstants.address1 = AppUtils.suppliers.get(selectedIndex).getImageUrl();
               AppConstants.cartCoupon = AppUtils.suppliers.get(selectedIndex).getLatitude();
               AppConstants.storeLongitude = AppUtils.suppliers.get(selectedIndex).getLongitude();
               AppConstants.promotionalMessage = AppUtils.suppliers.get(selectedIndex).getPromotionalMessage();
               AppConstants.yesNoFlag = AppUtils.suppliers.get(selectedIndex).getSplitOrder();
               AppConstants.splitRule = AppUtils.suppliers.get(selectedIndex).getSplitRule();
               AppConstants.orderEdit=AppUtils.suppliers.get(selectedIndex).getOrderEdit();
               AppConstants.orderEditMaxPercent=AppUtils.suppliers.get(selectedIndex).getOrderEditMaxPercent();
               AppConstants.offerEdit=AppUtils.suppliers.get(selectedIndex).getOfferEdit();
               AppConstants.offerEditMaxPercent=AppUtils.suppliers.get(selectedIndex).getOfferEditMaxPercent();
               AppConstants.sellerType=AppUtils.suppliers.get(selectedIndex).getSellerType();
           }
           else {

               // Returning here skips both the navigation and the menu rebuild.
               AppUtils.showOkDialog("Error", "Please select Supplier from suggestions.", getActivity());
               return;

           }
            // Login types other than FSO and Self open MyOrderFragment filtered to all statuses
            // over the last 30 days. FSO and Self go straight to CategoryFragment. Both pass
            // orderTypeKey as "newOrder".
            if(!AppConstants.loginType.equals("FSO") && !AppConstants.loginType.equals("Self"))
            {
                Bundle args = new Bundle();
                args.putString("source", "MainActivity");
                args.putString("OrderStatus", "All");
                args.putString("OrderYear", "Last 30 Days");
                args.putString(AppConstants.orderTypeKey, "newOrder");
                MyOrderFragment myOrderFragment = new MyOrderFragment();
                ((MainActivity)getActivity()).showFragmentWithArgs(myOrderFragment, args);
            }
            else
            {
                Bundle args = new Bundle();
                args.putString(AppConstants.orderTypeKey, "newOrder");
                ((MainActivity)getActivity()).showFragmentWithArgs(new CategoryFragment(), args);
            }

            // Makes the activity rebuild its options menu after the fragment switch.
            getActivity().invalidateOptionsMenu();
        }
        else if(v == viewOtherStores){
           ((MainActivity)getActivity()).showFragment(new SelectStoreFragment());
        }
    }
    /**
     * Each call builds a new callback and ApiService, then posts User_No, LoginType and FSO_No.
     * FSO_No carries the FSO id only for FSO logins and 0 otherwise. A JSONException while filling
     * params is only printed, and the request is still sent with whatever was put.
     */
    public void loadSuppliers(String userNo){
        createSupplierCallback();
        apiCall = new ApiService(supplierCallback, getContext());
        String url = getString(R.string.domain_name) + getString(R.string.get_retailer_suppliers);
        JSONObject params = new JSONObject();
        try {
            params.put("User_No", userNo);
            params.put("LoginType", AppConstants.loginType);
            if(AppConstants.loginType.equals("FSO"))
            {
                params.put("FSO_No", userInfo.getFsoId());
            }
            else
            {
                params.put("FSO_No", 0);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // "POSTCALL" is passed with the request and comes back to the listener as the tag
        // argument.
        apiCall.executeApi("POSTCALL",url, params);
    }
    /**
     * Builds the listener that turns a supplier response into AppUtils.suppliers entries and
     * suggestion names.
     */
    void createSupplierCallback(){
        supplierCallback = new ResponseListener() {
            @Override
            public void onSuccess(String tag, JSONObject response) {
                if(response !=null){
                    Bundle args = new Bundle();

                    try {
                        // The status is compared as the string "true"; any other value shows the
                        // server's message instead.
                        if(response.getString("status").equals("true")) {

                            args.putString("retailer_no", userInfo.getCustomerId());

                            // Suppliers are cleared before each refill, so suppliers holds only the
                            // latest response.
                            AppUtils.suppliers.clear();
                            // Expects the list under data.result. A missing key throws
                            // JSONException, which is caught below, leaving AppUtils.suppliers
                            // empty after the clear.
                            JSONArray resultArray = response.getJSONObject("data").getJSONArray("result");
                            for (int i = 0; i < resultArray.length(); i++) {
                                Supplier supplier = new Supplier();
                                JSONObject object = resultArray.getJSONObject(i);
                                // getString throws on an absent key, which stops the loop at that
                                // entry. Entries already added stay, and notifyDataSetChanged is
                                // skipped. The last five fields use optString, so their absence
                                // does not stop the parse.
                                supplier.setStoreNo(object.getString("store_no"));
                                supplier.setStoreName(object.getString("store_name"));
                                supplier.setDeliveryLimit(object.getString("delivery_limit"));
                                supplier.setDeliveryCharge(object.getString("delivery_charge"));
                                supplier.setMinOrderAmt(object.getString("min_order_amt"));
                                supplier.setMinOrderAmtWithoutChrg(object.getString("min_order_amt_without_chrg"));
                                supplier.setRatings(object.getString("ratings"));
                                supplier.setImageUrl(object.getString("image_url"));
                                supplier.setPromotionalMessage(object.getString("promotional_message"));
                                supplier.setLatitude(object.getString("latitude"));
                                supplier.setLongitude(object.getString("longitude"));
                                supplier.setSplitOrder(object.getString("Split_Order"));
                                supplier.setSplitRule(object.getString("Split_Rule"));
                                supplier.setOrderEdit(object.optString("Order_Edit"));
                                supplier.setOrderEditMaxPercent(object.optString("Order_Edit_Max_Percent"));
                                supplier.setOfferEdit(object.optString("Offer_Edit"));
                                supplier.setOfferEditMaxPercent(object.optString("Offer_Edit_Max_Percent"));
                                supplier.setSellerType(object.optString("Seller_Type"));
                                // The name goes into storeNames, which the adapter shows, while
                                // the full record goes into AppUtils.suppliers, which submit
                                // matches against.
                                storeNames.add(object.getString("store_name"));
                                AppUtils.suppliers.add(supplier);
                            }
                            // The adapter is notified once, after all entries are added.
                            suppliersAdapter.notifyDataSetChanged();
                        }
                        else {
                            // The fixed text is used only when the response has no "message" key.
                            String error = response.optString("message", "No suppliers mapped. Please contact customer care.");
                            AppUtils.showOkDialog("Error",error, getActivity());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                else {
                    // A null response gets a generic error dialog.
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", getActivity());
                }
            }

            @Override
            public void onError(String tag, VolleyError error) {
                // The response can arrive after the fragment has left its activity; without one
                // there is nothing to cast or show, so the error is dropped.
                if (getActivity() == null) {
                    return;
                }
                ((MainActivity)getActivity()).handleVolleyError(error);
            }
        };
    }
}
