/*
 * Shows the current store's brands in a grid and opens the category screen for a new order when
 * one is tapped. Each resume empties the shared brand list and posts a request whose listener
 * refills it, while a loading dialog stays up until the server answers or fails. The list passed
 * to BrandAdapter is the same object that fullBrandList refers to, so the search box, the filter
 * dialog and the refresh action only run the adapter's filter over it (an empty query clears the
 * filter). The adapter is built in onViewCreated before onResume starts the load, and the response
 * listener depends on that order.
 */
package app.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.melnykov.fab.FloatingActionButton;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.Brand;
import com.evmerio.b2b.Model.ProductSummary;
import com.evmerio.s244_myfamilymart.R;

import app.adapters.BrandAdapter;
import app.data.ApiService;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.LoginPrefs;
import app.network.ResponseListener;
import com.android.volley.VolleyError;
import app.progress.DialogManager;
import app.progress.LoadingDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid of the store's brands. Tapping one opens CategoryFragment for a new order. The list
 * is reloaded from the server on every resume and can be narrowed by the brand search or the
 * filter dialog.
 */
public class BrandListFragment extends Fragment implements View.OnClickListener {


    ApiService apiService;

    private View rootView;

    private Context context;
    private String param1;
    private String param2;

    TextView errorMessageText;
    FloatingActionButton fab;

    LoginPrefs loginPrefs;

    GridView brandGrid;

    RelativeLayout progressLayout;
    RelativeLayout errorLayout;

    ResponseListener responseListener = null;

    /**
     * Reset to zero on each resume.
     */
    public int counter = 0;
    public int total = 0;
    String storeId,storeName,message,showMessage,minAmount,freeAmount,deliveryCharges;
    BrandAdapter brandAdapter;
    String dayNum,customerName,fsoId;

    /**
     * Holds Brand objects, so Brand must be a ProductSummary for the adds in the response listener
     * to compile.
     */
    ArrayList<ProductSummary> brandList = new ArrayList<>();
    /**
     * Starts as the very same list object as brandList, so the later assignments brandList =
     * fullBrandList leave brandList pointing at that shared list rather than copying it.
     */
    ArrayList<ProductSummary> fullBrandList = brandList;


    MenuItem refreshItem,searchItem,searchViewItem;

    NavigationView navigationView;

    private LoadingDialog loadingDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every field below keeps its null default when no arguments bundle was passed.
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
            // Store id and name come from AppConstants, not from the bundle.
            storeId = AppConstants.storeIdParam;
            storeName = AppConstants.storeNameParam;
            // The second argument is used only when the key is absent, so a missing minimum amount
            // reads as "0" and a missing message as "".
            minAmount = getArguments().getString("minamount", "0");
            freeAmount = getArguments().getString("freeamount", "0");
            deliveryCharges = getArguments().getString("delivery_charges", "0");
            showMessage = getArguments().getString("show_message", "");
            message = getArguments().getString("message", "");
            dayNum = getArguments().getString("day_num","0");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Starts with the search icon shown and the expanded search view hidden; tapping the icon
        // swaps the two.
        refreshItem = menu.findItem(R.id.action_refresh);
        refreshItem.setVisible(false);
        searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(true);
        searchViewItem = menu.findItem(R.id.menu_search);
        searchViewItem.setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_brand_list, container, false);

        context = getActivity();
        // This dialog is replaced by the one DialogManager returns in loadBrands, and that one is
        // the dialog the response listener dismisses.
        loadingDialog = new LoadingDialog(context);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.progrssbarload);
        progressLayout.setVisibility(View.GONE);

        setHasOptionsMenu(true);

        brandGrid = (GridView) rootView.findViewById(R.id.gridbrand);

        errorLayout = (RelativeLayout) rootView.findViewById(R.id.errorlayout);
        errorMessageText = (TextView) rootView.findViewById(R.id.txterrormsg);
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);

        // Looks up the drawer in the host activity, so the activity layout must contain
        // navigation_view with an inventory item.
        navigationView = requireActivity().findViewById(R.id.navigation_view);
        navigationView.getMenu().findItem(R.id.inventory).setVisible(false);
        loginPrefs = new LoginPrefs(context);
        customerName = loginPrefs.getCustomerName();
        fsoId = loginPrefs.getFsoId();

        fab.setOnClickListener(this);
        fab.setVisibility(View.INVISIBLE);

        // The override below has an empty body, so this call has no effect.
        onAttachFragment(getParentFragment());
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Runs the adapter's filter with an empty query, which brings the whole shared list back
        // into view.
        if (item.getItemId() == R.id.action_refresh) {
            brandList = new ArrayList<>();
            brandList = fullBrandList;

            brandList = fullBrandList;
            brandAdapter.getFilter().filter("");
            brandAdapter.notifyDataSetChanged();
        }
        // Swaps the search icon for the expanded SearchView and wires its listeners; this runs
        // again on every tap of the icon.
        if (item.getItemId() == R.id.action_search) {
            searchItem.setVisible(false);
            searchViewItem.setVisible(true);
            searchViewItem.expandActionView();
            SearchView searchView = (SearchView) searchViewItem.getActionView();
            EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
            searchEditText.setHintTextColor(ContextCompat.getColor(context,R.color.windowBackground));
            searchView.setIconifiedByDefault(false);
            searchView.setFocusable(true);
            searchView.setIconified(false);
            searchView.requestFocusFromTouch();

            searchView.setQueryHint("Brand Search...");
            AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    searchTextView.setTextCursorDrawable(R.drawable.cursor);
                } else {
                    // Older platforms have no public setter, so the private field is set directly
                    Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                    mCursorDrawableRes.setAccessible(true);
                    mCursorDrawableRes.set(searchTextView, R.drawable.cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Filtering starts only at three characters: "ab" leaves the grid as it is, "abc"
            // filters it. Shorter text never clears an earlier filter.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    if (query.length() > 2) {
                        errorLayout.setVisibility(View.GONE);
                        AppUtils.hideKeyboard(searchView, context);
                        brandList = fullBrandList;
                        brandAdapter.getFilter().filter(query);
                    }
                    // Dropping focus closes the soft keyboard even when the query was too short to
                    // filter.
                    searchView.clearFocus();

                    // Returning false lets SearchView carry out its own submit handling as well.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    if (query.length() > 2) {
                        errorLayout.setVisibility(View.GONE);
                        brandList = fullBrandList;
                        brandAdapter.getFilter().filter(query);
                    }
                    return false;

                }
            });
            MenuItemCompat.setOnActionExpandListener(searchViewItem, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {

                    return true;

                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    // Collapsing clears any filter, swaps the search view back to the icon and
                    // rebuilds the menu.
                    brandList = new ArrayList<>();

                    brandList = fullBrandList;

                    brandList = fullBrandList;
                    brandAdapter.getFilter().filter("");
                    brandAdapter.notifyDataSetChanged();

                    searchViewItem.setVisible(false);
                    searchItem.setVisible(true);
                    requireActivity().invalidateOptionsMenu();

                    // Under the action-expand contract, false stops the collapse itself; the item
                    // is hidden instead.
                    return false;
                }


            });

        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();
        counter = 0;
        requireActivity().invalidateOptionsMenu();
        brandList.clear();
        loadBrands();

    }


    @Override
    public void onAttachFragment(Fragment childFragment) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created here, after the views exist and before onResume calls loadBrands, so the
        // listener can notify it once data arrives.
        brandAdapter = new BrandAdapter(getActivity(), brandList,true);

        errorLayout.setVisibility(View.GONE);


        brandGrid.setAdapter(brandAdapter);
        brandGrid.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        brandGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Remembers the last tapped cell so its highlight can be reset when another cell is
            // picked.
            View previousView;

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                AppUtils.hideKeyboard(view, context);

                searchViewItem.setVisible(false);
                searchItem.setVisible(true);
                requireActivity().invalidateOptionsMenu();

                if(previousView != null){
                    previousView.setBackgroundColor(ContextCompat.getColor(context,R.color.windowBackground));
                }
                view.setBackgroundColor(ContextCompat.getColor(context,R.color.bg));
                // The cast needs every adapter item to be a Brand, which holds while the list is
                // filled only by the response listener.
                final Brand item = (Brand) brandAdapter.getItem(position);
                previousView = view;

                Bundle args = new Bundle();
                args.putString("brand_no", item.getBrandNo());
                // The brand number goes both into the arguments and into the static AppConstants
                // field, so code reading either sees the same brand.
                AppConstants.selectedBrandNo = item.getBrandNo();
                args.putString(AppConstants.orderTypeKey, "newOrder");
                CategoryFragment continueShoppingFragment = new CategoryFragment();
                ((MainActivity) context).showFragmentWithArgs(continueShoppingFragment, args);


            }
        });


    }

    @Override
    public void onClick(View v) {
        // Builds the filter dialog fresh on each tap by inflating custom_filter into a bare
        // FrameLayout.
        if(v == fab){
            AppUtils.hideKeyboard(v, context);
            AlertDialog.Builder catBuilder = new AlertDialog.Builder(context,R.style.MyAlertDialogTheme).setCancelable(true);
            FrameLayout frameView = new FrameLayout(context);
            catBuilder.setView(frameView);
            final AlertDialog alert = catBuilder.create();
            LayoutInflater inflater = alert.getLayoutInflater();
            inflater.inflate(R.layout.custom_filter, frameView);

            ImageView imviewcls = (ImageView)frameView.findViewById(R.id.imclose);
            RadioButton rbatoz = (RadioButton) frameView.findViewById(R.id.rbtnatoz);
            RadioButton rbztoa = (RadioButton) frameView.findViewById(R.id.rbtnztoa);
            RadioButton rbtnprice = (RadioButton) frameView.findViewById(R.id.rbtnprice);
            RadioButton rbtnname = (RadioButton) frameView.findViewById(R.id.rbtnname);
            TextView tvtitle = (TextView) frameView.findViewById(R.id.textViewtitle);
            EditText etsearch = (EditText)frameView.findViewById(R.id.etsearch);
            Button btnreset = (Button)frameView.findViewById(R.id.btnreset);

            // The sort options are hidden and the name option is relabelled, so the dialog offers
            // only a text filter.
            rbatoz.setVisibility(View.GONE);
            rbztoa.setVisibility(View.GONE);
            rbtnprice.setVisibility(View.GONE);
            rbtnname.setText("Retailer Name");
            tvtitle.setText("Filter Retailer");
            etsearch.setHint("Enter Retailer Name");
            rbtnname.setVisibility(View.VISIBLE);

            Button btnsubmit = (Button)frameView.findViewById(R.id.btnsubmit);
            btnsubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.hideKeyboard(v, context);
                    brandList = fullBrandList;


                    // The typed text is applied only when the name option is checked; otherwise
                    // submitting just closes the dialog.
                    if(rbtnname.isChecked()){
                        brandAdapter.getFilter().filter(etsearch.getText().toString());
                    }



                    alert.dismiss();
                }
            });

            btnreset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    brandList = new ArrayList<>();
                    brandList = fullBrandList;

                    brandList = fullBrandList;
                    // Clears the filter with an empty query, the same way the refresh action and
                    // the search collapse do.
                    brandAdapter.getFilter().filter("");
                    brandAdapter.notifyDataSetChanged();
                    alert.dismiss();
                }
            });

            imviewcls.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });

            alert.show();
        }
    }


    /**
     * Built again before each request, so every ApiService gets a fresh listener that writes into
     * the shared brandList.
     */
    void createResponseListener() {
        responseListener =new ResponseListener() {

            @Override
            public void onSuccess(String tag, JSONObject result) {
                if(result != null) {
                    try {

                        // The status must be the string "true". A missing status key makes
                        // getString throw, which is handled below by showing the error text.
                        if (result.getString("status").equals("true")) {

                            // Each entry becomes a Brand with its number, name and logo, and the
                            // logo falls back to "" when the key is absent.
                            for(int i=0;i<result.optJSONArray("data").length();i++)
                            {
                                JSONObject jsonObject = result.optJSONArray("data").getJSONObject(i);
                                Brand item = new Brand();

                                item.setBrandNo(jsonObject.optString("brandno"));
                                item.setBrandName(jsonObject.optString("brandname"));
                                item.setBrandLogo(jsonObject.optString("brand_logo", ""));

                                brandList.add(item);

                                // getString throws JSONException if brandname is missing, which
                                // ends the loop after that item was already added and goes to the
                                // catch block.
                                String brandname = jsonObject.getString("brandname");


                            }

                        }
                        // Because onResume cleared the list first, a status other than "true"
                        // leaves it empty and shows the no-brands message.
                        if (brandList.size() > 0) {
                            errorLayout.setVisibility(View.GONE);
                            brandAdapter.notifyDataSetChanged();
                            brandGrid.setVisibility(View.VISIBLE);
                        } else {
                            showError("Sorry,No Brands Found!!");
                        }



                    } catch (JSONException e) {
                        e.printStackTrace();
                        showError("Sorry,No Brands Found!!");
                    }
                }
                else
                {
                    // A null result gets a blocking OK dialog instead of the inline error layout.
                    AppUtils.showOkDialog("Error","Sorry Something wrong try later!!!",context);
                }
                // Dismissed on every success path, including after a JSONException.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(String tag, VolleyError error) {
                // Failures are passed on to MainActivity's shared Volley error handling once the
                // dialog is closed.
                loadingDialog.dismiss();
                ((MainActivity) context).handleVolleyError(error);
            }
        };
    }

    public void loadBrands() {

        createResponseListener();
        // The listener has to exist before ApiService is constructed with it.
        AppUtils.hideKeyboard(rootView,context);

        apiService = new ApiService(responseListener, context);

        String baseUrl = getString(R.string.domain_name) + getString(R.string.get_all_store_brands);

        // Not cancelable, so the user waits until onSuccess or onError closes it.
        loadingDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));

        JSONObject params = new JSONObject();

        try {

            params.put("Store_No",AppConstants.storeIdParam);
            // A login type containing "Self" sends the customer id; any other type sends the FSO
            // id instead.
            if(AppConstants.loginType.contains("Self"))
                params.put("Cust_No",loginPrefs.getCustomerId());
            else
                params.put("FSO_No",loginPrefs.getFsoId());
            params.put("City_Code",AppConstants.selectedCityCode);

        } catch (JSONException e) {
            // A JSONException here is only logged, and the request is still sent with whatever
            // keys were put.
            e.printStackTrace();

        }



        // The call returns at once; results come back through responseListener.
        apiService.executeApi("POSTCALL", baseUrl, params);
    }

    public void showError(String errorMessage)
    {
        // Any exception while showing the message, such as views not yet bound, is swallowed, so
        // the error text simply does not appear.
        try {
            errorLayout.setVisibility(View.VISIBLE);
            errorMessageText.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.fadein);
            errorMessageText.setFocusable(true);
            errorMessageText.setAnimation(anim);
            errorMessageText.setText(errorMessage);
        }
        catch (Exception e)
        {

        }
    }
}
