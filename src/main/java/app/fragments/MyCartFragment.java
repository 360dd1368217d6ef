/*
 * Shows the shared cart list AppUtils.cartItems grouped by store in an expandable list, and starts
 * checkout for the selected store. onViewCreated orders the distinct store ids with
 * showUniqueStoreIDs and builds one Customer group per store, holding its StoreItem children with
 * slab-priced rates. It hands the groups to CartExpandableAdapter, whose total-changed callback
 * rebuilds AppUtils.cartItems from the quantities left in the list. selectedGroup tracks the
 * expanded group, and updateSummary shows that group's total and item count. A checkout tap posts
 * the customer and store; a success reply fills extras with addresses and delivery slots, calls
 * fetchOutstandingBalance and replaces the screen with FinalOrderFragment.
 */
package app.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.adapters.CartExpandableAdapter;
import app.data.ApiService;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.CitySession;
import app.data.LoginPrefs;
import app.data.SessionPrefs;
import app.data.StorePrefs;
import app.network.ResponseListener;
import app.progress.DialogManager;
import app.progress.LoadingDialog;

import com.android.volley.VolleyError;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.Customer;
import com.evmerio.b2b.Model.ProductDetail;
import com.evmerio.b2b.Model.ProductListing;
import com.evmerio.b2b.Model.Slab;
import com.evmerio.b2b.Model.StoreItem;
import com.evmerio.b2b.Util.AnimatedExpandableListView;
import com.evmerio.s244_myfamilymart.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are looked up in onCreateView and the cart groups are built in onViewCreated, so fields
 * such as listview and feedgroup are null before those run. Every navigation, menu and save call
 * casts context to MainActivity, so the host must be that activity or the cast throws.
 */
public class MyCartFragment extends Fragment implements View.OnClickListener {
	
	 /**
	  * The host activity, set in onCreateView; the listeners and callbacks below use it for
	  * dialogs, preferences and MainActivity calls.
	  */
	 Context context;
	 View rootView;
	 SessionPrefs prefs;
	 CitySession citySession;
	 LoginPrefs userSession;
	 StorePrefs storePrefs;
	 
     /**
      * checkout and fetchOutstandingBalance both rebuild apiClient, loadingDialog and
      * responseListener, so these three always hold whichever request was started last.
      */
     ApiService apiClient;
     private LoadingDialog loadingDialog;
     ResponseListener responseListener = null;
     
	 RelativeLayout cartlayout;
	 TextView txtcount;
	 Button btncheckout;
	 RelativeLayout emptycart;
	 FrameLayout framecheckout;
	 ImageView cartimg;
	 TextView txttotal;
	 TextView txtfree;
	 AnimatedExpandableListView listview;
     RelativeLayout prload;
     TextView txterrormsg;	 
     RelativeLayout errorlayout;
	 
     Button btnsubmit;
	 TextView title;

	 Button btn_ResetCart;

	/**
	 * Copied from AppConstants in onCreate, and only when arguments are present; otherwise they
	 * stay null, and this class does not read them again.
	 */
	String Storecode;String Onlineid;String Delivcharges;String Greetingtext;String Defaultstock;
	
	private String mParam1;
    private String mParam2;
    /**
     * selectedGroup is the index of the store group currently selected and expanded, and it is -1
     * until the list is built. updateSummary, checkout and the checkout reply all read feedgroup
     * at this index, so once set it must stay a valid group index.
     */
    private int selectedGroup =-1;
    /**
     * Used both as the toolbar title and as the back-stack tag for FinalOrderFragment; onCreate
     * replaces it with the "type" argument, which falls back to "Saved Carts".
     */
    public String new_cart_type="Saved Carts";
    
	CartExpandableAdapter expandableadapter;
	/**
	 * One Customer per store, in the order given by showUniqueStoreIDs; firstName holds the store
	 * id, lastName the store name, total the summed price, referenceCode the item count as text,
	 * and items the children.
	 */
	ArrayList<Customer> feedgroup;
	/**
	 * Reassigned for each store during the build, so afterwards it refers to the last group's
	 * child list.
	 */
	ArrayList<StoreItem> feedchild;
	
	/**
	 * Filled with the raw strings from the outstanding-balance reply.
	 */
	String Credit_Limit= "";
	String Outstanding_Balance_Amt= "";
	String Credit_Balance_Amt= "";
	String Credit_Days= "";
	
	/**
	 * Gates the switch to FinalOrderFragment after a successful checkout reply; it starts true.
	 */
	Boolean navigation = true;
	/**
	 * A field rather than a local, so a key written by an earlier checkout stays in the bundle
	 * unless a later checkout overwrites it.
	 */
	Bundle extras = new Bundle();

	// distinct store ids of the cart, the current store first
	private ArrayList<String> showUniqueStoreIDs(ArrayList<ProductListing> cartItems) {
		
		   Set<ProductListing> s = new HashSet<ProductListing>(cartItems);
		 ArrayList<String> storeIds = new ArrayList<String>();
		 
        // Stays "" when no cart item belongs to AppConstants.storeIdParam; the ids then keep plain
        // cart order.
        String storetofind="";
		ArrayList<String> uniFlags = new ArrayList<String>();
		
		// Puts the current store first when any item belongs to it; break stops at the first
		// match, so the id is added once here.
		for (ProductListing cart : cartItems) {
			if (cart.getStoreId().equals(AppConstants.storeIdParam)) {
				uniFlags.add(cart.getStoreId());
				storetofind = cart.getStoreId();
				break;
			}
		}
		
		for (ProductListing cart : cartItems) {
		  // List.equals never reports a list equal to a String, so every item's store id is
		  // appended here, the current store again among them; the LinkedHashSet below drops the
		  // repeats.
		  if(!uniFlags.equals(cart.getStoreId())){
			  uniFlags.add(cart.getStoreId());
		  }
		  Log.d("AA",""+cart.getStoreName() +cart.getStoreId());
		}
		
		  // This pass only writes a log entry and changes nothing.
		  for (String  flag : uniFlags){
			  if (flag.equals(storetofind)){
				  Log.d("AA","xx");
			  }
		  }

		// A LinkedHashSet keeps the first occurrence of each id in insertion order. Example:
		// current store A and cart stores [B, A, B, C] give uniFlags [A, B, A, B, C], which
		// becomes [A, B, C].
		Iterator<String> iter = new LinkedHashSet<String>(uniFlags).iterator();
		while (iter.hasNext()) {
			storeIds.add(iter.next());
		}
			
		return storeIds;
	}

    
 @Override
 public void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);

      // Arguments are optional; without them new_cart_type keeps "Saved Carts" and the five
      // AppConstants copies stay null.
      if (getArguments() != null) {
          mParam1 = getArguments().getString("param1");
          mParam2 = getArguments().getString("param2");
          new_cart_type = getArguments().getString("type", "Saved Carts");
          Storecode= AppConstants.storeQueryUrl;
          Onlineid= AppConstants.onlineMode;
          Delivcharges= AppConstants.deliveryFee;
          Greetingtext= AppConstants.greetingText;
          Defaultstock= AppConstants.defaultStock;
        }
  }
 
 
 		/**
 		 * Called because onCreateView sets setHasOptionsMenu(true). findItem returns null for an
 		 * id the menu lacks, so the inflated menu must contain both action_home and action_search.
 		 */
 		@Override
 		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
 			super.onCreateOptionsMenu(menu, inflater);
 			 menu.findItem(R.id.action_home).setVisible(true);
 			 menu.findItem(R.id.action_search).setVisible(false);
 		}


	
@Override
 public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
     // attachToRoot is false because the fragment manager attaches the returned view itself.
     rootView = inflater.inflate(R.layout.fragment_my_cart, container, false);
     
     context = getActivity();
     
     setHasOptionsMenu(true);
     AppConstants.productSearchQuery = "";
     
      // Starts from DialogManager.getDialog; checkout and fetchOutstandingBalance later replace it
      // with the dialog their callbacks dismiss.
      loadingDialog = DialogManager.getDialog(context);
      // The toolbar title lives in the activity layout, so it is found through requireActivity
      // rather than rootView.
      title = (TextView) requireActivity().findViewById(R.id.toolbar_title);
       
      btnsubmit = (Button) rootView.findViewById(R.id.btnsubmit);
      prload =  (RelativeLayout) rootView.findViewById(R.id.progrssbarload);
      errorlayout =(RelativeLayout) rootView.findViewById(R.id.errorlayout);
      txterrormsg = (TextView) rootView.findViewById(R.id.txterrormsg);
      emptycart= (RelativeLayout)  rootView.findViewById(R.id.emptycart);
      listview= (AnimatedExpandableListView) rootView.findViewById(R.id.listpost);
      cartlayout =(RelativeLayout) rootView.findViewById(R.id.cartlayout);
      txtcount =(TextView) rootView.findViewById(R.id.txtcount);
      txttotal = (TextView) rootView.findViewById(R.id.txttotal);
      btncheckout = (Button) rootView.findViewById(R.id.btncheckout);

	  btn_ResetCart = (Button) rootView.findViewById(R.id.btn_ResetCart);

      
      // framecheckout, imgcart, txtcount and btncheckout all route to onClick, and each of them
      // starts checkout.
      btncheckout.setOnClickListener(this);
     
      storePrefs = new StorePrefs(context);
      userSession = new LoginPrefs(context);
      prefs = new SessionPrefs(context);
      citySession = new CitySession(context);
      txtfree = (TextView) rootView.findViewById(R.id.txtfree);
      txtfree.setSelected(true);

      framecheckout =(FrameLayout) rootView.findViewById(R.id.framecheckout);
      cartimg =(ImageView)  rootView.findViewById(R.id.imgcart);
     
      framecheckout.setOnClickListener(this);
      cartimg.setOnClickListener(this);
      txtcount.setOnClickListener(this);
	  btn_ResetCart.setOnClickListener(this);
	  

	  // The reset button shows only when the cart has items; onViewCreated sets it again along
	  // with the other empty-state views.
	  if(AppUtils.cartItems.size() > 0){
	  	btn_ResetCart.setVisibility(View.VISIBLE);
	  }else {
	  	btn_ResetCart.setVisibility(View.GONE);
	  }
	  
     return rootView;
 }

@Override
public boolean onOptionsItemSelected(MenuItem item) {
	// The home item opens CategoryFragment with order type "newOrder"; every item still goes on to
	// super, so the result is whatever super returns.
	switch (item.getItemId()) {
	case R.id.action_home:
		Bundle mBundle = new Bundle();
		mBundle.putString(AppConstants.orderTypeKey, "newOrder");
		((MainActivity) context).showFragmentWithArgs(new CategoryFragment(), mBundle);
		break;
	default:
		break;
	}
	return super.onOptionsItemSelected(item);
}

@Override
public void onResume() {
   super.onResume();
   
   // On every resume without a login session, the keyboard is hidden and MainActivity saves the
   // favourites and the cart.
   if(!prefs.hasLoginSession()){
	   
	   AppUtils.hideKeyboard(rootView, context);
	   ((MainActivity) context).saveFavourites();
	   ((MainActivity) context).saveCart();
	   
   } 

}

@Override
public void onPause() {
	// Hands the menu back to MainActivity's full and common items as the cart leaves the
	// foreground.
	super.onPause();
	
	((MainActivity) context).applyFullMenu();
	((MainActivity) context).showCommonMenuItems();

}

@Override
public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ((MainActivity) context).setToolbarTitle(new_cart_type);

  	// Reset before any build, so the group-click handler never collapses an index left from an
  	// earlier view.
  	selectedGroup = -1;
     
     // With an empty cart only the empty-state view shows and feedgroup is not built; the click
     // listeners below are still attached.
     if ( AppUtils.cartItems.size()==0) {
   	   emptycart.setVisibility(View.VISIBLE);
   	   prload.setVisibility(View.GONE);
   	   cartlayout.setVisibility(View.GONE);
	   txtfree.setVisibility(View.GONE);
	   listview.setVisibility(View.GONE);
	   btn_ResetCart.setVisibility(View.GONE);
      }
     else {

		   txtfree.setVisibility(View.VISIBLE);

		  emptycart.setVisibility(View.GONE);
		  btn_ResetCart.setVisibility(View.VISIBLE);
	       prload.setVisibility(View.VISIBLE);
	       errorlayout.setVisibility(View.GONE);
		   cartlayout.setVisibility(View.VISIBLE);
      	
      	// Fresh lists each time the view is created, so returning to this screen rebuilds the
      	// groups from the current AppUtils.cartItems.
      	feedgroup = new ArrayList<Customer>();
      	feedchild = new ArrayList<StoreItem>();
      	
      	
      	String uno = String.valueOf(AppUtils.cartItems.size());
      	
      	// Group order follows this list, so the current store, when it is in the cart, becomes
      	// group 0, which is expanded and selected first.
      	ArrayList<String> cartStoreList = showUniqueStoreIDs(AppUtils.cartItems);

      	// Locale.US fixes "." as the decimal separator, so Double.parseDouble can read the text
      	// back on any device locale. Example: 123.456 becomes "123.46", then 123.46; 0.5 becomes
      	// ".50", then 0.5.
      	DecimalFormat formatter = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
              for(int m=0;m<cartStoreList.size();m++)
                 {
            	  
      		Customer storeGroup = new Customer();
      		storeGroup.setFirstName(cartStoreList.get(m));	
      		Double totprice = 0.0;
      		feedchild = new ArrayList<StoreItem>();
      		// The whole cart is scanned once per store, so building takes stores × items steps.
      		for(int a=0;a<AppUtils.cartItems.size();a++){
      			
          		ProductListing cartItem = AppUtils.cartItems.get(a);
          		
          		// The group fields are set again for each matching item, so the last item of the
          		// store decides them. The shipping value goes into mobile, vendor into email and
          		// offer rate into company; region and city are read later as minimum and free
          		// amounts.
          		if (cartItem.getStoreId().equals(storeGroup.getFirstName())){
          			storeGroup.setLastName(cartItem.getStoreName());
          			storeGroup.setCity(cartItem.getCity());
          			storeGroup.setRegion(cartItem.getRegion());
          			storeGroup.setCountry(cartItem.getCountry());
          			storeGroup.setStreet(cartItem.getStreet());
          			storeGroup.setPostalCode(cartItem.getPostalCode());
          			storeGroup.setState(cartItem.getState());
          			storeGroup.setMobile(cartItem.getShipping());
          			storeGroup.setEmail(cartItem.getVendor());
          			storeGroup.setCompany(cartItem.getOfferRate());
          			
          			Log.d("AA","Link2 in store name c1.getOffer_rate: "+ cartItem.getStoreName());
          			Log.d("AA","Link2 in MyCartFragment c1.getOffer_rate: "+ cartItem.getOfferRate());
          			Log.d("AA","Link2 in MyCartFragment gc.getOffer_rate(): "+ storeGroup.getCompany());
          			
          			
          			storeGroup.setTitle(cartItem.getExtra());
          			storeGroup.setNote(cartItem.getCategory());

          			// The child row copies the cart item for the adapter; the offer rate is held
          			// in warranty and the item's state in note.
          			StoreItem storeItem = new StoreItem();
          			storeItem.setLabel(cartItem.getLabel());
          			storeItem.setSku(cartItem.getSku());
          			storeItem.setUnit(cartItem.getUnit());
          			storeItem.setSubtitle(cartItem.getSubtitle());
          			storeItem.setImageUrl(cartItem.getImageUrl());
          			storeItem.setDescription(cartItem.getDescription());
          			storeItem.setCode(cartItem.getCode());
          			storeItem.setStatus(cartItem.getStatus());
          			
          			storeItem.setMoreImages(cartItem.getMoreImages());
          			
          			storeItem.setVariants(cartItem.getVariants());
          			storeItem.setReference(cartItem.getReference());
                   
                   // getItemFlag gives "1" when an item with this title from the current store is
                   // in AppUtils.selectedItems, and "0" otherwise.
                   storeItem.setZone(getItemFlag(cartItem.getTitle())); 
                   
          			storeItem.setRemark(cartItem.getRemark());
          			storeItem.setTitle(cartItem.getTitle());
          			storeItem.setQuantity(cartItem.getQuantity());
          			storeItem.setGrade(cartItem.getGrade());
          			storeItem.setSummary(cartItem.getSummary());
          			storeItem.setWeight(cartItem.getWeight());
          			storeItem.setColor(cartItem.getColor());
          			storeItem.setSize(cartItem.getSize());
          			storeItem.setBrand(cartItem.getBrand());
          			storeItem.setModel(cartItem.getModel());
          			storeItem.setOrigin(cartItem.getOrigin());
          			storeItem.setType(cartItem.getType());
          			storeItem.setFinish(cartItem.getFinish());

          			storeItem.setPrice(cartItem.getPrice());
          			storeItem.setNote(cartItem.getState());
          			storeItem.setShipping(cartItem.getShipping());
          			storeItem.setVendor(cartItem.getVendor());
          			storeItem.setWarranty(cartItem.getOfferRate());
          			Log.d("AA","Link3 in MyCartFragment c1.getOffer_rate: "+ cartItem.getOfferRate());
          			Log.d("AA","Link3 in MyCartFragment cc.getOffer_rate(): "+ storeItem.getWarranty());
          			storeItem.setExtra(cartItem.getExtra());
          			storeItem.setCategory(cartItem.getCategory());
          			storeItem.setMaterial(cartItem.getMaterial());
          			storeItem.setSlabs(cartItem.getSlabs());
          			
          			
          			Log.d("AA","epage.CartList in MyCartFragment:"+ AppUtils.cartItems.toString());
			    	
      		   // Slab pricing applies only when material contains "Y". Slab quantities must be
      		   // integer strings, or parseInt throws. With no slabs, minQty stays 99999, so any
      		   // quantity up to that gets "0.0".
      		   if(cartItem.getMaterial().contains("Y")){
			    	int size=cartItem.getSlabs().size();
			    	// Example with slabs 1–10 at 50, 11–20 at 45 and 21–50 at 40: the lowest
			    	// minQty is 1, giving rate 50, and the highest maxQty is 50, giving rate 40.
			    	int minQty=99999;
			    	String minPrice="0.0";
			    	for(int l= 0; l < size ; l++)  
			    	{

			    		Slab mm=cartItem.getSlabs().get(l);
			    		
			    		if(Integer.parseInt(mm.getMinQty())<minQty)
			    		{
			    			minQty=Integer.parseInt(mm.getMinQty());
			    			minPrice=mm.getRate();
			    		}
			    		
			    	}
			    	int maxQty=0;
			    	String maxPrice="0.0";
			    	for(int l= 0; l < size ; l++)  
			    	{
			    		Slab mm=cartItem.getSlabs().get(l);
			    		if(Integer.parseInt(mm.getMaxQty())>maxQty)
			    		{
			    			maxQty=Integer.parseInt(mm.getMaxQty());
			    			maxPrice=mm.getRate();
			    		}
			    		
			    	}
			    	
			    	// apply the slab rate that matches the quantity
				if(cartItem.getQuantity()<=minQty)
			    	{
			    		cartItem.setSummary(minPrice);	
			    		
			    	}
			    	else if (cartItem.getQuantity()<maxQty)
			    	{
			    		for(int l= 0; l < size ; l++)  
			    		{
			    			Slab mm=cartItem.getSlabs().get(l);

			    			if( cartItem.getQuantity()>= Integer.parseInt(mm.getMinQty()) && cartItem.getQuantity() <= Integer.parseInt(mm.getMaxQty()))
			    			{
			    				cartItem.setSummary(mm.getRate());
			    				mm.getRate();
			    				
			    				break;
			    				
			    			}

			    		}
			    	}
			    	else
			    	{
			    		// A quantity at or above the highest maxQty takes that slab's rate; with
			    		// the example slabs, 50 or 60 gives 40.
			    		cartItem.setSummary(maxPrice);
			    	}
			    			  
			     
		       }
      		   
          			
          			// The group total adds each item's getPrice as it stands, not quantity times
          			// the slab rate. Example: 120.0 and 35.5 add to 155.5, stored as "155.50",
          			// then 155.5.
          			totprice = totprice + cartItem.getPrice();
          			feedchild.add(storeItem); 
          		}
          		
          	} 
      		storeGroup.setTotal(Double.parseDouble(formatter.format(totprice)));
      		// The item count is kept as text, and updateSummary shows it in txtcount.
      		storeGroup.setReferenceCode(String.valueOf(feedchild.size()));
      		storeGroup.setItems(feedchild);
      		feedgroup.add(storeGroup);
      	
      	} 
      	
      	prload.setVisibility(View.GONE);
      	errorlayout.setVisibility(View.GONE);
      	
      	// The adapter reports the group at groupPosition and its new total after a change;
      	// position is not read.
      	expandableadapter = new CartExpandableAdapter(getActivity(), feedgroup, new CartExpandableAdapter.CartTotalListener() {
              @Override
              public void onGroupTotalChanged(int position, double newGroupTotal, int groupPosition) {

					  // The cart list is replaced before the empty check, so it ends empty when no
					  // groups remain; otherwise it is refilled from feedgroup.
					  AppUtils.cartItems = new ArrayList<ProductListing>();

					  // This counts store groups, not items; a group whose items all reached zero
					  // still counts.
					  if (feedgroup.size() <= 0) {
						  emptycart.setVisibility(View.VISIBLE);
						  btn_ResetCart.setVisibility(View.GONE);
						  prload.setVisibility(View.GONE);
						  cartlayout.setVisibility(View.GONE);
						  txtfree.setVisibility(View.GONE);

					  } else {

						  DecimalFormat formatter = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));

						  txtfree.setVisibility(View.VISIBLE);

						  // rebuild the cart from the items still in the list
						  for (int p = 0; p < feedgroup.size(); p++) {
							  for (int i = 0; i < feedgroup.get(p).getItems().size(); i++) {
								  // Items with quantity 0 are left out of the cart but stay in
								  // feedgroup.
								  if (feedgroup.get(p).getItems().get(i).getQuantity() > 0) {
									  ProductListing cart = new ProductListing();
									  cart.setTitle(feedgroup.get(p).getItems().get(i).getTitle());
									  cart.setLabel(feedgroup.get(p).getItems().get(i).getLabel());
									  cart.setSku(feedgroup.get(p).getItems().get(i).getSku());
									  cart.setType(feedgroup.get(p).getItems().get(i).getType());

									  cart.setUnit(feedgroup.get(p).getItems().get(i).getUnit());
									  cart.setDescription(feedgroup.get(p).getItems().get(i).getDescription());
									  cart.setSubtitle(feedgroup.get(p).getItems().get(i).getSubtitle());
									  cart.setCode(feedgroup.get(p).getItems().get(i).getCode());
									  cart.setImageUrl(feedgroup.get(p).getItems().get(i).getImageUrl());

									  cart.setMoreImages(feedgroup.get(p).getItems().get(i).getMoreImages());

									  cart.setVariants(feedgroup.get(p).getItems().get(i).getVariants());
									  cart.setZone(feedgroup.get(p).getItems().get(i).getZone());
									  cart.setRemark(feedgroup.get(p).getItems().get(i).getRemark());
									  cart.setGrade(feedgroup.get(p).getItems().get(i).getGrade());
									  cart.setPrice(feedgroup.get(p).getItems().get(i).getPrice());
									  cart.setVendor(feedgroup.get(p).getItems().get(i).getVendor());
									  cart.setOrigin(feedgroup.get(p).getItems().get(i).getOrigin());
									  cart.setSummary(String.valueOf(feedgroup.get(p).getItems().get(i).getSummary()));
									  cart.setWeight(String.valueOf(feedgroup.get(p).getItems().get(i).getWeight()));
									  cart.setSize(String.valueOf(feedgroup.get(p).getItems().get(i).getSize()));
									  cart.setColor(String.valueOf(feedgroup.get(p).getItems().get(i).getColor()));
									  cart.setBrand(String.valueOf(feedgroup.get(p).getItems().get(i).getBrand()));
									  cart.setModel(String.valueOf(feedgroup.get(p).getItems().get(i).getModel()));
									  cart.setQuantity(feedgroup.get(p).getItems().get(i).getQuantity());
									  cart.setMaterial(feedgroup.get(p).getItems().get(i).getMaterial());
									  cart.setSlabs(feedgroup.get(p).getItems().get(i).getSlabs());

									  // Weight must be an integer string, or parseInt throws an
									  // uncaught NumberFormatException. With weight 0 the total is
									  // quantity × summary, so 3 × "12.50" gives 37.5; otherwise
									  // it is quantity × color, so 2 × "40" gives 80.0.
									  if (Integer.parseInt(cart.getWeight()) == 0) {
										  cart.setTotalAmount(Double.parseDouble(formatter.format(((feedgroup.get(p).getItems().get(i).getQuantity()) * Double.parseDouble(feedgroup.get(p).getItems().get(i).getSummary())))));
									  } else {
										  cart.setTotalAmount(Double.parseDouble(formatter.format(((feedgroup.get(p).getItems().get(i).getQuantity()) * Double.parseDouble(feedgroup.get(p).getItems().get(i).getColor())))));

									  }

									  // The store id, name and address fields come from the group,
									  // not from the child row.
									  cart.setStoreId(feedgroup.get(p).getFirstName());
									  cart.setStoreName(feedgroup.get(p).getLastName());

									  cart.setCity(feedgroup.get(p).getCity());
									  cart.setRegion(feedgroup.get(p).getRegion());
									  cart.setPostalCode(feedgroup.get(p).getPostalCode());
									  cart.setCountry(feedgroup.get(p).getCountry());
									  cart.setStreet(feedgroup.get(p).getStreet());
									  cart.setState(feedgroup.get(p).getState());

									  cart.setShipping(feedgroup.get(p).getItems().get(i).getShipping());
									  cart.setFinish(feedgroup.get(p).getItems().get(i).getFinish());
									  cart.setOfferRate(feedgroup.get(p).getItems().get(i).getWarranty());
									  Log.d("AA", "Link1 in MyCartFragment feedgroup.get(k).getOffer_rate(): " + feedgroup.get(p).getItems().get(i).getWarranty());
									  Log.d("AA", "Link1 in MyCartFragment c.getOffer_rate(): " + cart.getOfferRate());

									  cart.setExtra(feedgroup.get(p).getItems().get(i).getExtra());
									  cart.setCategory(feedgroup.get(p).getItems().get(i).getCategory());
									  cart.setSlabs(feedgroup.get(p).getItems().get(i).getSlabs());
									  cart.setMaterial(feedgroup.get(p).getItems().get(i).getMaterial());

									  // Same slab rule as in the build loop, but the rate is
									  // written to the feedgroup child, so the adapter's row and
									  // the new cart entry agree.
									  if (feedgroup.get(p).getItems().get(i).getMaterial().contains("Y")) {
										  int size = feedgroup.get(p).getItems().get(i).getSlabs().size();
										  int minQty = 99999;
										  String minPrice = "0.0";
										  for (int l = 0; l < size; l++) {

											  Slab mm = feedgroup.get(p).getItems().get(i).getSlabs().get(l);

											  if (Integer.parseInt(mm.getMinQty()) < minQty) {
												  minQty = Integer.parseInt(mm.getMinQty());
												  minPrice = mm.getRate();
											  }

										  }
										  int maxQty = 0;
										  String maxPrice = "0.0";
										  for (int l = 0; l < size; l++) {
											  Slab mm = feedgroup.get(p).getItems().get(i).getSlabs().get(l);
											  if (Integer.parseInt(mm.getMaxQty()) > maxQty) {
												  maxQty = Integer.parseInt(mm.getMaxQty());
												  maxPrice = mm.getRate();
											  }

										  }
										  // apply the slab rate that matches the quantity
										  if (feedgroup.get(p).getItems().get(i).getQuantity() <= minQty) {
											  feedgroup.get(p).getItems().get(i).setSummary(minPrice);

										  } else if (feedgroup.get(p).getItems().get(i).getQuantity() < maxQty) {
											  for (int l = 0; l < size; l++) {
												  Slab mm = feedgroup.get(p).getItems().get(i).getSlabs().get(l);

												  if (feedgroup.get(p).getItems().get(i).getQuantity() >= Integer.parseInt(mm.getMinQty()) && feedgroup.get(p).getItems().get(i).getQuantity() <= Integer.parseInt(mm.getMaxQty())) {
													  feedgroup.get(p).getItems().get(i).setSummary(mm.getRate());
													  mm.getRate();

													  break;

												  }

											  }
										  } else {
											  feedgroup.get(p).getItems().get(i).setSummary(maxPrice);
										  }

									  }

									  // The summary is copied again after slab pricing, and the
									  // total is recomputed only for weight 0; a non-zero weight
									  // keeps the color-based total.
									  cart.setSummary(String.valueOf(feedgroup.get(p).getItems().get(i).getSummary()));
									  if (Integer.parseInt(cart.getWeight()) == 0) {
										  cart.setTotalAmount(Double.parseDouble(formatter.format(((feedgroup.get(p).getItems().get(i).getQuantity()) * Double.parseDouble(feedgroup.get(p).getItems().get(i).getSummary())))));
									  }
									  AppUtils.cartItems.add(cart);

								  }

							  }
						  }

						  // A positive total refreshes the footer for the group that changed. A
						  // zero total switches the footer to group 0, which is selected and
						  // expanded.
						  if (newGroupTotal > 0.0) {
							  updateSummary(groupPosition);
						  } else {
							  updateSummary(0);
							  selectedGroup = 0;
							  listview.expandGroupWithAnimation(0);
						  }

					  }

              }
          });
	  	  
	  	// A non-empty cart always yields at least one store id, so group 0 exists when it is
	  	// expanded and summarised here.
	  	listview.setAdapter(expandableadapter);
	  	expandableadapter.notifyDataSetChanged();
	  	// Passing null removes the list's default expand arrow.
	  	listview.setGroupIndicator(null);
	  	listview.setVisibility(View.VISIBLE);
	  	listview.expandGroup(0);
	  	selectedGroup = 0;
	  	updateSummary(0);
      }

    
    // Item clicks do nothing, and the child listener returns false, so child clicks get the list's
    // default handling.
    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
				
		}
	});
    
  
    listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() { 
	        @Override   
            public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) { 
				return false; 
            }
	    });            
    listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View arg1,
					int groupPosition, long id) {
				// only one store group stays expanded at a time
				if (!listview.isGroupExpanded(groupPosition)) {
					listview.expandGroupWithAnimation(groupPosition);
					// selectedGroup is -1 only before any group has been chosen.
					if(selectedGroup != -1)
					{
						listview.collapseGroupWithAnimation(selectedGroup);
					}
					
					selectedGroup=groupPosition;
					updateSummary(groupPosition);
				}
				return true;
			}
		});
    
   
    // Sends the user back to CategoryFragment with order type "newOrder", the same as the home
    // menu item.
    btnsubmit.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
        	
        	Bundle mBundle = new Bundle();
			mBundle.putString(AppConstants.orderTypeKey, "newOrder");
			((MainActivity) context).showFragmentWithArgs(new CategoryFragment(), mBundle);
        }
        
    });
 
}

@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.framecheckout:
	case R.id.imgcart:
	case R.id.txtcount:
	// These four cases have no break between them, so any of the four views falls through to the
	// same checkout steps.
	case R.id.btncheckout:
		// Stock update list, tokens and wallet balance are cleared before each checkout, so nothing from
		// an earlier order carries into this one.
		AppUtils.stockUpdateItems.clear();
		AppUtils.editedOfferPrices.clear();
		AppConstants.walletBalance = 0.0;
		

		checkout();
		break;

	// After confirmation, Yes replaces the shared cart with an empty list and shows a new
	// MyCartFragment, whose onViewCreated then takes the empty branch; No keeps the cart.
	case R.id.btn_ResetCart:
		AlertDialog.Builder builder = new
				AlertDialog.Builder(context);
		builder.setMessage("Do you want to remove all articles from your cart?");
		builder.setPositiveButton("Yes",new DialogInterface.OnClickListener()
		{ public void onClick(DialogInterface dialog, int which) { dialog.dismiss();
			AppUtils.cartItems = new ArrayList<>();
			((MainActivity) context).showFragment(new MyCartFragment());
		}
		});
		builder.setNegativeButton("No",new DialogInterface.OnClickListener()
		{ public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }
		});
		AlertDialog alert = builder.create();
		alert.show();
		break;

	default:
		break;
	}
}


/**
 * Linear search of AppUtils.selectedItems: an entry matches only when both its title and its store
 * id equal the given title and AppConstants.storeIdParam. An empty list gives "0".
 */
public String getItemFlag(String itemTitle) {
	String uniFlag = "0";
	
	for(int d=0;d<AppUtils.selectedItems.size();d++){

		if (AppUtils.selectedItems.get(d).getTitle().equals(itemTitle) && AppUtils.selectedItems.get(d).getStoreId().equals(AppConstants.storeIdParam)) {
			uniFlag = "1";
			break;
		}

	}
	
	return uniFlag;
}

/**
 * Reads feedgroup at groupPosition, so the index must be valid; a group without items leaves the
 * footer untouched. Region and city must be numeric strings, or Double.valueOf throws. txtfree is
 * cleared each time.
 */
public void updateSummary(int groupPosition) {
	
	if(feedgroup.get(groupPosition).getItems().size()>0){

		// Uses the default locale, which is acceptable because this text is only displayed, unlike
		// the US-locale text that is parsed back.
		DecimalFormat formatter = new DecimalFormat("#.00");

		txttotal.setText(getString(R.string.Rs)+ formatter.format(feedgroup.get(groupPosition).getTotal()));
		
		String gc=feedgroup.get(groupPosition).getReferenceCode();
		txtcount.setText(feedgroup.get(groupPosition).getReferenceCode());
		
		Double tott =feedgroup.get(groupPosition).getTotal();
		Double minamount = Double.valueOf(feedgroup.get(groupPosition).getRegion());
		Double freeamount = Double.valueOf(feedgroup.get(groupPosition).getCity());
		String freeamountText = feedgroup.get(groupPosition).getCountry();
		String offer_msg2 = feedgroup.get(groupPosition).getStreet();
		txtfree.setText("");
		
	}

}

/**
 * Builds the checkout reply handler and stores it in responseListener; checkout must call this
 * before it creates its ApiService.
 */
void initCheckoutCallback() {
	responseListener = new ResponseListener() {
		@Override
		public void onSuccess(String tag, JSONObject json) {
			loadingDialog.dismiss();
			// The dialog is dismissed before the isAdded check, so it closes even when the
			// fragment is gone; after that check, requireActivity below cannot fail.
			if (!isAdded()) return;
			
			// Both values are read before the null check, so feedgroup must hold selectedGroup. The
			// minimum compared below is taken from the group's city.
			Double tott =feedgroup.get(selectedGroup).getTotal();
			Double minamount = Double.valueOf(feedgroup.get(selectedGroup).getCity());
			
			// A null reply, or a status other than "true", ends here with only the dialog
			// dismissed and no message to the user.
			if (json != null) {
			    try {
			    	JSONObject data = json.optJSONObject("data");
			    	// getString throws JSONException when status is missing; the catch below only
			    	// logs it, so the user stays on the cart.
			    	if (json.getString("status").equals("true")) {

						// FSO orders skip the minimum amount check
						if (AppConstants.loginType.equals("FSO")) {

							JSONArray address_array = data.optJSONArray("address");

							String defaddress = "-";
							String defzip = "";

							// Each address is appended to the shared deliveryAddresses list. The default is
							// the first address whose flag contains "A", and a lone address is
							// used either way; "-" marks that none has been chosen yet.
							for (int i = 0; i < address_array.length(); i++) {
								ProductDetail ad = new ProductDetail();
								ad.setCustNo(address_array.getJSONObject(i).getString("Cust_No"));
								ad.setAddressId(address_array.getJSONObject(i).getString("Address_ID"));
								ad.setName(address_array.getJSONObject(i).getString("Name"));
								ad.setFlatNo(address_array.getJSONObject(i).getString("Flat_No"));
								ad.setPincode(address_array.getJSONObject(i).getString("pincode"));
								ad.setLocality(address_array.getJSONObject(i).getString("Locality"));
								ad.setCityCode(address_array.getJSONObject(i).getString("City_Code"));
								ad.setCityName(address_array.getJSONObject(i).getString("City_Name"));
								ad.setStateCode(address_array.getJSONObject(i).getString("State_Code"));
								ad.setStateName(address_array.getJSONObject(i).getString("State_Name"));
								ad.setDefaultFlag(address_array.getJSONObject(i).getString("Default_Flag"));
								ad.setAddress(address_array.getJSONObject(i).getString("Address"));
								ad.setLandmark(address_array.getJSONObject(i).getString("landmark"));

								AppUtils.deliveryAddresses.add(ad);

								if (getActivity() != null && isAdded()) {
									if (address_array.getJSONObject(i).getString("Default_Flag").contains("A") && defaddress.contains("-")) {

										defaddress = address_array.getJSONObject(i).getString("Address_ID");
										defzip = address_array.getJSONObject(i).getString("Flat_No");
									}

									if (address_array.length() == 1 && defaddress.contains("-")) {
										defaddress = address_array.getJSONObject(i).getString("Address_ID");
										defzip = address_array.getJSONObject(i).getString("Flat_No");
									}
								}
							}

							// Each mode, instore_pickup and home_delivery, carries available and
							// now flags, a today object with available and time_slots, and a later
							// object with days and time_slots; home_delivery also has
							// delivery_charge_type. A missing key throws JSONException and ends
							// the handler before any navigation.
							JSONObject store_delivery_details_array = data.getJSONObject("store_delivery_details");

							JSONObject instore_pickup_array = store_delivery_details_array.getJSONObject("instore_pickup");

							int ip_available = instore_pickup_array.getInt("available");
							int ip_now = instore_pickup_array.getInt("now");

							JSONObject ip_today_array = instore_pickup_array.getJSONObject("today");
							int ip_today_available = ip_today_array.getInt("available");
							JSONArray ip_today_timeslot = ip_today_array.getJSONArray("time_slots");

							JSONObject ip_later_array = instore_pickup_array.getJSONObject("later");

							JSONArray ip_later_days = ip_later_array.getJSONArray("days");
							JSONArray ip_later_timeslots = ip_later_array.getJSONArray("time_slots");

							JSONObject home_delivery_array = store_delivery_details_array.getJSONObject("home_delivery");
							int hd_available = home_delivery_array.getInt("available");
							String hd_delivery_charge_type = home_delivery_array.getString("delivery_charge_type");
							int hd_now = home_delivery_array.getInt("now");

							JSONObject hd_today_array = home_delivery_array.getJSONObject("today");
							int hd_today_available = hd_today_array.getInt("available");
							JSONArray hd_today_timeslot = hd_today_array.getJSONArray("time_slots");

							JSONObject hd_later_array = home_delivery_array.getJSONObject("later");

							JSONArray hd_later_days = hd_later_array.getJSONArray("days");
							JSONArray hd_later_timeslots = hd_later_array.getJSONArray("time_slots");

						// minamount and freeamount both take the group's region value,
						// delivery_charges takes its postal code, and total takes the group total
						// from the build.
						extras.putString("store_id", feedgroup.get(selectedGroup).getFirstName());
						extras.putString("store_name", feedgroup.get(selectedGroup).getLastName());
						extras.putString("minamount", feedgroup.get(selectedGroup).getRegion());
						extras.putString("freeamount", feedgroup.get(selectedGroup).getRegion());
						extras.putString("delivery_charges", feedgroup.get(selectedGroup).getPostalCode());
						extras.putString("total", tott.toString());

						extras.putString("available_instorepickup", ""+ip_available);
						extras.putString("now_instorepickup", ""+ip_now);
						extras.putString("available_today_instorepickup", ""+ip_today_available);
						// Joining "" with a JSONArray uses its toString, so FinalOrderFragment
						// receives the slots and days as JSON text to parse.
						extras.putString("instore_today_timeslot", ""+ip_today_timeslot);
						extras.putString("instore_later_days", ""+ip_later_days);
						extras.putString("instore_later_timeslots", ""+ip_later_timeslots);

						extras.putString("available_homedelivery", ""+hd_available);
						extras.putString("delivery_charge_type", ""+hd_delivery_charge_type);
						extras.putString("now_homedelivery", ""+hd_now);
						extras.putString("available_today_homedelivery", ""+hd_today_available);
						extras.putString("homedelivery_today_timeslot", ""+hd_today_timeslot);
						extras.putString("homedelivery_later_days", ""+hd_later_days);
						extras.putString("homedelivery_later_timeslots", ""+hd_later_timeslots);

						extras.putString("address_id", defaddress);
						extras.putString("flatno", defzip);

						if(AppUtils.deliveryAddresses.size() > 0) {
							ProductDetail ac = AppUtils.deliveryAddresses.get(0);
							// The address model is the first entry in the shared deliveryAddresses list,
							// which need not be the default address chosen above.
							extras.putSerializable("address_model", ac);
						}

						// Starts a second request before navigating; it replaces responseListener
						// and loadingDialog, and the checkout dialog has already been dismissed.
						fetchOutstandingBalance();

						// Replaces R.id.frame with FinalOrderFragment carrying extras, tagged with
						// new_cart_type and put on the back stack, so Back returns to the cart.
						if (navigation) {
							Fragment fragment = new FinalOrderFragment();
							FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
							transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);            
							fragment.setArguments(extras);
							transaction.replace(R.id.frame, fragment, new_cart_type);
							transaction.addToBackStack(null);
							transaction.commit();
						}
	
					} 
					else 
					{

						// Example: a total of 450 against a city value of "500" shows the dialog;
						// a total of exactly 500 passes.
						if(tott >= minamount){

							// Same address parsing, delivery details, extras and navigation as the
							// FSO branch above.
							JSONArray address_array = data.optJSONArray("address");

							String defaddress = "-";
							String defzip = "";

							for (int i = 0; i < address_array.length(); i++) {
								ProductDetail ad = new ProductDetail();
								ad.setCustNo(address_array.getJSONObject(i).getString("Cust_No"));
								ad.setAddressId(address_array.getJSONObject(i).getString("Address_ID"));
								ad.setName(address_array.getJSONObject(i).getString("Name"));
								ad.setFlatNo(address_array.getJSONObject(i).getString("Flat_No"));
								ad.setPincode(address_array.getJSONObject(i).getString("pincode"));
								ad.setLocality(address_array.getJSONObject(i).getString("Locality"));
								ad.setCityCode(address_array.getJSONObject(i).getString("City_Code"));
								ad.setCityName(address_array.getJSONObject(i).getString("City_Name"));
								ad.setStateCode(address_array.getJSONObject(i).getString("State_Code"));
								ad.setStateName(address_array.getJSONObject(i).getString("State_Name"));
								ad.setDefaultFlag(address_array.getJSONObject(i).getString("Default_Flag"));
								ad.setAddress(address_array.getJSONObject(i).getString("Address"));
								ad.setLandmark(address_array.getJSONObject(i).getString("landmark"));

								AppUtils.deliveryAddresses.add(ad);

								if (getActivity() != null && isAdded()) {
									if (address_array.getJSONObject(i).getString("Default_Flag").contains("A") && defaddress.contains("-")) {

										defaddress = address_array.getJSONObject(i).getString("Address_ID");
										defzip = address_array.getJSONObject(i).getString("Flat_No");
									}

									if (address_array.length() == 1 && defaddress.contains("-")) {
										defaddress = address_array.getJSONObject(i).getString("Address_ID");
										defzip = address_array.getJSONObject(i).getString("Flat_No");
									}
								}
							}

							JSONObject store_delivery_details_array = data.getJSONObject("store_delivery_details");

							JSONObject instore_pickup_array = store_delivery_details_array.getJSONObject("instore_pickup");

							int ip_available = instore_pickup_array.getInt("available");
							int ip_now = instore_pickup_array.getInt("now");

							JSONObject ip_today_array = instore_pickup_array.getJSONObject("today");
							int ip_today_available = ip_today_array.getInt("available");
							JSONArray ip_today_timeslot = ip_today_array.getJSONArray("time_slots");

							JSONObject ip_later_array = instore_pickup_array.getJSONObject("later");

							JSONArray ip_later_days = ip_later_array.getJSONArray("days");
							JSONArray ip_later_timeslots = ip_later_array.getJSONArray("time_slots");

							JSONObject home_delivery_array = store_delivery_details_array.getJSONObject("home_delivery");
							int hd_available = home_delivery_array.getInt("available");
							String hd_delivery_charge_type = home_delivery_array.getString("delivery_charge_type");
							int hd_now = home_delivery_array.getInt("now");

							JSONObject hd_today_array = home_delivery_array.getJSONObject("today");
							int hd_today_available = hd_today_array.getInt("available");
							JSONArray hd_today_timeslot = hd_today_array.getJSONArray("time_slots");

							JSONObject hd_later_array = home_delivery_array.getJSONObject("later");

							JSONArray hd_later_days = hd_later_array.getJSONArray("days");
							JSONArray hd_later_timeslots = hd_later_array.getJSONArray("time_slots");

						extras.putString("store_id", feedgroup.get(selectedGroup).getFirstName());
						extras.putString("store_name", feedgroup.get(selectedGroup).getLastName());
						extras.putString("minamount", feedgroup.get(selectedGroup).getRegion());
						extras.putString("freeamount", feedgroup.get(selectedGroup).getRegion());
						extras.putString("delivery_charges", feedgroup.get(selectedGroup).getPostalCode());
						extras.putString("total", tott.toString());

						extras.putString("available_instorepickup", ""+ip_available);
						extras.putString("now_instorepickup", ""+ip_now);
						extras.putString("available_today_instorepickup", ""+ip_today_available);
						extras.putString("instore_today_timeslot", ""+ip_today_timeslot);
						extras.putString("instore_later_days", ""+ip_later_days);
						extras.putString("instore_later_timeslots", ""+ip_later_timeslots);

						extras.putString("available_homedelivery", ""+hd_available);
						extras.putString("delivery_charge_type", ""+hd_delivery_charge_type);
						extras.putString("now_homedelivery", ""+hd_now);
						extras.putString("available_today_homedelivery", ""+hd_today_available);
						extras.putString("homedelivery_today_timeslot", ""+hd_today_timeslot);
						extras.putString("homedelivery_later_days", ""+hd_later_days);
						extras.putString("homedelivery_later_timeslots", ""+hd_later_timeslots);

						extras.putString("address_id", defaddress);
						extras.putString("flatno", defzip);

						if(AppUtils.deliveryAddresses.size() > 0) {
							ProductDetail ac = AppUtils.deliveryAddresses.get(0);
							extras.putSerializable("address_model", ac);
						}

						fetchOutstandingBalance();

						if (navigation) {
							Fragment fragment = new FinalOrderFragment();
							FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
							transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);         
							fragment.setArguments(extras);
							transaction.replace(R.id.frame, fragment, new_cart_type);
							transaction.addToBackStack(null);
							transaction.commit();
						}
	
						}

						else
						{
							// The amount is printed through Double.toString, so "500" appears as
							// 500.0.
							AppUtils.showOkDialog("Shopping Amount","Minimum shopping amount required Rs."+minamount.toString()+" to place order successfully", context);
						}
					
					}
			    	}
			    	
			    } catch (JSONException e) {
			        // Only logged, so a malformed reply leaves the user on the cart with the
			        // dialog closed.
			        e.printStackTrace();
			       
			    }
			    
			    
			}
		}

		@Override
		public void onError(String tag, VolleyError error) {
			// The dialog closes first, then MainActivity's handleVolleyError deals with the
			// failure.
			loadingDialog.dismiss();
			((MainActivity) context).handleVolleyError(error);
		}
	};
}

 public void checkout() {
    	
        // The checkout and balance requests share the responseListener field, and ApiService is given responseListener
        // when it is built. So the callback must be set up before the ApiService is created; if
        // these lines were swapped, the request would report to the previous listener.
        initCheckoutCallback();
        AppUtils.hideKeyboard(rootView,context);
        apiClient = new ApiService(responseListener, context);
        // This is the dialog the checkout callback dismisses when the reply arrives.
        loadingDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));

		// The URL is built from two string resources: the domain and the checkout page path.
		String url = getString(R.string.domain_name) + getString(R.string.checkout_page);

		JSONObject jObj = new JSONObject();
		try {
			jObj.put("Cust_No", userSession.getCustomerId());
			// Store_No is the selected group's store id, so selectedGroup must be a valid index. A
			// JSONException from put is only logged, and the request is still sent.
			jObj.put("Store_No", feedgroup.get(selectedGroup).getFirstName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
        apiClient.executeApi("POSTCALL", url, jObj);

    }

    /**
     * Builds the balance reply handler. It stores the four credit strings in fields, and the
     * available-credit figure is kept only in a local.
     */
    void initBalanceCallback() {
		responseListener = new ResponseListener() {
			@Override
			public void onSuccess(String tag, JSONObject json) {
				Log.d("AA", "Volley JSON post in get_retailer_outstanding_bal of MyCartFragment: " + json.toString());
				loadingDialog.dismiss();
				try {
					// Any status other than "true" leaves the Credit_* fields as they were.
					if (json.getString("status").equals("true") ) {
						JSONObject data = json.getJSONObject("data");
						Credit_Limit= data.getString("Credit_Limit");
						Credit_Days= data.getString("Credit_Days");
						Outstanding_Balance_Amt =data.getString("Outstanding_Balance_Amt");
						Credit_Balance_Amt= data.getString("Credit_Balance_Amt");

						String yop = Credit_Limit;
						String tod = Credit_Balance_Amt + ((Float.parseFloat(Credit_Balance_Amt) - (Float.parseFloat(String.valueOf(feedgroup.get(0).getTotal())))));

						// a negative credit balance grows by the cart total, a positive one is topped up by it
						double tod_amt = 0;
						double availableCredit = 0;
						// Example with a cart total of 150 and a credit limit of 1000: a balance
						// of -200 gives -350 and availableCredit 650, while a balance of 300 gives 450 and
						// availableCredit 1450. Credit values must be numeric strings, or parseFloat
						// throws, and the JSONException handler does not catch that. The total
						// comes from group 0 rather than the selected group.
						if (Float.parseFloat(Credit_Balance_Amt) < 0) {
							tod_amt = (Float.parseFloat(Credit_Balance_Amt) - (Float.parseFloat(String.valueOf(feedgroup.get(0).getTotal()))));
						} else {
							tod_amt = (Float.parseFloat(Credit_Balance_Amt) + (Float.parseFloat(String.valueOf(feedgroup.get(0).getTotal()))));
						}

						availableCredit = tod_amt + Float.parseFloat(Credit_Limit);

						String yoff = String.valueOf(availableCredit);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			@Override
			public void onError(String tag, VolleyError error) {
				loadingDialog.dismiss();
				((MainActivity) context).handleVolleyError(error);
			}
		};
	}

	public void fetchOutstandingBalance() {
		
        // Same order rule as checkout: set responseListener first, then build the ApiService that reports to
        // it. This call also replaces the checkout listener and loading dialog held in responseListener and
        // loadingDialog.
        initBalanceCallback();
        AppUtils.hideKeyboard(rootView,context);
        apiClient = new ApiService(responseListener, context);
        loadingDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));
		String url = getString(R.string.domain_name) + getString(R.string.Get_Retailer_Outstanding_Bal);
		JSONObject jObj = new JSONObject();
		try {

			// store_No is the current store, AppConstants.storeIdParam, which can differ from the
			// selected group's store that checkout sent as Store_No.
			jObj.put("store_No", AppConstants.storeIdParam);
			jObj.put("cust_no", userSession.getCustomerId());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.d("AA", "-----get_retailer_outstanding_bal inputObj in MyCartFragment:" + jObj.toString());

        apiClient.executeApi("POSTCALL", url, jObj);
	
		
	}
}
