/*
 * Binds a list of orders to an animated expandable list: each group row is a full order card, and
 * each group has one child row built from a fixed layout with no data bound to it. getGroupView
 * fills the card from a CatalogEntry, then decides which sections and buttons to show from the
 * order's status text and AppConstants.loginType. It also wires handlers for cancel, reorder,
 * tracking, full-order rejection and item returns. Each request follows the same steps: build a
 * JSON body, install a matching listener in the shared responseListener field, create an
 * ApiService with it, store a shown progress dialog in progressDialog, then post. The listener
 * dismisses that dialog and either shows the result or navigates through MainActivity, so the
 * activity passed in must be a MainActivity.
 */
package app.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.ResponseListener;
import app.data.ApiService;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.LoginPrefs;
import app.fragments.MyOrderFragment;
import app.fragments.OrderFragment;
import app.fragments.OrderTrackingFragment;
import com.android.volley.VolleyError;
import app.progress.DialogManager;
import app.progress.LoadingDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.CatalogEntry;
import com.evmerio.b2b.Model.ItemSpecification;
import com.evmerio.b2b.Model.ProductDetail2;
import com.evmerio.b2b.Util.AnimatedExpandableListView;
import com.evmerio.b2b.Util.ExpandableListView;
import com.evmerio.s244_myfamilymart.BuildConfig;
import com.evmerio.s244_myfamilymart.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Group rows come from getGroupView and child rows from getRealChildView, with
 * getRealChildrenCount fixing one child per group. Request state lives in fields shared by all
 * rows. If a second request starts before the first answers, the first listener dismisses
 * whichever dialog progressDialog holds at that moment.
 */
public class OrderListAdapter extends AnimatedExpandableListView.AnimatedBaseAdapter {
    /**
     * Recreated for every request with whichever listener is current at that moment.
     */
    ApiService apiService;
    /**
     * Replaced by initResponseListener or one of the prepare methods right before each ApiService
     * is built. It stays null until the first action runs.
     */
    ResponseListener responseListener=null;
    /**
     * Fetched from the activity on the first getGroupView call and kept for every later row.
     */
    private LayoutInflater inflater;
    /**
     * Backing list for the groups. A group position indexes straight into it, so getGroupCount,
     * getGroup, getChild and getRealChildView all read this caller-supplied list.
     */
    private ArrayList<CatalogEntry> orders ;
    /**
     * Overwritten by each getChild call with the options of the requested group. No other method
     * reads it.
     */
    private ArrayList<ProductDetail2> childItems = new ArrayList<>();;
    /**
     * Adapter-wide copy of the options of the last bound group, written by getRealChildView and
     * getGroupView. Listeners built in getGroupView use their own per-row capture instead of
     * reading this field later.
     */
    ArrayList<ProductDetail2> orderItems=new ArrayList<>();
    /**
     * Starts as the dialog from DialogManager.getDialog. Every request replaces it with a freshly
     * shown dialog, and every callback dismisses whatever this field holds when the response
     * arrives.
     */
    LoadingDialog progressDialog;
    /**
     * The constructor value is replaced on every group bind by whether that order's items list is
     * non-empty, so it reflects the most recently bound row only.
     */
    boolean hasReturnItems=false;
    /**
     * Reset to false on each bind and recomputed from the order's options. It becomes true when
     * any option has a sort order above zero.
     */
    boolean hasReturnedItems=false;
    Boolean rejected=false;
    /**
     * Written by the submit flow: false at the start of each confirmed submission, and true once
     * any checked row has a count above zero. initResponseListener also reads it to choose the
     * toast for FSO and DO logins.
     */
    boolean goodsCollected;
    String remarks="";
    /**
     * Choices for the order-level reason spinner. The literal "Other" here must match the equality
     * checks that reveal the free-text reason field.
     */
    String[] reasons = {"Incorrect Order","Damaged Goods","Faulty Goods","Other"};
    /**
     * Session supplying the FSO and customer ids that the cancel, reorder and return bodies send.
     */
    LoginPrefs userSession;
    Activity activity;
    /**
     * Screen the adapter was opened from. Null or "returnOrder" enables the submit-button rules
     * near the end of getGroupView; any other value hides submit.
     */
    String source;

    public OrderListAdapter(final Activity activity, ArrayList<CatalogEntry> orders,boolean hasReturnItems,LoginPrefs userSession,String source)
    {
        this.activity = activity;
        this.orders = orders;
        this.userSession = userSession;
        this.hasReturnItems=hasReturnItems;
        this.source=source;
        // A dialog is prepared up front so callbacks always have a non-null dialog to dismiss.
        // Each request later swaps in a fresh shown dialog.
        progressDialog = DialogManager.getDialog(activity);
    }

    /**
     * Sets a list's height to the sum of its rows' measured heights, plus a fixed base of 650
     * pixels and one divider between each pair of rows. Each row is built through the adapter and
     * measured against the list's width. Example: three rows of 120 px with 2 px dividers give 650
     * + 360 + 4 = 1014.
     */
    public static void setListViewHeightLarge(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();

        // A list without an adapter keeps its current height.
        if (listAdapter == null) {
            return;
        }

        // The width spec uses the list's current width in UNSPECIFIED mode, so rows measure at
        // their natural width. Before the list has been laid out, getWidth returns 0.
        int desiredWidth =
                View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                        View.MeasureSpec.UNSPECIFIED);

        int totalHeight = 650;
        View view = null;
        // The previous row view is passed back as the convertView, so the adapter may reuse one
        // view for every measurement.
        for (int i = 0; i < listAdapter.getCount(); i++) {

            view = listAdapter.getView(i, view, listView);

            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // With no rows the divider term is negative, which gives 650 minus one divider height.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Same measurement as setListViewHeightLarge but on a base of 600 pixels; the partial-return
     * adapter uses it. Example: two rows of 150 px with 1 px dividers give 600 + 300 + 1 = 901.
     */
    public static void setListViewHeightSmall(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        }

        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);

        int totalHeight = 600;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, view, listView);

            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // As in the large variant, an empty adapter yields the base minus one divider height.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Reuses a recycled child row when it is a ViewGroup. Otherwise it inflates the cart child
     * layout with no parent, so the root layout params from the XML are not applied.
     */
    private ViewGroup ensureViewGroup(View convertView, ViewGroup parent) {
        if (convertView instanceof ViewGroup) {
            return (ViewGroup) convertView;
        } else {
            return (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_cart_child, null);
        }
    }

    /**
     * Listener for returnOrder, the full-order rejection request. It must be installed before the
     * ApiService is constructed, because the service is handed the listener object at
     * construction.
     */
    private void initResponseListener() {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String requestTag, JSONObject response) {

                // Dismisses the field's current dialog, which is the one shown by returnOrder
                // unless another request has replaced it since.
                progressDialog.dismiss();
                try {
                    if(BuildConfig.DEBUG)Log.d(TAG, "-----ReturnOrder onResponse:"+response.toString());
                    // Only the exact text "true" counts as success. A missing status reads as an
                    // empty string through optString and falls through to the error toast.
                    if(response.optString("status").equals("true")){
                        // The toast depends on login type. Self gets the request-placed text; FSO
                        // or DO get a short success unless goodsCollected is still true from an
                        // earlier submission; any other type gets the goods-collected text.
                        if(AppConstants.loginType.equals("Self")) {
                            Toast.makeText(activity, "Return request has been placed successfully, we will contact you soon.", Toast.LENGTH_LONG).show();
                        }else if(AppConstants.loginType.equals("FSO") || AppConstants.loginType.equals("DO")){
                            if(!goodsCollected)
                            Toast.makeText(activity, "Success...!", Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(activity,"Goods have been collected successfully.",Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(activity, "Goods have been collected successfully.", Toast.LENGTH_LONG).show();
                        }

                        // After success the order list is reopened with the default filters shown
                        // here: all statuses over the last 30 days, with the newOrder order type.
                        Bundle args = new Bundle();
                        args.putString("source", "MainActivity");
                        args.putString("OrderStatus","All");
                        args.putString("OrderYear","Last 30 Days");
                        args.putString(AppConstants.orderTypeKey,"newOrder");

                        // contains("DO") matches any login type holding those letters. Such users
                        // land on OrderFragment with source overridden to DOfrag; everyone else
                        // gets MyOrderFragment.
                        if (AppConstants.loginType.contains("DO")) {
                            args.putString("source", "DOfrag");
                            ((MainActivity)activity).showFragmentWithArgs(new OrderFragment(),args);
                        }else {
                            ((MainActivity)activity).showFragmentWithArgs(new MyOrderFragment(),args);
                        }

                    }else{
                        Toast.makeText(activity,"Error, Sorry! something's wrong, please try again", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String requestTag, VolleyError error) {
                // Network errors are handed to MainActivity.handleVolleyError after the dialog
                // closes.
                progressDialog.dismiss();
                ((MainActivity)activity).handleVolleyError(error);
            }
        };
    }

    /**
     * Posts a prepared body to the returnorder endpoint. The listener is built first and passed to
     * a new ApiService. The progress dialog is then shown and stored in progressDialog so the
     * callback can dismiss it. The URL is the domain_name string followed by the returnorder path
     * string.
     */
    public void returnOrder(JSONObject order_obj)
    {
        initResponseListener();
        apiService = new ApiService(responseListener, activity);
        progressDialog = DialogManager.showDialog(activity, false, activity.getString(R.string.PleaseWait));
        String pushstoreurl = activity.getResources().getString(R.string.domain_name) + activity.getResources().getString(R.string.returnorder);
        apiService.executeApi("POSTCALL", pushstoreurl, order_obj);

        // Logged only in debug builds, after executeApi returns.
        if(BuildConfig.DEBUG)Log.d(TAG, "api returnOrder called Params " + order_obj);

    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Refreshes childItems from the group's options before indexing. An index past the end of
        // that list throws IndexOutOfBoundsException.
        this.childItems = orders.get(groupPosition).getOptions();
        return this.childItems.get(childPosititon);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids. With hasStableIds returning true, an id stays tied to the same
        // order only while the orders list is not reordered.
        return groupPosition;
    }


    @Override
    public Object getGroup(int groupPosition)
    {
        // Returns the entry itself; getGroupView casts it back to CatalogEntry.
        return orders.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // One group per order in the backing list, so an empty list shows no groups.
        return orders.size();
    }


    /**
     * Caches every sub view of the order card so a recycled group view skips the lookups.
     * getGroupView stores the holder as the card's tag and reads it back on reuse.
     */
    static class ViewHolder {
        RadioGroup returnTypeGroup;
        TextView orderNoLabel,invoiceNoLabel,orderNo,invoiceNo,deliveryDate, orderAmount,discount,charges, netPay,status,storeName,storeFlat,storeCity,storeState,storeMobile,name,flat,city,state,mobile,orderDate,
                orderDetailsText,trackOrderText,returnOrderText,addressText,storeText,itemsText,photoText,orderHistoryText,paymentMethod,offerDesc,consignmentNo,vendorName,consignmentText;
        Spinner reasonSpinner;
        EditText reasonEdit;
        RecyclerView orderHistoryList;
        Button submitButton,cancelButton,reorderButton,orderTrackingButton,rejectButtonOld;
        LinearLayout orderLayout,storeLayout,addressLayout,itemsLayout,orderPhotoLayout,offerDescLayout,spinnerLayout,returnLayout,returnOrderLayout,trackOrderLayout,orderTrackingLayout,orderHistoryLayout,consignmentLayout;
        RelativeLayout buttonsLayout;
        RadioButton fullRadio,partialRadio;
        SimpleDraweeView catImage;
        ExpandableListView itemsList;
    }

    private static final String TAG = "OrderListAdapter";

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Records the group's options in the shared orderItems field. It then returns a recycled
        // or freshly inflated child layout with no data bound to it.
        orderItems=new ArrayList<>();
        orderItems = orders.get(groupPosition).getOptions();

        return ensureViewGroup(convertView, parent);
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected, so the list reports child clicks.
        return true;
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are local to their group. Since each group has a single child, that child
        // always has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    @Override
    public View getGroupView(int position, final boolean isExpanded, View convertView, ViewGroup parent)
    {
        // The order for this card. The handlers set below capture this entry, and the next bind of
        // the same view replaces them with handlers for the new order.
        final CatalogEntry order = (CatalogEntry) getGroup(position);
        if (inflater == null) {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        ViewHolder holder;
        // Only inflate a new view if we can't reuse an existing one
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflate a new layout and store references to the sub views using the holder pattern.
            convertView = inflater.inflate(R.layout.custom_order_group, null);

            holder.orderNo = (TextView) convertView.findViewById(R.id.tvorder_no);
            holder.orderNoLabel = (TextView) convertView.findViewById(R.id.tvorder_no_txt);
            // The layout's original label text is saved in the tag. A recycled view can then
            // restore it after showing the temporary-order label.
            holder.orderNoLabel.setTag(holder.orderNoLabel.getText());
            holder.invoiceNoLabel = (TextView) convertView.findViewById(R.id.tv_invoiceno_text);
            holder.invoiceNo = (TextView) convertView.findViewById(R.id.tvinvoiceno);
            holder.deliveryDate = (TextView) convertView.findViewById(R.id.tvdeliverydate);
            holder.orderAmount = (TextView) convertView.findViewById(R.id.tvorderamount);
            holder.discount = (TextView) convertView.findViewById(R.id.tvdiscount);
            holder.charges = (TextView) convertView.findViewById(R.id.tvcharges);
            holder.netPay = (TextView) convertView.findViewById(R.id.tvnetpay);
            holder.status = (TextView) convertView.findViewById(R.id.tvstatus);
            holder.storeName = (TextView) convertView.findViewById(R.id.tvstore_name);
            holder.storeFlat = (TextView) convertView.findViewById(R.id.tvstore_flat);
            holder.storeCity = (TextView) convertView.findViewById(R.id.tvstore_city);
            holder.storeState = (TextView) convertView.findViewById(R.id.tvstore_state);
            holder.storeMobile = (TextView) convertView.findViewById(R.id.tvstore_mobile);
            holder.name = (TextView) convertView.findViewById(R.id.tvname);
            holder.flat = (TextView) convertView.findViewById(R.id.tvflat);
            holder.city = (TextView) convertView.findViewById(R.id.tvcity);
            holder.state = (TextView) convertView.findViewById(R.id.tvstate);
            holder.mobile = (TextView) convertView.findViewById(R.id.tvmobile);
            holder.orderDate = (TextView) convertView.findViewById(R.id.txtorderdate);
            holder.cancelButton = (Button) convertView.findViewById(R.id.btnordercancel);
            holder.reorderButton = (Button) convertView.findViewById(R.id.btn_reorder);
            holder.orderLayout = (LinearLayout) convertView.findViewById(R.id.OrderLayout);
            holder.returnOrderLayout = (LinearLayout) convertView.findViewById(R.id.return_order_LL);
            holder.returnLayout = (LinearLayout) convertView.findViewById(R.id.returnLayout);
            holder.orderTrackingLayout = (LinearLayout) convertView.findViewById(R.id.orderTracking_ll);
            holder.trackOrderLayout = (LinearLayout) convertView.findViewById(R.id.trackYourOrder_LL);
            holder.spinnerLayout = (LinearLayout) convertView.findViewById(R.id.spinner_LL);
            holder.storeLayout = (LinearLayout) convertView.findViewById(R.id.StoreLayout);
            holder.orderPhotoLayout = (LinearLayout) convertView.findViewById(R.id.OrderPhotoLayout);
            holder.addressLayout = (LinearLayout) convertView.findViewById(R.id.AddressLayout);
            holder.orderDetailsText = (TextView) convertView.findViewById(R.id.tvorderdetails);
            holder.trackOrderText = (TextView) convertView.findViewById(R.id.track_order_tv);
            holder.returnOrderText = (TextView) convertView.findViewById(R.id.return_order_tv);
            holder.reasonSpinner = (Spinner) convertView.findViewById(R.id.ReasonSpinner);
            holder.reasonEdit = (EditText) convertView.findViewById(R.id.edtReason);
            holder.submitButton = (Button) convertView.findViewById(R.id.btnRSubmit);
            holder.rejectButtonOld = (Button) convertView.findViewById(R.id.rejectReturn_btn);
            holder.orderTrackingButton = (Button) convertView.findViewById(R.id.orderTracking_btn);
            holder.orderHistoryText = (TextView) convertView.findViewById(R.id.order_history_tv);
            holder.orderHistoryLayout = (LinearLayout) convertView.findViewById(R.id.historyoforder_LL);
            holder.orderHistoryList = (RecyclerView) convertView.findViewById(R.id.order_history_rv);
            // A vertical linear layout manager is set once per inflated card.
            holder.orderHistoryList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,false));

            // History rows come from the order's photos list. The adapter is created here for a
            // new card and rebuilt in the reuse branch.
            OrderHistoryAdapter adapter = new OrderHistoryAdapter(1,order.getPhotos());
            holder.orderHistoryList.setAdapter(adapter);
            holder.consignmentLayout = (LinearLayout) convertView.findViewById(R.id.consignment_ll);
            holder.vendorName = (TextView) convertView.findViewById(R.id.tvVendor_Name);
            holder.consignmentNo = (TextView) convertView.findViewById(R.id.tvConConNo);
            holder.returnTypeGroup = (RadioGroup) convertView.findViewById(R.id.rg_returnType);
            holder.fullRadio = (RadioButton) convertView.findViewById(R.id.rb_full);
            holder.partialRadio = (RadioButton) convertView.findViewById(R.id.rb_partial);

            holder.itemsList =  (ExpandableListView)convertView.findViewById(R.id.myListView);
            holder.addressText = (TextView) convertView.findViewById(R.id.tvaddressdetails);
            holder.storeText = (TextView) convertView.findViewById(R.id.tvstoredetails);
            holder.offerDesc = (TextView) convertView.findViewById(R.id.tvofferdesc);
            holder.offerDescLayout=(LinearLayout)convertView.findViewById(R.id.offerdesclayout);
            holder.paymentMethod=(TextView) convertView.findViewById(R.id.payment_method);
            holder.itemsText = (TextView) convertView.findViewById(R.id.tvorderlist);
            holder.itemsLayout = (LinearLayout) convertView.findViewById(R.id.order_list_ll);
            holder.photoText = (TextView) convertView.findViewById(R.id.tvorderphoto);
            holder.catImage = (SimpleDraweeView) convertView.findViewById(R.id.catimg);
            holder.buttonsLayout = (RelativeLayout) convertView.findViewById(R.id.buttons_RL);
            holder.consignmentText = (TextView) convertView.findViewById(R.id.consignment_tv);
            // The holder is stored as the tag so the reuse branch can fetch it back.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled card gets a new history adapter, so it shows this order's photos rather
            // than the previous order's.
            holder.orderHistoryList.setAdapter(new OrderHistoryAdapter(1,order.getPhotos()));
        }

        // hasReturnItems follows the order's items list: non-empty hides the full-return radio and
        // empty shows it. Example: an order with two items sets the flag to true, and the full
        // radio is hidden.
        if (order.getItems().isEmpty()){
            hasReturnItems=false;
        }else{
            hasReturnItems=true;
        }

        // The tracking section stays hidden. The tracking button below opens OrderTrackingFragment
        // instead.
        holder.orderTrackingLayout.setVisibility(View.GONE);
        holder.orderTrackingLayout.setVisibility(View.GONE);

        holder.orderTrackingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole entry is passed as a Serializable under order_details_obj, so the
                // tracking screen must read it with that key.
                Bundle args=new Bundle();
                args.putSerializable("order_details_obj",order);
                ((MainActivity)activity).showFragmentWithArgs(new OrderTrackingFragment(),args);
            }
        });

        if(hasReturnItems){
            holder.fullRadio.setVisibility(View.GONE);
        }else{
            holder.fullRadio.setVisibility(View.VISIBLE);
        }

        // Any option with a sort order above zero marks the order as having returned items.
        // Example: sort orders 0, 0, 2 set the flag, while all zeros leave it false.
        hasReturnedItems=false;
        for(int i=0;i<order.getOptions().size();i++){
            if(((ProductDetail2) order.getOptions().get(i)).getSortOrder()>0){
                hasReturnedItems=true;
            }
        }
        // The return section shows for a Delivered order with returned items, or for a Return
        // Request seen by an FSO or DO login; every other status hides it. The submit-button rules
        // at the end of this method may hide it again.
        if(order.getUnit().equals("Delivered") || order.getUnit().equals("Return Request")) {
            if (order.getUnit().equals("Delivered") && hasReturnedItems) {
                holder.returnLayout.setVisibility(View.VISIBLE);
            }else if(order.getUnit().equals("Return Request") && (AppConstants.loginType.equals("FSO") || AppConstants.loginType.equals("DO"))){
                holder.returnLayout.setVisibility(View.VISIBLE);
            }else{
                holder.returnLayout.setVisibility(View.GONE);
            }
        }
        else {
            holder.returnLayout.setVisibility(View.GONE);
        }
        // The reject button shows only for FSO or DO logins on a Return Request. The final button
        // pass below decides its last state.
        if((AppConstants.loginType.equals("FSO") || AppConstants.loginType.equals("DO")) && order.getUnit().equals("Return Request"))
        {
            holder.rejectButtonOld.setVisibility(View.VISIBLE);
        }else{
            holder.rejectButtonOld.setVisibility(View.GONE);
        }

        // orderItems is an adapter-wide field, not a local. The radio listener below reads a
        // per-row copy of the value assigned here.
        orderItems=new ArrayList<>();
        orderItems = orders.get(position).getOptions();
        final ArrayList<ProductDetail2> rowOrderItems = orderItems;

        holder.itemsList = (ExpandableListView) convertView.findViewById(R.id.myListView);
        ReturnOrderAdapter returnOrderAdapter=null;

        // This is the default item list for the card before any return type is picked. The full or
        // partial radio later swaps this adapter for one over the same row's items.
        returnOrderAdapter = new ReturnOrderAdapter(activity, orderItems,false,false,false,0.0,null);

        holder.itemsList.setAdapter(returnOrderAdapter);
        // Resized to the summed row heights plus the large base.
        setListViewHeightLarge(holder.itemsList);
        // The reason spinner stays hidden until the full-return radio is checked.
        holder.spinnerLayout.setVisibility(View.GONE);

        // An effectively-final copy of the holder, for use inside the anonymous listeners below.
        final ViewHolder finalHolder = holder;
        // Choosing a return type reveals the buttons strip and the submit button, then swaps the
        // item list's adapter. Full return uses the return-order adapter with its second flag set
        // and shows the reason spinner. Partial uses the per-item return adapter with no-op
        // callbacks and the smaller height base. Any other id, such as -1 after clearCheck, only
        // reveals the buttons.
        holder.returnTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                finalHolder.buttonsLayout.setVisibility(View.VISIBLE);
                holder.submitButton.setVisibility(View.VISIBLE);
                if(i == R.id.rb_full){
                    ReturnOrderAdapter returnOrderAdapter = new ReturnOrderAdapter(activity, rowOrderItems,false,true,false,0.0,null);
                    holder.itemsList.setAdapter(returnOrderAdapter);
                    setListViewHeightLarge(holder.itemsList);
                    holder.spinnerLayout.setVisibility(View.VISIBLE);
                    // The free-text reason follows the spinner: it is visible for "Other", and
                    // otherwise hidden and cleared so stale text is not kept.
                    if(holder.reasonSpinner.getSelectedItem().equals("Other")) {
                        holder.reasonEdit.setVisibility(View.VISIBLE);
                    }else{
                        holder.reasonEdit.setVisibility(View.GONE);
                        holder.reasonEdit.setText("");
                    }
                }
                if(i == R.id.rb_partial){

                    // The add and decrease callbacks are empty, so quantity changes in these rows
                    // are not reported back to this adapter.
                    ReturnItemAdapter2 returnItemAdapter = new ReturnItemAdapter2(activity, rowOrderItems, false, new MultiProductAdapter.OnAddListener() {
                        @Override
                        public void onAdd(Integer position, String value) {
                        }
                    }, new MultiProductAdapter.OnQuantityDecreaseListener() {
                        @Override
                        public void onQuantityDecrease(Integer position, String value) {
                        }
                    });
                    finalHolder.itemsList.setAdapter(returnItemAdapter);
                    setListViewHeightSmall(finalHolder.itemsList);
                    holder.spinnerLayout.setVisibility(View.GONE);
                    holder.reasonEdit.setVisibility(View.GONE);

                }


            }
        });

        // Submit reads its state straight from the item list's row views (checkbox, count, reason
        // spinner and reason text) rather than from a model. The row layouts must therefore keep
        // those view ids.
        holder.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs on every row before any dialog. Each row whose reason is
                // "Other" needs text, and at least one row must be checked.
                boolean reasonsEntered=true;
                boolean isChecked=false;
                for (int i = 0; i < finalHolder.itemsList.getCount(); i++) {

                    // getChildAt counts laid-out rows from the first visible one. A row not laid
                    // out is built from its item by the adapter, so every row is validated.
                    View rowView = finalHolder.itemsList.getChildAt(i - finalHolder.itemsList.getFirstVisiblePosition());
                    if (rowView == null) rowView = finalHolder.itemsList.getAdapter().getView(i, null, finalHolder.itemsList);

                    if (rowView != null) {

                        EditText returnReason = (EditText) rowView.findViewById(R.id.edtReason_return);
                        CheckBox returnCheck=(CheckBox)rowView.findViewById(R.id.selectReturn_cb);
                        Spinner reasonSpinner=(Spinner) rowView.findViewById(R.id.ReasonSpinner_return);

                        // A row fails when its reason spinner shows "Other" and its text is empty.
                        // The error is set on that row's field and the loop continues, so every
                        // failing row is marked.
                        if(reasonSpinner.getSelectedItem().equals("Other") && returnReason.getText().toString().equals("")){
                            returnReason.setError("Please enter return reason.");
                            reasonsEntered=false;
                        }

                        // One checked row is enough to proceed.
                        if(returnCheck.isChecked()){
                            isChecked=true;
                        }
                    }
                }

                // There are three outcomes. Nothing checked shows a select-items dialog; a checked
                // row with a missing reason shows a toast; otherwise a confirmation dialog opens.
                if(isChecked) {
                    if (reasonsEntered) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                        // The message depends on login type and status, and a later match
                        // overwrites an earlier one. A combination not listed, such as Self with
                        // Return Request, opens the dialog with no message.
                        if ((AppConstants.loginType.equals("FSO") || AppConstants.loginType.equals("DO")) && order.getUnit().equals("Return Request")) {
                            alert.setMessage("Collect goods against return request?");
                        }

                        if ((AppConstants.loginType.equals("FSO") || AppConstants.loginType.equals("DO")) && order.getUnit().equals("Delivered")) {
                            alert.setMessage("Create return request & collect goods?");
                        }

                        if (AppConstants.loginType.equals("Self") && order.getUnit().equals("Delivered")) {
                            alert.setMessage("Create return request?");
                        }

                        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                dialogInterface.dismiss();

                                // goodsCollected restarts at false for this submission and is
                                // raised by any checked row with a positive count.
                                goodsCollected=false;
                                JSONObject order_info = new JSONObject();
                                JSONObject oder_detail = new JSONObject();
                                JSONObject child_items;
                                JSONArray item_detail = new JSONArray();
                                JSONArray batch_detail;

                                try {

                                    // order_info holds the header: order number, login type, FSO
                                    // number, customer number, store id and current status.
                                    // OrderAction is added for each checked row below.
                                    order_info.put("Order_No", order.getModel());
                                    order_info.put("Cust_Type", AppConstants.loginType);
                                    // FSO and DO logins both send the session's FSO id; any other
                                    // login sends 0.
                                    if(AppConstants.loginType.equals("FSO")) {
                                        order_info.put("FSO_No", userSession.getFsoId());
                                    }else if(AppConstants.loginType.equals("DO")){
                                        order_info.put("FSO_No", userSession.getFsoId());
                                    }else{
                                        order_info.put("FSO_No", 0);
                                    }
                                    order_info.put("Cust_No", order.getCity());
                                    order_info.put("ReturnType", "Order");
                                    order_info.put("Store_No", AppConstants.storeIdParam);
                                    order_info.put("CurrentOrderStatus", order.getUnit());

                                    // Rows are walked by list position k, and each row is paired
                                    // with option k of the order.
                                    for (int k = 0; k < finalHolder.itemsList.getCount(); k++) {

                                        if(BuildConfig.DEBUG)Log.d(TAG, "in I's FOR LOOP index: "+k);

                                        View view = finalHolder.itemsList.getChildAt(k - finalHolder.itemsList.getFirstVisiblePosition());
                                        if (view == null) view = finalHolder.itemsList.getAdapter().getView(k, null, finalHolder.itemsList);
                                        EditText return_count = (EditText) view.findViewById(R.id.txtcount);
                                        EditText return_reason = (EditText) view.findViewById(R.id.edtReason_return);
                                        CheckBox return_check=(CheckBox)view.findViewById(R.id.selectReturn_cb);
                                        Spinner reason_spinner=(Spinner) view.findViewById(R.id.ReasonSpinner_return);

                                        // Row k is read from the first visible row, or built by the
                                        // adapter when it is not laid out, so row k and option k
                                        // describe the same item.
                                        ProductDetail2 items = (ProductDetail2) order.getOptions().get(k);
                                        JSONObject child_obj = new JSONObject();

                                        // Unchecked rows add nothing to the body.
                                        if(return_check.isChecked()){
                                            // For a Delivered order, a checked item whose featured
                                            // flag is false stops the whole submission with an
                                            // error dialog. No request is sent, and anything built
                                            // for earlier rows is discarded.
                                            if(order.getUnit().equals("Delivered") && !items.getFeatured()) {
                                                AppUtils.showOkDialog("Error","Return details of "+items.getWarranty()+" "+items.getWidth()+items.getHeight()+" not available.",activity);
                                                return;
                                            }

                                            // The typed return count must equal the item's display
                                            // name as text. "3" against "3" passes, but "03"
                                            // against "3" fails and aborts the submission.
                                            if(!(items.getDisplayName().equals(return_count.getText().toString()))){
                                                AppUtils.showOkDialog("Error","Return count of "+items.getWarranty()+" "+items.getWidth()+items.getHeight()+" does not match with its return details. Please update its return details.",activity);
                                                return;
                                            }

                                            // Key names follow the request format, and values come
                                            // from the getters as named. So Order_Quantity carries
                                            // the display name, Unit_Price the model, and
                                            // Scheme_ID is fixed at "0".
                                            child_obj.put("Order_Quantity", items.getDisplayName());
                                            child_obj.put("ArticleID", items.getReference());
                                            child_obj.put("Offer_Price", items.getPackaging());
                                            child_obj.put("Unit_Price", items.getModel());
                                            child_obj.put("Scheme_ID", "0");
                                            child_obj.put("Approx_Weight", items.getWidth());

                                            // Each checked item gets a new batch array, so batches
                                            // from one item never appear under another.
                                            batch_detail = new JSONArray();

                                            if(BuildConfig.DEBUG)Log.d(TAG, "BatchDetailsUpdated: " + items.getPublished() + " for "+items.getReference()+" in OrderListAdapater");

                                            // Batch rows are sent only when the item's published
                                            // flag is false; otherwise Batch_Detail goes as an
                                            // empty array. Each option becomes one batch with its
                                            // number, quantity, date and reason type, plus empty
                                            // description and image fields.
                                            if(!items.getPublished()) {
                                                for(int j = 0; j<items.getOptions().size(); j++)
                                                {
                                                    child_items = new JSONObject();
                                                    child_items.put("Batch_No", ((ItemSpecification) items.getOptions().get(j)).getBatchNo());
                                                    child_items.put("Batch_Quantity", ((ItemSpecification) items.getOptions().get(j)).getBatchQuantity());
                                                    child_items.put("Batch_Date", ((ItemSpecification) items.getOptions().get(j)).getBatchDate());
                                                    child_items.put("Return_Reason_Type", ((ItemSpecification) items.getOptions().get(j)).getReturnReasonType());
                                                    child_items.put("Return_Reason_Desc", "");
                                                    child_items.put("Image_Url1", "");
                                                    child_items.put("Image_Url2", "");

                                                    batch_detail.put(child_items);
                                                }
                                            }
                                            child_obj.put("Batch_Detail", batch_detail);
                                            item_detail.put(child_obj);

                                            // The count has already matched the display name, so
                                            // this parses that same text. Any count above zero
                                            // marks goods as collected for this submission.
                                            if(Integer.parseInt(return_count.getText().toString()) >0){
                                                goodsCollected=true;
                                            }

                                            if(BuildConfig.DEBUG)Log.d(TAG, "item_detail list before checking referenced_returnCartList: "+item_detail.toString());

                                            // OrderAction is rewritten for every checked row, so
                                            // the last checked row decides it. For FSO or DO on a
                                            // Return Request it follows the running goodsCollected
                                            // flag. Example: with counts 0 then 2, the first row
                                            // sets the reject action and the second changes it to
                                            // goods collected.
                                            if(AppConstants.loginType.equals("Self") && order.getUnit().equals("Delivered")) {
                                                order_info.put("OrderAction", activity.getResources().getString(R.string.ReturnRequest_txt));
                                            }else if((AppConstants.loginType.equals("FSO") || AppConstants.loginType.equals("DO")) && order.getUnit().equals("Delivered")){
                                                order_info.put("OrderAction", activity.getResources().getString(R.string.GoodsCollected_txt));
                                            }else if((AppConstants.loginType.equals("FSO") || AppConstants.loginType.equals("DO")) && order.getUnit().equals("Return Request")){
                                                if(goodsCollected)
                                                order_info.put("OrderAction", activity.getResources().getString(R.string.GoodsCollected_txt));
                                                else
                                                    order_info.put("OrderAction", activity.getResources().getString(R.string.RejectReturnRequest_txt));
                                            }else{
                                                order_info.put("OrderAction", activity.getResources().getString(R.string.RejectReturnRequest_txt));
                                            }

                                            // The body is filled only inside a checked row. The
                                            // submit handler gets here only after at least one
                                            // row was found checked.
                                            oder_detail.put("order_info", order_info);
                                            oder_detail.put("item_detail",item_detail);
                                        }

                                    }
                                    if(BuildConfig.DEBUG)Log.d(TAG, "input obj of referenced returnorder_withbatch: " + oder_detail.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // The return listener is installed before the ApiService is
                                // created, so this request reports through it. The listener keeps
                                // the order so it can pick its success message.
                                prepareReturnCallback(order);

                                apiService = new ApiService(responseListener,activity);
                                progressDialog = DialogManager.showDialog(activity, false, activity.getString(R.string.PleaseWait));
                                // Posted to the returnorder_withbatch path, whereas the full-order
                                // rejection goes to returnorder.
                                String pushstoreurl = activity.getResources().getString(R.string.domain_name) + activity.getResources().getString(R.string.returnorder_withbatch);
                                if(BuildConfig.DEBUG)Log.d(TAG, "url referenced returnorder_withbatch: " + pushstoreurl );
                                apiService.executeApi("POSTCALL", pushstoreurl, oder_detail);

                            }
                        });

                        // No only closes the dialog; the checked rows and typed reasons stay as
                        // they are.
                        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });

                        alert.create().show();

                    } else {
                        // The per-row errors set during validation show which rows lack a reason;
                        // this toast is only the summary.
                        Toast.makeText(activity, "Please enter return reason", Toast.LENGTH_LONG).show();
                    }
                }else{
                    // Shown when no row's checkbox is checked, including when the list has no rows
                    // at all.
                    AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                    alert.setMessage("Please select item(s) to return.");
                    alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    alert.create().show();

                }
            }
        });

        // Full-order rejection skips row validation. It sends only an order_info header with
        // PartialFlag N and the reject action, through returnOrder and the listener from
        // initResponseListener.
        holder.rejectButtonOld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rejected=true;
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setMessage("Are you sure to reject full order?");
                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        JSONObject oder_detail = new JSONObject();
                        JSONObject order_info = new JSONObject();

                        try {
                            order_info.put("Order_No", order.getModel());
                            order_info.put("Cust_Type", AppConstants.loginType);
                            // Unlike the submit flow, the session's FSO id is sent here for every
                            // login type.
                            order_info.put("FSO_No", userSession.getFsoId());
                            order_info.put("Cust_No", order.getCity());
                            order_info.put("PartialFlag", "N");
                            order_info.put("OrderAction", activity.getResources().getString(R.string.RejectReturnRequest_txt));
                            order_info.put("CurrentOrderStatus", order.getUnit());

                            oder_detail.put("order_info", order_info);
                            if(BuildConfig.DEBUG)Log.d(TAG, "-----rejectFullOrder_json:" + oder_detail.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Called after the dialog closes. If building the JSON failed, a partly
                        // filled body is still sent.
                        returnOrder(oder_detail);
                    }
                });

                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                alert.create().show();
            }
        });

        // A new spinner adapter over the reasons array is set on every bind, recycled cards
        // included.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.support_simple_spinner_dropdown_item, reasons);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.reasonSpinner.setAdapter(adapter);

        // Selecting "Other" reveals the free-text reason; any other choice hides the field and
        // clears it.
        holder.reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                if(holder.reasonSpinner.getSelectedItem().equals("Other")) {
                    holder.reasonEdit.setVisibility(View.VISIBLE);
                }else{
                    holder.reasonEdit.setVisibility(View.GONE);
                    holder.reasonEdit.setText("");
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }

        });


        holder.orderNo.setText((order.getModel()));

        // An order number containing a hyphen is labelled as temporary. Otherwise the original
        // label text saved in the tag is restored, which matters when a recycled card last showed
        // a temporary order.
        if(order.getModel().contains("-"))
        {
            holder.orderNoLabel.setText("Temporary Order No:");
        }
        else
        {
            holder.orderNoLabel.setText((CharSequence) holder.orderNoLabel.getTag());
        }

        // Money fields are shown with the Rs string resource as their prefix.
        holder.orderAmount.setText(activity.getString(R.string.Rs)+order.getMaterial());


        // The literal text "null" for the payment method is shown as a dash.
        if( order.getTag().equals("null")){
            holder.paymentMethod.setText("-");
        }else{
            holder.paymentMethod.setText(order.getTag());
        }

        // Only the exact text "0.00" counts as no discount. A value like "12.50" is shown as a
        // minus sign, the Rs prefix and 12.50, while "0" would still print as a discount.
        if( order.getWeight().equals("0.00")){
            holder.discount.setText("-");
        }else{
            holder.discount.setText("-" + activity.getString(R.string.Rs)+order.getWeight());
        }
        holder.orderDate.setText(order.getColor());
        holder.deliveryDate.setText((order.getSize()));

        // Charges use a different zero spelling: only "0" becomes a dash, so "0.00" would print
        // with the Rs prefix.
        if( order.getWidth().equals("0")) {
            holder.charges.setText("-");
        }
        else {
            holder.charges.setText(activity.getString(R.string.Rs)+order.getWidth());
        }

        // The invoice number shows when the company flag is "1" and a note exists, and is hidden
        // for flag "0".
        if(order.getCompany().equals("1") && !(order.getNote()==null)){
            holder.invoiceNo.setText(order.getNote());
            holder.invoiceNo.setVisibility(View.VISIBLE);
            holder.invoiceNoLabel.setVisibility(View.VISIBLE);
            }
        else if(order.getCompany().equals("1") && order.getNote().equals("null")){
            holder.invoiceNo.setText("-");
            }
        else if(order.getCompany().equals("0")){
            holder.invoiceNo.setVisibility(View.GONE);
            holder.invoiceNoLabel.setVisibility(View.GONE);
        }

        // This check runs last, so a note of "null" hides the invoice fields whatever the branches
        // above chose.
        if(order.getNote().equals("null")){
            holder.invoiceNo.setVisibility(View.GONE);
            holder.invoiceNoLabel.setVisibility(View.GONE);
        }

        // The offer text is hidden when it is the literal "null" and shown otherwise.
        if(order.getBarcode().equals("null")){
            holder.offerDesc.setVisibility(View.GONE);
        }else{
            holder.offerDesc.setText(order.getBarcode());
            holder.offerDesc.setVisibility(View.VISIBLE);
        }

        holder.netPay.setText((activity.getString(R.string.Rs)+order.getDepth()));
        holder.status.setText((order.getUnit()));
        holder.storeName.setText((order.getRegion()));
        // Store and customer labels are filled from the entry's getters as named. The store flat
        // line joins two values with a comma, and the customer flat line spreads four values over
        // three lines.
        holder.storeFlat.setText(order.getZipCode() + "," + order.getFax());
        holder.storeCity.setText((order.getEmail()));
        holder.storeState.setText((order.getWebsite()));
        holder.storeMobile.setText((order.getPhone()));
        holder.name.setText((order.getCondition()));
        holder.flat.setText(order.getCode() + " " + order.getCategory() + "\n" + order.getFirstName() + "\n" + order.getReference());
        holder.city.setText((order.getLastName()));
        holder.state.setText((order.getAddress() + " " + order.getBrand()));
        holder.mobile.setText((order.getWarranty()));

        // The consignment labels are filled even when their section stays hidden.
        holder.consignmentNo.setText("Consignment No: " + order.getUpdatedAt());
        holder.vendorName.setText("Vendor Name: "+ order.getSku());


        // Cancel is offered only while the order is Open or Accepted.
        if(order.getUnit().equals("Open") || order.getUnit().equals("Accepted"))
            holder.cancelButton.setVisibility(View.VISIBLE);
        else
            holder.cancelButton.setVisibility(View.GONE);

        // Status "1" offers reorder to every login except DO and hides the photo section and
        // image. Any other status hides reorder and shows the photo section.
        if(order.getStatus().equals("1")) {

            if(AppConstants.loginType.equals("DO"))
                holder.reorderButton.setVisibility(View.GONE);
            else
            holder.reorderButton.setVisibility(View.VISIBLE);
            holder.orderPhotoLayout.setVisibility(View.GONE);
            holder.catImage.setVisibility(View.GONE);
        }
        else {
          holder.reorderButton.setVisibility(View.GONE);
            holder.orderPhotoLayout.setVisibility(View.VISIBLE);
        }
        // Applied after the status check: any status containing "Return", such as "Reject Return",
        // or equal to "Goods Collected" hides reorder.
        if(order.getUnit().contains("Return") || order.getUnit().equals("Goods Collected")){
            holder.reorderButton.setVisibility(View.GONE);
        }

        // The collapsible sections start closed on every bind, so a recycled card does not keep
        // the previous order's open sections. The photo section is not reset here and keeps the
        // state set by the status check above.
        holder.storeLayout.setVisibility(View.GONE);
        holder.addressLayout.setVisibility(View.GONE);
        holder.orderLayout.setVisibility(View.GONE);
        holder.returnOrderLayout.setVisibility(View.GONE);
        holder.trackOrderLayout.setVisibility(View.GONE);
        holder.orderHistoryLayout.setVisibility(View.GONE);
        holder.itemsLayout.setVisibility(View.GONE);
        holder.consignmentLayout.setVisibility(View.GONE);
        holder.consignmentText.setVisibility(View.GONE);

        // Each header toggles its section with AppUtils.collapse or expand, based on the section's
        // current visibility, and swaps the arrow drawable to match. The same pattern repeats for
        // the history, items, tracking, return, consignment, photo, store and address headers.
        holder.orderDetailsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.orderLayout.getVisibility() == View.VISIBLE) {
                    AppUtils.collapse(holder.orderLayout);
                    holder.orderDetailsText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_b, 0);

                } else {
                    AppUtils.expand(holder.orderLayout);
                    holder.orderDetailsText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrowup, 0);
                }
            }
        });

        holder.orderHistoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.orderHistoryLayout.getVisibility() == View.VISIBLE) {
                    AppUtils.collapse(holder.orderHistoryLayout);
                    holder.orderHistoryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_b, 0);

                } else {
                    AppUtils.expand(holder.orderHistoryLayout);
                    holder.orderHistoryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrowup, 0);
                }
            }
        });

        holder.itemsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.itemsLayout.getVisibility() == View.VISIBLE) {
                    AppUtils.collapse(holder.itemsLayout);
                    holder.itemsText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_b, 0);

                } else {
                    AppUtils.expand(holder.itemsLayout);
                    holder.itemsText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrowup, 0);
                }
            }
        });



        // The tracking header only toggles this section; the tracking button inside it is what
        // opens the separate tracking screen.
        holder.trackOrderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.trackOrderLayout.getVisibility() == View.VISIBLE) {
                    AppUtils.collapse(holder.trackOrderLayout);
                    holder.trackOrderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_b, 0);

                } else {
                    AppUtils.expand(holder.trackOrderLayout);
                    holder.trackOrderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrowup, 0);
                }
            }
        });

        holder.returnOrderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.returnOrderLayout.getVisibility() == View.VISIBLE) {
                    AppUtils.collapse(holder.returnOrderLayout);
                    holder.returnOrderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_b, 0);

                } else {
                    AppUtils.expand(holder.returnOrderLayout);
                    holder.returnOrderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrowup, 0);
                }
            }
        });

        // The consignment header appears only when both the vendor value and the consignment
        // number are non-null and non-empty. Otherwise it stays hidden from the reset above.
        if(!(order.getSku()==null) && !order.getSku().equals("") && !(order.getUpdatedAt()==null) && !(order.getUpdatedAt().equals("")))
            holder.consignmentText.setVisibility(View.VISIBLE);

        holder.consignmentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.consignmentLayout.getVisibility() == View.VISIBLE) {
                    AppUtils.collapse(holder.consignmentLayout);
                    holder.consignmentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_b, 0);

                } else {
                    AppUtils.expand(holder.consignmentLayout);
                    holder.consignmentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrowup, 0);
                }
            }
        });


        // The image path is the domain_name string, then the Bulk_order_image_url string, then the
        // order's origin value. The card image loads from that URI.
        Uri uri = Uri.parse(activity.getString(R.string.domain_name) + activity.getString(R.string.Bulk_order_image_url) + order.getOrigin());
        holder.catImage.setImageURI(uri);

        holder.catImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Zoom reuses the drawable already loaded into the card image, so nothing is
                // fetched again. The zoom layout is inflated into a frame set as the dialog's
                // view, and after show() the window is sized to full width and wrapped height.
                AlertDialog.Builder alert = new AlertDialog.Builder(activity).setCancelable(true);
                FrameLayout frameLayout = new FrameLayout(activity);
                alert.setView(frameLayout);
                Dialog dialog=alert.create();
                LayoutInflater inflater = dialog.getLayoutInflater();
                View dialogLayout = inflater.inflate(R.layout.image_zoom, frameLayout);
                ImageView imageView= (ImageView) dialogLayout.findViewById(R.id.imgzoom);
                imageView.setImageDrawable(finalHolder.catImage.getDrawable());
                dialog.show();
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            }
        });

        holder.photoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.orderPhotoLayout.getVisibility() == View.VISIBLE) {
                    AppUtils.collapse(holder.orderPhotoLayout);
                    holder.photoText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_b, 0);

                } else {
                    AppUtils.expand(holder.orderPhotoLayout);
                    holder.photoText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrowup, 0);
                }
            }
        });

        holder.storeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.storeLayout.getVisibility() == View.VISIBLE) {
                    AppUtils.collapse(holder.storeLayout);
                    holder.storeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_b, 0);

                } else {
                    AppUtils.expand(holder.storeLayout);
                    holder.storeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrowup, 0);
                }
            }
        });


        holder.addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.addressLayout.getVisibility() == View.VISIBLE) {
                    AppUtils.collapse(holder.addressLayout);
                    holder.addressText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_b, 0);

                } else {
                    AppUtils.expand(holder.addressLayout);
                    holder.addressText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrowup, 0);
                }
            }
        });

        // Cancel asks for confirmation first. It then sends the order number with the customer id
        // for Self logins, or the FSO id for every other login.
        holder.cancelButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view)
            {
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setTitle("Order Cancel");
                alert.setCancelable(false);
                alert.setMessage("Are you sure want cancel this Order ?");
                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        if(BuildConfig.DEBUG)Log.d(TAG, userSession.getCustomerId() + userSession.getFsoId());
                        // Starts from the FSO id and switches to the customer id only for Self.
                        String userId= userSession.getFsoId();
                        if (AppConstants.loginType.equals("Self") || AppConstants.loginType == "Self") {
                            userId = userSession.getCustomerId();
                        }
                        cancelOrder(order.getModel(), userId);
                    }
                });

                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                Dialog dialog=alert.create();
                // Skipped while the activity is finishing, so no dialog attaches to a closing
                // window.
                if(!activity.isFinishing() && !dialog.isShowing())
                    alert.show();

            }
        });

        holder.reorderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reorder sends the order number at once, with no confirmation.
                reorderOrder(order.getModel());
            }
        });

            // Submit rules apply only when source is null or "returnOrder"; any other source hides
            // submit. Within these rules, later checks override earlier ones. Example: an FSO
            // login on a Delivered order, when the activity is not retailer type, shows submit,
            // swaps the item list to the per-item return adapter and hides the return section. The
            // same order with myOrdersOpened false ends with submit hidden.
            if(source==null || source.equals("returnOrder")) {
                // Pre-delivery statuses, or a retailer-type activity, hide submit and keep the
                // default item adapter.
                if(order.getUnit().equals("Accepted") || order.getUnit().equals("Open") || order.getUnit().equals("Ready To Deliver") || ((MainActivity)activity).isRetailerType())
                    {
                        holder.submitButton.setVisibility(View.GONE);
                        }
                else
                    {
                        holder.returnLayout.setVisibility(View.GONE);
                        holder.submitButton.setVisibility(View.VISIBLE);
                        holder.itemsList = (ExpandableListView) convertView.findViewById(R.id.myListView);

                        // The per-item return adapter receives the bound order's items and the
                        // source, with empty add and decrease callbacks.
                        ReturnItemAdapter returnItemAdapter = new ReturnItemAdapter(activity, orderItems, false, new MultiProductAdapter.OnAddListener() {
                            @Override
                            public void onAdd(Integer position, String value) {

                            }
                        }, new MultiProductAdapter.OnQuantityDecreaseListener() {
                            @Override
                            public void onQuantityDecrease(Integer position, String value) {
                            }
                        },source);

                        holder.itemsList.setAdapter(returnItemAdapter);
                    }

                    // Self logins may submit only on Delivered orders. FSO and DO logins may
                    // submit only on Delivered or Return Request.
                    if (AppConstants.loginType.equals("Self") && order.getUnit().equals("Delivered")){
                        holder.submitButton.setVisibility(View.VISIBLE);
                    }

                    if (AppConstants.loginType.equals("Self") && !order.getUnit().equals("Delivered")){
                        holder.submitButton.setVisibility(View.GONE);
                    }

                    if ((AppConstants.loginType.equals("FSO") || AppConstants.loginType.equals("DO")) && order.getUnit().equals("Delivered")) {
                        holder.submitButton.setVisibility(View.VISIBLE);
                    }

                    if ((AppConstants.loginType.equals("FSO") || AppConstants.loginType.equals("DO")) && order.getUnit().equals("Return Request")) {
                        holder.submitButton.setVisibility(View.VISIBLE);
                    }

                    if((AppConstants.loginType.equals("FSO") || AppConstants.loginType.equals("DO")) && (!order.getUnit().equals("Delivered") && !order.getUnit().equals("Return Request")) ){
                        holder.submitButton.setVisibility(View.GONE);
                    }

                    // These statuses hide submit whatever the login type.
                    if(order.getUnit().equals("Accepted") || order.getUnit().equals("Goods Collected") || order.getUnit().equals("Ready To Deliver") || order.getUnit().equals("Reject Return") || order.getUnit().equals("Return"))
                        holder.submitButton.setVisibility(View.GONE);

                    // Submit is hidden until the order list (MyOrderFragment sets isSynced) has been opened.
                    if(!AppConstants.myOrdersOpened)
                        holder.submitButton.setVisibility(View.GONE);


            }
            else
                holder.submitButton.setVisibility(View.GONE);

        // The old reject button is hidden on every bind here, overriding the earlier choice. The
        // strip check below therefore depends only on submit, cancel and reorder.
        holder.rejectButtonOld.setVisibility(View.GONE);

        // The buttons strip shows when any of its buttons is visible, and hides when all are gone
        // or invisible. Example: a Delivered order whose status flag is not "1", with submit
        // hidden, has all three buttons gone, so the strip is hidden.
        if(holder.rejectButtonOld.getVisibility() == View.INVISIBLE || holder.rejectButtonOld.getVisibility() == View.GONE){
            if(holder.submitButton.getVisibility() == View.INVISIBLE || holder.submitButton.getVisibility() == View.GONE){
                if(holder.cancelButton.getVisibility() == View.INVISIBLE || holder.cancelButton.getVisibility() == View.GONE){
                    if(holder.reorderButton.getVisibility() == View.INVISIBLE || holder.reorderButton.getVisibility() == View.GONE)
                        holder.buttonsLayout.setVisibility(View.GONE);
                    else
                        holder.buttonsLayout.setVisibility(View.VISIBLE);
                }else{
                    holder.buttonsLayout.setVisibility(View.VISIBLE);
                }
            }else{
                holder.buttonsLayout.setVisibility(View.VISIBLE);
            }
        }else{
            holder.buttonsLayout.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Shows a non-cancelable message whose OK button replaces the R.id.frame container with a new
     * MyOrderFragment and adds it to the back stack. The context must be a FragmentActivity, since
     * it is cast both to that and to Activity.
     */
    public void showMessageAndGoHome(String title, String message,final Context context){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(title);
        alert.setCancelable(false);
        alert.setMessage(message);

        alert.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                    MyOrderFragment profilePersonFragment = new MyOrderFragment();
                    FragmentTransaction fragmentTransaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame, profilePersonFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
            }

        });

        Dialog dialog=alert.create();
        if(!((Activity) context).isFinishing() && !dialog.isShowing())
            alert.show();
    }

    /**
     * Listener for cancelOrder. It keeps the order number to put into the success message.
     */
    void prepareCancelCallback(final String orderNo){
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String requestTag, JSONObject response) {

                progressDialog.dismiss();
                // A null response gets a generic error. A response without a status key makes
                // getString throw; the exception is printed, and nothing is shown after the
                // progress dialog closes.
                if(response!=null)
                {
                    try {
                        // On success the message names the order and the store name from
                        // AppConstants, and its OK returns to the order list. Otherwise the
                        // server's message is shown.
                        if(response.getString("status").equals("true")){
                            showMessageAndGoHome("Order Cancel", "Your Order ID " + orderNo + " with "+ AppConstants.storeNameParam +" is cancelled successfully.", activity);
                        }
                        else
                        {
                            AppUtils.showOkDialog("Error",response.optString("message"),activity);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                else
                {
                    AppUtils.showOkDialog("Error","Sorry Something wrong try later!!!",activity);
                }
            }

            @Override
            public void onError(String requestTag, VolleyError error) {
                progressDialog.dismiss();
                ((MainActivity)activity).handleVolleyError(error);
            }
        };
    }

    /**
     * Listener for reorderOrder. On success the cart is fetched again with the current pincode,
     * the customer id and AppConstants.businessIdValue as Business_ID.
     */
    void prepareReorderCallback(){
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String requestTag, JSONObject response) {

                progressDialog.dismiss();
                if(response!=null)
                {
                    try {

                        // Only a status of "true" refreshes the cart through
                        // MainActivity.fetchCart, with this adapter's name as the caller. Any
                        // other status shows a fixed message rather than the server's.
                        if(response.getString("status").equals("true")){


                            // If a put fails, the partly filled body is still passed to fetchCart.
                            JSONObject dataObj = new JSONObject();
                            try {

                                dataObj.put("City_Code", AppConstants.selectedCityCode);
                                dataObj.put("Cust_No", userSession.getCustomerId());
                                dataObj.put("Business_ID", AppConstants.businessIdValue);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            ((MainActivity)activity).fetchCart(dataObj,true,"OrderListAdapter");

                        }
                        else
                        {
                            AppUtils.showOkDialog("Re Order","Sorry! something wrong, please try later",activity);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                else
                {
                    AppUtils.showOkDialog("Error","Sorry Something wrong try later!!!",activity);
                }
            }

            @Override
            public void onError(String requestTag, VolleyError error) {
                progressDialog.dismiss();
                ((MainActivity)activity).handleVolleyError(error);
            }
        };
    }

    /**
     * Listener for the item-return submission. The captured order decides the success message, and
     * the response's data value is inserted into it.
     */
    void prepareReturnCallback(final CatalogEntry order){
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String requestTag, JSONObject response) {
                if(BuildConfig.DEBUG)Log.d(TAG, "Volley JSON post of referenced returnorder_withbatch in OrderListAdapter: " + response.toString());

                progressDialog.dismiss();
                try {

                    // There are three success messages: FSO or DO on Return Request, FSO or DO on
                    // Delivered, and Self on Delivered. Other combinations show no message but
                    // still clear the list and navigate.
                    if(response.getString("status").equals("true")){

                        if((AppConstants.loginType.equals("FSO") || AppConstants.loginType.equals("DO")) && order.getUnit().equals("Return Request")) {
                            AppUtils.showOkDialog("Success", "Goods collected against return request "+response.optString("data"), activity);
                        }

                        if((AppConstants.loginType.equals("FSO")  || AppConstants.loginType.equals("DO")) && order.getUnit().equals("Delivered")) {
                            AppUtils.showOkDialog("Success", "Return Request "+ response.optString("data") +" created and goods are collected against it.", activity);
                        }

                        if(AppConstants.loginType.equals("Self") && order.getUnit().equals("Delivered")) {
                            AppUtils.showOkDialog("Success", "Return request "+ response.optString("data") +" created.", activity);
                        }

                        // The shared AppUtils.returnItems list is emptied only on success.
                        AppUtils.returnItems.clear();

                        Bundle args = new Bundle();
                        args.putString("source", "MainActivity");
                        args.putString("OrderStatus","All");
                        args.putString("OrderYear","Last 30 Days");
                        args.putString(AppConstants.orderTypeKey,"newOrder");

                        if (AppConstants.loginType.contains("DO")) {
                            args.putString("source", "DOfrag");
                            ((MainActivity)activity).showFragmentWithArgs(new OrderFragment(), args);
                        }else {
                            ((MainActivity)activity).showFragmentWithArgs(new MyOrderFragment() , args);
                        }

                    }else{
                        // Uses the server's message when present; otherwise it shows a fallback
                        // built from the data value.
                        AppUtils.showOkDialog("Error",response.optString("message","Something went wrong. "+response.optString("data")),activity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String requestTag, VolleyError error) {
                progressDialog.dismiss();
                ((MainActivity)activity).handleVolleyError(error);
            }
        };
    }

    /**
     * The order of steps matters. The cancel listener is installed, the ApiService is built with
     * it, and the progress dialog is shown into progressDialog. Only then is the body, holding the
     * user number, login type and order number, posted.
     */
    public void  cancelOrder(final String orderNo,final String userNo)
    {

        prepareCancelCallback(orderNo);
        apiService = new ApiService(responseListener,activity);
        progressDialog = DialogManager.showDialog(activity, false, activity.getString(R.string.PleaseWait));
        String pushstoreurl = activity.getString(R.string.domain_name) + activity.getString(R.string.cancel_order);
        JSONObject obj=new JSONObject();
        try {
            obj.put("User_No",userNo);
            obj.put("Login_Type",AppConstants.loginType);
            obj.put("Order_No",orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        apiService.executeApi("POSTCALL", pushstoreurl, obj);
    }


    /**
     * Same sequence as cancelOrder, but with the reorder listener. The body carries the order
     * number, the session's customer id and the store id from AppConstants, under lowercase keys.
     */
    public void  reorderOrder(String orderNo)
    {

        prepareReorderCallback();
        apiService = new ApiService(responseListener,activity);
        progressDialog = DialogManager.showDialog(activity, false, activity.getString(R.string.PleaseWait));
        String pushstoreurl = activity.getString(R.string.domain_name) + activity.getString(R.string.recreate_order);
        JSONObject obj=new JSONObject();
        try {
            obj.put("order_no",orderNo);
            obj.put("cust_no",userSession.getCustomerId());
            obj.put("store_no",AppConstants.storeIdParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        apiService.executeApi("POSTCALL", pushstoreurl, obj);
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Every order has exactly one child row, the cart child layout returned by
        // getRealChildView.
        return 1;
    }
}
