/*
 * Searches retailers and lists the matches. Text typed in a toolbar SearchView, after a 1.5-second
 * pause, or text submitted from it, goes to searchRetailer. searchRetailer stores the query in the
 * shared AppConstants.sortOrder and calls callSearchApi, which POSTs the query with the user
 * number and login type. A fresh ResponseListener then parses the reply's "retailers" array with
 * Gson into the list behind RetailerListAdapter, or shows an error message. onCreateView runs a
 * search for the stored query right away, and a successful reply writes that query back into the
 * search field. The static instance and searchView fields let MainActivity hand search intents to
 * search(). The add button opens FsoRetailerSignUpFragment to create a new retailer.
 */
package app.fragments;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import app.adapters.RetailerListAdapter;
import app.data.ApiService;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ConnectivityHelper;
import app.data.LoginPrefs;
import app.data.SessionPrefs;
import app.network.ResponseListener;
import app.progress.DialogManager;
import app.progress.LoadingDialog;
import com.google.gson.reflect.TypeToken;

import com.android.volley.VolleyError;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.BaseRetailer;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.s244_myfamilymart.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchRetailerFragment extends Fragment implements View.OnClickListener {
    String                  logTag = SearchRetailerFragment.class.getSimpleName();
    RelativeLayout          progressLayout;
    Activity                activity;
    TextView                errorText;
    RelativeLayout errorLayout;
    MenuItem searchMenuItem,searchMenuItemHidden;
    SessionPrefs sessionPrefs;
    /**
     * Static, so search() and the response listener reach the view created in the latest
     * onCreateOptionsMenu.
     */
    public static SearchView               searchView;
    /** The screen last created; MainActivity passes search intents to it. */
    public static SearchRetailerFragment instance;
   /**
    * Replaced by createResponseListener on every callSearchApi call.
    */
   ResponseListener              responseListener = null;
    LoginPrefs sessionManager;
    ApiService             postApi;
    RetailerListAdapter adapter;
    /**
     * Replaced in onViewCreated by the list the adapter holds. The response listener clears and
     * refills that same list in place, so the adapter sees the new rows.
     */
    ArrayList<BaseRetailer> retailers= new ArrayList<>();
    ListView                retailerList;
    Button                  addButton;
    /**
     * Created in onCreateView; the text listener uses it to debounce typing.
     */
    private Handler handler;
    private String argParam1;
    private String argParam2;
    private LoadingDialog loadingDialog;

    /**
     * The list is set INVISIBLE, not GONE, so it keeps its layout space while the progress layout
     * shows. The query goes into AppConstants.sortOrder before the call, so a recreated view
     * searches for it again and a reply writes it back into the field. Any exception is only
     * printed.
     */
    private void searchRetailer(String newText) {
        progressLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        retailerList.setVisibility(View.INVISIBLE);
        try {
            AppConstants.sortOrder=newText;
            callSearchApi(newText);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment as the one MainActivity forwards search intents to.
        instance = this;
        if (getArguments() != null) {
            argParam1 = getArguments().getString("param1");
            argParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // The generic search action is hidden and menu_search is shown and expanded, so the screen
        // opens with the search field already active.
        searchMenuItemHidden = menu.findItem(R.id.action_search);
        searchMenuItemHidden.setVisible(false);
        searchMenuItem=menu.findItem(R.id.menu_search);
        searchMenuItem.setVisible(true);
        searchMenuItem.expandActionView();
        searchView = (SearchView) searchMenuItem.getActionView();
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        // Uses the activity field assigned in onCreateView.
        searchEditText.setHintTextColor(ContextCompat.getColor(activity,R.color.windowBackground));
        searchView.setIconifiedByDefault(false);
        searchView.setFocusable(true);
        searchView.setIconified(false);
        // Searchable info comes from the host activity's component, so system search intents
        // return to that activity.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.requestFocusFromTouch();
        searchView.setQueryHint("Search...");
        AppConstants.searchProductMethod="searchRetailer";
        AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        try {
          // From Android 10 (API 29) there is a public setter for the cursor drawable. Older
          // versions set the private TextView field by reflection. Any failure is caught and
          // printed, and the cursor keeps its default look.
          if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
               searchTextView.setTextCursorDrawable(R.drawable.cursor);
          }else {
              Field cursorDrawable;
              cursorDrawable = TextView.class.getDeclaredField("mCursorDrawableRes");
              cursorDrawable.setAccessible(true);
              cursorDrawable.set(searchTextView, R.drawable.cursor);
          }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(final String newText) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        searchRetailer(newText);
                    }
                }, 1500);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                AppUtils.hideKeyboard(searchView,getActivity());
                searchRetailer(query);
                searchView.clearFocus();
                return false;
            }
        });
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressLayout.setVisibility(View.VISIBLE);
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchView.onActionViewCollapsed();
                return false;
            }
        });
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                searchMenuItem.setVisible(false);
                searchMenuItemHidden.setVisible(true);
                getActivity().onBackPressed();
                return true; // Return true to collapse action view
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true; // Return true to expand action view
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_searchretailer_list, container, false);
        progressLayout       = (RelativeLayout) view.findViewById(R.id.progrssbarload);
        setHasOptionsMenu(true);
        // Assigns the activity field inline. The dialog is replaced later by the one shown in
        // callSearchApi.
        loadingDialog = DialogManager.getDialog(activity = getActivity());
        retailerList = (ListView) view.findViewById(R.id.listpost);
        addButton = (Button)view.findViewById(R.id.btn_new);
        addButton.setOnClickListener(this);
        addButton.setVisibility(View.VISIBLE);
        errorLayout  = (RelativeLayout) view.findViewById(R.id.errorlayout);
        errorText    = (TextView)view.findViewById(R.id.txterrormsg);
        sessionManager  = new LoginPrefs(getActivity());
        sessionPrefs =new SessionPrefs(getActivity());
        handler = new Handler(Looper.getMainLooper());
        // Runs an immediate search for the last stored query, whatever the previous search left in
        // AppConstants.sortOrder.
        callSearchApi(AppConstants.sortOrder);
        return view;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    public void onResume() {
        super.onResume();
    }
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fresh list and adapter each time the view is created; the response listener fills this
        // list.
        retailers=new ArrayList<BaseRetailer>();
        adapter = new RetailerListAdapter(getActivity(), retailers);
        errorLayout.setVisibility(View.GONE);
        retailerList.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // The sign-up screen opens with an empty mobile number and customer type "I".
        if(view==addButton){
            Bundle args = new Bundle();
            args.putString("mobile","");
            args.putString("cust_type","I");
            FsoRetailerSignUpFragment fragment=new FsoRetailerSignUpFragment();
            ((MainActivity)getActivity()).showFragmentWithArgs(fragment, args);
        }
    }

    /**
     * A new listener for each request. Its callbacks use the fields current when the reply
     * arrives, including loadingDialog.
     */
    void createResponseListener() {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String tag, JSONObject result) {
               // The dialog is dismissed before the isAdded check, so it closes even if the
               // fragment has already left.
               loadingDialog.dismiss();
                if (!isAdded()) return;
                if(result!=null) {
                    try {
                        // Only the exact string "true" counts as success. A reply without "status"
                        // makes getString throw; the outer catch only prints it, leaving the views
                        // as they were.
                        if (result.getString("status").equals("true")) {
                            retailers.clear();
                            adapter.notifyDataSetChanged();
                            searchView.setQuery(AppConstants.sortOrder,false);
                            try {
                                // A missing "retailers" array is treated as an empty one, which
                                // leads to the no-match message. A missing "data" object throws
                                // and shows the same message from the catch below.
                                JSONArray retailerArray = result.getJSONObject("data").optJSONArray("retailers");
                                retailerArray = retailerArray == null ? new JSONArray("[]") : retailerArray;

                                ArrayList parsedRetailerList = Const.compactGson.fromJson(
                                        String.valueOf(retailerArray),
                                        new TypeToken<ArrayList<BaseRetailer>>() {
                                        }.getType()
                                );

                                retailers.addAll(parsedRetailerList);
                                if (retailers.size() > 0) {
                                    progressLayout.setVisibility(View.GONE);
                                    errorLayout.setVisibility(View.GONE);
                                    retailerList.setVisibility(View.VISIBLE);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    progressLayout.setVisibility(View.GONE);
                                    showError("Sorry, No Matching Retailer Found,Click + Button to Create New!!");
                                }
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                                progressLayout.setVisibility(View.GONE);
                                showError("Sorry, No Matching Retailer Found,Click + Button to Create New!!");
                            }
                        } else {
                            progressLayout.setVisibility(View.GONE);
                            showError("Sorry, No Matching Retailers Found,Click Add New to Create New!!");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    // A null result shows a generic error dialog and leaves the views unchanged.
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", getActivity());
                }
            }
            @Override
            public void onError(String tag, VolleyError error) {
                loadingDialog.dismiss();
                if (!isAdded()) return;
                progressLayout.setVisibility(View.GONE);
                retailerList.setVisibility(View.VISIBLE);
                ((MainActivity)getActivity()).handleVolleyError(error);
            }
        };
    }

    /**
     * MainActivity hands a search intent's query here. Like SearchView.setQuery, submit false
     * only puts the text in the field, and the field's text listener runs the search.
     */
    public void search(String query, boolean submit) {
        searchView.setQuery(query, submit);
    }

    /**
     * The first test requires mode "ONLINE", which makes the repeated mode test inside false. The
     * network dialog therefore shows only in ONLINE mode with no network; any other mode always
     * sends the request.
     */
    void callSearchApi(String newText) {
        createResponseListener();
        if (sessionPrefs.getConnectionMode().equals("ONLINE") && (
                !sessionPrefs.getConnectionMode().equals("ONLINE") || !ConnectivityHelper.isNetworkAvailable(requireActivity())
        )){
            progressLayout.setVisibility(View.GONE);
            retailerList.setVisibility(View.VISIBLE);
            AppUtils.showOkDialog("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
        } else {
            postApi = new ApiService(responseListener, getContext());
            // The field now holds the shown dialog, which the listener dismisses on either
            // outcome.
            loadingDialog = DialogManager.showDialog(activity, false, getString(R.string.PleaseWait));
            String url = getString(R.string.domain_name) + getString(R.string.search_retailer);

            JSONObject requestParams = new JSONObject();
            try {
                // The query text goes to the server under the key "mobile".
                requestParams.put("mobile", newText);
                requestParams.put("user_no", sessionManager.getUserNo());
                requestParams.put("login_type", AppConstants.loginType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            postApi.executeApi("POSTCALL", url, requestParams);
        }
    }
    /**
     * Shows the message in the error layout with a fade-in; it does not hide the list.
     */
    public void showError(String error){
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.VISIBLE);
        Animation animation= AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
        errorText.setFocusable(true);
        errorText.setAnimation(animation);
        errorText.setText(error);
    }
}
