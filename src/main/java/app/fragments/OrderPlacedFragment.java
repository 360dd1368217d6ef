/*
 * Shows the confirmation screen after an order is placed, built from the order number, store name
 * and online flag passed as arguments. onCreate copies the arguments into fields. onCreateView
 * picks the confirmation wording and icons from them and wires the continue-shopping and feedback
 * actions. onResume then adjusts the host's toolbar and navigation menu. The host activity must be
 * MainActivity, since the click handlers and onResume cast the activity or context to it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.s244_myfamilymart.R;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.LoginPrefs;

public class OrderPlacedFragment extends Fragment {
    private Context context;
    TextView orderIdText,specialText,successText;
    LinearLayout orderLayout;
    Button addButton, continueButton;
    /**
     * These are filled from the arguments in onCreate. orderNo and storeName must be non-null when
     * onCreateView runs, because it calls equals and contains on both.
     */
    String orderNo,storeName,onlineOrder;
    NavigationView navigationView;
    ImageView confirmIcon,offlineIcon;
    TextView feedbackIcon;
    LoginPrefs session;
    private View rootView;
    private String firstParam;
    private String secondParam;

    public OrderPlacedFragment() {
        // Required empty public constructor
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");

            orderNo = getArguments().getString("Order_No");
            storeName = getArguments().getString("store_name");
            onlineOrder = getArguments().getString("OnlineOrder");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_order_placed, container, false);

        // context is the host activity. It is set here, before onResume and before any click can
        // reach the listeners below, so those may cast it to MainActivity.
        context = getActivity();
        session = new LoginPrefs(getActivity());
        setHasOptionsMenu(true);

        // The navigation view belongs to the activity layout rather than this fragment's, so it is
        // looked up through requireActivity.
        navigationView = requireActivity().findViewById(R.id.navigation_view);
        orderLayout= rootView.findViewById(R.id.OrderPlaced_LL);
        confirmIcon= rootView.findViewById(R.id.confirm_iv);
        offlineIcon= rootView.findViewById(R.id.confirm_iv_offline);
        orderIdText= rootView.findViewById(R.id.orderID_tv);
        successText= rootView.findViewById(R.id.success_tv);
        continueButton= rootView.findViewById(R.id.cntn_shopping_btn);
        addButton= rootView.findViewById(R.id.add_btn);
        specialText= rootView.findViewById(R.id.special_tv);
        feedbackIcon= rootView.findViewById(R.id.feedback_icon);
        confirmIcon.setVisibility(View.VISIBLE);
        offlineIcon.setVisibility(View.GONE);

        // The message depends on which value is empty. When both are empty the text is hidden. An
        // orderNo of "" with storeName "Store A" gives "Your order at Store A has been placed.".
        // When both are set, the wording names both the order number and the store.
        if(orderNo.equals("") && storeName.equals("")){
            orderIdText.setVisibility(View.GONE);
        }
        else if(orderNo.equals("")){
            orderIdText.setVisibility(View.VISIBLE);
            orderIdText.setText("Your order at "+storeName+" has been placed.");
        }
        else if(storeName.equals("")){
            orderIdText.setVisibility(View.VISIBLE);
            orderIdText.setText("Your order "+orderNo+" has been placed.");
        }
        else if(!orderNo.isEmpty() && !storeName.isEmpty()){
            orderIdText.setVisibility(View.VISIBLE);
            orderIdText.setText("Your Order No "+orderNo+" at "+storeName+" has been placed.");
        }

        // An order number containing a hyphen is treated as a temporary order saved offline. The
        // offline icon replaces the confirm icon, and a dialog explains that the order will be
        // placed once the phone is online.
        if(orderNo.contains("-")){
            confirmIcon.setVisibility(View.GONE);
            offlineIcon.setVisibility(View.VISIBLE);

            String strMessage = "Your order is <b>Saved for processing</b>, it will be <b>Placed and processed</b> once your phone is connected to internet.";
            AppUtils.showSpannedDialog("Alert!", HtmlCompat.fromHtml(strMessage, HtmlCompat.FROM_HTML_MODE_LEGACY), context);

            // This overwrites the text chosen above, while the view keeps the visibility those
            // branches gave it.
            orderIdText.setText("Your Temporary Order No "+orderNo+" at "+storeName+" has been saved.");
        }


        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Continue shopping opens CategoryFragment with the order type set to newOrder.
                bundle.putString(AppConstants.orderTypeKey, "newOrder");
                CategoryFragment continueShoppingFragment = new CategoryFragment();
                ((MainActivity)getActivity())
                        .showFragmentWithArgs(continueShoppingFragment, bundle);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("source", "OrderPlacedFragment");
                bundle.putString("Order_No", orderNo);
                // Feedback is the literal string "null", not a null value.
                bundle.putString("Feedback", "null");

                FeedbackFragment orderFeedbackFragment = new FeedbackFragment();
                ((MainActivity)context)
                        .showFragmentWithArgs(orderFeedbackFragment, bundle);
            }
        });

        specialText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();

                bundle.putString("source", "OrderPlacedFragment");
                bundle.putString("Order_No", orderNo);
                bundle.putString("Feedback", "null");

                FeedbackFragment orderFeedbackFragment = new FeedbackFragment();
                ((MainActivity)context)
                        .showFragmentWithArgs(orderFeedbackFragment ,bundle);
            }
        });

        // The button is hidden after its listener is set, so of the two feedback triggers only
        // specialText can be tapped.
        addButton.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The host menu must contain action_search, or setVisible is called on null.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity)context).setToolbarTitle(getString(R.string.OrderPlaced));
        ((MainActivity)context).updateGreeting();
        ((MainActivity) context).applyStandardMenu();
        ((MainActivity) context).showCommonMenuItems();

        // This check uses contains, so any login type with FSO inside it shows the retailer label.
        // The checks below use exact equality.
        if(AppConstants.loginType.contains("FSO")){
            ((MainActivity)context).setBuyerLabel(AppConstants.retailerName);
        }else{
            ((MainActivity) context).clearRetailerName();
        }

        // Both branches hide the inventory entry, so it is hidden whatever the login type.
        if(AppConstants.loginType.equals("FSO")){
            navigationView.getMenu().findItem(R.id.inventory).setVisible(false);
        }else{
            navigationView.getMenu().findItem(R.id.inventory).setVisible(false);
        }

        // Only an exact FSO login renames the Retailer entry. Other login types keep its current
        // title.
        MenuItem target = navigationView.getMenu().findItem(R.id.Retailer);
        if(AppConstants.loginType.equals("FSO")){
            target.setTitle("Change Retailer/Buyer");
        }
    }
}
